/*
 * Holds a response envelope made of an error code, an error text and a list of goods records, each
 * record carrying only String fields for ids, names, coverage, a picture and several price
 * variants. The outer class and the nested Data are plain get/set pairs with no validation,
 * conversion or computed values, so prices stay as text and any numeric parsing falls to callers.
 * Data is an inner (non-static) class, so a record can only be created through an existing
 * HeadBean, as in headBean.new Data().
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class HeadBean {

	/**
	 * Null until setData is called; the setter keeps the given list reference rather than a copy,
	 * so later changes to that list show through getData.
	 */
	private List<Data> data;
	/**
	 * The error code is kept as a String, not a number, and nothing here interprets it, so callers
	 * compare it as text (for example "0" and "00" are different values).
	 */
	private String error_code;
	private String error_text;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	public String getError_text() {
		return error_text;
	}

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
	 * Non-static inner record: each instance holds a hidden reference to the HeadBean that created
	 * it and cannot be constructed without one.
	 */
	public class Data {

		private String apply_to;
		private String buy_type;
		private String category_goods_id;
		private String coverage_city;
		private String coverage_name;
		private String flash_pic;
		private String goods_id;
		private String goods_name;
		/**
		 * The price fields goods_price, goods_price_real and the four merchant/supplier retail and
		 * group prices are independent strings; no relation between them is enforced or computed
		 * here.
		 */
		private String goods_price;
		private String goods_price_real;
		private String goods_specif;
		private String goods_units;
		private String price_merchant_retail;
		private String price_supplier_retail;
		private String price_supplier_group;
		private String price_merchant_group;
		/**
		 * large_category_id is declared last, but its accessors are the first ones below; the
		 * order of declarations has no effect on how the class behaves.
		 */
		private String large_category_id;

		public String getLarge_category_id() {
			return large_category_id;
		}

		public void setLarge_category_id(String large_category_id) {
			this.large_category_id = large_category_id;
		}

		public String getApply_to() {
			return apply_to;
		}

		public String getBuy_type() {
			return buy_type;
		}

		public String getCategory_goods_id() {
			return category_goods_id;
		}

		public String getCoverage_city() {
			return coverage_city;
		}

		public String getCoverage_name() {
			return coverage_name;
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

		public String getPrice_merchant_retail() {
			return price_merchant_retail;
		}

		public String getPrice_supplier_retail() {
			return price_supplier_retail;
		}

		public void setApply_to(String apply_to) {
			this.apply_to = apply_to;
		}

		public void setBuy_type(String buy_type) {
			this.buy_type = buy_type;
		}

		public void setCategory_goods_id(String category_goods_id) {
			this.category_goods_id = category_goods_id;
		}

		public void setCoverage_city(String coverage_city) {
			this.coverage_city = coverage_city;
		}

		public void setCoverage_name(String coverage_name) {
			this.coverage_name = coverage_name;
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

		public void setPrice_merchant_retail(String price_merchant_retail) {
			this.price_merchant_retail = price_merchant_retail;
		}

		public void setPrice_supplier_retail(String price_supplier_retail) {
			this.price_supplier_retail = price_supplier_retail;
		}

		public void setFlash_pic(String flash_pic) {
			this.flash_pic = flash_pic;
		}

		public String getFlash_pic() {
			return flash_pic;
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

		public void setPrice_merchant_group(String price_merchant_group) {
			this.price_merchant_group = price_merchant_group;
		}

		public String getPrice_merchant_group() {
			return price_merchant_group;
		}

		public void setPrice_supplier_group(String price_supplier_group) {
			this.price_supplier_group = price_supplier_group;
		}

		public String getPrice_supplier_group() {
			return price_supplier_group;
		}

	}
}
