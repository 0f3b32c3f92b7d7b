/*
 * Bean for one course-detail reply: an int code and a message around ResultDataBean, which holds
 * ids, texts, price and preprice, priceI to priceIII with a parallel subPriceI to subPriceIII, two
 * boolean flags and a list of AcademyFileBean entries. Unlike the list and order replies, the
 * top-level class is Serializable too, so the whole reply, nested beans included, can be written
 * out in one go. Nothing here parses or validates: prices, times and image ids all stay text.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/academy/academyDetail: one offline course (conference / elite class) with its prices,
 * dates, place, picture slides, detail pages and files; code 1 is success.
 */
public class BoneAcademyDetailResult implements Serializable {
    /**
     * An int, unlike the String code of the list reply, so it is compared with == rather than
     * equals.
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

    /**
     * Must stay Serializable: writing the enclosing reply writes this bean, and any field object
     * that is not serializable makes writeObject throw NotSerializableException.
     */
    public static class ResultDataBean implements Serializable {
        private String gid;
        private String subGid;
        private String title;
        private String author;
        private String local;
        /**
         * Start and end times are kept as text and are not parsed here.
         */
        private String academyStartTime;
        private String academyEndTime;
        private String price;
        private String preprice;
        private String type;
        /**
         * priceI to priceIII are three separate String fields; subPriceI to subPriceIII mirror
         * them field for field, next to subGid and subIsOver.
         */
        private String priceI;
        private String priceII;
        private String priceIII;
        private String subPriceI;
        private String subPriceII;
        private String subPriceIII;
        /**
         * isOver and subIsOver are primitive booleans, so a new bean reads false for both until
         * set.
         */
        private boolean isOver;
        private boolean subIsOver;
        /**
         * A single String rather than a list; this class does not split it into separate ids.
         */
        private String imageGids;
        private String sharePic;
        private String detail;
        private String lecturer;
        private String schedule;
        private String saleMessage;
        private String hotline;
        private String invoiceContent;
        /**
         * Serializing the reply writes each element of academyFile; AcademyFileBean is
         * Serializable, and the List object itself must be too, as java.util.ArrayList is.
         */
        private List<AcademyFileBean> academyFile;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getSubGid() {
            return subGid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public String getAcademyStartTime() {
            return academyStartTime;
        }

        public String getAcademyEndTime() {
            return academyEndTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPreprice() {
            return preprice;
        }

        public void setPreprice(String preprice) {
            this.preprice = preprice;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPriceI() {
            return priceI;
        }

        public String getPriceII() {
            return priceII;
        }

        public void setPriceII(String priceII) {
            this.priceII = priceII;
        }

        public String getPriceIII() {
            return priceIII;
        }

        public void setPriceIII(String priceIII) {
            this.priceIII = priceIII;
        }

        public String getSubPriceI() {
            return subPriceI;
        }

        public String getSubPriceII() {
            return subPriceII;
        }

        public String getSubPriceIII() {
            return subPriceIII;
        }

        /**
         * Named getIsOver rather than isOver or isIsOver, so callers use this exact name.
         */
        public boolean getIsOver() {
            return isOver;
        }

        public boolean getSubIsOver() {
            return subIsOver;
        }

        public String getImageGids() {
            return imageGids;
        }

        public String getSharePic() {
            return sharePic;
        }

        public void setSharePic(String sharePic) {
            this.sharePic = sharePic;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getLecturer() {
            return lecturer;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getSaleMessage() {
            return saleMessage;
        }

        public void setSaleMessage(String saleMessage) {
            this.saleMessage = saleMessage;
        }

        public String getHotline() {
            return hotline;
        }

        public void setHotline(String hotline) {
            this.hotline = hotline;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public void setInvoiceContent(String invoiceContent) {
            this.invoiceContent = invoiceContent;
        }

        /**
         * Returns the stored list itself, so it is null on a new bean, and changes made through it
         * reach this bean.
         */
        public List<AcademyFileBean> getAcademyFile() {
            return academyFile;
        }

        /**
         * One attached file: name, size and url are all text, so size is kept as given and never
         * converted to a number.
         */
        public static class AcademyFileBean implements Serializable {
            private String name;
            private String size;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
