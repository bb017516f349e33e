/*
 * Holds a payment result: error code and text, an order_type string, and an inner Data payload
 * that pairs pay_mode_id with one opaque pay_parameters string.
 */
package com.zaldeza.isofoobusiness.bean;

public class PayByAlibean {
	private String error_text;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public String getError_text() {
		return error_text;
	}

	private Data data;
	private String error_code;
	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	/**
	 * order_type is on the outer object, not inside Data, so it can still be read when getData
	 * returns null.
	 */
	private String order_type;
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
		private String pay_mode_id;
		private String pay_parameters;

		public void setPay_mode_id(String pay_mode_id) {
			this.pay_mode_id = pay_mode_id;
		}

		public String getPay_mode_id() {
			return pay_mode_id;
		}

		public void setPay_parameters(String pay_parameters) {
			this.pay_parameters = pay_parameters;
		}

		public String getPay_parameters() {
			return pay_parameters;
		}
	}
}
