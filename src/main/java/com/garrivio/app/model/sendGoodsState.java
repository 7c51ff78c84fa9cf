/*
 * Serializable pair of an AppState and the UserOrder it concerns, both public fields set directly.
 */
package com.garrivio.app.model;

import com.garrivio.app.chat.entity.AppState;
import com.garrivio.app.model.mall.UserOrder;

import java.io.Serializable;

public class sendGoodsState implements Serializable {
	public AppState state;

	public UserOrder userOrder;
}
