package com.garrivio.app.model.message;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BannerInfo implements Serializable {
    private String image;
    private String imagelarge;
    private String content;
}
