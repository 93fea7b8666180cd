/*
 * Reacts to call-state callbacks by branching on the state string saved by CallLogBroadCast, not
 * on the int it is given. While ringing with the app enabled, it checks ringer mode, silent-mode,
 * speak-alert, no-alert schedule and handset settings before handing the call to
 * CallAnnouncer.checkIncomingCallAlert, and it keeps the ringing volume that call returns. Going
 * off-hook on a call whose type is set and not outgoing disables and stops the speech engine.
 * Going idle stops speech, restores the saved ringing volume and ringer mode, and resets the
 * shared flags in Common.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.valmetec.CallerNameTalkerFree.PhoneCallVariableIntializingService;
import net.valmetec.CallerNameTalkerFree.R;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncer;
import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;

// listens for phone call state changes
public class PhoneCallListener extends PhoneStateListener 
    {
    
    TelephonyManager telephonyManager;
    static boolean phoneCalling = false ;
    /**
     * CallLogBroadCast copies the number here before registering this listener. It is passed to
     * checkIncomingCallAlert together with the callback's own number.
     */
    static String CallNumber = "";
    /**
     * Set by CallLogBroadCast. The off-hook branch acts only when it holds a value that is
     * non-empty and not outgoing.
     */
    public static String CallType = "";
    public static String CallState = ""; 
    static int callState = 0;
    CallTextToSpeech callTextToSpeech;
    SettingsSharedPreferences settingsSharedPreferences;
    String TAG = "LOGGING PHONE CALL";
    CallAnnouncer callAnnouncer = new CallAnnouncer();
    SMSAnnouncer smsAnnouncer = new SMSAnnouncer();
    /**
     * Ringing volume returned by checkIncomingCallAlert, kept until the call goes idle so it can
     * be restored; -1 means there is nothing to restore.
     */
    int ringingVolume = -1;
    Setting setting = new Setting();
	@Override
		 
	 public void onCallStateChanged(int state,String incomingNumber) //Incoming number
		 {	 
		 					
		 	    if(CallLogBroadCast.callState.equals(TelephonyManager.EXTRA_STATE_RINGING))
		 	    {
		 	          settingsSharedPreferences = SettingsSharedPreferences.getInstance(CallLogBroadCast.context);
			          if(settingsSharedPreferences.GetIsAppEnabled())
			          
			         {
			          
				  // Started on every ringing callback while the app is enabled, before any
				  // announcement check.
				  CallLogBroadCast.context.startService(new Intent(CallLogBroadCast.context, PhoneCallVariableIntializingService.class));
					
			     // Re-enables the shared engine when an earlier off-hook branch disabled it, so a
			     // new ringing call can speak.
			     if (callTextToSpeech == null || callTextToSpeech.isAllowed() == false )
 					{
 					callTextToSpeech  = CallTextToSpeech.getInstance(CallLogBroadCast.context);               
 					callTextToSpeech.allow(true);	
 					}
 		 	    // call speaking preferences        
 		 	     CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences = CallAnnouncerSettingsSharedPreferences.getInstance(CallLogBroadCast.context);
				
 		 	     // -1 means no ringer mode is saved yet. The mode read here is kept until the idle
 		 	     // branch restores it and sets -1 again.
 		 	     if(Common.ringingMode == -1)
 		 	     {
 		 	          Common.ringingMode =   smsAnnouncer.GetRingingMode(CallLogBroadCast.context);
 		 	          Log.e("GetRingingMode",String.valueOf(Common.ringingMode));
 		 	     }
			
 		 	     // silent and vibrate modes only announce when allowed in settings
 		 	     if((Common.ringingMode != AudioManager.RINGER_MODE_SILENT && Common.ringingMode != AudioManager.RINGER_MODE_VIBRATE
 		 	    		 || callAnnouncerSettingsSharedPreferences.GetIsSpeakDuringSilentMode())
 		 	    		 && callAnnouncerSettingsSharedPreferences.GetIsSpeakAlert() && Common.isCallAnnouncing == false)
 		 	    	  {
 		 	 		  settingsSharedPreferences = SettingsSharedPreferences.getInstance(CallLogBroadCast.context);
        	
 		 	 		  if(settingsSharedPreferences.GetIsNoAlertSchedule()) 
 		 	 		  {		    
	 		 			           
					     // The current time from setting.Gettime() is parsed with the same HH:mm
					     // pattern, so all three dates land on the same base day.
					     String time = setting.Gettime();
						 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
				         Date dateStartTime=null,dateEndTime=null,currentDate=null;
				         try{
				        	   dateStartTime=simpleDateFormat.parse(settingsSharedPreferences.GetNoAlertStartTime());
				        	   dateEndTime=simpleDateFormat.parse(settingsSharedPreferences.GetNoAlertEndTime());
				        	   currentDate =simpleDateFormat.parse(time);
				        	   
				        	   // When the start is after the end, the window crosses midnight and
				        	   // one side moves by a day. With 22:00 to 06:00: at 23:00 the end
				        	   // becomes 06:00 of the next day; at 05:00 the start becomes 22:00
				        	   // of the day before; at 12:00 the end also moves, but 12:00 still
				        	   // lies before the start.
				        	   if(dateStartTime.compareTo(dateEndTime) > 0 && currentDate.compareTo(dateEndTime) > 0)
				    	       {
				    	        	  dateEndTime = new Date(dateEndTime.getTime() + DateUtils.DAY_IN_MILLIS);
				    	       }
				    	        else if(dateStartTime.compareTo(dateEndTime) > 0 && dateStartTime.compareTo(currentDate) > 0)
				               {
				    	        	  dateStartTime = new Date(dateStartTime.getTime() - DateUtils.DAY_IN_MILLIS);
				               }
				        
					          }catch (ParseException e){
					        	  
						            e.printStackTrace();
					           }
				         	 // announce only outside the no-alert period
				         	 if(currentDate.compareTo(dateStartTime) <= 0 || dateEndTime.compareTo(currentDate) <= 0)
				         	 {
				         		 		 // The test above counts a time equal to the start or end
				         		 		 // as outside the window, so a call at exactly 22:00 is
				         		 		 // announced. With only-handset on, the alert needs a
				         		 		 // plugged handset; with it off, the alert always goes
				         		 		 // ahead.
				         		 		 if(settingsSharedPreferences.GetIsOnlyHandsetOn() && settingsSharedPreferences.GetIsHandsetPlugged())
				         		 		{
				         		 			ringingVolume = callAnnouncer.checkIncomingCallAlert(smsAnnouncer,callAnnouncerSettingsSharedPreferences, CallNumber, incomingNumber, ringingVolume,callAnnouncer,CallLogBroadCast.context);
				         		 		}
				         		 		else if(settingsSharedPreferences.GetIsOnlyHandsetOn() == false)
				         		 		{
				         		 			ringingVolume = callAnnouncer.checkIncomingCallAlert(smsAnnouncer,callAnnouncerSettingsSharedPreferences, CallNumber, incomingNumber, ringingVolume,callAnnouncer,CallLogBroadCast.context);
				         		 		}
				         	  }
		 	 		  }
 		 	 		  else
 		 	 		  {
 		 	 			// Applies the same handset rule as the scheduled branch, without a time
 		 	 			// window.
 		 	 			if(settingsSharedPreferences.GetIsOnlyHandsetOn() && settingsSharedPreferences.GetIsHandsetPlugged())
 		 	 			{
 		 	 				ringingVolume = callAnnouncer.checkIncomingCallAlert(smsAnnouncer,callAnnouncerSettingsSharedPreferences, CallNumber, incomingNumber, ringingVolume,callAnnouncer,CallLogBroadCast.context);
 		 	 			}
 		 	 			else if(settingsSharedPreferences.GetIsOnlyHandsetOn() == false)
 		 	 			{
 		 	 				ringingVolume = callAnnouncer.checkIncomingCallAlert(smsAnnouncer,callAnnouncerSettingsSharedPreferences, CallNumber, incomingNumber, ringingVolume,callAnnouncer,CallLogBroadCast.context);
 		 	 			}
 		 	 		  }
 		 	    	}
				 // Runs on every ringing callback with the app enabled, whether or not an
				 // announcement was made.
				 CallState = "";
				 phoneCalling = false;
			     }
 		            }
 			    	
 			    // Outgoing calls are left out; the type must also be non-empty.
 			    if(CallLogBroadCast.callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) && !CallType.equals(CallLogBroadCast.context.getResources().getString(R.string.call_type_outgoing)) && CallType.equals("") != true)
 			    {		
				CallState = "OffHook";
				callState = state;
				// Answering clears Common.isCallAnnouncing, so the next utterance completion stops
				// the repeat cycle.
				Common.isCallAnnouncing = false;
				phoneCalling = true;
				try 
				   {
					// Makes sure the shared instance exists before it is disabled just below. Any
					// speak call while off-hook then does nothing until the next ringing callback
					// re-enables it.
					if (callTextToSpeech == null || callTextToSpeech.isAllowed() == false)
					{
					callTextToSpeech  = CallTextToSpeech.getInstance(CallLogBroadCast.context);               
					callTextToSpeech.allow(true);
					}
					if (callTextToSpeech.isAllowed())
					{
						callTextToSpeech.allow(false);
						callTextToSpeech.stopSpeaking();
	    			}
			 	    }
		        catch(Exception e)
		        {
		 		      Log.e("phonecalllistener CALL_STATE_OFFHOOK", e.toString());
		        }
 			    
 			    }
 			   	if(CallLogBroadCast.callState.equals(TelephonyManager.EXTRA_STATE_IDLE))
 			   	{
 			   	 try{
 						if (callTextToSpeech == null || callTextToSpeech.isAllowed() == false)
 						{
 						callTextToSpeech  = CallTextToSpeech.getInstance(CallLogBroadCast.context);               
 						callTextToSpeech.allow(true);
 						}
 		 			   	     callTextToSpeech.stopSpeaking();
 		 			   	     phoneCalling = false;
 							 // Clearing the shared state string means further callbacks from this
 							 // listener match no branch until the receiver stores a new state.
 							 CallLogBroadCast.callState ="";
 							 Common.isCallAnnouncing = false;
 							 
 							 // Restores a volume only if the ringing branch saved one, then marks
 							 // it used with -1.
 							 if(ringingVolume != -1)
 							 {
 								 callAnnouncer.SetRingingVolume(ringingVolume,CallLogBroadCast.context);
 								 ringingVolume = -1;
 							 }
 							 
 							 // Waits 300 ms on the callback thread before restoring the ringer
 							 // mode. An InterruptedException from this wait lands in the catch
 							 // below with the other failures.
 							 Thread.sleep(300);
 							 if(Common.ringingMode != -1)
 							 {
 	 							smsAnnouncer.SetToRingingMode(CallLogBroadCast.context,Common.ringingMode);
 	 							Log.e("",String.valueOf(Common.ringingMode));
 	 							// Reset to -1 so the next ringing call reads the current ringer
 	 							// mode again.
 	 							Common.ringingMode = -1;
 							 }
 			    	}
		        catch(Exception e)
		        {
		 		      Log.e("phonecalllistener", e.toString());
		        }
 			   	}
 		}
	}
