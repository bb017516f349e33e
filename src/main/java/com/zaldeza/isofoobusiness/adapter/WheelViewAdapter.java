package com.zaldeza.isofoobusiness.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView的适配器类
 */
public interface WheelViewAdapter {
    
	/**
     * 根据position和convertView，获取需要展示的view
     * 
     * @param index
     *            The item number
     * @param convertView
     *            The view from previous call to getItem(int, View, ViewGroup)
     *            or null if there is no previous view
     * @param parent
     *            The parent view that created this view
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 	获取item的数量
     * 
     * @return count of items
     */
    int getItemsCount();

    /**
     * 	获取空View，空View显示的背景是WheelView的背景
     * 
     * @param convertView
     *            the recycled view
     * @param parent
     *            the parent ViewGroup
     * @return the wheel empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 	在adapter中注册一个数据观察者
     * 
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 	Unregister an observer from the adapter
     * 
     * @param observer the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
