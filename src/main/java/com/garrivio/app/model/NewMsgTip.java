package com.garrivio.app.model;

import java.io.Serializable;

public class NewMsgTip implements Serializable {
    public String tip1;
    public String tip2;
    public String tip4;
}
