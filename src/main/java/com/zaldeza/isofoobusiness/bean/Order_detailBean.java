/*
 * Models an order detail result: an outer object with an error code, error text and one Data
 * payload. Data groups a supplier-level Order_supplier record, a list of per-line
 * Order_detail_list items and several total strings. The inner classes are nested non-static
 * classes, so an Order_supplier or Order_detail_list can exist only inside a Data, which in turn
 * needs an Order_detailBean. All leaf values are Strings held in private fields behind plain
 * getters and setters. No method computes, converts or checks anything, and every field is null
 * until it is set.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class Order_detailBean {
	/**
	 * The error fields are independent of data; recording an error neither clears the payload nor
	 * checks it.
	 */
	private String error_text;
	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	public String getError_text() {
		return error_text;
	}
	/**
	 * Unlike OrderList, which holds a List<Data>, this holds a single Data object, so one instance
	 * describes one order. It is null until setData is called.
	 */
	private Data data;
	private String error_code;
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
	/**
	 * Data is an inner class of Order_detailBean and itself encloses Order_supplier and
	 * Order_detail_list. Building the tree by hand therefore goes from outer to inner, for example
	 * Data d = bean.new Data(); then d.new Order_supplier() and d.new Order_detail_list().
	 */
	public class Data {
		/**
		 * There is one supplier record per Data. Its fields overlap with those of the detail lines
		 * (order_info_id, order_supplier_id, supplier_id, pay_status), but nothing here keeps the
		 * two in step.
		 */
		private Order_supplier order_supplier;
		public Order_supplier getOrder_supplier() {
			return order_supplier;
		}
		public void setOrder_supplier(Order_supplier order_supplier) {
			this.order_supplier = order_supplier;
		}
		/**
		 * totalCategory is kept as a String like the price totals. It is not derived from the size
		 * of order_detail_list, so the two can differ when they are set separately.
		 */
		private String totalCategory;
		public void setTotalCategory(String totalCategory) {
			this.totalCategory = totalCategory;
		}
		public String getTotalCategory() {
			return totalCategory;
		}
		/**
		 * totalReturnPrice, realPrice and totalPrice are stored exactly as given. None of them is
		 * summed from the subtotal or deal_price values of the detail lines, and because they are
		 * Strings they must be parsed before any arithmetic, for example new BigDecimal("12.50").
		 */
		private String totalReturnPrice;
		public void setTotalReturnPrice(String totalReturnPrice) {
			this.totalReturnPrice = totalReturnPrice;
		}
		public String getTotalReturnPrice() {
			return totalReturnPrice;
		}
		/**
		 * order_detail_list
		 */
		private List<Order_detail_list> order_detail_list;
		/**
		 * Stores the caller's list reference directly, without copying, so later changes to that
		 * list show through getOrder_detail_list. Passing null leaves the detail list null, not
		 * empty.
		 */
		public void setOrder_detail_list(
				List<Order_detail_list> order_detail_list) {
			this.order_detail_list = order_detail_list;
		}
		/**
		 * Returns the stored reference, or null if it was never set, so callers that iterate it
		 * should check for null first.
		 */
		public List<Order_detail_list> getOrder_detail_list() {
			return order_detail_list;
		}
		/**
		 * realPrice sits beside totalPrice, but this class has no rule linking them; any relation
		 * between the two values comes from whoever sets them.
		 */
		private String realPrice;
		public void setRealPrice(String realPrice) {
			this.realPrice = realPrice;
		}
		public String getRealPrice() {
			return realPrice;
		}
		private String totalPrice;
		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}
		public String getTotalPrice() {
			return totalPrice;
		}
		/**
		 * Each instance is one line of the order, carrying goods, price, quantity, dispatch,
		 * payment and status values. Every field has exactly one getter and one setter, although
		 * the fields are declared in two blocks and many accessors come before the fields they
		 * use. Java allows this because a field is in scope throughout its class, so reordering
		 * declarations does not change behaviour.
		 */
		public class Order_detail_list {
			private String account_id;
			private String admin_id;
			private String create_time;
			/**
			 * deal_price, hop_price and market_price, like quantity and subtotal below, are
			 * Strings. Nothing checks that subtotal equals quantity times a price: for quantity
			 * "2" and deal_price "3.00", a caller must parse both to get 6.00 and must not assume
			 * subtotal already holds that value.
			 */
			private String deal_price;
			private String delivery_address;
			private String delivery_time;
			private String dispatch_cart_id;
			private String dispatch_grab_id;
			private String dispatch_grab_status;
			private String feature_desc_text;
			private String goods_details;
			private String goods_id;
			private String goods_name;
			private String goods_picture;
			private String goods_specif;
			private String goods_units;
			private String hop_price;
			private String is_comment;
			private String market_price;
			/**
			 * merchant_distance is a bare String with no unit or number format fixed by this
			 * class.
			 */
			private String merchant_distance;
			/**
			 * of_dispatch_cart_id is separate from dispatch_cart_id, with its own getter and
			 * setter; setting one does not change the other.
			 */
			private String of_dispatch_cart_id;
			public String getAdmin_id() {
				return admin_id;
			}
			public String getDeal_price() {
				return deal_price;
			}
			public String getIs_comment() {
				return is_comment;
			}
			public String getMarket_price() {
				return market_price;
			}
			public String getOf_dispatch_cart_id() {
				return of_dispatch_cart_id;
			}
			public String getOrder_detail_id() {
				return order_detail_id;
			}
			public String getOrder_detail_status() {
				return order_detail_status;
			}
			public String getOrder_info_id() {
				return order_info_id;
			}
			public String getOrder_supplier_id() {
				return order_supplier_id;
			}
			public String getPay_mode_id() {
				return pay_mode_id;
			}
			public String getPay_return_status() {
				return pay_return_status;
			}
			public String getPay_status() {
				return pay_status;
			}
			public void setAdmin_id(String admin_id) {
				this.admin_id = admin_id;
			}
			public void setDeal_price(String deal_price) {
				this.deal_price = deal_price;
			}
			public void setIs_comment(String is_comment) {
				this.is_comment = is_comment;
			}
			public void setMarket_price(String market_price) {
				this.market_price = market_price;
			}
			public void setOf_dispatch_cart_id(String of_dispatch_cart_id) {
				this.of_dispatch_cart_id = of_dispatch_cart_id;
			}
			public void setOrder_detail_id(String order_detail_id) {
				this.order_detail_id = order_detail_id;
			}
			public void setOrder_detail_status(String order_detail_status) {
				this.order_detail_status = order_detail_status;
			}
			public void setOrder_info_id(String order_info_id) {
				this.order_info_id = order_info_id;
			}
			public void setOrder_supplier_id(String order_supplier_id) {
				this.order_supplier_id = order_supplier_id;
			}
			public void setPay_mode_id(String pay_mode_id) {
				this.pay_mode_id = pay_mode_id;
			}
			public void setPay_return_status(String pay_return_status) {
				this.pay_return_status = pay_return_status;
			}
			public void setPay_status(String pay_status) {
				this.pay_status = pay_status;
			}
			/**
			 * This is the second field block. Its accessors are spread above and below it in the
			 * class, not placed next to the fields.
			 */
			private String order_detail_id;
			private String order_detail_status;
			private String order_info_id;
			private String order_supplier_id;
			private String package_id;
			private String pay_mode_id;
			private String pay_return_status;
			private String pay_status;
			private String quantity;
			private String small_category_id;
			private String subtotal;
			private String supplier_id;
			private String update_time;
			public void setAccount_id(String account_id) {
				this.account_id = account_id;
			}
			public String getAccount_id() {
				return account_id;
			}
			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}
			public String getCreate_time() {
				return create_time;
			}
			public void setDelivery_address(String delivery_address) {
				this.delivery_address = delivery_address;
			}
			public String getDelivery_address() {
				return delivery_address;
			}
			public void setDelivery_time(String delivery_time) {
				this.delivery_time = delivery_time;
			}
			public String getDelivery_time() {
				return delivery_time;
			}
			public String getDispatch_cart_id() {
				return dispatch_cart_id;
			}
			public String getDispatch_grab_id() {
				return dispatch_grab_id;
			}
			public String getDispatch_grab_status() {
				return dispatch_grab_status;
			}
			public String getFeature_desc_text() {
				return feature_desc_text;
			}
			public String getGoods_details() {
				return goods_details;
			}
			public String getGoods_id() {
				return goods_id;
			}
			public String getGoods_name() {
				return goods_name;
			}
			public String getGoods_picture() {
				return goods_picture;
			}
			public String getGoods_specif() {
				return goods_specif;
			}
			public String getGoods_units() {
				return goods_units;
			}
			public String getHop_price() {
				return hop_price;
			}
			public String getMerchant_distance() {
				return merchant_distance;
			}
			public String getPackage_id() {
				return package_id;
			}
			public String getQuantity() {
				return quantity;
			}
			public String getSmall_category_id() {
				return small_category_id;
			}
			public String getSubtotal() {
				return subtotal;
			}
			public String getSupplier_id() {
				return supplier_id;
			}
			public void setDispatch_cart_id(String dispatch_cart_id) {
				this.dispatch_cart_id = dispatch_cart_id;
			}
			public void setDispatch_grab_id(String dispatch_grab_id) {
				this.dispatch_grab_id = dispatch_grab_id;
			}
			public void setDispatch_grab_status(String dispatch_grab_status) {
				this.dispatch_grab_status = dispatch_grab_status;
			}
			public void setFeature_desc_text(String feature_desc_text) {
				this.feature_desc_text = feature_desc_text;
			}
			public void setGoods_details(String goods_details) {
				this.goods_details = goods_details;
			}
			public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
			}
			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}
			public void setGoods_picture(String goods_picture) {
				this.goods_picture = goods_picture;
			}
			public void setGoods_specif(String goods_specif) {
				this.goods_specif = goods_specif;
			}
			public void setGoods_units(String goods_units) {
				this.goods_units = goods_units;
			}
			public void setHop_price(String hop_price) {
				this.hop_price = hop_price;
			}
			public void setMerchant_distance(String merchant_distance) {
				this.merchant_distance = merchant_distance;
			}
			public void setPackage_id(String package_id) {
				this.package_id = package_id;
			}
			public void setQuantity(String quantity) {
				this.quantity = quantity;
			}
			public void setSmall_category_id(String small_category_id) {
				this.small_category_id = small_category_id;
			}
			public void setSubtotal(String subtotal) {
				this.subtotal = subtotal;
			}
			public void setSupplier_id(String supplier_id) {
				this.supplier_id = supplier_id;
			}
			/**
			 * update_time has its setter and getter at the end of the class, apart from the other
			 * accessors, but they behave the same way.
			 */
			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}
			public String getUpdate_time() {
				return update_time;
			}
		}
		/**
		 * order_supplier
		 */
		public class Order_supplier{
			/**
			 * Supplier-level record of the order: delivery contact and address data, payment and
			 * status strings, and price totals, with one getter and one setter per field. As an
			 * inner class of Data, it can be created only through a Data instance, and it is
			 * reached from the payload by calling getOrder_supplier.
			 */
			private String account_id;
			private String amount_payable;
			private String create_time;
			private String delivery_address;
			private String delivery_city;
			private String delivery_consignee;
			private String delivery_phone;
			/**
			 * delivery_position and delivery_position_name are independent Strings; nothing here
			 * parses the position or links it to the name.
			 */
			private String delivery_position;
			private String delivery_position_name;
			private String delivery_time;
			private String goods_total_price;
			private String is_comment;
			private String order_info_id;
			/**
			 * The field and both of its accessors are spelled order_supplie_status, so if any of
			 * them is renamed, keep all three spellings in step.
			 */
			private String order_supplie_status;
			private String order_supplier_id;
			private String pay_mode_id;
			private String pay_status;
			private String receiving_code;
			/**
			 * amount_payable, goods_total_price and sale_price_total are three separate Strings.
			 * This class does not compute any of them from another or from the subtotal values of
			 * the detail lines.
			 */
			private String sale_price_total;
			private String supplier_id;
			private String update_time;
			
			public String getAccount_id() {
				return account_id;
			}
			public String getAmount_payable() {
				return amount_payable;
			}
			public String getCreate_time() {
				return create_time;
			}
			public String getDelivery_address() {
				return delivery_address;
			}
			public String getDelivery_city() {
				return delivery_city;
			}
			public String getDelivery_consignee() {
				return delivery_consignee;
			}
			public String getDelivery_phone() {
				return delivery_phone;
			}
			public String getDelivery_position() {
				return delivery_position;
			}
			public String getDelivery_position_name() {
				return delivery_position_name;
			}
			public String getDelivery_time() {
				return delivery_time;
			}
			public String getGoods_total_price() {
				return goods_total_price;
			}
			public String getIs_comment() {
				return is_comment;
			}
			public String getOrder_info_id() {
				return order_info_id;
			}
			public String getOrder_supplie_status() {
				return order_supplie_status;
			}
			public String getOrder_supplier_id() {
				return order_supplier_id;
			}
			public String getPay_mode_id() {
				return pay_mode_id;
			}
			public String getPay_status() {
				return pay_status;
			}
			public String getReceiving_code() {
				return receiving_code;
			}
			public String getSale_price_total() {
				return sale_price_total;
			}
			public String getSupplier_id() {
				return supplier_id;
			}
			public void setAccount_id(String account_id) {
				this.account_id = account_id;
			}
			public void setAmount_payable(String amount_payable) {
				this.amount_payable = amount_payable;
			}
			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}
			public void setDelivery_address(String delivery_address) {
				this.delivery_address = delivery_address;
			}
			public void setDelivery_city(String delivery_city) {
				this.delivery_city = delivery_city;
			}
			public void setDelivery_consignee(String delivery_consignee) {
				this.delivery_consignee = delivery_consignee;
			}
			public void setDelivery_phone(String delivery_phone) {
				this.delivery_phone = delivery_phone;
			}
			public void setDelivery_position(String delivery_position) {
				this.delivery_position = delivery_position;
			}
			public void setDelivery_position_name(String delivery_position_name) {
				this.delivery_position_name = delivery_position_name;
			}
			public void setDelivery_time(String delivery_time) {
				this.delivery_time = delivery_time;
			}
			public void setGoods_total_price(String goods_total_price) {
				this.goods_total_price = goods_total_price;
			}
			public void setIs_comment(String is_comment) {
				this.is_comment = is_comment;
			}
			public void setOrder_info_id(String order_info_id) {
				this.order_info_id = order_info_id;
			}
			public void setOrder_supplie_status(String order_supplie_status) {
				this.order_supplie_status = order_supplie_status;
			}
			public void setOrder_supplier_id(String order_supplier_id) {
				this.order_supplier_id = order_supplier_id;
			}
			public void setPay_mode_id(String pay_mode_id) {
				this.pay_mode_id = pay_mode_id;
			}
			public void setPay_status(String pay_status) {
				this.pay_status = pay_status;
			}
			public void setReceiving_code(String receiving_code) {
				this.receiving_code = receiving_code;
			}
			public void setSale_price_total(String sale_price_total) {
				this.sale_price_total = sale_price_total;
			}
			public void setSupplier_id(String supplier_id) {
				this.supplier_id = supplier_id;
			}
			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}
			public String getUpdate_time() {
				return update_time;
			}
		}
	}
}
