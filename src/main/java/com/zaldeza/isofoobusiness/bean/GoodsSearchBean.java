/*
 * Holds one search response: a result count kept as text in sum, an error code and error text, and
 * a list of Data rows. Each row is a flat set of string fields for one item: name, prices,
 * specification, unit, keywords, category ids and names, supplier, coordinates and timestamps.
 * Nothing is parsed or checked here. Every value is stored and returned as given, and every field
 * reads null until its setter runs.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class GoodsSearchBean {

	/**
	 * sum is a String, not a number, and nothing ties it to the size of data. Callers that need a
	 * count must parse it and handle null.
	 */
	private String sum;
	/**
	 * setData keeps the passed list reference as is, so later changes the caller makes to that
	 * list show through getData. It stays null until set.
	 */
	private List<Data> data;
	//数据项
	public class Data{
		
		/**
		 * Data is a non-static inner class, so creating one needs an enclosing GoodsSearchBean
		 * instance (outer.new Data()), not a plain new Data().
		 */
		private String create_time;

		private String goods_details;

		private String goods_id;

		private String goods_name;

		private String	goods_picture;
		
		/**
		 * goods_price and goods_price_real are both plain strings, and no rule between them is
		 * enforced here. Any arithmetic needs a parse by the caller.
		 */
		private String	goods_price;
		
		private String	goods_price_real;
	
		private String	goods_specif;
		
		private String	goods_units;
	
		/**
		 * is_alive is a String in this row, while the GoodslistBean-style rows hold it as an int.
		 * Moving a value between them needs a parse.
		 */
		private String	 is_alive;
		
		private String	keywords;
	
		/**
		 * Category ids and category names are stored as separate strings, and nothing here keeps a
		 * name consistent with its id.
		 */
		private String	large_category_id;
		private String large_category_name;
		private String middle_category_name;
		private String small_category_name;
	
		public String getLarge_category_name() {
			return large_category_name;
		}

		public String getMiddle_category_name() {
			return middle_category_name;
		}

		public String getSmall_category_name() {
			return small_category_name;
		}

		public void setLarge_category_name(String large_category_name) {
			this.large_category_name = large_category_name;
		}

		public void setMiddle_category_name(String middle_category_name) {
			this.middle_category_name = middle_category_name;
		}

		public void setSmall_category_name(String small_category_name) {
			this.small_category_name = small_category_name;
		}

		/**
		 * Coordinates are kept as strings, so distance or map use needs parsing first, and an
		 * unset value is null rather than 0.
		 */
		private String	latitude;
		
		private String	longitude;
		
		private String	middle_category_id;
		
		/**
		 * order_by is text here, so sorting on it compares strings unless parsed: "10" sorts
		 * before "9" as text, while 9 comes before 10 as numbers.
		 */
		private String	order_by;
		
		private String	small_category_id;
		
		private String	supplier_id;
		
		private String	supplier_store_id;
		
		private String	 update_time;
		
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setGoods_details(String goods_details) {
			this.goods_details = goods_details;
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
		
		public String getLatitude() {
			return latitude;
		}
		
		public String getLongitude() {
			return longitude;
		}
		
		public String getMiddle_category_id() {
			return middle_category_id;
		}
		
		public String getOrder_by() {
			return order_by;
		}
		
		public String getSmall_category_id() {
			return small_category_id;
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
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public void setMiddle_category_id(String middle_category_id) {
			this.middle_category_id = middle_category_id;
		}
		public void setOrder_by(String order_by) {
			this.order_by = order_by;
		}
		public void setSmall_category_id(String small_category_id) {
			this.small_category_id = small_category_id;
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
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getSum() {
		return sum;
	}
	/**
	 * error_text and error_code are declared at the bottom of the class. Java lets methods use
	 * fields declared later, so the order has no effect.
	 */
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
	private String error_text;
	private String error_code;
	
	
	
	
}
