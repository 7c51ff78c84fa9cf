/*
 * Holds four page addresses as strings, three agreement pages and an about page, each behind a
 * plain getter and setter.
 */
package com.garrivio.app.model;

import java.io.Serializable;

/**
 * <br>类描述:html完整url地址
 */
public class WebPageInfo implements Serializable {
	private String BuyCouponsAgreement;

	private String BuyProductAgreement;

	private String RegisterAgreement;

	// 关于我们
	private String About;

	public String getBuyCouponsAgreement() {
		return BuyCouponsAgreement;
	}

	/**
	 * The parameter name is lowercase while the field is capitalized, so the assignment needs no
	 * this prefix to reach the field.
	 */
	public void setBuyCouponsAgreement(String buyCouponsAgreement) {
		BuyCouponsAgreement = buyCouponsAgreement;
	}

	public String getBuyProductAgreement() {
		return BuyProductAgreement;
	}

	public void setBuyProductAgreement(String buyProductAgreement) {
		BuyProductAgreement = buyProductAgreement;
	}

	public String getRegisterAgreement() {
		return RegisterAgreement;
	}

	public void setRegisterAgreement(String registerAgreement) {
		RegisterAgreement = registerAgreement;
	}

	public String getAbout() {
		return About;
	}

	public void setAbout(String about) {
		About = about;
	}
}
