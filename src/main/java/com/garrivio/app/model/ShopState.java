package com.garrivio.app.model;

import java.io.Serializable;

public class ShopState implements Serializable {
    public int status;
    public String name;
    public String phone;
    public String ID_card_picture;
}
