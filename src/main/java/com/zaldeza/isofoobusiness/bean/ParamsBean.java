package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;

/**
 * The common request parameters: the login token and the app version. Every POST body starts
 * from them, and getHeader() sends the same pair in a query string.
 */
public class ParamsBean implements Serializable {

	/**
	 * Both values are fixed at construction. As a Serializable, the bean can be passed between
	 * screens in an Intent.
	 */
	private String user_token;
	private String version;

	public ParamsBean(String user_token, String version) {
		this.user_token = user_token;
		this.version = version;
	}

	public String getUser_token() {
		return user_token;
	}

	public String getVersion() {
		return version;
	}
}
