package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NewVersionInfo implements Serializable {
    private String version;
    private String url;
    private String feature;
    private boolean forceUpgrade;
}
