/*
 * Holds two NoScrollViewPagers and shows exactly one of them, chosen on every onResume from
 * MyApp.dispatchon: "0" shows the pager holding AllGoodsFragment, and any other value, including
 * null, shows the pager holding paidanfragment. onCreateView inflates the layout, and initview
 * finds both pagers, creates both child fragments and creates their empty backing lists. onResume
 * attaches the chosen child through a myPagerAdapter on this fragment's child FragmentManager, but
 * only while that child is not yet added. onDetach clears the support Fragment's private
 * child-manager field by reflection.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.view.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class shouyefragment extends MyFragment {
    private Context mContext;
    View view;
    private NoScrollViewPager mViewPager;
    private NoScrollViewPager viewPager_order1;

    /**
     * Backing list for mViewPager; fragments1 backs viewPager_order1.
     */
    private List<Fragment> fragments;
    private List<Fragment> fragments1;
    private Handler mHandler;
    private List<OrderList.Data> doinglist;
    private int id;
    private OrderList orderlist;
    private ProgressBar pb;
    paidanfragment paidan;
    AllGoodsFragment allGoods;

    ProgressDialog dilog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentshouye, null);
        initview();
        return view;
    }

    private void initview() {
        mContext = getContext();
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager_order);
        viewPager_order1 = (NoScrollViewPager) view.findViewById(R.id.viewPager_order1);
        setChangelView();
    }

    public void setChangelView() {
        InitViewPager();
    }

    private void InitViewPager() {

        fragments = new ArrayList<>();
        fragments1 = new ArrayList<>();

        // Both children are created once per view creation and reused on every resume.
        paidan = new paidanfragment();
        allGoods = new AllGoodsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check comes first, so an unset dispatchon falls through to the paidan branch
        // instead of throwing.
        if (MyApp.dispatchon != null && MyApp.dispatchon.equals("0")) {
            mViewPager.setVisibility(View.VISIBLE);
            viewPager_order1.setVisibility(View.GONE);
            // Once the pager has attached allGoods, later resumes only toggle visibility and do
            // not rebuild the adapter.
            if (!allGoods.isAdded()) {
                fragments.add(allGoods);
                // Passing this fragment makes the adapter use the child FragmentManager, so the
                // page is nested inside this fragment.
                mViewPager.setAdapter(new myPagerAdapter(this, fragments));
            }

        } else {
            viewPager_order1.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            if (!paidan.isAdded()) {
                fragments1.add(paidan);
                viewPager_order1.setAdapter(new myPagerAdapter(this, fragments1));
            }
        }
    }


    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        String mTags;

        public myPagerAdapter(Fragment fm, List<Fragment> fragmentList) {
            super(fm.getChildFragmentManager());
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // With an empty list getCount returns 0, so the pager never asks for an item in that
            // state.
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            } else {
                return fragmentList.get(position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // The support Fragment's private mChildFragmentManager is nulled on detach, so a stale
            // manager is not kept for a later attach; if the field name is absent, the
            // RuntimeException surfaces at detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {

            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {

            throw new RuntimeException(e);
        }

    }
}
