// Stands in for the ThinkChat SDK's notice (com.xizue.thinkchatsdk.entity.TCNotifyVo).
package com.xizue.thinkchatsdk.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TCNotifyVo implements Serializable {
    private int type;
    private String content;
    private String roomID;
    private TCGroup room;
    private TCUser user;
    private boolean read;
}
