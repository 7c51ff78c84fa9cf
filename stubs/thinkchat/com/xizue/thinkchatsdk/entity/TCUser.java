// Stands in for the ThinkChat SDK's user of a notice (what TCNotifyVo.getUser() returns).
package com.xizue.thinkchatsdk.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class TCUser implements Serializable {
    private String uid;
    private String name;
}
