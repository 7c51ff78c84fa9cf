package com.garrivio.app.model;

import java.io.Serializable;

public class AliPay implements Serializable {
    public String userAccount;
    public String userName;

    public AliPay() {
    }

    public AliPay(String userAccount, String userName) {
        this.userAccount = userAccount;
        this.userName = userName;
    }
}
