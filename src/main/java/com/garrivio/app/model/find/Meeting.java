/*
 * Serializable data for an activity: media lists, text, start and end times, sign-in state, fees
 * and replies, nearly all in public fields read directly.
 */
package com.garrivio.app.model.find;

import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.model.message.MessageImageModel;

import java.io.Serializable;
import java.util.List;

public class Meeting implements Serializable {
	public int id;

	public List<MessageImageModel> video;

	public List<GalleryItem> pic;

	public List<GalleryItem> images;

	/**
	 * title is the only private field, reached only through getTitle and setTitle.
	 */
	private String title;

	public String content;

	public String address;

	public int status;

	public long start_time;

	public long end_time;

	public int is_sign;// 0 未签到 1已签到

	public int fees_type;// 费用类型 1免费 2AA 3活动发起人付费

	public String remark;

	public List<SourceComment> reply;

	public int sign_count;

	public int sign_id;// 签到详情id

	/**
	 * The price is kept as a string, while the fee type beside it is an int code.
	 */
	public String fees_price;

	public String creator;// 活动发起人

	public long create_time;// 活动发起时间

	public String order_no;// 订单单号

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
