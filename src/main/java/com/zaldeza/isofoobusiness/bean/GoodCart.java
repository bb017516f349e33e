package com.zaldeza.isofoobusiness.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述: 购物车描述类
 */

@DatabaseTable(tableName = "gooddescribe")
public class GoodCart {

	@DatabaseField(columnName = "goods_name")
	private String goods_name;

	@DatabaseField(columnName = "hop_price")
	private String hop_price;

	@DatabaseField(columnName = "goods_units")
	private String goods_units;

	@DatabaseField(columnName = "goods_picture")
	private String goods_picture;

	@DatabaseField(columnName = "quantity")
	private String quantity;

	@DatabaseField(columnName = "userid")
	private String userid;

	@DatabaseField(columnName = "large_category_id")
	private String large_category_id;

	@DatabaseField(columnName = "middle_category_id")
	private String middle_category_id;

	@DatabaseField(columnName = "small_category_id")
	private String small_category_id;

	@DatabaseField(columnName = "goods_id")
	private String goods_id;

	@DatabaseField(columnName = "smalltotal")
	private String smalltotal;
	/**
	 * The flag is stored as an int column and not as a boolean, so any value the callers agree on
	 * can be stored. A new object defaults to 0.
	 */
	@DatabaseField(columnName = "ischeck")
	private int ischeck;

	@DatabaseField(generatedId = true)
	private int id;
	
	private String istrue;

	public GoodCart() {
		// ORMLite需要有这个没有参数的构造函数
	}

	/**
	 * Convenience constructor covering every persisted column except istrue. The id passed in is
	 * also subject to the generatedId rule above.
	 */
	public GoodCart(int id, String goods_name, String hop_price,
			String goods_units, String goods_picture, String quantity,
			String userid, String large_category_id, String middle_category_id,
			String small_category_id, String goods_id, String smalltotal,
			int ischeck) {
		this.id = id;

		this.goods_name = goods_name;

		this.hop_price = hop_price;

		this.goods_units = goods_units;

		this.goods_picture = goods_picture;

		this.quantity = quantity;

		this.userid = userid;

		this.large_category_id = large_category_id;

		this.middle_category_id = middle_category_id;

		this.small_category_id = small_category_id;

		this.goods_id = goods_id;

		this.smalltotal = smalltotal;

		this.ischeck = ischeck;

	}
	
	

	public String getGoods_name() {
		return goods_name;
	}
	public String getIstrue() {
		return istrue;
	}
	
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
public void setIstrue(String istrue) {
	this.istrue = istrue;
}
	/**
	 * @return int Returns id.
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return java.lang.String Returns hop_price.
	 */
	public String getHop_price() {
		return hop_price;
	}

	/**
	 * @return java.lang.String Returns goods_units.
	 */
	public String getGoods_units() {
		return goods_units;
	}

	/**
	 * @return java.lang.String Returns goods_picture.
	 */
	public String getGoods_picture() {
		return goods_picture;
	}

	/**
	 * @return java.lang.String Returns quantity.
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * @return java.lang.String Returns userid.
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @return java.lang.String Returns large_category_id.
	 */
	public String getLarge_category_id() {
		return large_category_id;
	}

	/**
	 * @return java.lang.String Returns middle_category_id.
	 */
	public String getMiddle_category_id() {
		return middle_category_id;
	}

	/**
	 * @return java.lang.String Returns small_category_id.
	 */
	public String getSmall_category_id() {
		return small_category_id;
	}

	/**
	 * @return java.lang.String Returns goods_id.
	 */
	public String getGoods_id() {
		return goods_id;
	}

	/**
	 * @return java.lang.String Returns smalltotal.
	 */
	public String getSmalltotal() {
		return smalltotal;
	}

	/**
	 * @return int Returns ischeck.
	 */
	public int getIscheck() {
		return ischeck;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param hop_price
	 *            The hop_price to set.
	 */
	public void setHop_price(String hop_price) {
		this.hop_price = hop_price;
	}

	/**
	 * @param goods_units
	 *            The goods_units to set.
	 */
	public void setGoods_units(String goods_units) {
		this.goods_units = goods_units;
	}

	/**
	 * @param goods_picture
	 *            The goods_picture to set.
	 */
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}

	/**
	 * @param quantity
	 *            The quantity to set.
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * @param userid
	 *            The userid to set.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @param large_category_id
	 *            The large_category_id to set.
	 */
	public void setLarge_category_id(String large_category_id) {
		this.large_category_id = large_category_id;
	}

	/**
	 * @param middle_category_id
	 *            The middle_category_id to set.
	 */
	public void setMiddle_category_id(String middle_category_id) {
		this.middle_category_id = middle_category_id;
	}

	/**
	 * @param small_category_id
	 *            The small_category_id to set.
	 */
	public void setSmall_category_id(String small_category_id) {
		this.small_category_id = small_category_id;
	}

	/**
	 * @param goods_id
	 *            The goods_id to set.
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * @param smalltotal
	 *            The smalltotal to set.
	 */
	public void setSmalltotal(String smalltotal) {
		this.smalltotal = smalltotal;
	}

	/**
	 * @param ischeck
	 *            The ischeck to set.
	 */
	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}
	

}
