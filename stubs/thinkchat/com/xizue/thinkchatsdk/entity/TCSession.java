// Stands in for the ThinkChat SDK's conversation (com.xizue.thinkchatsdk.entity.TCSession).
package com.xizue.thinkchatsdk.entity;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TCSession implements Serializable {
    /** 100 private, 200 group. */
    private int chatType;
    /** The other user's uid, or the group id. */
    private String fromId;
    private String sessionName;
    private String sessionHead;
    private String sessionContent;
    private int unreadCount;
    private long lastMessageTime;
    @Getter(AccessLevel.NONE)
    private TCMessage lastMessage;

    public TCMessage getTCMessage() {
        return lastMessage;
    }
}
