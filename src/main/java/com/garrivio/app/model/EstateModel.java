package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EstateModel implements Serializable {
    private int estateID;
    private int propertyTypeID;
    private String estateName;
    private String estateArea;
    private String tags;
    private String roomAndSaleStatus;
    private String defaultImageUrl;
    private PriceInfo priceInfo;
    private boolean hasActivity;
}
