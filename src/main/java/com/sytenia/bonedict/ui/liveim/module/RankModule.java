package com.sytenia.bonedict.ui.liveim.module;

public class RankModule {
    public static class ResultDataBean {
        public static class InvitationsBean {
        }
        public static class RankingListBean {
        }
    }
}
