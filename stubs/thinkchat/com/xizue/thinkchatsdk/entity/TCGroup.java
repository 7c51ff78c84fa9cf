// Stands in for the ThinkChat SDK's group (com.xizue.thinkchatsdk.entity.TCGroup).
package com.xizue.thinkchatsdk.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TCGroup implements Serializable {
    private String groupId;
    private String groupName;
    /** 1: messages of this group are notified, 0: they are not. */
    private int groupGetMsg = 1;

    public TCGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
