package com.sytenia.bonedict.ui.liveim.module;

public class LiveModule {
    public static class ResultDataBean {
        public static class CourseBean {
        }
        public static class UserBean {
        }
        public static class WechatListBean {
        }
    }
}
