/*
 * Holds one goods-list response: an error code, error text and goods_list, a list of GoodsListData
 * rows. Each row is a flat record of one item's address, name, price, specification, unit,
 * keywords, category ids and names, supplier, coordinates and timestamps. Most of these are
 * strings, but is_alive and order_by are ints. The class only stores and returns values, with no
 * checks or conversion.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class GoodslistBean {

	/**
	 * The list reference given to setGoods_list is kept directly, with no copy made. It is null
	 * until set, so a caller that iterates it must check for null first.
	 */
	private List<GoodsListData> goods_list;
	/**
	 * GoodsListData is a non-static inner class, so each row is built through an enclosing
	 * GoodslistBean instance (outer.new GoodsListData()).
	 */
	public class GoodsListData {
		//地址
		private String	address_loc;
		//创建时间
		private String	create_time;
		//商品描述
		private String	goods_details;
		//商品编号
		private String	goods_id;
		//商品名
		private String	goods_name;
		//商品图片
		private String	goods_picture;
		//商品价格
		private String	goods_price;
		//商品规格
		private String	goods_specif;
		//商品计量单位
		private String	goods_units;
		//是否上架
		private int	 is_alive;
		//商品关键词
		private String	keywords;
	
		/**
		 * Paired with large_category_name below; nothing in this class keeps the id and the name
		 * in step.
		 */
		private String	large_category_id;
		//商品归属大类名
		private String large_category_name;
		//商品归属中类名
		private String middle_category_name;
		//商品归属小类名
		private String small_category_name;
		//纬度
		private String	latitude;
		//经度
		private String	longitude;
	    //商品归属中类编号
		private String	middle_category_id;
		//排序
		private int	order_by;
		//商品归属小类编号
		private String	small_category_id;
		//供应商编号
		private String	supplier_id;
		//供应商商户编号
		private String	supplier_store_id;
		//最后更新时间
		private String	 update_time;
		public String getSmall_category_name() {
			return small_category_name;
		}
		public void setSmall_category_name(String small_category_name) {
			this.small_category_name = small_category_name;
		}
		public String getMiddle_category_name() {
			return middle_category_name;
		}
		public void setMiddle_category_name(String middle_category_name) {
			this.middle_category_name = middle_category_name;
		}
		public String getLarge_category_name() {
			return large_category_name;
		}
		public void setLarge_category_name(String large_category_name) {
			this.large_category_name = large_category_name;
		}
		public String getMiddle_category_id() {
			return middle_category_id;
		}
		public void setMiddle_category_id(String middle_category_id) {
			this.middle_category_id = middle_category_id;
		}
		public String getLarge_category_id() {
			return large_category_id;
		}
		public void setLarge_category_id(String large_category_id) {
			this.large_category_id = large_category_id;
		}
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
		/**
		 * The price stays a String, and this row has no goods_price_real field, unlike
		 * GoodsSearchBean.Data and Goods_list.
		 */
		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}
		public String getGoods_price() {
			return goods_price;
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
		/**
		 * is_alive is a primitive int here, so a row whose flag was never set reads 0 rather than
		 * null. GoodsSearchBean and Goods_list keep this flag as a String.
		 */
		public void setIs_alive(int is_alive) {
			this.is_alive = is_alive;
		}
		public int getIs_alive() {
			return is_alive;
		}
		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}
		public String getKeywords() {
			return keywords;
		}
		/**
		 * Coordinates are strings; callers parse them before any numeric use and must treat null
		 * as unset.
		 */
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getLongitude() {
			return longitude;
		}
		/**
		 * order_by is an int, so sorting on it is numeric (9 before 10). Rows that never had it
		 * set all read 0 and sort together.
		 */
		public void setOrder_by(int order_by) {
			this.order_by = order_by;
		}
		public int getOrder_by() {
			return order_by;
		}
		public void setSmall_category_id(String small_category_id) {
			this.small_category_id = small_category_id;
		}
		public String getSmall_category_id() {
			return small_category_id;
		}
		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}
		public String getSupplier_id() {
			return supplier_id;
		}
		public void setSupplier_store_id(String supplier_store_id) {
			this.supplier_store_id = supplier_store_id;
		}
		public String getSupplier_store_id() {
			return supplier_store_id;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		public String getUpdate_time() {
			return update_time;
		}
	}
	
	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	public String getError_text() {
		return error_text;
	}
	public void setGoods_list(List<GoodsListData> goods_list) {
		this.goods_list = goods_list;
	}
	public List<GoodsListData> getGoods_list() {
		return goods_list;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public String getError_code() {
		return error_code;
	}
	/**
	 * The error fields sit below their accessors; Java allows this, and the order changes nothing.
	 */
	private String error_text;
	private String error_code;
	
	
	
	
}
