/*
 * Holds one goods response: an error text, an error code and a Data payload with a list of Goods
 * entries plus a string sum. Every value is a plain string field behind getter and setter pairs,
 * with no checks or conversion. Data and Goods are non-static inner classes, so each needs an
 * enclosing instance to be created. Unlike the detail bean above, none of these classes is
 * Serializable.
 */
package com.zaldeza.isofoobusiness.bean;

/**
 * 描述：app 商品详情页面 bean
 */
public class GoodDetailBean {
	
	/**
	 * Null until setData runs; getData hands back the stored reference itself.
	 */
	private Data data;
	
	private String error_text;
	private String error_code;
	public void setError_text(String error_text){
		this.error_text = error_text;
	}
	public String getError_text(){
		return this.error_text;
	}
	public void setData(Data data){
		this.data = data;
	}
	public Data getData(){
		return this.data;
	}
	public void setError_code(String error_code){
		this.error_code = error_code;
	}
	public String getError_code(){
		return this.error_code;
	}
	/**
	 * Non-static inner class, so it is built through a bean instance (bean.new Data()) and keeps a
	 * reference to that bean.
	 */
	public class Data{
		
		/**
		 * The list is stored and returned by reference and is null until set.
		 */
		private java.util.List<Goods> goods;
		
		/**
		 * sum is a string that is never compared here with the size of goods, so the two can
		 * disagree.
		 */
		private String sum;
		public void setGoods(java.util.List<Goods> goods){
			this.goods = goods;
		}
		public java.util.List<Goods> getGoods(){
			return this.goods;
		}
		public void setSum(String sum){
			this.sum = sum;
		}
		public String getSum(){
			return this.sum;
		}
		/**
		 * Built through a Data instance (data.new Goods()); each price and count field is a raw
		 * string.
		 */
		public class Goods{
			
			private String apply_to;
			
			private String detail_pics;
			
			private String flash_pic;
			
			private String goods_desc;
			
			private String goods_id;
			
			private String goods_name;
			
			private String is_publish;
			
			private String price_income;
			
			private String price_merchant_group;
			
			private String price_merchant_retail;
			
			private String price_supplier_group;
			
			private String price_supplier_retail;
			
			/**
			 * store_num is a string; turning it into a number, and handling null or bad text, is
			 * left to the caller.
			 */
			private String store_num;

			/**
			 * These four fields have their accessors first, but they work the same way as the
			 * rest: plain store and return.
			 */
			private String goods_specif;
			private String large_category_id;
			private String middle_category_id;
			private String small_category_id;

			

			public String getGoods_specif() {
				return goods_specif;
			}

			public void setGoods_specif(String goods_specif) {
				this.goods_specif = goods_specif;
			}

			public String getLarge_category_id() {
				return large_category_id;
			}

			public String getMiddle_category_id() {
				return middle_category_id;
			}

			public String getSmall_category_id() {
				return small_category_id;
			}

			public void setLarge_category_id(String large_category_id) {
				this.large_category_id = large_category_id;
			}

			public void setMiddle_category_id(String middle_category_id) {
				this.middle_category_id = middle_category_id;
			}

			public void setSmall_category_id(String small_category_id) {
				this.small_category_id = small_category_id;
			}

			public String getGoods_name() {
				return goods_name;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public void setApply_to(String apply_to){
				this.apply_to = apply_to;
			}
			public String getApply_to(){
				return this.apply_to;
			}
			public void setDetail_pics(String detail_pics){
				this.detail_pics = detail_pics;
			}
			public String getDetail_pics(){
				return this.detail_pics;
			}
			public void setFlash_pic(String flash_pic){
				this.flash_pic = flash_pic;
			}
			public String getFlash_pic(){
				return this.flash_pic;
			}
			public void setGoods_desc(String goods_desc){
				this.goods_desc = goods_desc;
			}
			public String getGoods_desc(){
				return this.goods_desc;
			}
			public void setGoods_id(String goods_id){
				this.goods_id = goods_id;
			}
			public String getGoods_id(){
				return this.goods_id;
			}
			public void setIs_publish(String is_publish){
				this.is_publish = is_publish;
			}
			public String getIs_publish(){
				return this.is_publish;
			}
			public void setPrice_income(String price_income){
				this.price_income = price_income;
			}
			public String getPrice_income(){
				return this.price_income;
			}
			public void setPrice_merchant_group(String price_merchant_group){
				this.price_merchant_group = price_merchant_group;
			}
			public String getPrice_merchant_group(){
				return this.price_merchant_group;
			}
			public void setPrice_merchant_retail(String price_merchant_retail){
				this.price_merchant_retail = price_merchant_retail;
			}
			public String getPrice_merchant_retail(){
				return this.price_merchant_retail;
			}
			public void setPrice_supplier_group(String price_supplier_group){
				this.price_supplier_group = price_supplier_group;
			}
			public String getPrice_supplier_group(){
				return this.price_supplier_group;
			}
			public void setPrice_supplier_retail(String price_supplier_retail){
				this.price_supplier_retail = price_supplier_retail;
			}
			public String getPrice_supplier_retail(){
				return this.price_supplier_retail;
			}
			public void setStore_num(String store_num){
				this.store_num = store_num;
			}
			public String getStore_num(){
				return this.store_num;
			}
			
		}
		
	}
	

}
