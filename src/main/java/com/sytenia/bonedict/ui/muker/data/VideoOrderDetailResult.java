package com.sytenia.bonedict.ui.muker.data;

public class VideoOrderDetailResult {
    public static class ResultDataBean {
        public static class CourseDatailBean {
        }
        public static class InvoiceBean {
        }
        public static class ResCouponBean {
        }
        public static class TitleBean {
        }
    }
}
