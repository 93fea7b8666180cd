/*
 * Starts PhoneCallVariableIntializingService whenever this receiver gets a broadcast; onReceive
 * ignores the intent's action and extras.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.valmetec.CallerNameTalkerFree.PhoneCallVariableIntializingService;

/**
 * The Class BootCompletedBroadCastReciever.
 */
public class BootCompletedBroadCastReciever extends BroadcastReceiver {

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// An explicit intent naming the service class, so only that component in this app is
		// started.
		Intent startServiceIntent = new Intent(context,PhoneCallVariableIntializingService.class);
		context.startService(startServiceIntent);
		
	}
	
	
}
