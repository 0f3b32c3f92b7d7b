/*
 * Pairs an int type with a flag saying whether the caller may finish; the constructor sets both,
 * and setters can change them later.
 */
package com.sytenia.bonedict.ui.muker.module;

public class VideoExpertJumpModule {
    private int type;
    private boolean isCanFinish;

    public VideoExpertJumpModule(int type,boolean isCanFinish) {
        this.type = type;
        this.isCanFinish=isCanFinish;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCanFinish() {
        return isCanFinish;
    }

    /**
     * Named setIsCanFinish, while the getter is isCanFinish.
     */
    public void setIsCanFinish(boolean isCanFinish) {
        this.isCanFinish = isCanFinish;
    }
}
