package com.garrivio.app.model.mall;

import java.io.Serializable;

public class BankInfo implements Serializable {
	/**
	 * status and type are plain ints; unlisted codes pass through unchecked.
	 */
	public int status; // 提现状态 1提现中 2已到账

	public long create_time; // 提现时间

	public long finish_time; // 到账时间

	public String express_no; // 物流单号

	public String intro; // 银行卡名称

	public String reason; // 提现说明

	public int type; // 提现方式（1银联 2运输方式） 

}
