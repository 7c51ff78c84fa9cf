package com.garrivio.lib.model;

import java.io.Serializable;

public class PayUrl implements Serializable {
}
