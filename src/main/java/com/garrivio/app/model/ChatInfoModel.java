package com.garrivio.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class ChatInfoModel implements Serializable {

    @Getter
    @Setter
    public static class ChatInfo implements Serializable {
        private int issueUserType;
        private int conversationType;
        private String analyserAvatarsUrlPath;
        private String lastEditDate;
        private List<MessageItem> items;

        @Getter
        @Setter
        public static class MessageItem implements Serializable {
            private String subject;
            private String summary;
            private String imageUrlPath;
            private String linkPath;
        }
    }
}
