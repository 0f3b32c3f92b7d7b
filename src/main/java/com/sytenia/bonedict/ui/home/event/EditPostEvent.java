/*
 * Carries a single flag that tells listeners whether the edit succeeded.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 病例帖编辑完成
 */
public class EditPostEvent {
    private boolean success;

    public EditPostEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
