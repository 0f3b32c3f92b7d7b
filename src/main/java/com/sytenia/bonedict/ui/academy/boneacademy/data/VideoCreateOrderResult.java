package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class VideoCreateOrderResult {
    public static class ResultDataBean {
        public static class CourseDatailBean {
        }
        public static class CourseDetailBean {
        }
        public static class InvoiceBean {
        }
        public static class ResCourseBean {
            public static class VideoTitalsBean {
            }
        }
    }
}
