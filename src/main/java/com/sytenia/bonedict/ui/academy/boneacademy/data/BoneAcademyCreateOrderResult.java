package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class BoneAcademyCreateOrderResult {
    public static class ResultDataBean {
        public static class AcademyBean {
        }
        public static class InvoiceBean {
        }
    }
}
