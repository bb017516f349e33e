/*
 * Shows a two-page ViewPager holding a dispatchorderfragment at index 0 and a
 * distributeorderfragment at index 1, with a RadioGroup kept in step with it. Checking a button
 * moves the pager, and turning the page checks the matching button. The pager is rebuilt with new
 * child fragments on every resume, and also when the fragment becomes visible while MyApp.isload
 * is true. It starts at MyApp.pageindex. A text link opens ChangeHistoryActivity with the account
 * id, header and params as extras.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.ChangeHistoryActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.MessageItem;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class myorderfragment extends MyFragment {

    private int mydoingpage = 1;
    private List<OrderList.Data> doinglist;
    View view;
    private TextView tvload, tvchangehistory;
    private Context mContext;
    private RadioGroup rgorder;
    private RadioButton rbsuccess, rbfailure;
    private Handler mHandler;
    private OrderList orderlist;
    private OrderList.Data orderdata;
    private int id;
    private List<Fragment> fragments;
    private ViewPager mViewPager ;
    private boolean isload;
    private RelativeLayout tvnone;
    private ProgressBar pb;
    private MessageItem item;
    ProgressDialog dilog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentmyorder, null);
        // The views are bound before initAction attaches listeners to them. The pager is not built
        // here; onResume builds it.
        initview();
        initAction();
        return view;
    }

    private void initview() {
        mContext = getContext();
        tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
        tvchangehistory = (TextView) view.findViewById(R.id.changehistory);
        pb = (ProgressBar) view.findViewById(R.id.pb_main_loading);
        tvload = (TextView) view.findViewById(R.id.tvload);
        id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo", "account_id");
        mViewPager= (ViewPager) view.findViewById(R.id.viewPager_order);
        rgorder = (RadioGroup) view.findViewById(R.id.rgorders);
        rbsuccess = (RadioButton) view.findViewById(R.id.rbsuccess);
        rbfailure = (RadioButton) view.findViewById(R.id.rbfailure);
    }

    private void initAction() {
        tvchangehistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ChangeHistoryActivity.class);
                // The account id is turned into a string by concatenating it with "", and "from"
                // is sent as an empty string.
                intent.putExtra("id", getAccount_id() + "");
                intent.putExtra("header", getHeader());
                intent.putExtra("params", getparams());
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });
        rgorder.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbsuccess maps to page 0 and rbfailure to page 1, with smooth scrolling.
                // pageListener maps pages back to buttons the same way.
                if (checkedId == R.id.rbsuccess) {
                    mViewPager.setCurrentItem(0, true);
                } else if (checkedId == R.id.rbfailure) {
                    mViewPager.setCurrentItem(1, true);
                }
            }
        });
    }

    public void setChangelView(){
        InitViewPager();
    }

    /**
     * Each call creates new child fragments and a new adapter, which replace the pages that were
     * shown before.
     */
    private void InitViewPager() {
        //实例化视图
        fragments =new ArrayList<Fragment>();
        dispatchorderfragment homeFragment = new dispatchorderfragment();
        distributeorderfragment paidan = new distributeorderfragment();


        fragments.add(homeFragment);
        fragments.add(paidan);
        mViewPager.setAdapter(new myPagerAdapter(this, fragments));
        // The start page is set before pageListener is attached, so it is not reported to
        // pageListener. The radio is therefore checked explicitly below. ViewPager clamps an
        // out-of-range index to the last page.
        mViewPager.setCurrentItem(MyApp.pageindex);
        // A pageindex other than 0 or 1 leaves the radio selection as it was.
        if(MyApp.pageindex==0){
            rgorder.check(R.id.rbsuccess);
        }else  if(MyApp.pageindex==1){
            rgorder.check(R.id.rbfailure);
        }
        // Setting the listener replaces the previous one, so repeated rebuilds keep a single
        // listener.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    public OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // RadioGroup.check on a button that is already checked fires no change callback. This
            // stops the pager and the radio group from driving each other in a loop.
            switch (position){
                case 0:
                    rgorder.check(R.id.rbsuccess);
                    break;
                case 1:
                    rgorder.check(R.id.rbfailure);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Built from the child fragment manager, so the pages are nested under this fragment.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        String mTags;

        public myPagerAdapter(Fragment  fm, List<Fragment> fragmentList) {
            super(fm.getChildFragmentManager());
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 0 for a null or empty list, so the pager never asks for an item
            // then and the null branch is not reached.
            return  fragmentList == null || fragmentList.size() == 0 ? null
                    : fragmentList.get(position);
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
        // clear the child fragment manager so a re-attached fragment gets a fresh one
        try {
            // A missing field or refused access is rethrown as an unchecked RuntimeException, so
            // detach fails instead of continuing.
            Field childFragmentManagerField = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
          // Every resume rebuilds the pager from MyApp.pageindex, which discards the page the user
          // was on.
          setChangelView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // MyApp.isload works as a one-shot flag. It is cleared after the rebuild, so later
        // visibility changes rebuild nothing until it is set to true again.
        if (this.getUserVisibleHint() && MyApp.isload) {
            InitViewPager();
            MyApp.isload = false;
        }
    }

}
