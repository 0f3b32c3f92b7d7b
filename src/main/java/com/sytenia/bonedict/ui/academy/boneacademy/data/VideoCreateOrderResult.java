/*
 * Wraps the reply to creating a video order: an int code, a message and a ResultDataBean payload
 * that carries the order number and time, amounts and discounts as text, coupon and remark, and
 * the nested invoice, course details and the course's video titles. The payload and each nested
 * type implement Serializable, so the order data can be serialized without the outer reply, which
 * does not. No value is computed here; each getter returns the stored object as is, null until
 * set.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the video order creation; code 1 is success.
 */
public class VideoCreateOrderResult {
    /**
     * An int, unlike the text code of BoneAcademyOrderDetailResult, so success is the number 1
     * checked with ==.
     */
    private int code;
    private String message;
    private ResultDataBean result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        private String orderNum;
        private String createTime;
        /**
         * price and both totals are text, so summing or comparing amounts needs parsing first,
         * unlike the float totalprice of BoneAcademyOrderDetailResult.
         */
        private String price;
        /**
         * totalPrice and totalprice are two distinct fields, each with its own getter and setter;
         * nothing links them, so setting one leaves the other unchanged.
         */
        private String totalPrice;
        private String totalprice;
        private String discount;
        /**
         * activityDiscount and activityName have only getters; activityName is a list of texts
         * returned as stored, so changes through it act on this object.
         */
        private String activityDiscount;
        private List<String> activityName;
        private String couponCode;
        private String markInfor;
        private String serviceTel;
        private InvoiceBean invoice;
        /**
         * courseDatail holds one CourseDatailBean and courseDetail a list of CourseDetailBean; the
         * two types have different fields, courseTitle, courseAvatar and courseExpert against
         * coursetitle and coursePrice, so one can't stand in for the other.
         */
        private CourseDatailBean courseDatail;
        private List<CourseDetailBean> courseDetail;
        /**
         * Video titles are reached as getResCourse().getVideoTitals(), then getTitle() on each
         * entry; each step is null until set.
         */
        private ResCourseBean resCourse;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getActivityDiscount() {
            return activityDiscount;
        }

        public List<String> getActivityName() {
            return activityName;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getMarkInfor() {
            return markInfor;
        }

        public void setMarkInfor(String markInfor) {
            this.markInfor = markInfor;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        public CourseDatailBean getCourseDatail() {
            return courseDatail;
        }

        public void setCourseDatail(CourseDatailBean courseDatail) {
            this.courseDatail = courseDatail;
        }

        public List<CourseDetailBean> getCourseDetail() {
            return courseDetail;
        }

        public ResCourseBean getResCourse() {
            return resCourse;
        }

        /**
         * Same six text fields as BoneAcademyOrderDetailResult's InvoiceBean but a different type,
         * so data moves between them only field by field.
         */
        public static class InvoiceBean implements Serializable {
            private String name;
            private String telephone;
            private String location;
            private String content;
            private String detail;
            private String taxpayerNumber;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getTaxpayerNumber() {
                return taxpayerNumber;
            }

            public void setTaxpayerNumber(String taxpayerNumber) {
                this.taxpayerNumber = taxpayerNumber;
            }
        }

        public static class CourseDatailBean implements Serializable {
            private String courseTitle;
            private String courseAvatar;
            private String courseExpert;

            public String getCourseTitle() {
                return courseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public String getCourseAvatar() {
                return courseAvatar;
            }

            public void setCourseAvatar(String courseAvatar) {
                this.courseAvatar = courseAvatar;
            }

            public String getCourseExpert() {
                return courseExpert;
            }

            public void setCourseExpert(String courseExpert) {
                this.courseExpert = courseExpert;
            }
        }

        /**
         * Only getters exist here, and coursePrice is text, so a total over the list means parsing
         * each price first.
         */
        public static class CourseDetailBean implements Serializable {
            private String coursetitle;
            private String coursePrice;

            public String getCoursetitle() {
                return coursetitle;
            }

            public String getCoursePrice() {
                return coursePrice;
            }
        }

        /**
         * Adds one level around the title list; the list and each VideoTitalsBean are Serializable
         * along with the rest of the payload.
         */
        public static class ResCourseBean implements Serializable {
            private List<VideoTitalsBean> videoTitals;

            public List<VideoTitalsBean> getVideoTitals() {
                return videoTitals;
            }

            public static class VideoTitalsBean implements Serializable {
                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
