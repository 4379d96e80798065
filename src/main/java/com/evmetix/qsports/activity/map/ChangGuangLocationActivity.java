/*
 * Works in two modes, chosen by the "stadium" extra. With a stadium, it fills the info panel with
 * the name, address and coordinates and hides the address picker. Without one, it hides the info
 * panel, starts a location request through LocationHelper and shows the address it finds. The
 * confirm button then returns that address to the caller together with the current city code. The
 * address field is the only state that the location callback and the button share.
 */
package com.evmetix.qsports.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.JsonUtil;
import com.evmetix.qsports.util.LocationHelper;

/**
 * 位置：带 stadium 时显示场馆名称、地址和坐标；不带时定位当前地址，
 * 确定后以 choose_address、choose_cityCode 返回。地图由设备上的地图库提供，这里只显示文字。
 */
public class ChangGuangLocationActivity extends BaseActivity {

	private TextView addressText;
	/**
	 * Stays null until a location succeeds; only the location callback sets it.
	 */
	String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_location);
		StadiumEntity stadium = (StadiumEntity) getIntent().getSerializableExtra("stadium");
		if (stadium != null) {
			setTitleText("位置");
			findViewById(R.id.map_shou_address_ly).setVisibility(View.GONE);
			((TextView) findViewById(R.id.map_cg_title)).setText(stadium.getShop_name());
			((TextView) findViewById(R.id.map_cg_address)).setText(stadium.getShop_address());
			((TextView) findViewById(R.id.map_cg_coordinate)).setText("经度 " + stadium.getLng() + "  纬度 " + stadium.getLat());
		} else {
			setTitleText("选择位置");
			findViewById(R.id.map_infowindow).setVisibility(View.GONE);
			addressText = (TextView) findViewById(R.id.map_address_tv);
			findViewById(R.id.map_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before any fix, or after a failed one, address is empty, so a tap does
					// nothing and the screen stays open.
					if (!TextUtils.isEmpty(address)) {
						Intent data = new Intent();
						data.putExtra("choose_address", address);
						// The city code comes from the application's current city, not from the
						// located address.
						data.putExtra("choose_cityCode", QSportsApplication.getInstance().getCurrentCity().getCityCode());
						setResult(RESULT_OK, data);
						finish();
					}
				}
			});
			new LocationHelper(this).startLocation(new JsonUtil() {
				@Override
				public void onLocationSuccess(AMapLocation location) {
					address = location.getAddress();
					addressText.setText(address);
				}

				@Override
				public void onLocationFailed() {
					addressText.setText("定位失败");
				}
			});
		}
	}
}
