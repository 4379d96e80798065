/*
 * Lets the user file an appeal against an order passed in through the intent extra "order_entity".
 * Tapping the address text starts a location lookup that fills the longitude, latitude and address
 * fields. Tapping submit checks that an address and a reason are present, then posts them to
 * service 8701004 along with the order number and the current user's mobile. On success it
 * broadcasts "UpdateUI" and closes the screen. onCreate has to read the extra and bind the views
 * before the title and listeners touch them.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.JsonUtil;
import com.evmetix.qsports.util.LocationHelper;
import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AppealActivity extends BaseActivity implements View.OnClickListener {

    private TextView reasonLabel, reasonText;
    TextView addressText;
    private TextView submitButton;

    /**
     * These three are set only by a location success callback and stay null until then; submit is
     * blocked on address alone.
     */
    String longitude;
    String latitude;
    String address;

    private LocationHelper locationHelper;

    /**
     * Null when the intent carries no "order_entity" extra; submit then shows a toast instead of
     * sending.
     */
    private Resp8601104 order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        // Views are bound before initTitle and setListeners because both dereference the view
        // fields.
        readOrderExtra();
        bindViews();
        initTitle();
        setListeners();

    }

    public void readOrderExtra() {
        order = (Resp8601104) getIntent().getSerializableExtra("order_entity");
    }

    public void bindViews() {
        reasonLabel = findView(R.id.reason_label);
        reasonText = findView(R.id.reason_input_edittext);
        addressText = findView(R.id.address_text);
        submitButton = findView(R.id.button_submit);
    }

    public void initTitle() {
        reasonLabel.setText("陪练申诉");
    }

    public void setListeners() {
        addressText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_text:
                startLocating();
                break;

            case R.id.button_submit:
                String reason = reasonText.getText().toString();
                // The checks run in a fixed order: address, then reason, then order. For example,
                // a typed reason with no address still gets the address toast.
                if (TextUtils.isEmpty(address)) {
                    UiUtil2.showToast(this, "请先获取地址，将作为申诉依据");
                } else if (TextUtils.isEmpty(reason)) {
                    UiUtil2.showToast(this, "请填写申诉原因");
                } else {
                    if (null != order) {
                        // "1" is sent as iscoach for every appeal made from this screen.
                        submitAppeal(
                                order.getOrder_number(),
                                "1",
                                longitude,
                                latitude,
                                address,
                                QSportsApplication.getCurrentUser().getMobile(),
                                reason);
                    } else {
                        UiUtil2.showToast(this, "未获取到订单信息!");
                    }
                }
                break;
        }
    }

    public void startLocating() {
        UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
        // Each tap builds a new helper and replaces the reference to the previous one.
        locationHelper = new LocationHelper(this);
        locationHelper.startLocation(new JsonUtil() {

            @Override
            public void onLocationSuccess(AMapLocation location) {
                // The coordinates are stored even when the address comes back empty; submit stays
                // blocked because only address is checked.
                longitude = AppUtils.formatCoordinate(location.getLongitude());
                latitude = AppUtils.formatCoordinate(location.getLatitude());
                address = location.getAddress();
                // On an empty address the view shows retry text, so the user can tap it to locate
                // again.
                if (TextUtils.isEmpty(address)) {
                    addressText.setText("获取地址失败，点击重试");
                } else {
                    addressText.setText(address);
                }
                UiUtil2.dismissProgress();
            }

            @Override
            public void onLocationFailed() {
                UiUtil2.dismissProgress();
                UiUtil2.showToast(AppealActivity.this, "获取地址失败，点击重试");
            }
        });
    }

    private void submitAppeal(String order_number, String iscoach, String lng,
                              String lat, String addr, String mobile, String content) {
        Map map = new HashMap<>();
        // The common request parameters for the service id go in first, and the appeal fields are
        // added after them, so a later put overrides any key they share.
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8701004));
        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        map.put("order_number", order_number);
        map.put("iscoach", iscoach);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("address", addr);
        map.put("mobile", mobile);
        map.put("apperl_content", content);
        HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8701004, new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                UiUtil2.showToast(AppealActivity.this, "申诉成功");
                // Receivers listening for the "UpdateUI" action are told to refresh before this
                // screen finishes.
                sendBroadcast(new Intent("UpdateUI"));
                finish();
            }

            @Override
            public void onResponse(CommonEntity error) {
                // onResponse receives a server-side error entity, and its msgText is shown as is.
                UiUtil2.showToast(AppealActivity.this, error.msgText);
            }

            @Override
            public void onError(String errorMessage) {
                UiUtil2.showToast(AppealActivity.this, "请求失败");
            }
        });
    }

}
