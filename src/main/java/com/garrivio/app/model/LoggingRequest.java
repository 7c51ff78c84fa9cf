package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoggingRequest implements Serializable {
    private String categoryName;
    private String content;
    private String logUserName;
}
