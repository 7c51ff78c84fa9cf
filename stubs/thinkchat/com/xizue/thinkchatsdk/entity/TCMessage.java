// Stands in for the ThinkChat SDK's message (com.xizue.thinkchatsdk.entity.TCMessage).
package com.xizue.thinkchatsdk.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TCMessage implements Serializable {
    /** 100 private, 200 group. */
    private int chatType;
    /** 1 text, 2 picture, 3 voice, 4 location, 5 file. */
    private int messageType;
    /** 0 sent, 1 received, 2 sending, 3 failed. */
    private int sendState;
    private String messageTag;
    private String fromId;
    private String fromName;
    private String fromHead;
    private String toId;
    private String toName;
    private long sendTime;
    private TCMessageBody messageBody = new TCMessageBody();
    private HashMap<String, String> toExtendMap = new HashMap<String, String>();

    public String getToExtendStr() {
        return JSON.toJSONString(toExtendMap);
    }

    public TCMessageBody getTextMessageBody() {
        return messageBody;
    }

    public TCMessageBody getImageMessageBody() {
        return messageBody;
    }

    public TCMessageBody getVoiceMessageBody() {
        return messageBody;
    }

    public TCMessageBody getLocationMessageBody() {
        return messageBody;
    }

    public TCMessageBody getFileMessageBody() {
        return messageBody;
    }
}
