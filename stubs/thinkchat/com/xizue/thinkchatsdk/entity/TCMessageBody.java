// Stands in for the ThinkChat SDK's message bodies: one object holds the body of any message type
// (text content, picture urls, voice length and file url, location, file).
package com.xizue.thinkchatsdk.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TCMessageBody implements Serializable {
    private String content;
    private String imageUrlS;
    private String imageUrlL;
    private int voiceTime;
    private String voiceUrl;
    private String locationAddr;
    private String fileName;
    private long fileLen;
    private int uploadProgress;
}
