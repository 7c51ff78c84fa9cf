package com.garrivio.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AlbumGroup implements Serializable {
    private String albumName;
    private List<String> imageList;
}
