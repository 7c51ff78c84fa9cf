package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GalleryItem implements Serializable {
    private String id;
    private String smallUrl;
    private String originUrl;
    private String webUrl;
}
