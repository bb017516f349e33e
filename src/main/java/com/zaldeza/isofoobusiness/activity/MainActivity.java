/*
 * Hosts four fragments in a ViewPager and keeps it in step with a RadioGroup tab bar by index: tab
 * i opens page i and showing page i checks tab i, so the tab order in the layout must match the
 * page order. A receiver registered for the "count" action updates the badge and is unregistered
 * in onDestroy. The page comes from three sources: the fragid extra in onCreate and onNewIntent,
 * the frontpage flag in onResume, and a Fragment2Fragment callback that a page installs and
 * forSkip() triggers.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.fragment.mycenterfragment;
import com.zaldeza.isofoobusiness.fragment.newmycenterfragment;
import com.zaldeza.isofoobusiness.fragment.myorderfragment;
import com.zaldeza.isofoobusiness.fragment.shouyefragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a pager with a tab bar for home (dispatch orders or wholesale goods), orders,
 * my centre and the older centre page. The "count" broadcast sets the home tab's badge; the
 * "fragid" extra (111 orders, 304 my centre) and MyApp.frontpage pick the page.
 */
public class MainActivity extends MyBaseActivity {

    /** Lets a page switch the pager, e.g. my centre opening the orders page. */
    public interface Fragment2Fragment {
        /**
         * Receives the pager and tab bar themselves, so the implementer decides which page to show
         * and which tab to check.
         */
        void gotoFragment(ViewPager vp, ViewGroup rg);
    }

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private TextView paidancount;
    /**
     * Only one callback is held; a later setFragment2Fragment call replaces the earlier one.
     */
    private Fragment2Fragment fragment2Fragment;
    private final List<Fragment> pages = new ArrayList<Fragment>();

    private final BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0, which hides the badge; a positive count shows as plain
            // digits, e.g. 3 shows "3".
            int count = intent.getIntExtra("msgcount", 0);
            paidancount.setText(String.valueOf(count));
            paidancount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.rlist);
        paidancount = (TextView) findViewById(R.id.paidancount);
        pages.add(new shouyefragment());
        pages.add(new myorderfragment());
        pages.add(new newmycenterfragment());
        pages.add(new mycenterfragment());
        // A limit equal to the page count keeps all four fragments alive while switching, so their
        // views and loaded data survive tab changes.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances created in onCreate rather than building new ones.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Copied to a final local so each listener captures its own index rather than the loop
            // variable.
            final int page = i;
            radioGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the tab bar; it needs one RadioGroup child per page, because
                // getChildAt returns null past the last tab.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }
        });
        // Checks the first tab up front because setting the adapter does not fire onPageSelected
        // for the first page.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        // RECEIVER_NOT_EXPORTED limits the "count" action to broadcasts from this app.
        registerReceiver(countReceiver, new IntentFilter("count"), Context.RECEIVER_NOT_EXPORTED);
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent, so later reads see the latest
        // fragid instead of the launch one.
        setIntent(intent);
        showPage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // frontpage "1" is a one-shot request for the home page; resetting it to "0" first keeps
        // later resumes from overriding the tab the user picked.
        if ("1".equals(MyApp.frontpage)) {
            MyApp.frontpage = "0";
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(countReceiver);
        super.onDestroy();
    }

    private void showPage(Intent intent) {
        int fragid = intent.getIntExtra("fragid", 0);
        // Only 111 and 304 switch pages; 0 (no extra) or any other value leaves the pager where it
        // is, e.g. page 0 on a first launch.
        if (fragid == 111) {
            viewPager.setCurrentItem(1);
        } else if (fragid == 304) {
            viewPager.setCurrentItem(2);
        }
    }

    public void setFragment2Fragment(Fragment2Fragment fragment2Fragment) {
        this.fragment2Fragment = fragment2Fragment;
    }

    public void forSkip() {
        // Does nothing until a page has registered a callback through setFragment2Fragment.
        if (fragment2Fragment != null) {
            fragment2Fragment.gotoFragment(viewPager, radioGroup);
        }
    }
}
