package com.sytenia.bonedict.ui.user.login.bean;

/**
 * EventBus event posted when a registration step is done; registerType tells which step.
 */
public class RegisterInfo {

    private int registerType;
    private boolean isRegister;

    public RegisterInfo(int registerType, boolean isRegister) {
        this.registerType = registerType;
        this.isRegister = isRegister;
    }

    public boolean isRegister() {
        return isRegister;
    }
}
