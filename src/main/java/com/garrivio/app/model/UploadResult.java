/*
 * Serializable result of a finished file upload, holding only the string ossFile.
 */
package com.garrivio.app.model;

import java.io.Serializable;

/**
 * <br>类描述:文件上传完成后的返回情况
 */
public class UploadResult implements Serializable {
	private String ossFile;

	public String getOssFile() {
		return ossFile;
	}

	public void setOssFile(String ossFile) {
		this.ossFile = ossFile;
	}
}
