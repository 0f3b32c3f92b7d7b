package com.sytenia.bonedict.ui.muker.data;

public class SubscribeOrderResult {
    public static class ResultDataBean {
        public static class InvoiceBean {
        }
        public static class ResCouponBean {
        }
    }
}
