/*
 * Holds a response envelope of error code, error text and a single Data object with two String
 * fields, a dispatch setting and a user token. Every member is a plain get/set pair with no
 * checks, and Data is an inner class, so creating one needs an InitBean instance.
 */
package com.zaldeza.isofoobusiness.bean;

public class InitBean {

	private Data data;
	private String error_code;
	private String error_text;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	public String getError_text() {
		return error_text;
	}

	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public String getError_code() {
		return error_code;
	}

	public class Data {

		private String dispatch_set;
		private String user_token;
		public String getDispatch_set() {
			return dispatch_set;
		}

		public void setDispatch_set(String dispatch_set) {
			this.dispatch_set = dispatch_set;
		}

		public void setUser_token(String user_token) {
			this.user_token = user_token;
		}
		public String getUser_token() {
			return user_token;
		}

	}
}
