package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.fragment.CouponFailureFragment;
import com.zaldeza.isofoobusiness.fragment.CouponSuccessFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two pages, the success list at index 0 and the failure list at index 1, and keeps the
 * radio group and the pager in step in both directions.
 */
public class CouponActivity extends MyBaseActivity {

	private ImageView back;
	private RadioGroup rgorder;
	private RadioButton rbsuccess,rbfailure;
	private ViewPager vpOrder;
	private OrderPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initview();
		initAction();
	}

	private void initAction() {
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rgorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking a button from onPageSelected calls back here with the page already
				// shown, so the two listeners only echo once and do not loop.
				if (checkedId == R.id.rbsuccess) {
					vpOrder.setCurrentItem(0, true);
				} else if (checkedId == R.id.rbfailure) {
					vpOrder.setCurrentItem(1, true);
				}
			}
		});
		
		vpOrder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page index to button mapping; it must mirror the button to page mapping in
				// onCheckedChanged, or swiping and tapping will select different pages.
				switch (position) {
				case 0:
					rgorder.check(R.id.rbsuccess);
					break;
				case 1:
					rgorder.check(R.id.rbfailure);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		rgorder = (RadioGroup) findViewById(R.id.rgorders);
		rbsuccess = (RadioButton) findViewById(R.id.rbsuccess);
		rbfailure = (RadioButton) findViewById(R.id.rbfailure);
		vpOrder = (ViewPager) findViewById(R.id.orderpager);
		adapter = new OrderPagerAdapter(getSupportFragmentManager());
		vpOrder.setCurrentItem(0);
		vpOrder.setAdapter(adapter);
	}

	/**
	 * Holds one fixed fragment instance per page, created once here; the add order sets the page
	 * indices the radio mapping relies on.
	 */
	private class OrderPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list = new ArrayList<Fragment>();

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
			list.add(new CouponSuccessFragment());
			list.add(new CouponFailureFragment());
		}

		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	
}
