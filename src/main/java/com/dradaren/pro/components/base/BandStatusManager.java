/*
 * Holds one app-wide band status that starts as a default and is replaced asynchronously.
 * loadBandStatus starts a thread that asks IndexService for the status and posts it to a
 * main-looper handler, which stores it in the shared field. configureMenuEntry reads whatever
 * status is held at that moment to set a menu row's text, icon and visibility, so calling it
 * before a load completes shows the default or the last loaded status.
 */
package com.dradaren.pro.components.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.data.BandStatus;
import com.dradaren.pro.logic.service.IndexService;

public class BandStatusManager {

	public static final String BAND_STATUS_DATA = "BAND_STATUS_DATA";
	
	private static BandStatusManager INSTANCE;
	
	private BandStatus bandStatus = BandStatus.defaultBandStatus();
	
	/**
	 * Bound to the main looper, so the stored status is replaced on the main thread rather than on
	 * the loader thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bandStatus = (BandStatus) msg.getData().getSerializable(BAND_STATUS_DATA);
		}
	};

	/**
	 * The null check here takes no lock; createInstance rechecks under the class lock, so two
	 * racing callers still create only one instance.
	 */
	public static BandStatusManager getInstance() {
		if (INSTANCE == null)
			createInstance();

		return INSTANCE;
	}

	private static synchronized void createInstance() {
		if (INSTANCE == null)
			INSTANCE = new BandStatusManager();
	}
	
	private BandStatusManager() {}
	
	public void loadBandStatus() {
		final Thread t = new Thread(new GetBandStatusTask(mHandler));
		t.start();
	}

	
	public BandStatus getBandStatus() {
		return bandStatus;
	}	
	
	public void configureMenuEntry(TextView menuEntry) {
		menuEntry.setText(bandStatus.getName());
		
		int visibility = View.VISIBLE;
		int drawableLeftResource = 0;
		
		// Status 0 hides the row, and 1, 2 and 3 each pick an icon; any other value keeps the row
		// visible with resource 0, meaning no icon.
		switch (bandStatus.getStatus()) {
		case 0:
			visibility = View.GONE;
			break;
		case 2:
			drawableLeftResource = R.drawable.row_menu_icon_new_device_style;
			break;
		case 3:
			drawableLeftResource = R.drawable.row_menu_icon_band_style;
			break;
		case 1:
			drawableLeftResource = R.drawable.row_menu_icon_smartwatch_style;
			break;
		}
		
		menuEntry.setCompoundDrawablesWithIntrinsicBounds(drawableLeftResource, 0, 0, 0);
		menuEntry.setVisibility(visibility);
	}
	
	private static class GetBandStatusTask implements Runnable {
		private Handler handler;
		
		public GetBandStatusTask(Handler handler) {
			this.handler = handler;
		}
		
		@Override
		public void run() {
			BandStatus bandStatus = IndexService.getInstance().getBandStatus();
			// A null result sends no message, so the previously held status stays in place.
			if (bandStatus != null) {
				Message message = new Message();
				Bundle data = new Bundle();
				data.putSerializable(BAND_STATUS_DATA, bandStatus);
				message.setData(data);
				handler.sendMessage(message);
			}
		}
	}
}
