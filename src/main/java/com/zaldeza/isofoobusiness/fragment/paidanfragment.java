/*
 * Lists the open dispatch packages in an ExpandableListView, each group expanded with its goods,
 * using PakageAdapter. getdata runs on every onResume and on a tap of the empty view. Its reply
 * replaces dispatchlist and posts message 101, and the handler records the group count in loaded,
 * refreshes the adapter and expands every group. A DataSetObserver compares the adapter's group
 * count with loaded and reloads from the server when a group has gone, so the list and the message
 * badge stay in step with the server.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.PakageAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.DispatchingBean;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's dispatch orders when dispatch is on: the open dispatch packages grouped by
 * delivery position, each with its goods and a grab button (PakageAdapter).
 */
public class paidanfragment extends MyFragment {
	private View view;
	private ExpandableListView lvsending;
	private TextView tvnone;
	private PakageAdapter adapter;
	/**
	 * Starts empty so the adapter has a non-null list before the first reply arrives.
	 */
	private List<DispatchingBean.Dispatchs> dispatchlist = new ArrayList<DispatchingBean.Dispatchs>();
	/** groups in the last list loaded */
	private int loaded;
	private final Gson gson = new Gson();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// loaded is set before refresh so that a change notice caused by the refresh
				// itself does not look like a group leaving and trigger another reload.
				loaded = dispatchlist.size();
				adapter.refresh(dispatchlist);
				// Every group is opened so that each package's goods show without a tap.
				for (int i = 0; i < dispatchlist.size(); i++) {
					lvsending.expandGroup(i);
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentpaidan, container, false);
		lvsending = (ExpandableListView) view.findViewById(R.id.lvsending);
		tvnone = (TextView) view.findViewById(R.id.tvnone);
		// The adapter gets the request parameters and mHandler for the actions it performs on its
		// rows.
		adapter = new PakageAdapter(getparams(), mHandler, getActivity(), dispatchlist);
		lvsending.setAdapter(adapter);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// a group left the list (taken, confirmed, released or lost to another merchant):
				// reload it, and with it the count the badge shows
				if (adapter.getGroupCount() < loaded) {
					// loaded follows the new count before reloading, so each drop reloads once.
					// Example: with 5 groups loaded, one removal gives 4 < 5, so loaded becomes 4
					// and one request goes out; a second removal gives 3 < 4 and reloads again.
					loaded = adapter.getGroupCount();
					getdata();
				}
			}
		});
		tvnone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getdata();
	}

	private void showNone() {
		lvsending.setVisibility(View.GONE);
		tvnone.setVisibility(View.VISIBLE);
	}

	private void getdata() {
		if (!network()) {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/list"
				+ "?account_id=" + getAccount_id() + getHeader();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						// The reply may come after the fragment has been detached, when
						// getActivity() is null.
						if (!isAdded()) {
							return;
						}
						DispatchingBean bean = gson.fromJson(data, DispatchingBean.class);
						String code = bean.getError_code();
						if (code.equals("100")) {
							tvnone.setVisibility(View.GONE);
							lvsending.setVisibility(View.VISIBLE);
							// The list is replaced, not merged, and the adapter only sees it
							// through the handler's refresh.
							dispatchlist = bean.getDispatchs();
							mHandler.obtainMessage(101).sendToTarget();
						} else if (code.equals("303") || code.equals("401")) {
							showNone();
							// no open dispatch orders: the badge goes
							MyApp.messagecount = 0;
							// Receivers of the "count" broadcast get the zeroed count in the
							// msgcount extra.
							Intent mIntent = new Intent("count");
							mIntent.putExtra("msgcount", MyApp.messagecount);
							getActivity().sendBroadcast(mIntent);
						} else {
							// Any other code shows the server's own error_text.
							Toast.makeText(getActivity(), bean.getError_text(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						if (isAdded()) Toast.makeText(getActivity(), "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
