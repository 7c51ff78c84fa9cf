package com.garrivio.lib.model.base;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageInfoModel implements Serializable {
    private int page;
    private int pageCount;
    private int total;
}
