/*
 * Public-field record of one reply: author id and name, text, an origin and a small URL, and a
 * creation time.
 */
package com.garrivio.app.model.find;

import java.io.Serializable;

public class SourceComment implements Serializable {
	public int id;

	public String uid;

	public String content;

	public String name;

	public String originUrl;

	public String smallUrl;

	public long create_time;
}
