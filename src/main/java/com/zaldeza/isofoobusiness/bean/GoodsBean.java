/*
 * Holds one goods list response: an error text, an error code, a string sum and a list of inner
 * Goods_list entries. Goods_list keeps two dozen string fields behind getters and setters and adds
 * tranSlate, which builds a new list of the package-level Goods_list type with one copy per input
 * entry. Because Goods_list is a non-static inner class, calling tranSlate needs a Goods_list
 * instance, which needs a GoodsBean, even though tranSlate reads only its argument.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 描述:商品列表bean
 */
public class GoodsBean {

	/**
	 * Null until set; stored and returned by reference, so changes through either side are shared.
	 */
	private java.util.List<Goods_list> goods_list;

	/**
	 * Kept as a string and not checked against the list size.
	 */
	private String sum;

	private String error_text;

	private String error_code;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public String getError_text() {
		return this.error_text;
	}

	public void setGoods_list(java.util.List<Goods_list> goods_list) {
		this.goods_list = goods_list;
	}

	public java.util.List<Goods_list> getGoods_list() {
		return this.goods_list;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getSum() {
		return this.sum;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_code() {
		return this.error_code;
	}

	/**
	 * Non-static inner class with the same simple name as
	 * com.zaldeza.isofoobusiness.bean.Goods_list. Code in this file uses the fully qualified name
	 * whenever it means the other class.
	 */
	public class Goods_list {

		/**
		 * address_loc is the one field that tranSlate does not copy.
		 */
		private String address_loc;

		private String create_time;

		private String goods_details;

		private String goods_id;

		private String goods_name;

		private String goods_picture;

		private String goods_price;

		private String goods_price_real;

		private String goods_specif;

		private String goods_units;

		private String is_alive;

		private String keywords;

		private String large_category_id;

		private String large_category_name;

		/**
		 * latitude and longitude are strings here, so an unset value reads null rather than 0.0.
		 */
		private String latitude;

		private String longitude;

		private String middle_category_id;

		private String middle_category_name;

		private String order_by;

		private String small_category_id;

		private String small_category_name;

		private String supplier_id;

		private String supplier_store_id;

		private String update_time;

		/**
		 * 描述:为每一项复制一个 Goods_list,复制品加入返回的列表
		 */
		public List<com.zaldeza.isofoobusiness.bean.Goods_list> tranSlate(
				List<Goods_list> goods_list) {

			// A fresh ArrayList, so adding to or removing from the result leaves the input list
			// untouched.
			List<com.zaldeza.isofoobusiness.bean.Goods_list> result = new ArrayList<com.zaldeza.isofoobusiness.bean.Goods_list>();
			// A null list throws NullPointerException in this loop, and a null element throws at
			// its first getter; an empty list gives an empty result.
			for (Goods_list g : goods_list) {
				// One new object per input entry, so two entries in give two copies out, in the
				// same order.
				com.zaldeza.isofoobusiness.bean.Goods_list gg = new com.zaldeza.isofoobusiness.bean.Goods_list();
				// Twenty-three fields are copied, from create_time through update_time;
				// address_loc is left out. Strings are passed by reference, which is harmless
				// because String cannot change.
				gg.setCreate_time(g.getCreate_time());
				gg.setGoods_details(g.getGoods_details());
				gg.setGoods_id(g.getGoods_id());
				gg.setGoods_name(g.getGoods_name());
				gg.setGoods_picture(g.getGoods_picture());
				gg.setGoods_price(g.getGoods_price());
				gg.setGoods_price_real(g.getGoods_price_real());
				gg.setGoods_specif(g.getGoods_specif());
				gg.setGoods_units(g.getGoods_units());
				gg.setIs_alive(g.getIs_alive());
				gg.setKeywords(g.getKeywords());
				gg.setLarge_category_id(g.getLarge_category_id());
				gg.setLarge_category_name(g.getLarge_category_name());
				// The string latitude and longitude are passed as-is, with no numeric conversion
				// along the way.
				gg.setLatitude(g.getLatitude());
				gg.setLongitude(g.getLongitude());
				gg.setMiddle_category_id(g.getMiddle_category_id());
				gg.setMiddle_category_name(g.getMiddle_category_name());
				gg.setOrder_by(g.getOrder_by());
				gg.setSmall_category_id(g.getSmall_category_id());
				gg.setSmall_category_name(g.getSmall_category_name());
				gg.setSupplier_id(g.getSupplier_id());
				gg.setSupplier_store_id(g.getSupplier_store_id());
				gg.setUpdate_time(g.getUpdate_time());
				// Copies are appended in the input list's iteration order, so index i of the
				// result matches index i of the input.
				result.add(gg);
			}
			// The caller receives the new list; later changes to the input entries do not reach
			// the copies.
			return result;
		}

		/**
		 * Its value stays only on this inner object, since tranSlate never reads it.
		 */
		public void setAddress_loc(String address_loc) {
			this.address_loc = address_loc;
		}

		public String getAddress_loc() {
			return this.address_loc;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getCreate_time() {
			return this.create_time;
		}

		public void setGoods_details(String goods_details) {
			this.goods_details = goods_details;
		}

		public String getGoods_details() {
			return this.goods_details;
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

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_price_real() {
			return goods_price_real;
		}

		public String getGoods_specif() {
			return goods_specif;
		}

		public String getGoods_units() {
			return goods_units;
		}

		public String getIs_alive() {
			return is_alive;
		}

		public String getKeywords() {
			return keywords;
		}

		public String getLarge_category_id() {
			return large_category_id;
		}

		public String getLarge_category_name() {
			return large_category_name;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getMiddle_category_id() {
			return middle_category_id;
		}

		public String getMiddle_category_name() {
			return middle_category_name;
		}

		public String getOrder_by() {
			return order_by;
		}

		public String getSmall_category_id() {
			return small_category_id;
		}

		public String getSmall_category_name() {
			return small_category_name;
		}

		public String getSupplier_id() {
			return supplier_id;
		}

		public String getSupplier_store_id() {
			return supplier_store_id;
		}

		public String getUpdate_time() {
			return update_time;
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

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public void setGoods_price_real(String goods_price_real) {
			this.goods_price_real = goods_price_real;
		}

		public void setGoods_specif(String goods_specif) {
			this.goods_specif = goods_specif;
		}

		public void setGoods_units(String goods_units) {
			this.goods_units = goods_units;
		}

		public void setIs_alive(String is_alive) {
			this.is_alive = is_alive;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

		public void setLarge_category_id(String large_category_id) {
			this.large_category_id = large_category_id;
		}

		public void setLarge_category_name(String large_category_name) {
			this.large_category_name = large_category_name;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setMiddle_category_id(String middle_category_id) {
			this.middle_category_id = middle_category_id;
		}

		public void setMiddle_category_name(String middle_category_name) {
			this.middle_category_name = middle_category_name;
		}

		public void setOrder_by(String order_by) {
			this.order_by = order_by;
		}

		public void setSmall_category_id(String small_category_id) {
			this.small_category_id = small_category_id;
		}

		public void setSmall_category_name(String small_category_name) {
			this.small_category_name = small_category_name;
		}

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}

		public void setSupplier_store_id(String supplier_store_id) {
			this.supplier_store_id = supplier_store_id;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

	}

}
