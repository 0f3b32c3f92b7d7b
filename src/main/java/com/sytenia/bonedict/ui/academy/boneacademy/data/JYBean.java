package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class JYBean {
    public static class ResultDataBean {
        public static class ListBean {
        }
        public static class UserData {
        }
    }
}
