/*
 * Lets the user send feedback text. Tapping submit runs checkEdit, and only input of 6 to 100
 * characters is sent. The request posts the shared parameters from getparams plus account_id,
 * phone and feed_back_content as JSON. The reply is parsed only for its error code and text; code
 * 100 closes the screen, and the server's text is shown in a toast whatever the code. The back
 * icon closes the screen without sending.
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class SuggestionActivity extends MyBaseActivity {

	private Button btput;
	private EditText etsuggestion;
    private ImageView back;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		etsuggestion = (EditText) findViewById(R.id.etsuggestion);
		btput = (Button) findViewById(R.id.put);
        back = (ImageView) findViewById(R.id.back);

		btput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the check fails it has already shown its toast, and nothing is sent.
				if (checkEdit()) {
					int account_id = getAccount_id();
					String phone = getPhone();
					String suggestion = etsuggestion.getText().toString();
					String url = "https://api.shopservice.example/api/v1.0/users/feed_back";
					final LiteHttp litehttp = LiteHttp
							.newApacheHttpClient(null);
					final Gson gson = new Gson();
					// The body is getparams' fields plus the three feedback keys added below.
					JsonObject params = gson.toJsonTree(getparams())
							.getAsJsonObject();
					params.addProperty("account_id", account_id);
					params.addProperty("phone", phone);
					params.addProperty("feed_back_content", suggestion);

					litehttp.executeAsync(new StringRequest(url)
							.setHttpBody(new JsonBody(params))
							.setMethod(HttpMethods.Post)
							.addHeader("Content-Type", "application/json")
							.setHttpListener(new HttpListener<String>() {
								@Override
								public void onSuccess(String data,
										Response<String> response) {
									// CityBean is used here only for its error_code and
									// error_text.
									CityBean bean = gson.fromJson(data,
											CityBean.class);
									String text = bean.getError_text();
									// Code 100 shows the text and closes the screen; the toast
									// after this block runs for every code, 100 included.
									if ("100".equals(bean.getError_code())) {
										Toast.makeText(SuggestionActivity.this,
												text, Toast.LENGTH_SHORT)
												.show();
										SuggestionActivity.this.finish();
									}
									Toast.makeText(SuggestionActivity.this,
											text, Toast.LENGTH_SHORT).show();
								}
							}));
				}
			}
		});
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestionActivity.this.finish();
            }
        });
	}

	/**
	 * Holds the same three values that the submit handler puts in the request body; the
	 * constructor copies them in.
	 */
	public class Suggestionbean {
		int account_id;
		String phone;
		String feed_back_content;

		public Suggestionbean(int account_id, String phone,
				String feed_back_content) {
			super();
			this.account_id = account_id;
			this.phone = phone;
			this.feed_back_content = feed_back_content;
		}
	}

	/**
	 * Length is the EditText's character count: 5 fails with a toast, 6 and 100 pass, 101 fails.
	 * Returns false on failure, so the caller sends nothing.
	 */
	protected boolean checkEdit() {
		boolean flag = false;
		if (etsuggestion.getText().length() >= 6
				&& etsuggestion.getText().length() <= 100) {
			flag = true;
		} else {
			Toast.makeText(this, "请输入正确的内容", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

}
