package com.sytenia.bonedict.ui.liveim.module;

/**
 * The custom data carried with every chat message (as JSON): the sender's role ("Admin" or
 * "Member"), level (1 = VIP) and whether the message is a question (isAsk 1).
 */
public class CusDataModule {
    private String role;
    private int level;
    private int isAsk;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsAsk() {
        return isAsk;
    }

    public void setIsAsk(int isAsk) {
        this.isAsk = isAsk;
    }
}
