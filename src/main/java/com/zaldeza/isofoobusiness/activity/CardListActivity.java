/*
 * Shows the account's bank cards and lets the user pick one. The pick is returned as an activity
 * result with the binding number, bank name and card number, and the server is asked to make that
 * card the default. getlist fetches the list on every onResume, stores the cards in cardList and
 * posts message 101 so mHandler builds a CardListAdapter over them. Server codes steer the flow:
 * 401 opens login, 702 and 303 open card adding, and any other non-100 code shows the server's
 * error text. The "page" extra, kept in check, hides the add button and is also passed to the
 * adapter.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.CardListAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CardListBean;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class CardListActivity extends MyBaseActivity{

	private ImageView back;
	private Button btaddcard;
	/**
	 * Last parsed list response; cardList points at its data list, which item clicks index into.
	 */
	private CardListBean cBean;
	private ListView lvcardlist;
	private List<CardListBean.CardData> cardList;
	private CardListAdapter cardAdapter;
	private Handler mHandler;
	/**
	 * Copied from the "page" intent extra; it is null when the extra is absent, which the
	 * "check".equals test in initview tolerates.
	 */
	private String check="";
	private TextView tvload;
	private RelativeLayout tvnone;
	private ProgressBar pb;
	/**
	 * getintent must run before initview, which reads check, and setlist must run before any
	 * request, since responses post to mHandler. The list itself is loaded in onResume, not here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_list);
		getintent();
		setlist();
		initview();
		initAction();
	}
	private void getintent() {
		this.check=this.getIntent().getStringExtra("page");
		
	}
	private void setlist() {
		// 101: card list loaded, 102: reload requested
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					// Case 101 reads the cardList field rather than msg.obj, so each load replaces
					// the previous adapter wholesale.
					cardAdapter = new CardListAdapter(check,mHandler,getparams(),cardList,
							CardListActivity.this);
					lvcardlist.setAdapter(cardAdapter);
					break;
				case 102:
					pb.setVisibility(View.VISIBLE);
					tvload.setVisibility(View.VISIBLE);
					getlist();
				default:
					break;
				}
			}
		};

	}
	private void getlist() {
		String cardlisturl = "https://api.service.example/api/v2.3/card/list?account_id="+this.getAccount_id()+this.getHeader();
		// A new client is built for every load, while setdefault reuses the shared MyApp.liteHttp.
		LiteHttp liteHttp=LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		liteHttp.executeAsync(new StringRequest(cardlisturl)
		.setMethod(HttpMethods.Get)
		.addHeader("Content-Type", "application/json")
							.setHttpListener(new HttpListener<String>(){

								@Override
								public void onSuccess(String data, Response<String> response) {
									// The loading views are hidden only when they are showing, as
									// after a tvnone tap or message 102.
									if (pb!=null&&pb.getVisibility()==View.VISIBLE) {
										pb.setVisibility(View.GONE);
										tvload.setVisibility(View.GONE);
									}
									cBean = gson.fromJson(data, CardListBean.class);
									// Codes are compared as strings. 702 opens card adding with
									// from=cardlist, while 303 opens it without that extra. For
									// every code but 100 the list on screen stays as it was.
									if (cBean.getError_code().equals("100")) {
										tvnone.setVisibility(View.GONE);
										lvcardlist.setVisibility(View.VISIBLE);
										cardList=cBean.getData();
										mHandler.obtainMessage(101, cardList).sendToTarget();
									}else if (cBean.getError_code().equals("401")) {
										Intent intentlogin = new Intent(CardListActivity.this,LoginActivity.class);
										startActivity(intentlogin);
										
									}else if (cBean.getError_code().equals("702")) {
										Intent intentadd = new Intent(CardListActivity.this,CardAddActivity.class);
										intentadd.putExtra("from", "cardlist");
										startActivity(intentadd);
									}else if (cBean.getError_code().equals("303")) {
										Intent intentadd = new Intent(CardListActivity.this,CardAddActivity.class);
										startActivity(intentadd);
										
									}
									else{
										Toast.makeText(CardListActivity.this, cBean.getError_text(), Toast.LENGTH_SHORT).show();
									}
					}
				}));
	
		
		
	}

	

	private void initview() {
		this.back=(ImageView) findViewById(R.id.back);
		this.btaddcard=(Button) findViewById(R.id.btaddcard);
		this.lvcardlist=(ListView) findViewById(R.id.lvcardlist);
		this.pb=(ProgressBar) findViewById(R.id.pb_main_loading);
		this.tvload=(TextView) findViewById(R.id.tvload);
		this.tvnone=(RelativeLayout) findViewById(R.id.tvnone);
		if ("check".equals(check)) {
			btaddcard.setVisibility(View.GONE);
		}else{
			btaddcard.setVisibility(View.VISIBLE);
		}
		
	}

	private void initAction() {
		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the empty-state view retries the load with the loading indicators shown.
		this.tvnone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getlist();
			}
		});
		this.lvcardlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes cardList directly, so the adapter must list cardList in the
				// same order.
				CardListBean.CardData cData =cardList.get(position);
				Intent intent = new Intent();
				intent.putExtra("binding_no", cData.getBinding_no());
				intent.putExtra("bank_name", cData.getBank_name());
				intent.putExtra("card_no", cData.getCard_no());
				// The default-card request is asynchronous and not awaited: the result is set and
				// the activity finishes before the server answers.
				setdefault(cData.getBinding_no());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		this.btaddcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CardListActivity.this,CardAddActivity.class);
				intent.putExtra("from", "cardlist");
				startActivity(intent);
			}
		});
	}

	/**
	 * Posts the fields of getparams() as a JSON object plus binding_no, and reads only error_code
	 * and error_text of the reply through CityBean. Code 100 needs no action, 702 opens card
	 * adding, and any other code shows the error text.
	 */
	protected void setdefault(String binding_no) {
		String defaultcardurl = "https://api.service.example/api/v2.3/card/modify_default";
		final Gson gson = new Gson();
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("binding_no", binding_no);
		MyApp.liteHttp.executeAsync(new StringRequest(defaultcardurl)
		.setHttpBody(new JsonBody(params))
		.setMethod(HttpMethods.Post)
		.addHeader("Content-Type", "application/json")
							.setHttpListener(new HttpListener<String>(){

								@Override
								public void onSuccess(String data, Response<String> response) {
									CityBean bean = gson.fromJson(data, CityBean.class);
									if (bean.getError_code().equals("100")) {
										
									}
									else if (bean.getError_code().equals("702")) {
										Intent intent = new Intent(CardListActivity.this,CardAddActivity.class);
										startActivity(intent);
									}else {
										Toast.makeText(CardListActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									}
							}
			}));
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list whenever the user comes back, for example after adding
		// a card in CardAddActivity.
		getlist();
	}
}
