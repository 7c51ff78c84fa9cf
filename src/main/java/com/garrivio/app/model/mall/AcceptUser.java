/*
 * Recipient record with address, phone and user name; the no-argument constructor leaves all three
 * null for later filling.
 */
package com.garrivio.app.model.mall;

import java.io.Serializable;

public class AcceptUser implements Serializable {
	public String addr;
	public String phone;
	public String userName;

	public AcceptUser() {
	}

	public AcceptUser(String addr, String phone, String userName) {
		this.addr = addr;
		this.phone = phone;
		this.userName = userName;
	}
}
