/*
 * Shows a form for editing one saved delivery address and posts the edited values to the server.
 * onCreate reads the existing address from the launching intent, fills the form with it, then
 * wires the buttons. The city and address fields are filled from picker screens through
 * onActivityResult, or from the current location via the location button. Saving first validates
 * the form, then sends a JSON POST that nests an AddaddressBean under "deliveryAddress", and
 * closes the screen once the server reports success.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.utils.PhoneUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class EditAddressActivity extends MyBaseActivity {

    /**
     * Working values for the save request; strlng and strlat start from the intent and are
     * replaced by whichever of the location button or the address search ran last, so the
     * coordinates sent are those of the most recent address choice.
     */
    private String url, city, address, position_name, addressname, addressdetail, username, phone, strlng, strlat;

    //返回
    private ImageView back;

    //地址
    private EditText setcity, setaddress, setdetailaddress, setname, setphone;

    //定位
    private ImageView ivdingwei;

    //设置默认地址
    private CheckBox checkdefaultaddress;
    /**
     * Sent as the string is_default; it is recomputed from the checkbox on every save click, so
     * this starting value of 1 never reaches the server.
     */
    private int check = 1;

    //传过来的地址数据
    private String buycity, buyaddress, buyaddressdetail, buyname, buyphone, buydefault, buypositionname, delivery_address_id;
    /**
     * Existing address passed in by the caller; delivery_address_id is sent back unchanged so the
     * server knows which record to modify.
     */
    private String buylng, buylat;

    //保存地址
    private Button btsaveaddress;

    //选择城市
    private ImageView rightcity;
    private ProgressBar pbload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        getintent();
        initview();
        initAction();
    }

    /**
     * Any extra the caller did not supply is left null here.
     */
    private void getintent() {
        Intent i = getIntent();
        buycity = i.getStringExtra("buycity");
        buyaddress = i.getStringExtra("buyaddress");
        buyaddressdetail = i.getStringExtra("buyaddressdetail");
        buyname = i.getStringExtra("buyname");
        buyphone = i.getStringExtra("buyphone");
        buydefault = i.getStringExtra("buydefault");
        buylng = i.getStringExtra("buylng");
        buylat = i.getStringExtra("buylat");
        buypositionname = i.getStringExtra("buypositionname");
        delivery_address_id = i.getStringExtra("delivery_address_id");
    }

    private void initAction() {

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The city field and the arrow beside it both open the same picker under request code 101,
        // which onActivityResult matches to fill the city field.
        setcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CityActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        rightcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CityActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        setaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current city text goes along as "cityname"; the result returns under request
                // code 102 with coordinates and the chosen address.
                Intent intent = new Intent(getApplicationContext(), SearchCityActivity.class);
                intent.putExtra("cityname", setcity.getText().toString());
                startActivityForResult(intent, 102);
            }
        });

        ivdingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses location helpers inherited from MyBaseActivity and strips the literal words
                // "中国", "在" and "附近", so a description such as "在X附近" contributes just "X" after
                // the address; the coordinates are taken from the same source so they match the
                // filled text.
                String addressOfPoi = getAddress().replace("中国", "");
                String describeOfPoi = getDescribe().replace("在", "").replace("附近", "");
                setaddress.setText(addressOfPoi + describeOfPoi);
                strlng = getLng();
                strlat = getLat();
            }
        });

        btsaveaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs in two stages: check() rejects any empty field, and only then is
                // the phone number tested by PhoneUtil.isMobileNO, so the phone-format message
                // never appears for an empty phone field.
                if (checkdefaultaddress.isChecked()) {
                    check = 1;
                } else {
                    check = 0;
                }
                if (check()) {
                    if (!PhoneUtil.isMobileNO(setphone.getText().toString())) {
                        Toast.makeText(EditAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        setaddress();
                    }
                }
            }
        });
    }

    private void setaddress() {
        // Hiding the save button while the request runs prevents a second submit; it is shown
        // again only on a failed response or request, since success closes the screen.
        pbload.setVisibility(View.VISIBLE);
        btsaveaddress.setVisibility(View.GONE);
        url = "https://api.vendor.example/api/v2.2/common/delivery/modify_delivery_address";
        String cityname = setcity.getText().toString();
        addressname = setaddress.getText().toString();
        addressdetail = setdetailaddress.getText().toString();
        username = setname.getText().toString();
        phone = setphone.getText().toString();

        final Gson gson = new Gson();
        // Argument order matters: the picked address text goes into delivery_position and the
        // detail line into delivery_address, and check becomes "1" or "0".
        JsonElement addressJson = gson.toJsonTree(new AddaddressBean(getAccount_id() + "", cityname, username, addressname, addressdetail, strlng, strlat, phone, check + "", delivery_address_id));
        // The common request parameters from getparams() must serialize to a JSON object,
        // otherwise getAsJsonObject throws; the address object is then added to them as a nested
        // member.
        JsonElement paramsJson = gson.toJsonTree(getparams());
        JsonObject mparams = paramsJson.getAsJsonObject();
        mparams.add("deliveryAddress", addressJson);

        MyApp.liteHttp.executeAsync(new StringRequest(url)
                .setHttpBody(new JsonBody(mparams))
                .setMethod(HttpMethods.Post)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> r) {
                        // Only the error code and text of the reply are read, through CityBean;
                        // code "100" means the save succeeded, and any other code shows the
                        // server's message and re-enables saving.
                        CityBean bean = gson.fromJson(s, CityBean.class);
                        if (bean.getError_code().equals("100")) {
                            Toast.makeText(getApplicationContext(), bean.getError_text(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            pbload.setVisibility(View.GONE);
                            btsaveaddress.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), bean.getError_text(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> r) {
                        pbload.setVisibility(View.GONE);
                        btsaveaddress.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Fields are tested in the order city, address, detail, name, phone; only the first empty one
     * is reported, and the result is true only when all five are filled.
     */
    private boolean check() {
        boolean flag = false;
        if (setcity.getText().toString().equals("")) {
            Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
        } else if (setaddress.getText().toString().equals("")) {
            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
        } else if (setdetailaddress.getText().toString().equals("")) {
            Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
        } else if (setname.getText().toString().equals("")) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (setphone.getText().toString().equals("")) {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result that is not RESULT_OK, such as a cancelled picker, leaves the form and the
        // coordinates unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            city = data.getStringExtra("cityname");
            setcity.setText(city);

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // Replacing the coordinates together with the address text keeps the saved latitude
            // and longitude consistent with the address the user picked.
            strlng = data.getStringExtra("lng");
            strlat = data.getStringExtra("lat");
            address = data.getStringExtra("address");
            position_name = data.getStringExtra("region_position_name");
            setaddress.setText(address);
        }
    }

    private void initview() {

        back = (ImageView) findViewById(R.id.back);

        setcity = (EditText) findViewById(R.id.setcity);
        rightcity = (ImageView) findViewById(R.id.ivright);
        setaddress = (EditText) findViewById(R.id.setaddress);
        ivdingwei = (ImageView) findViewById(R.id.ivdingwei);
        setdetailaddress = (EditText) findViewById(R.id.setdetailaddress);
        setname = (EditText) findViewById(R.id.setname);
        setphone = (EditText) findViewById(R.id.setphone);


        checkdefaultaddress = (CheckBox) findViewById(R.id.checkdefaultaddress);
        btsaveaddress = (Button) findViewById(R.id.savenewaddress);

        pbload = (ProgressBar) findViewById(R.id.pbload);

        // The form is pre-filled with the existing address, so saving without edits resubmits the
        // same values.
        setcity.setText(buycity);
        setaddress.setText(buyaddress);

        position_name = buypositionname;
        setdetailaddress.setText(buyaddressdetail);
        setname.setText(buyname);
        setphone.setText(buyphone);

        // Only the exact string "1" ticks the default-address box; any other value leaves it
        // unticked.
        if (buydefault.equals("1")) {
            checkdefaultaddress.setChecked(true);
        } else {
            checkdefaultaddress.setChecked(false);
        }
        strlng = buylng;
        strlat = buylat;
    }

    /**
     * Gson serializes these fields under their own names, so renaming a field changes the JSON key
     * the server receives inside "deliveryAddress".
     */
    public class AddaddressBean {

        String account_id;
        String delivery_city;
        String delivery_consignee;
        String delivery_position;
        String delivery_address;
        String longitude;
        String latitude;
        String delivery_phone;
        String is_default;
        String delivery_address_id;

        public AddaddressBean(String account_id,
                              String delivery_city,
                              String delivery_consignee,
                              String delivery_position,
                              String delivery_address,
                              String longitude,
                              String latitude,
                              String delivery_phone,
                              String is_default,
                              String delivery_address_id) {
            this.account_id = account_id;
            this.delivery_city = delivery_city;
            this.delivery_consignee = delivery_consignee;
            this.delivery_position = delivery_position;
            this.delivery_address = delivery_address;
            this.longitude = longitude;
            this.latitude = latitude;
            this.delivery_phone = delivery_phone;
            this.is_default = is_default;
            this.delivery_address_id = delivery_address_id;
        }
    }
}
