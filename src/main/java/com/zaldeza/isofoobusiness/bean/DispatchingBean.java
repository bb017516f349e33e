/*
 * Holds a dispatch list result in three nested levels: an error code and text, a list of
 * Dispatchs, and inside each Dispatchs a list of Dispatch_carts goods lines with their own grab
 * status and ids. Dispatchs and Dispatch_carts are inner classes, so a Dispatchs is created
 * through a DispatchingBean and a Dispatch_carts through a Dispatchs (dispatchs.new
 * Dispatch_carts()), and each keeps its creator reachable. No type here is Serializable, and no
 * method computes anything; the accessors only store and return fields.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class DispatchingBean {
	private String error_text, error_code;

	private List<Dispatchs> dispatchs;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public String getError_text() {
		return error_text;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_code() {
		return error_code;
	}

	public void setDispatchs(List<Dispatchs> dispatchs) {
		this.dispatchs = dispatchs;
	}

	public List<Dispatchs> getDispatchs() {
		return dispatchs;
	}

	/**
	 * One group of carts with its own totals and position name. sum_total and total_num are
	 * strings stored apart from the carts and are never recomputed from dispatch_carts, so adding
	 * a cart to the list leaves both unchanged.
	 */
	public class Dispatchs {

		private String sum_total, total_num;
		private String delivery_position_name;
		/**
		 * min_dis is text, so comparing two groups by it needs parsing: as text, "12" sorts before
		 * "9".
		 */
		private String min_dis;
		private List<Dispatch_carts> dispatch_carts;
		
		public String getTotal_num() {
			return total_num;
		}

		public void setTotal_num(String total_num) {
			this.total_num = total_num;
		}

		public String getDelivery_position_name() {
			return delivery_position_name;
		}

		public void setDelivery_position_name(String delivery_position_name) {
			this.delivery_position_name = delivery_position_name;
		}

		public void setMin_dis(String min_dis) {
			this.min_dis = min_dis;
		}

		public String getMin_dis() {
			return min_dis;
		}

		public void setSum_total(String sum_total) {
			this.sum_total = sum_total;
		}

		public String getSum_total() {
			return sum_total;
		}

		public void setDispatch_carts(List<Dispatch_carts> dispatch_carts) {
			this.dispatch_carts = dispatch_carts;
		}

		public List<Dispatch_carts> getDispatch_carts() {
			return dispatch_carts;
		}

		/**
		 * Inner to Dispatchs, which is itself inner to DispatchingBean, so each cart holds a chain
		 * of references up to the top object.
		 */
		public class Dispatch_carts {

			/**
			 * Dispatchs also has a field named delivery_position_name, but the two are separate;
			 * setting one never updates the other.
			 */
			private String delivery_position_name;
			/**
			 * dispatch_grab_status and dispatch_grab_status_desc are independent strings. Setting
			 * the status leaves the description as it was, so a caller must set both together.
			 */
			private String account_id, dispatch_cart_id, dispatch_grab_status,
					dispatch_grab_status_desc, feature_desc_text, goods_details,
					goods_id, goods_name, goods_picture, goods_specif,
					goods_units, hop_price, merchant_distance, quantity,
					small_category_id, subtotal, supplier_id;
			/**
			 * dispatch_grab_id here and order_grab_id below are distinct fields with separate
			 * accessors, as are dispatch_grab_status and order_grab_status; each pair is set and
			 * read on its own.
			 */
			private String order_detail_id,dispatch_grab_id,delivery_time;

			public String getDispatch_grab_id() {
				return dispatch_grab_id;
			}

			public void setDispatch_grab_id(String dispatch_grab_id) {
				this.dispatch_grab_id = dispatch_grab_id;
			}

			public String getDelivery_time() {
				return delivery_time;
			}

			public void setDelivery_time(String delivery_time) {
				this.delivery_time = delivery_time;
			}

			public String getOrder_detail_id() {
				return order_detail_id;
			}

			public String getOrder_grab_id() {
				return order_grab_id;
			}

			public String getOrder_grab_status() {
				return order_grab_status;
			}

			public void setOrder_detail_id(String order_detail_id) {
				this.order_detail_id = order_detail_id;
			}

			public void setOrder_grab_id(String order_grab_id) {
				this.order_grab_id = order_grab_id;
			}

			public void setOrder_grab_status(String order_grab_status) {
				this.order_grab_status = order_grab_status;
			}

			/**
			 * Declared after the methods that use it. Java scopes fields over the whole class
			 * body, so the placement does not matter, and these start null like the rest.
			 */
			private String order_grab_id, order_grab_status;

			public String getDelivery_position_name() {
				return delivery_position_name;
			}

			public void setDelivery_position_name(
					String delivery_position_name) {
				this.delivery_position_name = delivery_position_name;
			}

			public void setAccount_id(String account_id) {
				this.account_id = account_id;
			}

			public String getAccount_id() {
				return account_id;
			}

			public void setDispatch_cart_id(String dispatch_cart_id) {
				this.dispatch_cart_id = dispatch_cart_id;
			}

			public String getDispatch_cart_id() {
				return dispatch_cart_id;
			}

			public void setDispatch_grab_status(String dispatch_grab_status) {
				this.dispatch_grab_status = dispatch_grab_status;
			}

			public String getDispatch_grab_status() {
				return dispatch_grab_status;
			}

			public void setDispatch_grab_status_desc(
					String dispatch_grab_status_desc) {
				this.dispatch_grab_status_desc = dispatch_grab_status_desc;
			}

			public String getDispatch_grab_status_desc() {
				return dispatch_grab_status_desc;
			}

			public void setFeature_desc_text(String feature_desc_text) {
				this.feature_desc_text = feature_desc_text;
			}

			public String getFeature_desc_text() {
				return feature_desc_text;
			}

			public void setGoods_details(String goods_details) {
				this.goods_details = goods_details;
			}

			public String getGoods_details() {
				return goods_details;
			}

			public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
			}

			public String getGoods_id() {
				return goods_id;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public String getGoods_name() {
				return goods_name;
			}

			public void setGoods_picture(String goods_picture) {
				this.goods_picture = goods_picture;
			}

			public String getGoods_picture() {
				return goods_picture;
			}

			public void setGoods_specif(String goods_specif) {
				this.goods_specif = goods_specif;
			}

			public String getGoods_specif() {
				return goods_specif;
			}

			public void setGoods_units(String goods_units) {
				this.goods_units = goods_units;
			}

			public String getGoods_units() {
				return goods_units;
			}

			public void setHop_price(String hop_price) {
				this.hop_price = hop_price;
			}

			public String getHop_price() {
				return hop_price;
			}

			/**
			 * merchant_distance is text, like min_dis in the enclosing group, and nothing ties the
			 * two together.
			 */
			public void setMerchant_distance(String merchant_distance) {
				this.merchant_distance = merchant_distance;
			}

			public String getMerchant_distance() {
				return merchant_distance;
			}

			public void setQuantity(String quantity) {
				this.quantity = quantity;
			}

			public String getQuantity() {
				return quantity;
			}

			public void setSmall_category_id(String small_category_id) {
				this.small_category_id = small_category_id;
			}

			public String getSmall_category_id() {
				return small_category_id;
			}

			/**
			 * subtotal is not derived from quantity or hop_price here; a caller that changes one
			 * must update the others itself.
			 */
			public void setSubtotal(String subtotal) {
				this.subtotal = subtotal;
			}

			public String getSubtotal() {
				return subtotal;
			}

			public void setSupplier_id(String supplier_id) {
				this.supplier_id = supplier_id;
			}

			public String getSupplier_id() {
				return supplier_id;
			}

		}

	}
}
