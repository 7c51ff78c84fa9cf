package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HomeInfoItem implements Serializable {
    private int infoType;
    private ActivityModel activity;
    private ArticleInfoItem article;
    private EstateModel estate;
}
