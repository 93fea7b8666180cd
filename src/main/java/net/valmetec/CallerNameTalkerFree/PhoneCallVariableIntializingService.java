/*
 * Runs as a started service that listens for headset plug broadcasts. On creation it also sets up
 * the call text-to-speech and call announcer settings singletons with the application context.
 */
package net.valmetec.CallerNameTalkerFree;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import net.valmetec.CallerNameTalkerFree.Settings.HeadsetConnectedBroadcastReciever;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallTextToSpeech;

public class PhoneCallVariableIntializingService extends Service {

	HeadsetConnectedBroadcastReciever headsetConnectedBroadcastReciever;

	@Override
	public void onCreate() {
		super.onCreate();
		
		IntentFilter headsetPlugFilter = new IntentFilter (Intent.ACTION_HEADSET_PLUG);
    	headsetConnectedBroadcastReciever = new HeadsetConnectedBroadcastReciever();
		// The receiver stays registered while the service lives and is unregistered in onDestroy
		// with the same instance.
		registerReceiver(headsetConnectedBroadcastReciever, headsetPlugFilter);
		
	try {
	CallTextToSpeech.getInstance(getApplicationContext());
	
	CallAnnouncerSettingsSharedPreferences.getInstance(getApplicationContext());
	
	// The shared flag is cleared before the settings are reloaded, so a later onCreate reloads
	// them only if something sets the flag again.
	if (Common.IsCallAnnouncerSettingsChanged){
		Common.IsCallAnnouncerSettingsChanged=false;
		CallAnnouncerSettingsSharedPreferences.setSharedPreferences(getApplicationContext());	
	}					
	} catch (Exception ex) {
		Log.e("", ex.toString());
	}

	
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service runs only when it is started.
		return null;
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(headsetConnectedBroadcastReciever);
		super.onDestroy();
	}
	

}
