/*
 * Holds one detail response as plain data with no logic beyond storing and returning values. The
 * outer bean carries an error text, an error code and a DetailData payload. The payload holds a
 * string total, a single Order_info record and a list of Order_detail_list rows. Every value is a
 * field read and written through a getter and setter pair, with no validation, parsing or copying,
 * so callers see exactly what was set. DetailData and its two classes are non-static inner
 * classes, so each instance is tied to an enclosing instance and is serialized along with it.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-argument one is used and every field stays null
 * until its setter runs.
 */
public class DistributedetailBean implements Serializable {

	/**
	 * Null until setData is called, and getData returns the same reference that was stored, so
	 * edits made through it show up in this bean.
	 */
	private DetailData data;

	/**
	 * error_text and error_code are set apart from data; nothing here keeps them in step, so one
	 * bean can hold an error and a payload at once.
	 */
	private String error_text;
	private String error_code;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public String getError_text() {
		return this.error_text;
	}

	public void setData(DetailData data) {
		this.data = data;
	}

	public DetailData getData() {
		return this.data;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_code() {
		return this.error_code;
	}

	/**
	 * Non-static inner class: creating one needs an enclosing bean (bean.new DetailData()), and
	 * the instance keeps a hidden reference to that bean, so serializing it also writes the bean.
	 */
	public class DetailData implements Serializable {

		/**
		 * Kept as the raw string given to the setter; a caller that needs a number must parse it
		 * and handle a null or non-numeric value.
		 */
		private String sku_total;

		private Order_info order_info;
		/**
		 * Null until set; the list is stored and returned by reference, so adding or removing rows
		 * through either side changes what this object holds.
		 */
		private java.util.List<Order_detail_list> order_detail_list;

		public String getSku_total() {
			return sku_total;
		}

		public void setSku_total(String sku_total) {
			this.sku_total = sku_total;
		}

		public void setOrder_info(Order_info order_info) {
			this.order_info = order_info;
		}

		public Order_info getOrder_info() {
			return this.order_info;
		}

		/**
		 * Stores the caller's list as given, null included, without copying it.
		 */
		public void setOrder_detail_list(
				java.util.List<Order_detail_list> order_detail_list) {
			this.order_detail_list = order_detail_list;
		}

		public java.util.List<Order_detail_list> getOrder_detail_list() {
			return this.order_detail_list;
		}

		/**
		 * One row of the detail list; as an inner class of DetailData it can only be created
		 * through a DetailData instance (data.new Order_detail_list()), which in turn needs an
		 * outer bean.
		 */
		public class Order_detail_list implements Serializable {

			/**
			 * All six values are strings; nothing here computes subtotal from deal_price and
			 * quantity, so a stored subtotal need not match their product.
			 */
			private String deal_price;

			private String goods_name;

			private String goods_picture;

			private String goods_units;

			private String quantity;

			private String subtotal;

			public void setDeal_price(String deal_price) {
				this.deal_price = deal_price;
			}

			public String getDeal_price() {
				return this.deal_price;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public String getGoods_name() {
				return this.goods_name;
			}

			public void setGoods_picture(String goods_picture) {
				this.goods_picture = goods_picture;
			}

			public String getGoods_picture() {
				return this.goods_picture;
			}

			public void setGoods_units(String goods_units) {
				this.goods_units = goods_units;
			}

			public String getGoods_units() {
				return this.goods_units;
			}

			public void setQuantity(String quantity) {
				this.quantity = quantity;
			}

			public String getQuantity() {
				return this.quantity;
			}

			public void setSubtotal(String subtotal) {
				this.subtotal = subtotal;
			}

			public String getSubtotal() {
				return this.subtotal;
			}

		}

		/**
		 * Single flat record of strings plus two doubles; like the row class, it needs a
		 * DetailData instance to be created and carries that instance when serialized.
		 */
		public class Order_info implements Serializable {

			private String account_id;

			private String actual_payable;

			private String amount_payable;

			private String buy_type;

			/**
			 * This and the other time fields are raw strings with no date format enforced, so
			 * comparing or sorting them means parsing them first.
			 */
			private String create_time;

			private String delivery_address;

			private String delivery_city;

			private String delivery_consignee;

			private String delivery_district;

			private String delivery_phone;

			private String delivery_position;

			private String delivery_position_name;

			private String delivery_province;

			private String delivery_time;

			private String discount;

			private String dispatch_count;

			private String dispatch_status;

			private String freight_desc;

			private String freight_payable;

			private String goods_total_price;

			private String is_comment;

			/**
			 * latitude and longitude are primitive doubles, so an unset one reads 0.0 rather than
			 * null, and a caller cannot tell it apart from a real zero.
			 */
			private double latitude;

			private double longitude;

			private String order_info_id;

			private String order_status;

			private String order_status_desc;

			private String order_supplier_id;

			private String pay_mode_id;

			private String pay_status;

			private String pay_time;

			private String sale_price_total;

			private String update_time;

			/**
			 * phone is separate from delivery_phone; each has its own accessors, and setting one
			 * leaves the other unchanged.
			 */
			private String phone;

			public String getPhone() {
				return phone;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public void setAccount_id(String account_id) {
				this.account_id = account_id;
			}

			public String getAccount_id() {
				return this.account_id;
			}

			public void setActual_payable(String actual_payable) {
				this.actual_payable = actual_payable;
			}

			public String getActual_payable() {
				return this.actual_payable;
			}

			public void setAmount_payable(String amount_payable) {
				this.amount_payable = amount_payable;
			}

			public String getAmount_payable() {
				return this.amount_payable;
			}

			public void setBuy_type(String buy_type) {
				this.buy_type = buy_type;
			}

			public String getBuy_type() {
				return this.buy_type;
			}

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public String getCreate_time() {
				return this.create_time;
			}

			public void setDelivery_address(String delivery_address) {
				this.delivery_address = delivery_address;
			}

			public String getDelivery_address() {
				return this.delivery_address;
			}

			public void setDelivery_city(String delivery_city) {
				this.delivery_city = delivery_city;
			}

			public String getDelivery_city() {
				return this.delivery_city;
			}

			public void setDelivery_consignee(String delivery_consignee) {
				this.delivery_consignee = delivery_consignee;
			}

			public String getDelivery_consignee() {
				return this.delivery_consignee;
			}

			public void setDelivery_district(String delivery_district) {
				this.delivery_district = delivery_district;
			}

			public String getDelivery_district() {
				return this.delivery_district;
			}

			public void setDelivery_phone(String delivery_phone) {
				this.delivery_phone = delivery_phone;
			}

			public String getDelivery_phone() {
				return this.delivery_phone;
			}

			public void setDelivery_position(String delivery_position) {
				this.delivery_position = delivery_position;
			}

			public String getDelivery_position() {
				return this.delivery_position;
			}

			public void setDelivery_position_name(String delivery_position_name) {
				this.delivery_position_name = delivery_position_name;
			}

			public String getDelivery_position_name() {
				return this.delivery_position_name;
			}

			public void setDelivery_province(String delivery_province) {
				this.delivery_province = delivery_province;
			}

			public String getDelivery_province() {
				return this.delivery_province;
			}

			public void setDelivery_time(String delivery_time) {
				this.delivery_time = delivery_time;
			}

			public String getDelivery_time() {
				return this.delivery_time;
			}

			public void setDiscount(String discount) {
				this.discount = discount;
			}

			public String getDiscount() {
				return this.discount;
			}

			public void setDispatch_count(String dispatch_count) {
				this.dispatch_count = dispatch_count;
			}

			public String getDispatch_count() {
				return this.dispatch_count;
			}

			public void setDispatch_status(String dispatch_status) {
				this.dispatch_status = dispatch_status;
			}

			public String getDispatch_status() {
				return this.dispatch_status;
			}

			public void setFreight_desc(String freight_desc) {
				this.freight_desc = freight_desc;
			}

			public String getFreight_desc() {
				return this.freight_desc;
			}

			public void setFreight_payable(String freight_payable) {
				this.freight_payable = freight_payable;
			}

			public String getFreight_payable() {
				return this.freight_payable;
			}

			public void setGoods_total_price(String goods_total_price) {
				this.goods_total_price = goods_total_price;
			}

			public String getGoods_total_price() {
				return this.goods_total_price;
			}

			public void setIs_comment(String is_comment) {
				this.is_comment = is_comment;
			}

			public String getIs_comment() {
				return this.is_comment;
			}

			/**
			 * Any double is accepted, NaN and infinities included; no range check is made.
			 */
			public void setLatitude(double latitude) {
				this.latitude = latitude;
			}

			public double getLatitude() {
				return this.latitude;
			}

			public void setLongitude(double longitude) {
				this.longitude = longitude;
			}

			public double getLongitude() {
				return this.longitude;
			}

			public void setOrder_info_id(String order_info_id) {
				this.order_info_id = order_info_id;
			}

			public String getOrder_info_id() {
				return this.order_info_id;
			}

			public void setOrder_status(String order_status) {
				this.order_status = order_status;
			}

			public String getOrder_status() {
				return this.order_status;
			}

			public void setOrder_status_desc(String order_status_desc) {
				this.order_status_desc = order_status_desc;
			}

			public String getOrder_status_desc() {
				return this.order_status_desc;
			}

			public void setOrder_supplier_id(String order_supplier_id) {
				this.order_supplier_id = order_supplier_id;
			}

			public String getOrder_supplier_id() {
				return this.order_supplier_id;
			}

			public void setPay_mode_id(String pay_mode_id) {
				this.pay_mode_id = pay_mode_id;
			}

			public String getPay_mode_id() {
				return this.pay_mode_id;
			}

			public void setPay_status(String pay_status) {
				this.pay_status = pay_status;
			}

			public String getPay_status() {
				return this.pay_status;
			}

			public void setPay_time(String pay_time) {
				this.pay_time = pay_time;
			}

			public String getPay_time() {
				return this.pay_time;
			}

			public void setSale_price_total(String sale_price_total) {
				this.sale_price_total = sale_price_total;
			}

			public String getSale_price_total() {
				return this.sale_price_total;
			}

			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}

			public String getUpdate_time() {
				return this.update_time;
			}

		}

	}

}
