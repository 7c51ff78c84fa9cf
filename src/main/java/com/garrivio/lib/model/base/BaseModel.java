package com.garrivio.lib.model.base;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The server's envelope: {"state":{"code":0,"msg":""},"data":…,"pageInfo":{…}}. Code 0 is success.
 */
@Getter
@Setter
public class BaseModel<T> implements Serializable {
    private StateModel state;
    private T data;
    private PageInfoModel pageInfo;

    public int getCode() {
        return state == null ? -1 : state.getCode();
    }

    public String getMessage() {
        return state == null ? null : state.getMsg();
    }
}
