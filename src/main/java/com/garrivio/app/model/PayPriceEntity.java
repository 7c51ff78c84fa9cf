package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PayPriceEntity implements Serializable {
    private int id;
    private int price;
    private boolean checked;

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
