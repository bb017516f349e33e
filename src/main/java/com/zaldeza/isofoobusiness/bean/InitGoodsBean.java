/*
 * Holds a response envelope of error code, error text and one Data payload. The payload has a sum
 * string and three lists: stores, large categories and goods records, where each goods record
 * carries three category levels, store and supplier ids, coordinates, prices and timestamps, all
 * as text. The classes only store and return what is set. Nothing links a goods record's
 * supplier_store_id or large_category_id to the store or category lists, so callers do that
 * matching. Every nested class is an inner class, so Allstores, Firstalllarge and Goods_list need
 * an enclosing Data, which in turn needs an InitGoodsBean.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class InitGoodsBean {

	private Data data;
	private String error_code;
	private String error_text;

	public String getError_text() {
		return error_text;
	}

	public void setError_text(String error_text) {
		this.error_text = error_text;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	/**
	 * The sum accessors come before the field declarations; sum is a String, so any count or total
	 * it holds must be parsed by the caller before arithmetic.
	 */
	public class Data {
		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		private String sum;
        /**
         * Each list is null until its setter runs and is stored by reference without a copy; a
         * null list and an empty list are distinct states that callers must both handle.
         */
        private List<Allstores> allStores;
        private List<Firstalllarge> firstAllLarge;
        private List<Goods_list> goods_list;

        public List<Allstores> getAllStores() {
            return allStores;
        }

        public void setAllStores(List<Allstores> allStores) {
            this.allStores = allStores;
        }

        public List<Firstalllarge> getFirstAllLarge() {
            return firstAllLarge;
        }

        public void setFirstAllLarge(List<Firstalllarge> firstAllLarge) {
            this.firstAllLarge = firstAllLarge;
        }

        public void setGoods_list(List<Goods_list> goods_list) {
			this.goods_list = goods_list;
		}
		public List<Goods_list> getGoods_list() {
			return goods_list;
		}

        /**
         * Store entry pairing an id with a display name; both are Strings, so matching against
         * Goods_list.supplier_store_id uses string equality, not numeric value.
         */
        public class Allstores{

            private String supplier_store_id;
            private String store_name;

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getSupplier_store_id() {
                return supplier_store_id;
            }

            public void setSupplier_store_id(String supplier_store_id) {
                this.supplier_store_id = supplier_store_id;
            }
        }

        /**
         * Large-category entry of id and name; Goods_list also carries large_category_id and its
         * own large_category_name, so a goods record holds its category name without a lookup in
         * this list.
         */
        public class Firstalllarge{

            private String large_category_id;
            private String large_category_name;

            public String getLarge_category_id() {
                return large_category_id;
            }

            public void setLarge_category_id(String large_category_id) {
                this.large_category_id = large_category_id;
            }

            public String getLarge_category_name() {
                return large_category_name;
            }

            public void setLarge_category_name(String large_category_name) {
                this.large_category_name = large_category_name;
            }
        }

		/**
		 * Goods record; the three category-name fields are declared apart from the matching
		 * category-id fields further down, and the two sets are not checked against each other.
		 */
		public class Goods_list {

            private String large_category_name;
            private String middle_category_name;
			private String small_category_name;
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
			/**
			 * is_alive is a String, not a boolean; which values mark a live record is decided
			 * outside this class.
			 */
			private String is_alive;
			private String keywords;
			private String large_category_id;
			/**
			 * Latitude and longitude are text with no parsing or range check here, so a
			 * non-numeric value passes through unchanged to whoever reads it.
			 */
			private String latitude;
			private String longitude;
			private String middle_category_id;
			/**
			 * order_by is text, so sorting on it as a string puts "10" before "9"; a numeric order
			 * needs parsing first.
			 */
			private String order_by;
			private String small_category_id;
			private String supplier_id;
			private String supplier_store_id;
			/**
			 * Both create_time and update_time are raw strings, so any date format and time zone
			 * handling is left to the caller.
			 */
			private String update_time;

            public String getAddress_loc() {
                return address_loc;
            }

            public void setAddress_loc(String address_loc) {
                this.address_loc = address_loc;
            }

            public String getLarge_category_name() {
                return large_category_name;
            }

            public void setLarge_category_name(String large_category_name) {
                this.large_category_name = large_category_name;
            }

            public String getMiddle_category_name() {
                return middle_category_name;
            }

            public void setMiddle_category_name(String middle_category_name) {
                this.middle_category_name = middle_category_name;
            }

            public String getSmall_category_name() {
                return small_category_name;
            }

            public void setSmall_category_name(String small_category_name) {
                this.small_category_name = small_category_name;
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

			 public void setGoods_price(String goods_price) {
			     this.goods_price = goods_price;
			 }
			 public String getGoods_price() {
			     return goods_price;
			 }

			 public void setGoods_price_real(String goods_price_real) {
			     this.goods_price_real = goods_price_real;
			 }
			 public String getGoods_price_real() {
			     return goods_price_real;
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

			 public void setIs_alive(String is_alive) {
			     this.is_alive = is_alive;
			 }
			 public String getIs_alive() {
			     return is_alive;
			 }

			 public void setKeywords(String keywords) {
			     this.keywords = keywords;
			 }
			 public String getKeywords() {
			     return keywords;
			 }

			 public void setLarge_category_id(String large_category_id) {
			     this.large_category_id = large_category_id;
			 }
			 public String getLarge_category_id() {
			     return large_category_id;
			 }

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

			 public void setMiddle_category_id(String middle_category_id) {
			     this.middle_category_id = middle_category_id;
			 }
			 public String getMiddle_category_id() {
			     return middle_category_id;
			 }

			 public void setOrder_by(String order_by) {
			     this.order_by = order_by;
			 }
			 public String getOrder_by() {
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
	}
}
