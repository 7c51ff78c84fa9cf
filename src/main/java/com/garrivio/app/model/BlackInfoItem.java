package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BlackInfoItem implements Serializable {
    private String id;
    private String uid;
    private String name;
    private String head;
    private String logo;
}
