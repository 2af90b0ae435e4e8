package com.dradaren.pro.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.TokenManager;

/**
 * Singleton this class to keep control of which
 * mode of the app is running.
 * 
 *  0- guest mode (not logged in user)
 *  1- logged in user
 *
 */
public class AppMode {

	// mode guest: when the app doesn't have user logged
	private static int MODE_GUEST=0;
	
	// mode logged: one user is logged in the app
	private static int MODE_USER_LOGGED=1;

	private static final String PREFERENCE_APP_MODE = "PREFERENCE_APP_MODE";

	private static AppMode INSTANCE=null;

	/** Application Shared Preferences. */
	private SharedPreferences sharedPreferences;
	
	// Private constructor prevents instantiation from other classes
	private AppMode() {
		// get the application shared preferences
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
	}

	/**
	 * App mode singleton.
	 * @return {@link AppMode} Singleton instance
	 */
	public static AppMode getInstance() {
		// The unsynchronized check skips the lock once the instance exists; createInstance checks
		// again under the lock.
		if (INSTANCE == null) {
			createInstance();
		}
		return INSTANCE;
	}

	/**
	 * Creates the singleton instance for {@link AppMode}
	 */
	private static synchronized void createInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AppMode();
		}
	}

	/**
	 * Set the app mode
	 *  0- guest mode (not logged in user)
	 *  1- logged in user
	 *   
	 * @param mode
	 */
	public void setMode(int mode) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PREFERENCE_APP_MODE, mode);
		// apply() writes asynchronously; a read right after sees the new value from memory, but
		// the disk write may not have finished.
		editor.apply();
	}
	
	public void setModeGuest() {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PREFERENCE_APP_MODE, MODE_GUEST);
		editor.apply();
	}
	
	public void setModeUserLogged() {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PREFERENCE_APP_MODE, MODE_USER_LOGGED);
		editor.apply();
	}

	/**
	 * Get the app mode
	 * 
	 * @return mode
	 */
	public int getMode() {
		// A missing preference reads as guest, so a fresh install starts in guest mode.
		return sharedPreferences.getInt(PREFERENCE_APP_MODE, MODE_GUEST);
	}
	
	public boolean isModeGuest() {
		// Guest mode also requires that no valid token is held, so a stored guest flag alone is
		// not enough; isModeUserLogged checks only the stored flag.
		return MODE_GUEST == getMode() && !TokenManager.getInstance().isValidToken();
	}
	
	public boolean isModeUserLogged() {
		return MODE_USER_LOGGED == getMode();
	}

}
