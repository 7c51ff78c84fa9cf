package com.garrivio.app.model;

import android.content.Context;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    public String averagePrice;
    public String priceUnit;

    public String getPriceComplete(Context context) {
        return averagePrice == null ? "" : averagePrice + (priceUnit == null ? "" : priceUnit);
    }
}
