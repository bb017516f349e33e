package com.zaldeza.isofoobusiness.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaldeza.isofoobusiness.activity.MyBaseActivity;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

/**
 * Base of the app's fragments: the same account and request parameters as MyBaseActivity, read
 * through the hosting activity, whatever its class.
 */
public class MyFragment extends Fragment {

    /**
     * This returns the hosting activity, the same object the other helpers read through.
     */
    public Context getContext() {
        return getActivity();
    }

    /**
     * The account id is read from the "UserInfo" preferences each call, so it is never cached in
     * the fragment.
     */
    public int getAccount_id() {
        return SharedPreferencesUtil.getSharePreInt(getActivity(), "UserInfo", "account_id");
    }

    public String getPhone() {
        return SharedPreferencesUtil.getSharePreStr(getActivity(), "UserInfo", "phone");
    }

    public ParamsBean getparams() {
        return MyBaseActivity.params(getActivity());
    }

    /**
     * The "&" lets the pair follow parameters already in a URL that has "?".
     */
    public String getHeader() {
        return "&" + MyBaseActivity.query(getActivity());
    }

    public boolean network() {
        return MyBaseActivity.network(getActivity());
    }
}
