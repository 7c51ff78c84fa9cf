package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivityModel implements Serializable {
    private String activityImageUrl;
    private String activityTitle;
    private String estateName;
    private String estateAreaName;
}
