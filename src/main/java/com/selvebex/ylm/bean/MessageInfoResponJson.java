/*
 * Reply with a state code and a list of messages. Each message holds its content, a creation time
 * and a key.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 用户消息列表
 */
public class MessageInfoResponJson {
    private String stateCode;
    private List<MessageInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<MessageInfo> getDataList() {
        return dataList;
    }

    public static class MessageInfo {
        private String messageContent;
        /**
         * createTime is kept as text, so sorting or date math needs parsing by the caller.
         */
        private String createTime;
        /**
         * messageKey is the only identifier in an entry.
         */
        private String messageKey;

        public String getMessageContent() {
            return messageContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMessageKey() {
            return messageKey;
        }
    }
}
