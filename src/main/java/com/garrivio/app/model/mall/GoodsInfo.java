/*
 * Serializable goods entity holding prices, sale times, gallery images, transport data, a comment
 * and a score. Most fields are private behind getters and setters, but suid and group_id are
 * public and have no accessors. The JSON key cart is bound to the mMallorder field by @JSONField,
 * and its accessors keep the m prefix as getmMallorder and setmMallorder.
 */
package com.garrivio.app.model.mall;

import com.alibaba.fastjson.annotation.JSONField;
import com.garrivio.app.model.GalleryItem;

import java.io.Serializable;
import java.util.List;

/**
 * <br>类描述:商品实体
 */
public class GoodsInfo implements Serializable {
	/**
	 * An int flag; this class checks none of its values.
	 */
	private int is_join_cart;

	/**
	 * All prices are doubles, so sums of them can carry binary rounding error: 0.1 + 0.2 gives
	 * 0.30000000000000004, so round before display or comparison.
	 */
	private double cheap_price;

	private double deducted_price;

	private long end_time;

	/**
	 * Holds a single GoodsComment, not a list, so only one comment travels with the goods.
	 */
	private GoodsComment goods_comment;

	private List<GalleryItem> goods_gallery;

	private int id;

	private int is_cheap;

	private String name;

	private double original_price;

	private String originUrl;

	private String profile;

	private String smallUrl;

	private long start_time;

	private double transport_price;

	private int type;

	private int transport_method;// 物流方式 (1快递发货2自提)

	private String sid;

	/**
	 * Public with no getter or setter, unlike the private fields around it, so callers read and
	 * write it directly.
	 */
	public String suid;

	public String group_id;

	/**
	 * The score is a string, not a number, so compare it as text or parse it first.
	 */
	private String score;

	/**
	 * Binds this field to the JSON key cart in fastjson input and output instead of a key taken
	 * from its own name.
	 */
	@JSONField(name = "cart")
	private MallOrder mMallorder;

	public double getCheap_price() {
		return this.cheap_price;
	}

	public void setCheap_price(double cheap_price) {
		this.cheap_price = cheap_price;
	}

	public double getDeducted_price() {
		return this.deducted_price;
	}

	public void setDeducted_price(double deducted_price) {
		this.deducted_price = deducted_price;
	}

	public long getEnd_time() {
		return this.end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public List<GalleryItem> getGoods_gallery() {
		return this.goods_gallery;
	}

	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through getGoods_gallery.
	 */
	public void setGoods_gallery(List<GalleryItem> goods_gallery) {
		this.goods_gallery = goods_gallery;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIs_cheap() {
		return this.is_cheap;
	}

	public void setIs_cheap(int is_cheap) {
		this.is_cheap = is_cheap;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getOriginal_price() {
		return this.original_price;
	}

	public void setOriginal_price(double original_price) {
		this.original_price = original_price;
	}

	public String getOriginUrl() {
		return this.originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public String getProfile() {
		return this.profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getSmallUrl() {
		return this.smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public long getStart_time() {
		return this.start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public double getTransport_price() {
		return this.transport_price;
	}

	public void setTransport_price(double transport_price) {
		this.transport_price = transport_price;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTransport_method() {
		return this.transport_method;
	}

	public void setTransport_method(int transport_method) {
		this.transport_method = transport_method;
	}

	public String getSid() {
		return this.sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * The accessor name keeps the m prefix, so callers must use getmMallorder rather than
	 * getMallorder.
	 */
	public MallOrder getmMallorder() {
		return this.mMallorder;
	}

	public void setmMallorder(MallOrder mMallorder) {
		this.mMallorder = mMallorder;
	}
	
	public GoodsComment getGoods_comment() {
		return this.goods_comment;
	}

	public void setGoods_comment(GoodsComment goods_comment) {
		this.goods_comment = goods_comment;
	}
	
	public String getScore() {
		return this.score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
	public int getIs_join_cart() {
		return this.is_join_cart;
	}

	public void setIs_join_cart(int is_join_cart) {
		this.is_join_cart = is_join_cart;
	}
	
	
}
