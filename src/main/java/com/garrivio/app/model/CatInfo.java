package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CatInfo implements Serializable {
    private String logo;
    private String id;
    private String parentid;
    private String name;

    public CatInfo() {
    }

    public CatInfo(String logo, String id, String parentid, String name) {
        this.logo = logo;
        this.id = id;
        this.parentid = parentid;
        this.name = name;
    }
}
