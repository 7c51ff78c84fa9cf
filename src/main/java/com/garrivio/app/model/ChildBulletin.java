package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChildBulletin implements Serializable {
    private String picture;
    private String webUrl;

    public ChildBulletin() {
    }

    public ChildBulletin(String picture) {
        this.picture = picture;
    }

    public ChildBulletin(String picture, String webUrl) {
        this.picture = picture;
        this.webUrl = webUrl;
    }
}
