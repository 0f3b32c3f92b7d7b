/*
 * Holds the parsed history-message reply: an int code, a message, and a result block with a
 * completion flag, the id for the next request and one page of messages. Only the message entries
 * implement Serializable, so a single entry can go into a Bundle or Intent, while the outer reply
 * and the result block cannot. Each entry carries addressing fields, sender nick and avatar, text
 * and original text, time, image size, level and question flag.
 */
package com.sytenia.bonedict.ui.liveim.module;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/course/getHistoryMsg: one page of a group's earlier messages, oldest first, and the
 * id to ask for the page before it.
 */
public class HistoryMsgModule {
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

    public static class ResultDataBean {
        /**
         * A boxed Boolean, so it is null when the reply omits it; unboxing it directly would throw
         * NullPointerException, so compare it with Boolean.TRUE instead.
         */
        private Boolean completed;
        /**
         * Echo this back to fetch the older page; it has no setter, so it keeps exactly what the
         * reply held.
         */
        private String nextReqMessageID;
        /**
         * Null if the reply has no list; a page is already in time order, so it can be inserted
         * above the shown messages without reversing.
         */
        private List<MessageListBean> messageList;

        public Boolean getCompleted() {
            return completed;
        }

        public String getNextReqMessageID() {
            return nextReqMessageID;
        }

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        /**
         * Every field is a String or an int, so Java serialization of an entry needs no extra
         * code.
         */
        public static class MessageListBean implements Serializable {
            private String id;
            private String conversationId;
            private String conversationType;
            private String random;
            private String nick;
            private String avatar;
            /**
             * A String, so sorting by it compares text: "10" comes before "9"; convert to a number
             * before ordering by sequence.
             */
            private String sequence;
            private String from;
            private String to;
            private String protocol;
            private String type;
            /**
             * Paired with originalText, as in the message-check reply of this package.
             */
            private String text;
            private String originalText;
            /**
             * Kept as text in whatever form the reply uses; nothing here parses it.
             */
            private String time;
            /**
             * Ints, so a missing size reads as 0; test for 0 before sizing a view or dividing one
             * by the other to get an aspect ratio.
             */
            private int width;
            private int height;
            /**
             * Ints as well, so an absent level or isAsk reads as 0 rather than null.
             */
            private int level;
            private int isAsk;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getConversationId() {
                return conversationId;
            }

            public void setConversationId(String conversationId) {
                this.conversationId = conversationId;
            }

            public void setConversationType(String conversationType) {
                this.conversationType = conversationType;
            }

            public String getRandom() {
                return random;
            }

            public void setRandom(String random) {
                this.random = random;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setProtocol(String protocol) {
                this.protocol = protocol;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getOriginalText() {
                return originalText;
            }

            public void setOriginalText(String originalText) {
                this.originalText = originalText;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getIsAsk() {
                return isAsk;
            }

            public void setIsAsk(int isAsk) {
                this.isAsk = isAsk;
            }
        }
    }
}
