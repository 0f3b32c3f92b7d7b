package com.sytenia.bonedict.ui.liveim.module;

public class ShareActivityModule {
    public static class ResultDataBean {
        public static class InvitationsBean {
        }
        public static class ShareActivitiesBean {
            public static class PrizeListBean {
            }
        }
    }
}
