/*
 * Lets the user pick a map point and an address, then returns latitude, longitude, adcode and
 * address text to the caller through setResult. The start point comes from the intent extras, or
 * from LocationUtil's last location when the extras lack positive coordinates. Each finished
 * camera move starts an asynchronous reverse geocode whose result fills the address field and the
 * confirmed point. A keyword search opens a LocationListDialog whose chosen entry sets the point
 * and address and moves the camera. The map view receives the activity's lifecycle calls, which
 * the overrides below forward.
 */
package com.bralarix.android.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.LocationListPop;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.dialog.LocationListDialog;
import com.bralarix.android.util.LocationUtil;

import core.util.CommonUtil;
import core.util.MyLogger;

public class AddressSelectActivity extends CBaseActivity implements
		AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,AMapLocationListener,
		LocationSource {

	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	
	@ViewInject(R.id.search_edit)
	EditText search_edit;
	
	@ViewInject(R.id.address_edit)
	EditText address_edit;

	@ViewInject(com.example.amap.R.id.map)
	MapView mapView;
	private AMap aMap;
	private double lat;
	private double lng;
	LatLng confirmLatLng;
	private String confirmAdcode="";
	private GeocodeSearch geocoderSearch;

	@ViewInject(R.id.btn_confirm)
	Button btn_confirm;

	@ViewInject(com.example.amap.R.id.btn_search)
	Button btn_search;

	@ViewInject(R.id.icon_loaction)
	private ImageView icon_loaction;
	
	/**
	 * When false, the next onCameraChangeFinish skips reverse geocoding once and then resets this
	 * to true; setView clears it when an address was passed in, so the first camera move keeps
	 * that text.
	 */
	Boolean isDecode = true;//是否需要解码
	
	public static final int ADDRESSSELECTCODE = 8;

	/**
	 * Coordinates travel as strings; the result reaches the caller's onActivityResult under
	 * request code ADDRESSSELECTCODE (8).
	 */
	public static void toActivity(Activity context,
			String lat, String lng, String address) {
		Intent intent = new Intent(context, AddressSelectActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("address", address);
		context.startActivityForResult(intent, ADDRESSSELECTCODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map view gets its lifecycle onCreate, with any saved state, before initMap calls
		// getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
	}

	@Override
	protected int getContentView() {
		return R.layout.address_select_activity;
	}

	@Override
	protected void setView() {
		setHeadText("地址选择");
		lng = CommonUtil.null2Double(getIntent().getExtras().getString("lng"));
		lat = CommonUtil.null2Double(getIntent().getExtras().getString("lat"));
		String addressStr = CommonUtil.null2String(getIntent().getExtras().getString("address"));
		
		// Only positive values count as given, so a passed point such as lat -33.9, lng 151.2
		// falls back to the last known location.
		if (lat > 0 && lng > 0) {
			confirmLatLng = new LatLng(lat, lng);		
		}else{
			// With no last location either, confirmLatLng stays null and confirming shows a toast
			// until a point is picked.
			if (LocationUtil.INSTANCE.location==null){
			}else{
				this.lng = LocationUtil.INSTANCE.location.getLongitude();
				this.lat = LocationUtil.INSTANCE.location.getLatitude();
				confirmLatLng = new LatLng(lat, lng);
			}
		}
		if(!addressStr.isEmpty()){
			address_edit.setText(addressStr);
			if (address_edit.getText().toString().length()>0) {
				address_edit.setSelection(address_edit.getText().toString().length());
			}
			isDecode=false;
		}
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// confirmLatLng is set only by a passed-in point, the last location, a search pick
				// or a reverse geocode.
				if (confirmLatLng == null) {
					showToastMsg("请选择地址");

				} else { 	
					Intent intent = new Intent();					
					intent.putExtra("lat", "" + confirmLatLng.latitude);
					intent.putExtra("lng", "" + confirmLatLng.longitude);
					// confirmAdcode starts empty and is set only by a search pick or a reverse
					// geocode, so confirming the initial point returns an empty adcode.
					intent.putExtra("adcode", "" + confirmAdcode);
					intent.putExtra("address", address_edit.getText().toString());
					setResult(RESULT_OK, intent);					
					finish();
				}
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtil.isNullOrEmpty(search_edit)) {
					showToastMsg("请输入搜索关键字");
					return;
				}
				final LocationListDialog dialog = new LocationListDialog(context,
						new LocationListDialog.OnClickListener() {
							
							@Override
							public void onClick(LocationListPop data) {
								// The moveCamera below ends in onCameraChangeFinish, which reverse
								// geocodes the new target because isDecode is true by then, and
								// that result replaces the address and adcode set here.
								confirmLatLng = new LatLng(data.lat, data.lng);
								confirmAdcode = data.adCode;
								address_edit.setText(data.address);
								if (address_edit.getText().toString().length()>0) {
									address_edit.setSelection(address_edit.getText().toString().length());
								}
								// 移动到选中位置
								aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
										new LatLng(data.lat, data.lng), 18,
										30, 0)));
							}

							@Override
							public void onSearchSuccess() {
								hideSoftKeyboard();
							}
					});
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialogInterface) {
						// With a last location, the search runs with its city and the extra true
						// argument; otherwise the keyword-only search runs.
						if (LocationUtil.INSTANCE.location==null){
							
						}else{
							
							dialog.seach(search_edit.getText().toString(), LocationUtil.INSTANCE.location.getCity(),true);
							return;
						}
						dialog.seach(search_edit.getText().toString());						
					}
				});
				dialog.show();
				
			}
		});

		
	}

	private void initMap() {
		// The guard fetches the map and registers listeners only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnCameraChangeListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		aMap.setLocationSource(this);// 设置定位监听		
		// The camera moves only for coordinates inside valid ranges, at zoom 18, tilt 30 and
		// bearing 0; for example lat 95 passes the positive check but fails the below-90 check, so
		// the camera stays put.
		if (lng > 0 && lat > 0) {
			if (lng < 180 && lng > -180
					&& lat < 90 && lat > -90) {
				aMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(new LatLng(
								lat, lng), 18, 30, 0)));
			}
		}else{
			// With no last location, the map keeps its default camera.
			if (LocationUtil.INSTANCE.location==null){
				return;
			}else{
				aMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(new LatLng(
								LocationUtil.INSTANCE.location.getLatitude(),
								LocationUtil.INSTANCE.location.getLongitude()), 18, 30, 0)));
			}
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
		if (isDecode) {
			// Radius 0 with AMAP coordinates; the answer arrives later in onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 0, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
		}
		isDecode = true;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// A failed lookup keeps the address and point already shown.
		if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
			return;
		}
		MyLogger.d("RegeocodeResult", JSON.toJSONString(regeocodeResult.getRegeocodeAddress()));
		// The point is read from the query, not the current camera, so the confirmed point matches
		// the point the address describes even if the camera has moved again.
		double lat = regeocodeResult.getRegeocodeQuery().getPoint()
				.getLatitude();
		double lng = regeocodeResult.getRegeocodeQuery().getPoint()
				.getLongitude();
		confirmLatLng = new LatLng(lat, lng);
		address_edit.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
		confirmAdcode = regeocodeResult.getRegeocodeAddress().getAdCode();
		if (address_edit.getText().toString().length()>0) {
			address_edit.setSelection(address_edit.getText().toString().length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	private OnLocationChangedListener mListener;
	private AMapLocationClient aMapLocationClient;
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this after setMyLocationEnabled(true); the client is created once and its
		// fixes go to the map's listener through onLocationChanged, which updates the location
		// layer and leaves confirmLatLng unchanged.
		mListener = listener;		
		if (aMapLocationClient==null) {
			aMapLocationClient = new AMapLocationClient(CAppContext.getInstance());			
			aMapLocationClient.setLocationListener(this);
			aMapLocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Nulling the client lets a later activate create a fresh one.
		if (aMapLocationClient != null) {
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes that arrive before activate or after the listener is missing are dropped.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
		}
	}

}
