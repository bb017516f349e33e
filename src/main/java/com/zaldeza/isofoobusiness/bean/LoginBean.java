/*
 * Holds a response envelope of error code, error text and one Data record with account and session
 * details: ids, account type, balance, frozen sum, integral, enable flag, last device, OS and
 * time, phone, source, timestamps and a user token. Every member is a plain get/set pair with no
 * validation or conversion, and Data is an inner class needing a LoginBean to be created.
 */
package com.zaldeza.isofoobusiness.bean;

public class LoginBean {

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

		/**
		 * dispatch_set and user_token appear here under the same names as in InitBean.Data, held
		 * as Strings in both.
		 */
		private String dispatch_set;
		/**
		 * account_id is the only int field; if it is never set it stays 0 rather than null, so an
		 * unset id cannot be told apart from an id of 0.
		 */
		private int account_id;
		private String account_type;
		/**
		 * Balance and frozen_sum are strings, so adding them without parsing concatenates: "10.50"
		 * + "2" yields "10.502", not 12.50.
		 */
		private String balance;
		private String frozen_sum;
		private String integral;
		/**
		 * is_enable is a text flag, not a boolean; which values mean enabled is decided by
		 * callers.
		 */
		private String is_enable;
		private String user_id;
		private String create_time;
		private String device_token;
		private String from_ip;
		private String last_device;
		private String last_os;
		private String last_time;
		private String phone;
		private String source_from;
		private String update_time;
		/**
		 * user_token is stored as given with no length or format check.
		 */
		private String user_token;

		public String getDispatch_set() {
			return dispatch_set;
		}

		public void setDispatch_set(String dispatch_set) {
			this.dispatch_set = dispatch_set;
		}

		public int getAccount_id() {
			return account_id;
		}

		public void setAccount_id(int account_id) {
			this.account_id = account_id;
		}

		public String getAccount_type() {
			return account_type;
		}

		public String getBalance() {
			return balance;
		}

		public String getFrozen_sum() {
			return frozen_sum;
		}

		public String getIntegral() {
			return integral;
		}

		public String getIs_enable() {
			return is_enable;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setAccount_type(String account_type) {
			this.account_type = account_type;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public void setFrozen_sum(String frozen_sum) {
			this.frozen_sum = frozen_sum;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public void setIs_enable(String is_enable) {
			this.is_enable = is_enable;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setDevice_token(String device_token) {
			this.device_token = device_token;
		}

		public String getDevice_token() {
			return device_token;
		}

		public void setFrom_ip(String from_ip) {
			this.from_ip = from_ip;
		}

		public String getFrom_ip() {
			return from_ip;
		}

		public void setLast_device(String last_device) {
			this.last_device = last_device;
		}

		public String getLast_device() {
			return last_device;
		}

		public void setLast_os(String last_os) {
			this.last_os = last_os;
		}

		public String getLast_os() {
			return last_os;
		}

		public void setLast_time(String last_time) {
			this.last_time = last_time;
		}

		public String getLast_time() {
			return last_time;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhone() {
			return phone;
		}

		public void setSource_from(String source_from) {
			this.source_from = source_from;
		}

		public String getSource_from() {
			return source_from;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUser_token(String user_token) {
			this.user_token = user_token;
		}

		public String getUser_token() {
			return user_token;
		}

	}
}
