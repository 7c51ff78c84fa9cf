package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigInfo implements Serializable {
    private WebPageInfo webPageInfo;
}
