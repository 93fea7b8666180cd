/*
 * Wraps the private "Settings" preferences file in a lazily created singleton with one typed
 * getter and setter per key. getInstance refreshes a static SharedPreferences handle from the
 * caller's context each time, and every instance method reads or writes through that handle. Each
 * setter writes one key and commits at once. Each getter supplies a default when the key is
 * absent: caller mode 1, IsAppEnabled true, the other flags false, and the times an empty string.
 * clear empties the file, which puts every getter back on its default.
 */
package net.valmetec.CallerNameTalkerFree.Settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPreferences {
	/**
	 * This is static and reassigned on every getInstance, so it holds the handle from the latest
	 * caller. No getter or setter works until getInstance has run once.
	 */
	static SharedPreferences sharedPreferences;
	private static String _fileName = "Settings";
	private static SettingsSharedPreferences instance = null;
	
	private String _IncomingCallAlerts = "IncomingCallAlerts";
	private String _NoAlertStartTime = "NoAlertStartTime";
	private String _NoAlertEndTime = "NoAlertEndTime";
	private String _IsNoAlertSchedule = "IsNoAlertSchedule";
	private String _IsOnlyHandsetOn = "IsOnlyHandsetOn";
	private String _IsAppEnabled = "IsAppEnabled";	
	private String _IsHandsetPlugged = "IsHandsetPlugged";
	
	private SettingsSharedPreferences(){
	    
	}
	
	public static SettingsSharedPreferences getInstance(Context context){
	  // The instance is created once, and later calls reuse it but still refresh the handle below.
	  if (instance == null) {
		   instance = new SettingsSharedPreferences();
		  }
		  sharedPreferences  = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);		 
		  return instance;
	}
	
	public void SetIncomingCallAlerts(int incomingCallAlerts){
		// commit writes synchronously before returning, so a read straight after sees the new
		// value; the other setters follow the same pattern.
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(_IncomingCallAlerts, incomingCallAlerts);
		prefsEditor.commit();
	}
	
	public int GetIncomingCallAlerts() {		
		// This returns 1 when the key is absent, as on a fresh install or after clear().
		return sharedPreferences.getInt(_IncomingCallAlerts, 1);
	}
	
	public void SetNoAlertStartTime(String NoAlertStartTime){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_NoAlertStartTime, NoAlertStartTime);
		prefsEditor.commit();
	}
	
	public String GetNoAlertStartTime(){		
		return sharedPreferences.getString(_NoAlertStartTime, "");
	}
	
	public void SetNoAlertEndTime(String NoAlertEndTime){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_NoAlertEndTime, NoAlertEndTime);
		prefsEditor.commit();
	}
	
	public String GetNoAlertEndTime(){		
		return sharedPreferences.getString(_NoAlertEndTime, "");
	}
	
	public void SetIsNoAlertSchedule(Boolean IsNoAlertSchedule){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_IsNoAlertSchedule, IsNoAlertSchedule);
		prefsEditor.commit();
	}
	
	public boolean GetIsNoAlertSchedule(){		
		return sharedPreferences.getBoolean(_IsNoAlertSchedule, false);
	}
	
	public void SetIsOnlyHandsetOn(Boolean IsOnlyHandsetOn){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_IsOnlyHandsetOn, IsOnlyHandsetOn);
		prefsEditor.commit();
	}
	
	public boolean GetIsOnlyHandsetOn(){		
		return sharedPreferences.getBoolean(_IsOnlyHandsetOn, false);
	}
	
	public void SetIsHandsetPlugged(Boolean IsHandsetPlugged){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_IsHandsetPlugged, IsHandsetPlugged);
		prefsEditor.commit();
	}
	
	public boolean GetIsHandsetPlugged(){		
		return sharedPreferences.getBoolean(_IsHandsetPlugged, false);
	}
	
	
	public void SetIsAppEnabled(Boolean IsAppEnabled){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_IsAppEnabled, IsAppEnabled);
		prefsEditor.commit();
	}
	
	public boolean GetIsAppEnabled(){		
		// Unlike the other flags, this defaults to true, so a fresh or cleared file counts as
		// enabled.
		return sharedPreferences.getBoolean(_IsAppEnabled, true);
	}

	/**
	 * Removes every key at once rather than resetting them one by one; the getters' defaults then
	 * stand in for the reset values.
	 */
	public void clear() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

}
