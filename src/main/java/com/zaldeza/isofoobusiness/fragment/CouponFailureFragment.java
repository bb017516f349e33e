package com.zaldeza.isofoobusiness.fragment;

import android.widget.BaseAdapter;

import com.zaldeza.isofoobusiness.adapter.CouponFailureAdapter;
import com.zaldeza.isofoobusiness.bean.CouponBean;

import java.util.List;

/**
 * The coupon screen's second page: the used and expired coupons, page by page.
 */
public class CouponFailureFragment extends CouponSuccessFragment {

	/**
	 * Only the coupon_status and the row adapter differ from the usable page. Paging and empty
	 * handling are inherited.
	 */
	@Override
	protected String status() {
		return "expired";
	}

	@Override
	protected BaseAdapter adapter(List<CouponBean.CouponData> coupons) {
		return new CouponFailureAdapter(getparams(), coupons, getActivity());
	}
}
