package com.sytenia.bonedict.ui.academy.natonacademy.data;

public class BoneAcademySyteNiaMainResult {
    public static class ResultDataBean {
        public static class BannersBean {
        }
        public static class CollegesBean {
            public static class SubCollege {
            }
        }
    }
}
