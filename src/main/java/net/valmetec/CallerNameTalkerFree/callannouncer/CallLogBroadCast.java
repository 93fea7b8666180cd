/*
 * Runs on phone-state broadcasts and publishes the current state string and context in static
 * fields. When a broadcast carries an incoming number, it marks the call as incoming and registers
 * a PhoneCallListener for call-state callbacks, and that listener reads those static fields.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import net.valmetec.CallerNameTalkerFree.R;

public class CallLogBroadCast extends BroadcastReceiver {
	 private static final String TAG = "Phone call";
	 public static Context context = null;
	 public static String callState = "";
	 TelephonyManager telephonyManager;
	 PhoneCallListener phoneCallListener  = new PhoneCallListener();
	 public String phoneNumber = "";
	 // receives phone state changes and registers the call state listener for incoming calls
	 @Override
	 public void onReceive(Context con, Intent intent) {
		 
		 	 // Cleared on every broadcast so a call type from an earlier call cannot carry over;
		 	 // only the incoming-number check below sets it again.
		 	 PhoneCallListener.CallType = "";
	         Log.v( TAG, "Receving....");
	       
	         if(con != null)
	         {
	        	   context = con;
	         }
	   
	         // Kept static because PhoneCallListener branches on this string, not on the int state
	         // it receives.
	         callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	         Bundle bundle = intent.getExtras();
	         telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	         
	/*Check for incoming call*/		
	         
	        	 if (bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER) != null)
	        	 {
	        		 phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
	        		 PhoneCallListener.CallType = context.getString(R.string.call_type_incoming);
	        	 }
	        	 
	         if (phoneNumber != null && PhoneCallListener.CallType.equals(context.getString(R.string.call_type_incoming)))
	         {
	        	    // The number is passed on through a static field because the listener's
	        	    // callback reads CallNumber, not this receiver.
	        	    PhoneCallListener.CallNumber = phoneNumber;
	        	   
 					telephonyManager.listen(phoneCallListener,PhoneStateListener.LISTEN_CALL_STATE);
	
	         }
	 }
}
