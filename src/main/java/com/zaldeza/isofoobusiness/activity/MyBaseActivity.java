/*
 * Gives the app's screens the logged-in account, the common request parameters, the network state,
 * the device's location and one shared way to post a form. Account values, the token included, are
 * read from the "UserInfo" preferences on every call, so each read sees what the preferences hold
 * at that moment. Token and app version reach the server as a ParamsBean for JSON bodies, or as a
 * query string for GET urls. The location is the last known fix of an enabled provider, and the
 * address is the geocoder's wording of that fix.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.Locale;

/**
 * Base of the app's screens: the logged-in account and the common request parameters, read from
 * the "UserInfo" preferences that the login writes, the network state and the device location.
 */
public class MyBaseActivity extends FragmentActivity {

    public int getAccount_id() {
        return SharedPreferencesUtil.getSharePreInt(this, "UserInfo", "account_id");
    }

    public String getPhone() {
        return SharedPreferencesUtil.getSharePreStr(this, "UserInfo", "phone");
    }

    public String getBalance() {
        return SharedPreferencesUtil.getSharePreStr(this, "UserInfo", "balance");
    }

    /**
     * Token and version as a bean, for Gson to turn into the JSON body of a POST, as
     * MyAlipayActivity and SureArrivalActivity do.
     */
    public ParamsBean getparams() {
        return params(this);
    }

    /** The common parameters as a query suffix that follows other parameters. */
    public String getHeader() {
        return "&" + query(this);
    }

    /** The common parameters as the whole query string. */
    public String getHeader1() {
        return "?" + query(this);
    }

    public boolean network() {
        return network(this);
    }

    public String getVersion() {
        return version(this);
    }

    public String getLng() {
        // With no fix or no location permission, both longitude and latitude come back as the
        // string "0".
        Location l = location();
        return l == null ? "0" : String.valueOf(l.getLongitude());
    }

    public String getLat() {
        Location l = location();
        return l == null ? "0" : String.valueOf(l.getLatitude());
    }

    /** The address of the current location, as the geocoder words it. */
    public String getAddress() {
        Address a = address();
        if (a == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Address lines run from 0 to getMaxAddressLineIndex() inclusive and are joined with no
        // separator; an index of -1 means no lines and gives an empty string.
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(a.getAddressLine(i));
        }
        return sb.toString();
    }

    /** A short description of the place: its feature name. */
    public String getDescribe() {
        Address a = address();
        return a == null || a.getFeatureName() == null ? "" : a.getFeatureName();
    }

    /**
     * Posts a form's params as JSON and shows the server's answer: "100" calls saved(), "401"
     * opens the login, no answer shows "服务器繁忙".
     */
    protected void submit(String url, JsonObject params) {
        MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params))
                .setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        // Only the error code and error text of the answer are read; CityBean
                        // serves as the general reply shape.
                        CityBean bean = new Gson().fromJson(data, CityBean.class);
                        Toast.makeText(MyBaseActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                        // Codes other than "100" and "401" only show their text and leave the form
                        // open, so the user can correct it and send again.
                        if (bean.getError_code().equals("100")) {
                            saved();
                        } else if (bean.getError_code().equals("401")) {
                            startActivity(new Intent(MyBaseActivity.this, LoginActivity.class));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        Toast.makeText(MyBaseActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /** The server took what submit() sent: the form closes. */
    protected void saved() {
        finish();
    }

    /**
     * Providers are asked in the order the LocationManager lists the enabled ones, and the first
     * one holding a last known fix wins. No new fix is requested, so this returns null until some
     * provider has a fix.
     */
    private Location location() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no location
        }
        return null;
    }

    private Address address() {
        Location l = location();
        if (l == null) {
            return null;
        }
        try {
            // Asks for at most one address, worded for Locale.CHINA. An empty answer, a missing
            // geocoder service or any other exception gives null, which the callers turn into "".
            List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static ParamsBean params(Context context) {
        return new ParamsBean(token(context), version(context));
    }

    /**
     * Tail for GET urls; for example, token "abc" and version "2.1" give
     * "user_token=abc&version=2.1".
     */
    public static String query(Context context) {
        return "user_token=" + token(context) + "&version=" + version(context);
    }

    static String token(Context context) {
        String token = SharedPreferencesUtil.getSharePreStr(context, "UserInfo", "user_token");
        // A stored "0" counts as no login, the same as an absent token, and becomes "", so the
        // query then reads "user_token=&version=...".
        return token == null || "0".equals(token) ? "" : token;
    }

    static String version(Context context) {
        try {
            // The version name of this app's own package; if it cannot be found, the version is
            // sent as an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean network(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline; a network that is still
        // connecting also counts as offline.
        return info != null && info.isConnected();
    }
}
