package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UploadRequest implements Serializable {
    private String content;
    private String fileName;
    private String type;
}
