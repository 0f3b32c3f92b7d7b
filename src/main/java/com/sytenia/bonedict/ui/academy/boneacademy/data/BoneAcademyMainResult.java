package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class BoneAcademyMainResult {
    public static class ResultDataBean {
        public static class BannerListBean {
        }
        public static class NewestListBean {
        }
        public static class RecommendListBean {
        }
        public static class SpecialListBean {
        }
    }
}
