/*
 * Holds a coupon list result: an error code and text plus a list of CouponData, each holding one
 * coupon's fields as strings and a local isSelected flag. Every accessor stores or returns its
 * field unchanged, with no parsing or checks.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself, unlike its CouponData entries, so Java serialization cannot write a
 * whole result but can write single coupons.
 */
public class CouponBean {

	private String error_text,error_code;
	
	/**
	 * Stored by reference as given; it is null until setData is called, and an empty list stays
	 * empty.
	 */
	private List<CouponData> data;
	
	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	
	public String getError_text() {
		return error_text;
	}
	
	public void setData(List<CouponData> data) {
		this.data = data;
	}
	
	public List<CouponData> getData() {
		return data;
	}
	
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	
	public String getError_code() {
		return error_code;
	}

	/**
	 * Static nested class, so a CouponData keeps no reference to a CouponBean and serializes on
	 * its own.
	 */
	public static class CouponData  implements Serializable{
	
	  /**
	   * The same coupon fields as ConfirmOrderBean's Default_coupon, all text. No serialVersionUID
	   * is declared, so the JVM derives one from the class shape, and adding or removing a member
	   * changes it, after which older serialized coupons no longer read back.
	   */
	  private String account_id ,begin_time,coupon_code_id,coupon_desc,coupon_id,
	              coupon_type,create_time,end_time,enough_money,exclude_group,
	              face_value,include_group,is_enable,is_used,name,update_time;
	  
	  /**
	   * Starts false on every new instance. The is/set pair gives it the JavaBeans property name
	   * selected while the field itself is named isSelected, so binding by field name and binding
	   * by property name see different names.
	   */
	  private boolean isSelected=false;
	  
	  public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getAccount_id() {
		return account_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getCoupon_code_id() {
		return coupon_code_id;
	}

	public String getCoupon_desc() {
		return coupon_desc;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getEnough_money() {
		return enough_money;
	}

	public String getExclude_group() {
		return exclude_group;
	}

	public String getFace_value() {
		return face_value;
	}

	public String getInclude_group() {
		return include_group;
	}

	public String getIs_enable() {
		return is_enable;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getName() {
		return name;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setCoupon_code_id(String coupon_code_id) {
		this.coupon_code_id = coupon_code_id;
	}

	public void setCoupon_desc(String coupon_desc) {
		this.coupon_desc = coupon_desc;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setEnough_money(String enough_money) {
		this.enough_money = enough_money;
	}

	public void setExclude_group(String exclude_group) {
		this.exclude_group = exclude_group;
	}

	public void setFace_value(String face_value) {
		this.face_value = face_value;
	}

	public void setInclude_group(String include_group) {
		this.include_group = include_group;
	}

	public void setIs_enable(String is_enable) {
		this.is_enable = is_enable;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

  }  
}
