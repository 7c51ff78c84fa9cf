package com.garrivio.app.model;

import java.io.Serializable;

public class RedBagItem implements Serializable {
}
