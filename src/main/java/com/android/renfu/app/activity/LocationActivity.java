/*
 * Runs a LocationHelper from onCreate until onDestroy. Each onLocated callback overwrites the
 * coordinate, time, address and province-city fields and shows them on screen. The submit button
 * returns those fields as result extras, but only after at least one fix has set mLatitude.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.service.LocationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定位页面：显示当前位置和地址，确定后返回 latitude、longitude、location（地址）、time、province_city
 */
public class LocationActivity extends BaseActivity implements LocationHelper.Callback {
	private TextView mTvLocation;
	private TextView mTvCoordinate;
	private TextView mTvTime;
	private LocationHelper mHelper;

	/**
	 * Null until the first fix arrives, and submit uses it as the "located yet" check.
	 */
	private String mLatitude;
	private String mLongitude;
	/**
	 * Starts as "" so the result carries an empty string rather than null when no address is
	 * resolved.
	 */
	private String mAddress = "";
	private String mTime;
	private String mProvinceCity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		mTvLocation = (TextView) findViewById(R.id.tv_location);
		mTvCoordinate = (TextView) findViewById(R.id.tv_coordinate);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mHelper = new LocationHelper(this, this);
		mHelper.start();
	}

	@Override
	public void onLocated(Location location, Address address) {
		mLatitude = String.valueOf(location.getLatitude());
		mLongitude = String.valueOf(location.getLongitude());
		// A fix time of 0 or less is replaced by the device clock, so the shown time is never the
		// epoch.
		long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
		mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
		mAddress = LocationHelper.getAddressText(address);
		if (address != null) {
			String province = address.getAdminArea() == null ? "" : address.getAdminArea();
			String city = address.getLocality() == null ? "" : address.getLocality();
			// Province and city are joined with no separator unless they are equal. Both "北京市"
			// gives "北京市", while "广东省" and "广州市" give "广东省广州市". When address is null, the value
			// from an earlier fix (or "") is kept.
			mProvinceCity = city.equals(province) ? province : province + city;
		}
		// An empty address text shows the "could not resolve an address" hint instead of a blank
		// line.
		mTvLocation.setText(mAddress.length() > 0 ? mAddress : "未能解析出地址");
		mTvCoordinate.setText("经度：" + mLongitude + "  纬度：" + mLatitude);
		mTvTime.setText(mTime);
	}

	private void submit() {
		if (mLatitude == null) {
			Toast.makeText(this, "正在定位，请稍候!", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("latitude", mLatitude);
		data.putExtra("longitude", mLongitude);
		data.putExtra("location", mAddress);
		data.putExtra("time", mTime);
		data.putExtra("province_city", mProvinceCity);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the helper so no more onLocated callbacks reach this finished activity.
		mHelper.stop();
		super.onDestroy();
	}
}
