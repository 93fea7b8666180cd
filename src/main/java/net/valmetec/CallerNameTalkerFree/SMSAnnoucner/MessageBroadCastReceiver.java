/*
 * Handles incoming SMS broadcasts when the app is enabled. It joins the message parts into one
 * body and takes the sender's number. It then applies the quiet-hours schedule and the
 * headset-only option before passing the message to SMSAnnouncer.CheckSpeakingCondition. All
 * settings are read from the SettingsSharedPreferences singleton.
 */
package net.valmetec.CallerNameTalkerFree.SMSAnnoucner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;

public class MessageBroadCastReceiver extends BroadcastReceiver {
	Context con = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		SMSAnnouncer smsAnnouncer = new SMSAnnouncer();
		Setting setting = new Setting();
		SettingsSharedPreferences settingsSharedPreferences = SettingsSharedPreferences
				.getInstance(context);
		String contactPerson = "";
		// ---get the SMS message passed in---
		String number = "";
		String messageBody = "";
		Bundle bundle = intent.getExtras();
		if (context != null) {
			con = context;
		}

		if (settingsSharedPreferences.GetIsAppEnabled()) {
			if (bundle != null) {
				// ---retrieve the SMS message received---
				Object[] pdus = (Object[]) bundle.get("pdus");
				
				for (int i = 0; i < pdus.length; i++) {
					byte[] data = (byte[]) pdus[i];
					
					// The first PDU sets both the body and the sender number, and each later PDU
					// of a multipart message only appends its text.
					if (pdus.length > 1 && i > 0) {
					SmsMessage sms = SmsMessage.createFromPdu(data);
					messageBody = messageBody + sms.getDisplayMessageBody();
				}	
				else{
					SmsMessage sms = SmsMessage.createFromPdu(data);
					messageBody = sms.getDisplayMessageBody();
					number = sms.getOriginatingAddress();
				} 
					
	
				}
			}

			
			// Times are parsed as HH:mm on the same base day, so only the clock time is compared.
			if (settingsSharedPreferences.GetIsNoAlertSchedule()) {
				// No Alerts?
				String currentTime = setting.Gettime();
				Date startTime = null;
				Date endTime = null;
				Date currentDateTime = null;
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
				// Parse startTime, endTime from the stored settings
				// into Date objects
				try {
					startTime = dateFormat.parse(settingsSharedPreferences.GetNoAlertStartTime());
					endTime = dateFormat.parse(settingsSharedPreferences.GetNoAlertEndTime());
					currentDateTime = dateFormat.parse(currentTime);
					// Handles a quiet window that crosses midnight. For example, with start 22:00
					// and end 06:00, a message at 23:00 moves the end to 06:00 the next day. A
					// message at 05:00 instead moves the start back to 22:00 the day before, so
					// both times fall inside the window.
					if (startTime.compareTo(endTime) > 0
							&& currentDateTime.compareTo(endTime) > 0) {

						endTime = new Date(endTime.getTime() + DateUtils.DAY_IN_MILLIS);
					} else if (startTime.compareTo(endTime) > 0
							&& startTime.compareTo(currentDateTime) > 0) {
						startTime = new Date(startTime.getTime() - DateUtils.DAY_IN_MILLIS);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Comparisons are strict, so a message arriving exactly at the start or end minute
				// is still announced.
				if (currentDateTime.compareTo(startTime) > 0
						&& endTime.compareTo(currentDateTime) > 0) {
					// no Alert
				} else {
					// With the headset-only option on, the message is announced only while a
					// headset is plugged in; with it off, the message is always passed on.
					if (settingsSharedPreferences.GetIsOnlyHandsetOn() && 
							settingsSharedPreferences.GetIsHandsetPlugged()) {
						smsAnnouncer.CheckSpeakingCondition(context, number,
								contactPerson, messageBody, settingsSharedPreferences, setting, smsAnnouncer);
					} else if (!settingsSharedPreferences.GetIsOnlyHandsetOn()) {
						smsAnnouncer.CheckSpeakingCondition(context, number,
								contactPerson, messageBody, settingsSharedPreferences, setting, smsAnnouncer);
					}

				}
			} else {
				// This applies the same headset rule as above when no quiet-hours schedule is set.
				if (settingsSharedPreferences.GetIsOnlyHandsetOn() && 
						settingsSharedPreferences.GetIsHandsetPlugged()) {
					smsAnnouncer.CheckSpeakingCondition(context, number,
							contactPerson, messageBody, settingsSharedPreferences, setting, smsAnnouncer);
				} else if (!settingsSharedPreferences.GetIsOnlyHandsetOn()) {
					smsAnnouncer.CheckSpeakingCondition(context, number,
							contactPerson, messageBody, settingsSharedPreferences, setting, smsAnnouncer);
				}

			}

		}
	}

	

	

	

	
}
