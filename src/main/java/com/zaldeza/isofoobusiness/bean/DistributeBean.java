/*
 * Holds a distribution list result: an error code and text and a list of DistributeData, each
 * carrying one order's payable amount, delivery time, ids, status and a list of strings named
 * pics. DistributeData is an inner class, so it is created through a DistributeBean, and all
 * accessors just store and return their fields.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class DistributeBean {
	private String error_text, error_code;

	private List<DistributeData> data;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public String getError_text() {
		return error_text;
	}

	public void setData(List<DistributeData> data) {
		this.data = data;
	}

	public List<DistributeData> getData() {
		return data;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_code() {
		return error_code;
	}

	public class DistributeData {
		/**
		 * actual_payable and order_status are text, so callers parse or compare them as strings.
		 * The order_supplier_id accessors sit before the remaining field declarations, which Java
		 * allows.
		 */
		private String actual_payable, delivery_time, order_info_id, order_status;
		private String order_supplier_id;
		public String getOrder_supplier_id() {
			return order_supplier_id;
		}

		public void setOrder_supplier_id(String order_supplier_id) {
			this.order_supplier_id = order_supplier_id;
		}

		private List<String> pics;

		public void setActual_payable(String actual_payable) {
			this.actual_payable = actual_payable;
		}

		public String getActual_payable() {
			return actual_payable;
		}

		public void setDelivery_time(String delivery_time) {
			this.delivery_time = delivery_time;
		}

		public String getDelivery_time() {
			return delivery_time;
		}

		public void setOrder_info_id(String order_info_id) {
			this.order_info_id = order_info_id;
		}

		public String getOrder_info_id() {
			return order_info_id;
		}

		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}

		public String getOrder_status() {
			return order_status;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}

		public List<String> getPics() {
			return pics;
		}

		public class Pics {

		}

	}
}
