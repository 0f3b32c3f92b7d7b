/*
 * Shared broadcast actions and Intent extra keys that the assistant screens use to signal saves
 * and pass template choices between activities.
 */
package com.sytenia.bonedict.ui.discover.assistant;

/**
 * 医助助手工具常量
 */

public class AssistantConstants {
    /**
     * Local broadcast sent after a patient or a bound reminder is saved successfully.
     */
    public static final String ADD_PATIENT_ACTION = "com.sytenia.bonedict.ADD_PATIENT_ACTION";
    public static final String ADD_TEMPLATE_ACTION = "com.sytenia.bonedict.ADD_TEMPLATE_ACTION";
    public static final String TEMPLATE_EXTRA = "com.sytenia.bonedict.EXTRA_TEMPLATE";
    public static final String GROUP_POS_KEY = "group_pos_key";
    public static final String PATIENT_GID_KEY = "patient_gid_key";
    public static final String TEMPLATE_START_DATE_KEY = "template_start_date_key"; // 选择的模板的开始时间
    public static final String NEED_BIND_TEMPLATE_KEY = "need_bind_template_key"; // 绑定计划模板的标识

}
