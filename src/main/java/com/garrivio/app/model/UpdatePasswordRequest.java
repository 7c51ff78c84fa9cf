/*
 * Request body for changing a password, carrying the old password, the new password and a strength
 * value, all as strings.
 */
package com.garrivio.app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <br>类描述:修改口令请求
 */
public class UpdatePasswordRequest implements Serializable {
	private String oldpassword;
	
	private String newpassword;
	
	private String PasswordStrength;

	/**
	 * Without this annotation fastjson would derive the key oldPassword from the getter name; the
	 * annotation keeps the lowercase key oldpassword.
	 */
	@JSONField(name = "oldpassword")
	public String getOldPassword() {
		return oldpassword;
	}

	public void setOldPassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}
	
	@JSONField(name = "newpassword")
	public String getNewPassword() {
		return newpassword;
	}

	public void setNewPassword(String newpassword) {
		this.newpassword = newpassword;
	}
	
	/**
	 * Keeps the leading capital in the key; from the getter alone fastjson would write
	 * passwordStrength.
	 */
	@JSONField(name = "PasswordStrength")
	public String getPasswordStrength() {
		return PasswordStrength;
	}

	public void setPasswordStrength(String PasswordStrength) {
		this.PasswordStrength = PasswordStrength;
	}
}
