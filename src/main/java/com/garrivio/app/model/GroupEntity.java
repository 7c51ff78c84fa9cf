package com.garrivio.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupEntity implements Serializable {
    private List<CatInfo> group_cat;
}
