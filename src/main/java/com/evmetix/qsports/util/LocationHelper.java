/*
 * Gets the device position from the AMap network provider and turns the first fix into the app's
 * current and selected city. The constructor starts updates every 5 seconds or 10 meters.
 * onLocationChanged either hands the fix to a one-shot JsonUtil listener set by startLocation, or
 * stores the coordinates and city data and passes the city name to searchDistrict. The
 * asynchronous district search supplies the region code, saves the city on QSportsApplication and
 * picks the selected region, asking the user first when it differs from the current one.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener;
import com.amap.api.services.district.DistrictSearchQuery;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.city.CityChoose;
import com.evmetix.qsports.entities.CurrentCity;
import com.evmetix.qsports.entities.Resp6002003;
import com.evmetix.qsports.widget.AlertMessageDialog;

public class LocationHelper implements AMapLocationListener , LocationSource{
	String tag ="LocationHelp" ;
	/**
	 * Replaced with coordinates, accuracy and provider once a fix is handled; otherwise it keeps
	 * its initial text.
	 */
	public String locationMessage = "定位失败"; 
	private LocationManagerProxy locationManager;
	DistrictSearch districtSearch; 
	String regionCode  ;
	/**
	 * Set by either dialog button before the dialog is dismissed, so the dismiss listener can tell
	 * a button choice from the dialog closing some other way.
	 */
	boolean cityChosen  = false;
	CurrentCity currentCity = new CurrentCity() ;
	Context context;
	DistrictSearchQuery searchQuery;
	public LocationHelper(Context context){
		 LogUtil.log("TAG", "LOCATIONHELP");
		this.context = context;
		// Always true in a new instance, so every construction starts its own update request.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(context);
			// 参数依次为定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 5000, 10, this);
		}
	}

	/**
	 * The next location goes to this listener only; the city check below is skipped for it.
	 */
	private JsonUtil listener;

	public void startLocation(JsonUtil listener) {
		// Only stores the listener; updates are already running from the constructor, and the next
		// fix after this call goes to it.
		this.listener = listener;
	}

	/**
	 * 停止定位
	 */
	public void  stopLocation(){
		// Setting the manager to null afterwards makes repeated calls do nothing, which matters
		// because several paths below stop updates.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	
	
	

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The one-shot path stops updates first and clears the listener after delivering, so the
		// listener is called once.
		if (listener != null) {
			stopLocation();
			if (amapLocation != null) {
				listener.onLocationSuccess(amapLocation);
			} else {
				listener.onLocationFailed();
			}
			listener = null;
			return;
		}
		if (amapLocation != null) {
			// Only a fix that arrives while QSportsApplication.networkAvailable is false is
			// processed; setting it to true at once makes later fixes skip this block.
			if(!QSportsApplication.networkAvailable){
				QSportsApplication.networkAvailable = true;
				stopLocation();
				QSportsApplication.currentLatitude = amapLocation.getLatitude();//获取纬度
				QSportsApplication.currentLongitude = amapLocation.getLongitude();//获取经度
				
				locationMessage = "定位成功:(" + QSportsApplication.currentLatitude + ","
						+ QSportsApplication.currentLongitude + ")\n精    度    :"
						+ amapLocation.getAccuracy() + "米\n定位方式:"
						+ amapLocation.getProvider();
				
				Bundle locBundle = amapLocation.getExtras();
				
				LogUtil.log("jdoe", "locationmsg" + locationMessage);
				if(amapLocation.getCity()!=null){
					String cityName = amapLocation.getCity();
					
					String locationStr = amapLocation.getAddress();
					
					// Address text is chosen in this order: a non-empty desc extra; else province,
					// city and district joined, when the city is the empty string; else
					// getAddress.
					if(locBundle!=null  && locBundle.getString("desc")!=null && !"".equals(locBundle.getString("desc"))){
						locationStr =  locBundle.getString("desc");
					} else if("".equals(amapLocation.getCity())){
						locationStr =  amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
						LogUtil.log("rroe", "address=="+locationStr);
					}
							
					currentCity.setCityName(cityName);
					currentCity.setCityAddress(locationStr);
					// Coordinates are stored as strings of the AppUtils.yuanToFen results, and the
					// selection paths below copy these strings into the selected region.
					currentCity.setCityLatitude(AppUtils.yuanToFen(amapLocation.getLatitude()) + "");
					currentCity.setCityLongitude(AppUtils.yuanToFen(amapLocation.getLongitude()) + "");
					searchDistrict(amapLocation.getCity());
				}else{
					UiUtil2.showToast(context, "定位失败");
					stopLocation();
					QSportsApplication.getInstance().setSelectedRegion(QSportsApplication.getCurrentRegion());
					AppUtils.fetchRegionList(context, QSportsApplication.getCurrentRegion().getRegion_code());
					Intent intent = new Intent("qsport_city_change");
					context.sendBroadcast(intent);
				}
			}	
		}
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
		stopLocation();
	}
	
	private void searchDistrict(String str){
		districtSearch = new DistrictSearch(context);
		// Searches by the city name with keyword level "country" and page 0; the result arrives in
		// the listener set just after.
		searchQuery = new DistrictSearchQuery(str, "country", 0);
		districtSearch.setQuery(searchQuery);
		districtSearch.searchDistrictAnsy();
		districtSearch.setOnDistrictSearchListener(new OnDistrictSearchListener() {
			
			@Override
			public void onDistrictSearched(DistrictResult res) {
				// Only the first district in the result is used; an empty or null result leaves
				// the current city unsaved and sends no broadcast.
				if(res!=null && res.getDistrict().size()>0){
					DistrictItem districtItem = res.getDistrict().get(0);
					regionCode = districtItem.getAdcode();
					currentCity.setCityCode(regionCode);
					
					QSportsApplication.getInstance().setCurrentCity(currentCity);
					Intent i = new Intent("location_success");
					context.sendBroadcast(i);
					// On first start the user is sent to CityChoose instead of a region being
					// selected here.
					if (QSportsApplication.firstStart) {
						UiUtil2.showToast(context, "请选择城市！");
					    Intent intent = new Intent(context,CityChoose.class);
					   context.startActivity(intent);
				   }else{
					   // 定位到的城市与当前城市不同时询问是否切换
					   if(regionCode!=null && QSportsApplication.getCurrentRegion()!=null && !regionCode.equals(QSportsApplication.getCurrentRegion().getRegion_code())){
							final AlertMessageDialog dialog = new AlertMessageDialog(context,R.style.myDialog);
							dialog.display(context).setTitleText("您的所在地是【"+QSportsApplication.getInstance().getCurrentCity().getCityName()+"】,是否切换至【"+QSportsApplication.getInstance().getCurrentCity().getCityName()+"】?").setPositive("确定", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Resp6002003 resp6002003=new Resp6002003();
									resp6002003.setRegion_code(regionCode);
									resp6002003.setRegionname(currentCity.getCityName());
									resp6002003.setLatitude(currentCity.getCityLatitude()+"");
									resp6002003.setLongitude(currentCity.getCityLongitude()+"");
									QSportsApplication.getInstance().setSelectedRegion(resp6002003);
									Intent intent = new Intent("qsport_city_change");
									context.sendBroadcast(intent); 
									// Set before dismiss so the dismiss listener doesn't repeat
									// the fallback selection and broadcast.
									cityChosen = true;
									dialog.dismiss();

								}
							}).setNegative("取消", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									QSportsApplication.getInstance().setSelectedRegion(QSportsApplication.getCurrentRegion());
									AppUtils.fetchRegionList(context, QSportsApplication.getCurrentRegion().getRegion_code());
									Intent intent = new Intent("qsport_city_change");
									context.sendBroadcast(intent); 
									cityChosen = true;
									dialog.dismiss();

								}
							});
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// Covers the dialog closing without either button; it keeps
									// the current region, just as the cancel button does.
									if(!cityChosen){
										QSportsApplication.getInstance().setSelectedRegion(QSportsApplication.getCurrentRegion());
										AppUtils.fetchRegionList(context, QSportsApplication.getCurrentRegion().getRegion_code());
										Intent intent = new Intent("qsport_city_change");
										context.sendBroadcast(intent); 
									}
								}
							});
						}else{
							Resp6002003 resp6002003=new Resp6002003();
							resp6002003.setRegion_code(regionCode);
							resp6002003.setRegionname(currentCity.getCityName());
							resp6002003.setLatitude(currentCity.getCityLatitude()+"");
							 resp6002003.setLongitude(currentCity.getCityLongitude()+"");
							QSportsApplication.getInstance().setSelectedRegion(resp6002003);
							Intent intent = new Intent("qsport_city_change");
							context.sendBroadcast(intent); 
						}
					}
					
				}
				
			}
			
			
		});
		
	}
}
