package com.garrivio.lib.model.base;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StateModel implements Serializable {
    private int code;
    private String msg;
}
