package com.garrivio.app.model.message;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MessageImageModel implements Serializable {
    private String key;
    private String smallUrl;
    private String originUrl;
}
