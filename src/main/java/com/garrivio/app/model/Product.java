package com.garrivio.app.model;

import java.io.Serializable;

public class Product implements Serializable {
}
