/*
 * Diagnostic screen that shows latitude and longitude and has a button that posts a test
 * notification. Each onStart requests one network-provider fix, delivered on the main looper to
 * locationListener. The listener toasts and writes the coordinates, or "null", into the two text
 * views. getLocation tries a fine cached fix and then a coarse one through findLocation. When no
 * fix is cached, findLocation requests a single update through a PendingIntent that relaunches
 * this activity. getGpsLocation registers ongoing GPS updates with the same listener.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;

import java.util.List;

public class TestActivity extends BaseActivity {
	private TextView txtLatitude, txtLongitude;
	/**
	 * Used by the listener callbacks to show their progress as toasts.
	 */
	ToastHelper toastHelper = new ToastHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		initView();        
    
	}
	
	private void initView() {
		txtLatitude = (TextView) findViewById(R.id.txt_latitude);
		txtLongitude = (TextView) findViewById(R.id.txt_longitude);
		
		Button btnNotify = (Button) findViewById(R.id.btn_notify);
		btnNotify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNotification("test notify");
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the screen sends a new single request.
		getNetworkLocation();
	}
	
	
	
	/**
	 * Writes to the same two views whichever fix it gets; the coarse lookup runs only if the fine
	 * one returned nothing.
	 */
	private void getLocation() {
		boolean isGotLocation = false;
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		Location location = findLocation(criteria);
		if(location != null) {
			txtLatitude.setText("latitude: " + location.getLatitude());
			txtLongitude.setText("longitude: " + location.getLongitude());
			isGotLocation = true;
		}
		if(!isGotLocation) {
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			location = findLocation(criteria);
			if(location != null) {
				txtLatitude.setText("latitude: " + location.getLatitude());
				txtLongitude.setText("longitude: " + location.getLongitude());
			}
		}
	}
	
	/**
	 * Looks only at enabled providers that meet the criteria, and the first one with a last known
	 * location wins. With no cached fix it requests a single update and returns null at once, so
	 * the caller shows nothing this time.
	 */
	private Location findLocation(Criteria criteria) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		Loger.d(locationManager == null?"locationManager is null":"locationManager is not null");
		if(locationManager != null) {
			List<String> locationNames = locationManager.getProviders(criteria, true);
			Loger.d("locationNames.size() = " + locationNames.size());
			for (String locationName : locationNames) {
				Loger.d("locationName = " + locationName);
				Location location = locationManager.getLastKnownLocation(locationName);
				Loger.d(location == null?"location is null":"location is not null");
				if(location != null) {
					Loger.d("location.getLatitude() = " + location.getLatitude());
					Loger.d("location.getLongitude() = " + location.getLongitude());
					return location;
				}
			}
			// No cached fix: ask for a single update delivered to this activity
			Intent i = new Intent(this, TestActivity.class);
			// FLAG_ONE_SHOT lets the PendingIntent be sent only once; request code 0 identifies
			// it.
			PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
			locationManager.requestSingleUpdate(criteria, pi);
			return null;
		}else{
			return null;
		}
	}
	
	private void getGpsLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Updates need at least 2000 ms and 2 m between them, and the listener stays registered
		// until it is removed.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 2, locationListener);
	}
	
	private void getNetworkLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The main looper delivers the callback on the UI thread, so the listener can call setText
		// directly.
		locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
	}
	
	private final LocationListener locationListener = new LocationListener() {
		
		@Override
		public void onProviderDisabled(String provider) {
			// The three status callbacks only show their method name as a toast.
			toastHelper.showShortMsg("onProviderDisabled()");
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			toastHelper.showShortMsg("onProviderEnabled()");
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			toastHelper.showShortMsg("onStatusChanged()");
		}
		
		@Override
		public void onLocationChanged(Location location) {
			Loger.d(location == null?"location is null":"location is not null");
			toastHelper.showShortMsg(location == null?"location is null":"location is not null");
			
			if(location != null) {
				TestActivity.this.txtLatitude.setText("latitude: " + location.getLatitude());
				txtLongitude.setText("longitude: " + location.getLongitude());
			}else{
				// Adding null to a string gives "null", so the views read "latitude: null" and
				// "longitude: null".
				TestActivity.this.txtLatitude.setText("latitude: " + null);
				txtLongitude.setText("longitude: " + null);
			}
		}
	};
	
	
	
	/**
	 * Uses a fixed notification id of 0, so each tap replaces the previous test notification
	 * instead of adding another.
	 */
	private void showNotification(String notificationMsg) {
        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Hisense Smart Air");
        notificationBuilder.setContentText(notificationMsg);
        // The platform requires a small icon before it will post the notification.
        notificationBuilder.setSmallIcon(R.drawable.user_icon);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(0, notificationBuilder.build());
	}

}
