package net.valmetec.CallerNameTalkerFree.Settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the headset plug state that the headset-only rule of both announcers reads.
 */
public class HeadsetConnectedBroadcastReciever extends BroadcastReceiver {

	/**
	 * An intent without the state extra falls back to 0 and counts as unplugged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The "state" extra is 1 when a headset is plugged in and 0 when it is unplugged.
		SettingsSharedPreferences.getInstance(context).SetIsHandsetPlugged(intent.getIntExtra("state", 0) == 1);
	}
}
