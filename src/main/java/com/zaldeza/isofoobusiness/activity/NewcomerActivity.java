/*
 * Shows a first-run guide of three swipeable text pages in a ViewPager. Its button leads to the
 * splash screen and closes the guide, so pressing back does not return to it.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;

/**
 * First-run guide: a few pages to swipe; its button goes on into the app through the splash
 * screen, which now takes the usual start.
 */
public class NewcomerActivity extends MyBaseActivity {
    /**
     * The page count and order come from this array; each entry becomes one centred text page.
     */
    private static final String[] PAGES = {"店铺管理 商品上下架", "订单配送 派单抢单", "进货结算 钱包提现"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomer);
        ViewPager vp = (ViewPager) findViewById(R.id.vp_newcomer);
        Button btnewcome = (Button) findViewById(R.id.btnewcome);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view matches a key
                // only when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(NewcomerActivity.this);
                page.setText(PAGES[position]);
                page.setTextSize(24);
                page.setGravity(Gravity.CENTER);
                // The adapter must add the page to the container itself before returning it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that was added for this position when the pager drops the page.
                container.removeView((View) object);
            }
        });
        btnewcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewcomerActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
