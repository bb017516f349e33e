/*
 * Holds a response envelope of error code, error text and a Data payload with a sum, a goods list,
 * the list of all large categories and a list of middle categories. Goods records share most field
 * names with the goods records in InitGoodsBean and add an isHas string and a boolean selection
 * flag that starts false. Apart from that flag, every field is a String stored and returned
 * without checks. All nested classes are inner classes, so each needs an enclosing instance to be
 * created.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class InitImportBean {

	private Data data;
	private String error_code;
	private String error_text;

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public String getError_text() {
		return error_text;
	}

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

	public class Data {


		/**
		 * The sum accessors sit above the field; sum is text, so a caller totalling or counting
		 * with it must parse it first.
		 */
		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		private String sum;
		/**
		 * These lists are null until set and are kept by reference; an unset list and an empty
		 * list must both be handled by callers.
		 */
		private List<Goods_list> goods_list;
		private List<AllLargeCategory> allLargeCategory;
		private List<FirstLargeToMiddle> firstLargeToMiddle;

		public List<Goods_list> getGoods_list() {
			return goods_list;
		}

		public void setGoods_list(List<Goods_list> goods_list) {
			this.goods_list = goods_list;
		}

		public void setAllLargeCategory(List<AllLargeCategory> allLargeCategory) {
			this.allLargeCategory = allLargeCategory;
		}

		public List<AllLargeCategory> getAllLargeCategory() {
			return allLargeCategory;
		}

		public void setFirstLargeToMiddle(
				List<FirstLargeToMiddle> firstLargeToMiddle) {
			this.firstLargeToMiddle = firstLargeToMiddle;
		}

		public List<FirstLargeToMiddle> getFirstLargeToMiddle() {
			return firstLargeToMiddle;
		}

		/**
		 * Shares its simple name with the goods class in InitGoodsBean; since both are nested,
		 * code using both must qualify the enclosing type to pick the right one.
		 */
		public class Goods_list {

			/**
			 * isHas is a String whose accessors are getIsHas/setIsHas, while the boolean below
			 * uses isSelected/setSelected; the two follow different naming patterns.
			 */
			private String isHas;
			private String is_alive;
			private String large_category_id;
			private String latitude;
			private String longitude;
			private String middle_category_id;
			private String order_by;
			private String small_category_id;
			private String supplier_id;
			private String supplier_store_id;
			private String goods_price;
			private String goods_price_real;
			private String goods_id;
			private String address_loc;
			/**
			 * The only non-String field of the record; it is explicitly false, the same as the
			 * Java default, so a fresh record is unselected until setSelected(true). Because the
			 * accessors are isSelected/setSelected, bean introspection sees the property as
			 * "selected", not "isSelected".
			 */
			private boolean isSelected = false;

			public String getAddress_loc() {
				return address_loc;
			}

			public void setAddress_loc(String address_loc) {
				this.address_loc = address_loc;
			}

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}

			public String getIsHas() {
				return isHas;
			}

			public void setIsHas(String isHas) {
				this.isHas = isHas;
			}

			public String getGoods_id() {
				return goods_id;
			}

			public String getGoods_price() {
				return goods_price;
			}

			public String getGoods_price_real() {
				return goods_price_real;
			}

			public String getIs_alive() {
				return is_alive;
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

			public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
			}

			public void setGoods_price(String goods_price) {
				this.goods_price = goods_price;
			}

			public void setGoods_price_real(String goods_price_real) {
				this.goods_price_real = goods_price_real;
			}

			public void setIs_alive(String is_alive) {
				this.is_alive = is_alive;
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

			/**
			 * A second block of fields declared after the accessors above; where they are declared
			 * does not change behaviour.
			 */
			private String create_time;
			private String goods_details;
			private String goods_name;
			private String goods_picture;
			private String goods_specif;
			private String goods_units;
			private String keywords;
			private String update_time;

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

			public void setKeywords(String keywords) {
				this.keywords = keywords;
			}

			public String getKeywords() {
				return keywords;
			}

			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}

			public String getUpdate_time() {
				return update_time;
			}

		}

		public class AllLargeCategory {

			private String large_category_id;
			private String large_category_name;

			public void setLarge_category_id(String large_category_id) {
				this.large_category_id = large_category_id;
			}

			public String getLarge_category_id() {
				return large_category_id;
			}

			public void setLarge_category_name(String large_category_name) {
				this.large_category_name = large_category_name;
			}

			public String getLarge_category_name() {
				return large_category_name;
			}

		}

		/**
		 * Entries carry only a middle-category id and name, with no large_category_id, so which
		 * large category they belong to is not recorded in the entry itself.
		 */
		public class FirstLargeToMiddle {

			private String middle_category_id;
			private String middle_category_name;

			public void setMiddle_category_id(String middle_category_id) {
				this.middle_category_id = middle_category_id;
			}

			public String getMiddle_category_id() {
				return middle_category_id;
			}

			public void setMiddle_category_name(String middle_category_name) {
				this.middle_category_name = middle_category_name;
			}

			public String getMiddle_category_name() {
				return middle_category_name;
			}

		}

	}
}
