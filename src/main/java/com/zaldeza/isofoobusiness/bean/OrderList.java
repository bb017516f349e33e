/*
 * Holds a list of order records together with an error code and error text, as plain mutable
 * fields with one getter and one setter each. The outer object carries the two status strings and
 * a List of inner Data items, and each Data item stores one record's ids, times, amount, status
 * strings and up to six picture values. Every scalar value is a String, nothing is validated or
 * converted, and every field stays null until its setter is called.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class OrderList {
	/**
	 * error_text and error_code are set independently of data; nothing here clears the list or
	 * checks it when an error is recorded.
	 */
	private String error_text;
	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	public String getError_text() {
		return error_text;
	}
	/**
	 * The list reference is stored and returned as is, with no copy and no null check. A caller
	 * that changes the returned list changes this object's contents, and a list that was never set
	 * reads back as null, not empty.
	 */
	private List<Data> data;
	private String error_code;
	public void setData(List<Data> data) {
		this.data = data;
	}
	public List<Data> getData() {
		return data;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public String getError_code() {
		return error_code;
	}
	/**
	 * Data is a non-static inner class, so each instance is bound to an enclosing OrderList. Code
	 * outside this class must write list.new Data(), and a plain new OrderList.Data() will not
	 * compile.
	 */
	public class Data {
		private String account_id;
		private String amount_payable;
		private String create_time;
		private String delivery_time;
		/**
		 * The pictures are six separate fields, details_pic1 to details_pic6, not an array, so
		 * code that wants all of them must call each getter in turn. The accessors for slots 4 to
		 * 6 sit above some field declarations, which Java allows because a field is in scope
		 * across its whole class.
		 */
		private String details_pic1;
		private String details_pic2;
		private String details_pic3;
		private String details_pic4;
		private String details_pic5;
		public String getDetails_pic5() {
			return details_pic5;
		}
		public String getDetails_pic6() {
			return details_pic6;
		}
		private String details_pic6;
		public void setDetails_pic5(String details_pic5) {
			this.details_pic5 = details_pic5;
		}
		public void setDetails_pic6(String details_pic6) {
			this.details_pic6 = details_pic6;
		}
		public String getDetails_pic4() {
			return details_pic4;
		}
		public void setDetails_pic4(String details_pic4) {
			this.details_pic4 = details_pic4;
		}
		/**
		 * Flag, status and type values such as is_comment, order_record_status and
		 * order_record_type are kept as raw Strings. Callers must parse or compare them
		 * themselves, and null means the value was never set.
		 */
		private String is_comment;
		private String order_record_desc;
		private String order_record_id;
		private String order_record_status;
		private String order_record_type;
		private String receiving_code;
		private String supplier_id;
		private String update_time;
		public void setAccount_id(String account_id) {
			this.account_id = account_id;
		}
		public String getAccount_id() {
			return account_id;
		}
		public void setAmount_payable(String amount_payable) {
			this.amount_payable = amount_payable;
		}
		public String getAmount_payable() {
			return amount_payable;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setDelivery_time(String delivery_time) {
			this.delivery_time = delivery_time;
		}
		public String getDelivery_time() {
			return delivery_time;
		}
		public void setDetails_pic1(String details_pic1) {
			this.details_pic1 = details_pic1;
		}
		public String getDetails_pic1() {
			return details_pic1;
		}
		public void setDetails_pic2(String details_pic2) {
			this.details_pic2 = details_pic2;
		}
		public String getDetails_pic2() {
			return details_pic2;
		}
		public void setDetails_pic3(String details_pic3) {
			this.details_pic3 = details_pic3;
		}
		public String getDetails_pic3() {
			return details_pic3;
		}
		public void setIs_comment(String is_comment) {
			this.is_comment = is_comment;
		}
		public String getIs_comment() {
			return is_comment;
		}
		public void setOrder_record_desc(String order_record_desc) {
			this.order_record_desc = order_record_desc;
		}
		public String getOrder_record_desc() {
			return order_record_desc;
		}
		public void setOrder_record_id(String order_record_id) {
			this.order_record_id = order_record_id;
		}
		public String getOrder_record_id() {
			return order_record_id;
		}
		public void setOrder_record_status(String order_record_status) {
			this.order_record_status = order_record_status;
		}
		public String getOrder_record_status() {
			return order_record_status;
		}
		public void setOrder_record_type(String order_record_type) {
			this.order_record_type = order_record_type;
		}
		public String getOrder_record_type() {
			return order_record_type;
		}
		public void setReceiving_code(String receiving_code) {
			this.receiving_code = receiving_code;
		}
		public String getReceiving_code() {
			return receiving_code;
		}
		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}
		public String getSupplier_id() {
			return supplier_id;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		public String getUpdate_time() {
			return update_time;
		}
	}
}
