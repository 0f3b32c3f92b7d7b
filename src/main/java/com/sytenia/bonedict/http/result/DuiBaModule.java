package com.sytenia.bonedict.http.result;

/**
 * Pairs an integer type with an isJump flag; the only constructor sets both, and both stay public
 * fields.
 */
public class DuiBaModule {
    public int       type;
    public boolean   isJump;

    public DuiBaModule(int type, boolean isJump){
        this.type = type;
        this.isJump = isJump;
    }
}
