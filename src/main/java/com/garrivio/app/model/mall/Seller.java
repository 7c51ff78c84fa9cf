package com.garrivio.app.model.mall;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Seller implements Serializable {
    private int id;
    private String sid;
    private String name;
    private String title;
    private String sign;
    private String logo;
    private String smallUrl;
    private String background;
    private String cat_name;
    private String address;
    private double lat;
    private double lng;
    private float score;
    private int is_collect;
    private List<GoodsInfo> goods_list;
}
