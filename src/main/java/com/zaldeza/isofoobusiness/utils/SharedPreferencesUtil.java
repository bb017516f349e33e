/*
 * Wraps private SharedPreferences files. An instance tracks a first-launch flag in the file it was
 * created for. Static helpers read and write string and int fields in any named file, return
 * defaults of "0" and -1, read lat and lng from "AddressInfo" and clear a whole file. Every write
 * uses commit, which writes synchronously.
 */
package com.zaldeza.isofoobusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private SharedPreferences sp;
    /**
     * Static, so it is shared by all instances: setFirst writes through the editor of the most
     * recently constructed instance.
     */
    private static  SharedPreferences.Editor editor;
    public  SharedPreferencesUtil(Context context,String filename){
        sp=context.getSharedPreferences(
                filename,Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean isFirst(){
        // Returns true until something has been stored under sp_isfirst.
        return sp.getBoolean("sp_isfirst", true);
    }

    public void setFirst(boolean flag){
        editor.putBoolean("sp_isfirst",flag);
        editor.commit();
    }
    public static String getSharePreStr(Context mContext, String whichSp, String field) {
        SharedPreferences sp = mContext.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        return sp.getString(field, "0"); // 默认是"0"
    }

    public static void putSharePreString(Context mContext, String whichSp, String field,
                                         String value) {

        SharedPreferences sp = mContext.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        sp.edit().putString(field, value).commit();
    }
    public static int getSharePreInt(Context mContext, String whichSp, String field) {
        SharedPreferences sp = mContext.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        return sp.getInt(field, -1); // 默认是-1
    }

    public static void putSharePreInt(Context mContext, String whichSp, String field,
                                         int value) {

        SharedPreferences sp = mContext.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        sp.edit().putInt(field, value).commit();
    }
    /**
     * Returns "0" when no latitude has been stored; getShareLng behaves the same way.
     */
    public static String getShareLat(Context mContext){
        return getSharePreStr(mContext,"AddressInfo","lat");
    }
    public static String getShareLng(Context mContext){
        return getSharePreStr(mContext,"AddressInfo","lng");
    }
    /**
     * 删除所有数据
     */
    public static void delete(Context mContext, String whichSp){
        SharedPreferences sp = mContext.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }
}
