package com.garrivio.app.model;

import java.io.Serializable;

public class FilterGroup implements Serializable {
}
