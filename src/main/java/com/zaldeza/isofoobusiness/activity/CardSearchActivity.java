/*
 * Loads the bank list from the server, sorts it with PinyinComparator and shows it through a
 * SortAdapter; choosing a row returns its name as the "cardname" result. A side bar of letters
 * scrolls the list to the first row for the touched letter. Typing in the search box filters the
 * rows through filterData. Both the side bar and the search box do nothing until the first
 * successful response has created the adapter.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.SortAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.SearchCardBean;
import com.zaldeza.isofoobusiness.utils.CharacterParser;
import com.zaldeza.isofoobusiness.utils.PinyinComparator;
import com.zaldeza.isofoobusiness.view.SideBar;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardSearchActivity extends MyBaseActivity{
	/**
	 * Full list from the last successful response; filtering builds subsets from it and never
	 * removes entries from it.
	 */
	private List<SearchCardBean.Data> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	private ListView lvsearchcard;
	private ImageView back;
	private EditText etsearchcard;
	private SearchCardBean cardBean;
	private TextView dialog;
	private SideBar sideBar;
	private Handler mHandler;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_search);
		// setlist must come before getlist because the response posts message 101 to mHandler. The
		// response also uses dialog and lvsearchcard, which initview assigns.
		setlist();
		getlist();
		initview();
		initAction();
	}
	private void setlist() {
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					// Sorts SourceDateList in place before the adapter wraps it, so the unfiltered
					// list is already in comparator order.
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(CardSearchActivity.this, SourceDateList);
					lvsearchcard.setAdapter(adapter);
					break;
				default:
					break;
				}
			}
		};

	}
	private void getlist() {
		String bankinfourl = "https://api.service.example/api/v2.3/card/banklist?account_id="+this.getAccount_id()+this.getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(bankinfourl)
		.setMethod(HttpMethods.Get)
		.addHeader("Content-Type", "application/json")
		.setMaxRedirectTimes(5000)
							.setHttpListener(new HttpListener<String>(){
								@Override
								public void onSuccess(String data, Response<String> response) {
									// Hides dialog, the text view handed to the side bar in
									// initview. Only error code 100 updates the list; other codes
									// leave the screen unchanged and show no message.
									dialog.setVisibility(View.INVISIBLE);
									cardBean = gson.fromJson(data, SearchCardBean.class);
									if (cardBean.getError_code().equals("100")) {
										SourceDateList=cardBean.getData();
										mHandler.obtainMessage(101, SourceDateList).sendToTarget();
									}
					}
		}));
		
	}
	
	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initview() {
		this.back=(ImageView) findViewById(R.id.back);
		this.etsearchcard=(EditText) findViewById(R.id.etsearchcard);
		this.lvsearchcard=(ListView) findViewById(R.id.lvsearchcard);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		sideBar=(SideBar) findViewById(R.id.sidrbar);
		dialog=(TextView) findViewById(R.id.dialog);
		this.sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
				sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					
					@Override
					public void onTouchingLetterChanged(String s) {
						if (adapter == null) {
							return;
						}
						//该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						// -1 means no row exists for that letter, so the list is not moved.
						if(position != -1){
							lvsearchcard.setSelection(position);
						}
						
					}
				});

		lvsearchcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent();
					// The row is read from the adapter, not from SourceDateList, so the position
					// matches the filtered list on screen.
					intent.putExtra("cardname", adapter.getItem(position).getName());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		
		//根据输入框输入值的改变来过滤搜索
		this.etsearchcard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text typed before the bank list arrives is not applied afterwards; only later
				// edits filter.
				if (adapter == null) {
					return;
				}
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		// An empty filter shows the whole source list again, sorting that same list object in
		// place. Otherwise a row is kept when its name contains filterStr anywhere or when
		// characterParser.getSelling(name) starts with it; for the filter "ab", a name "cabd" is
		// kept by containment. Matching is case-sensitive, and the kept rows are re-sorted before
		// the adapter is updated.
		List<SearchCardBean.Data> filterDateList = new ArrayList<SearchCardBean.Data>();
		
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SearchCardBean.Data sortModel : SourceDateList){
				String name = sortModel.getName();
				 if(name.indexOf(filterStr.toString())!=-1|| characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
}
