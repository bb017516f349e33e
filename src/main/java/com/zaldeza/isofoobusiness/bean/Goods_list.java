/*
 * Holds one goods record as a top-level class with the same string fields as GoodsSearchBean.Data
 * plus address_loc. Because it is top-level, it can be created without an enclosing object. All
 * values, including prices, the is_alive flag, order_by and coordinates, are kept as strings and
 * pass through the setters and getters unchanged. Any field not set reads as null.
 */
package com.zaldeza.isofoobusiness.bean;

public class Goods_list {
	
	/**
	 * address_loc is the field this record has beyond GoodsSearchBean.Data; the
	 * GoodslistBean-style rows carry it as well.
	 */
	private String	address_loc;
	private String	create_time;
	private String	goods_details;
	private String	goods_id;
	private String	goods_name;
	private String	goods_picture;
	/**
	 * goods_price and goods_price_real are independent strings. No relation between them is
	 * checked, and a caller must parse them before comparing.
	 */
	private String	goods_price;
	private String	goods_price_real;
	private String	goods_specif;
	private String	goods_units;
	/**
	 * is_alive is a String here but an int in the GoodslistBean-style rows, so copying between the
	 * two needs a parse and a choice for null.
	 */
	private String	is_alive;
	private String	keywords;
	/**
	 * Category ids and names are held side by side as strings, with no lookup or consistency check
	 * between them.
	 */
	private String	large_category_id;
	private String	large_category_name;
	/**
	 * Latitude and longitude stay as strings; a null or non-numeric value only fails when a caller
	 * parses it.
	 */
	private String	latitude;
	private String	longitude;
	private String	middle_category_id;
	private String	middle_category_name;
	/**
	 * order_by is a string, so a text sort puts "10" before "9". Parse it to sort numerically.
	 */
	private String	order_by;
	private String	small_category_id;
	private String	small_category_name;
	private String	supplier_id;
	private String	supplier_store_id;
	private String	update_time;
	/**
	 * Accessors are get/set plus the field name with its first letter capitalised. JavaBeans
	 * introspection therefore reports property names equal to the fields; for example,
	 * getAddress_loc gives address_loc.
	 */
	public void setAddress_loc(String address_loc) {
		this.address_loc = address_loc;
	}
	public String getAddress_loc() {
		return address_loc;
	}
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
