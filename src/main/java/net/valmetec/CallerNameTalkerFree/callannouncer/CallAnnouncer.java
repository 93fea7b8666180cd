/*
 * Turns an incoming call into a spoken announcement and hosts the settings dialogs behind it.
 * checkIncomingCallAlert looks up the caller's contact name, decides from the incoming-call alert
 * setting whether to announce, raises the ring volume through CallRingingVolume, switches a
 * vibrate or silent ringer to normal and hands the built sentence to CallTextToSpeech.
 * SetRingingVolume undoes CallRingingVolume: the ring level comes from the value passed in, the
 * voice-call level from a field of this instance, so both calls must go to the same object. The
 * dialogs read and write CallAnnouncerSettingsSharedPreferences, and the reset dialog clears three
 * preference stores and exits.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valmetec.CallerNameTalkerFree.PhoneCallVariableIntializingService;
import net.valmetec.CallerNameTalkerFree.R;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncer;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;

/**
 * The Class CallAnnouncer.
 */
public class CallAnnouncer {

	/**
	 * Pending choice in UnknowNumberDialog: seeded from preferences when it opens, changed by the
	 * option rows and boxes, and saved only on OK, so Cancel leaves the stored setting as it was.
	 */
	private boolean isSpeakUnknownNumber = false;
	// The voice-call volume before a handset-only announcement; -1 when none is saved.
	private int voiceCallVolume = -1;
	/**
	 * UnknowNumberDialog show custom dialog 
	 * 
	 * @param context the context
	 * @param callAnnouncerSettingsSharedPreferences the call announcer settings shared preferences
	 * @param lblSpeakUnknown 
	 * 
	 * @return the call announcer settings shared preferences
	 */
	public CallAnnouncerSettingsSharedPreferences UnknowNumberDialog(
			final Context context,							
			final CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences, 
			final TextView lblSpeakUnknown) {


		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);

		dialog.setContentView(R.layout.callunknownnumberdialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout ly_speak_number = (LinearLayout)dialog.findViewById(R.id.ly_speak_number);
		LinearLayout lyUnknownText = (LinearLayout)dialog.findViewById(R.id.lyUnknownText);
		final CheckBox cb_speak_number = (CheckBox)dialog.findViewById(R.id.cb_speak_number);
		final CheckBox cb_UnknownText = (CheckBox)dialog.findViewById(R.id.cb_UnknownText);
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		final TextView txtUnknownText = (TextView) dialog.findViewById(R.id.txtUnknownText);


		// Starting from the stored value means OK with no clicks saves the same setting back.
		isSpeakUnknownNumber = callAnnouncerSettingsSharedPreferences.GetisSpeakUnknownNumber();

		// The two CheckBoxes act as a radio pair: the selection shows only through swapped
		// drawables, and OK reads isSpeakUnknownNumber, not either box's checked state.
		if(callAnnouncerSettingsSharedPreferences.GetisSpeakUnknownNumber())
		{
			cb_speak_number.setButtonDrawable(R.drawable.radio_btn_click);
			cb_UnknownText.setButtonDrawable(R.drawable.radio_btn);
		}
		else 
		{
			cb_speak_number.setButtonDrawable(R.drawable.radio_btn);
			cb_UnknownText.setButtonDrawable(R.drawable.radio_btn_click);
			// The listeners are attached below, after this call, so checking the box here fires no
			// callback.
			cb_UnknownText.setChecked(true);
			// The stored custom text is loaded only when that option is the active one; otherwise
			// the field keeps its layout content.
			txtUnknownText.setText(callAnnouncerSettingsSharedPreferences.GetUnknownNumberText());
		}


		ly_speak_number.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				isSpeakUnknownNumber = true;
				cb_speak_number.setButtonDrawable(R.drawable.radio_btn_click);
				cb_UnknownText.setButtonDrawable(R.drawable.radio_btn);



			}
		});

		lyUnknownText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				isSpeakUnknownNumber = false;
				cb_speak_number.setButtonDrawable(R.drawable.radio_btn);
				cb_UnknownText.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});

		// Tapping the text itself also selects the custom-text option.
		txtUnknownText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				isSpeakUnknownNumber = false;
				cb_speak_number.setButtonDrawable(R.drawable.radio_btn);
				cb_UnknownText.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});

		// Both checked-change listeners ignore isChecked, so any toggle, on or off, selects that
		// box's own option.
		cb_speak_number.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isSpeakUnknownNumber = true;
				cb_speak_number.setButtonDrawable(R.drawable.radio_btn_click);
				cb_UnknownText.setButtonDrawable(R.drawable.radio_btn);

			}
		});
		cb_UnknownText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isSpeakUnknownNumber = false;
				cb_speak_number.setButtonDrawable(R.drawable.radio_btn);
				cb_UnknownText.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				callAnnouncerSettingsSharedPreferences.SetisSpeakUnknownNumber(isSpeakUnknownNumber);
				if(isSpeakUnknownNumber == false)
				{
					// An empty field falls back to R.string.txt_speak_Unknown, which is both shown
					// on lblSpeakUnknown and stored; e.g. clearing the field and pressing OK saves
					// that default rather than an empty text.
					if(txtUnknownText.getText().length()>0)
					{
						lblSpeakUnknown.setText(txtUnknownText.getText().toString());
						callAnnouncerSettingsSharedPreferences.SetUnknownNumberText(txtUnknownText.getText().toString());
					}
					else
					{
						lblSpeakUnknown.setText(context.getResources().getString(R.string.txt_speak_Unknown));
						callAnnouncerSettingsSharedPreferences.SetUnknownNumberText(context.getResources().getString(R.string.txt_speak_Unknown));
					}
				}
				else
				{
					// For the speak-number option only the label changes; the stored
					// unknown-number text is kept for when the text option is chosen again.
					lblSpeakUnknown.setText(context.getResources().getString(R.string.lbl_call_speak_number));	
				}
				// Only OK marks the settings changed in Common and starts
				// PhoneCallVariableIntializingService; Cancel does neither.
				Common.IsCallAnnouncerSettingsChanged = true;	
				context.startService(new Intent(context,PhoneCallVariableIntializingService.class));
				dialog.dismiss();
			}
		});

		dialog.show();
		// dialog.show() does not block, so this returns the same preferences object before the
		// user answers; the OK handler later writes into that object.
		return callAnnouncerSettingsSharedPreferences;
	}


	/**
	 * Sets the ringing volume for announcing and returns the previous one.
	 *
	 * @param speakvolume the speakvolume
	 * @param context the context
	 *  
	 * @return the previous ringing volume
	 */
	public int CallRingingVolume(int speakvolume, Context context, boolean isHeadSet)
	{
		// Stays 0 if getting the service or reading the volume throws, and that 0 is what gets
		// returned.
		int volum = 0;

		try {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The ring volume is read before it is overwritten; this old level is the return value
			// and the one SetRingingVolume takes to restore it.
			volum = am.getStreamVolume(AudioManager.STREAM_RING);

			
			// FLAG_PLAY_SOUND plays a sound at the new level as it is set.
			am.setStreamVolume(AudioManager.STREAM_RING, speakvolume,AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);
			// With the handset-only option on, the voice-call stream is set to the same volume; its
			// old value is kept for SetRingingVolume.
			if(isHeadSet)
			{
				// A second call with isHeadSet true before SetRingingVolume would overwrite this
				// saved level with the already raised one, so the two calls must alternate.
				voiceCallVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, speakvolume,AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);
			}
			
			
			
			
			
			// Blocks the calling thread for 700 ms after changing the volume; an interruption here
			// is caught below and the saved ring volume is still returned.
			Thread.sleep(700);
		} catch (Exception e) {
			Log.e("", "CallNotificaionVolume method");
		}

		return volum;
	}
	

	/**
	 * Sets the ringing volume, and puts back the voice-call volume saved by CallRingingVolume.
	 *
	 * @param volum the volum
	 * @param context the context
	 */
	public void SetRingingVolume(int volum, Context context)
	{
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);		
		// The ring stream is set to whatever value is passed, so it must be the one
		// CallRingingVolume returned.
		am.setStreamVolume(AudioManager.STREAM_RING, volum, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);
		// -1 marks no saved level, so the voice-call stream is restored only after a handset-only
		// CallRingingVolume, and resetting to -1 makes that restore happen once.
		if(voiceCallVolume != -1)
		{
			am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);
			voiceCallVolume = -1;
		}
	}

	


	/**
	 * check Incoming Call will be Announcing or not and if found number in Phone Book speak its name 
	 * if not found the number then check unknown number option is on or off.
	 * @param sms 
	 *  
	 * @param callAnnouncerSettingsSharedPreferences
	 *            the call announcer settings shared preferences
	 * @param CallNumber
	 *            the call number
	 * @param incomingNumber 
	 * @param ringingVolume 
	 * @param callAnnouncer 
	 * @param context 
	 */
	public int checkIncomingCallAlert(SMSAnnouncer sms, CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences, String CallNumber, String incomingNumber, int ringingVolume, CallAnnouncer callAnnouncer, Context context ) {
		
		Setting setting = new Setting();
		SettingsSharedPreferences settingsSharedPreferences = SettingsSharedPreferences.getInstance(context);
		// Set to true at the start of every check and not cleared anywhere in this method, even
		// when nothing is spoken.
		Common.isCallAnnouncing =true;
		CallTextToSpeech callTextToSpeech = CallTextToSpeech.getInstance(context);
		String sender = "";


		// != "" compares references, so the length check is what rejects empty strings; the null
		// check runs before length(), so a null number falls to the else-if.
		if(CallNumber != "" && CallNumber != null && CallNumber.length()>0) 	
		{
			// The lookup uses the static CallLogBroadCast.context, not the context parameter; an
			// empty name is treated below as an unknown caller.
			sender = setting.getContactName(CallNumber, CallLogBroadCast.context); // check in contact list and get it's Name.
		}
		else if(callAnnouncerSettingsSharedPreferences.GetIsSpeakDuringCall())
		{
			// Replacing CallNumber lets the unknown-number paths below speak the incoming number.
			CallNumber = incomingNumber;

			if(CallNumber != "" && CallNumber != null && CallNumber.length()>0)
			{		
				sender = setting.getContactName(incomingNumber, CallLogBroadCast.context);
			}

		}

		// GetIncomingCallAlerts picks who is announced: 1 or 3 lets unknown callers into this
		// branch, 1 or 2 lets known ones into the next; any other value speaks nothing. Example:
		// value 2 with no contact match skips both branches and returns ringingVolume unchanged.
		if(sender.equals("") && (settingsSharedPreferences.GetIncomingCallAlerts()==1 || settingsSharedPreferences.GetIncomingCallAlerts()==3))
		{
			// ringingVolume becomes the level from before raising, and that value goes to speak
			// and is returned.
			ringingVolume = callAnnouncer.CallRingingVolume(callAnnouncerSettingsSharedPreferences.GetSpeakVolume(), CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Setting Volume for Announcing.
			// Checks the shared Common.ringingMode value, not the live ringer mode.
			if(Common.ringingMode == AudioManager.RINGER_MODE_VIBRATE || Common.ringingMode == AudioManager.RINGER_MODE_SILENT)							// Checking Ringing Mode Vibrate / Silent .
			{
				sms.SetToRingingMode(CallLogBroadCast.context, AudioManager.RINGER_MODE_NORMAL);											// Setting it to Ringing Mode for Announcing
			}

			// In this branch sender is empty, so the else path is the one that runs.
			if(!sender.equals(""))
			{
				callTextToSpeech.speak(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName() + sender+callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), callAnnouncerSettingsSharedPreferences , ringingVolume, CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Speak Caller Name.
			}
			else
			{
				if(callAnnouncerSettingsSharedPreferences.GetisSpeakUnknownNumber() && CallNumber != null && !CallNumber.equals("") )		
				{
					// The regex adds a space after every character except the last; e.g. "5551234"
					// becomes "5 5 5 1 2 3 4".
					String number = CallNumber.replaceAll(".(?!$)","$0 ");
					callTextToSpeech.speak(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+number+callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), callAnnouncerSettingsSharedPreferences , ringingVolume, CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());

					// Speak Caller Number digit by digit.
				}
				else
				{
					// With number speaking off, or no number at all, the stored unknown-number
					// text sits between the before and after messages.
					callTextToSpeech.speak(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+callAnnouncerSettingsSharedPreferences.GetUnknownNumberText()+callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), callAnnouncerSettingsSharedPreferences , ringingVolume, CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Speak Unknow Number .
				}

			}
		}

		else if(!sender.equals("") && (settingsSharedPreferences.GetIncomingCallAlerts()==1 || settingsSharedPreferences.GetIncomingCallAlerts()==2))
		{
			// Known-caller branch: same volume and ringer steps as above, and since sender is
			// non-empty here the name is always spoken.
			ringingVolume = callAnnouncer.CallRingingVolume(callAnnouncerSettingsSharedPreferences.GetSpeakVolume(), CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Setting Volume for Announcing.
			if(Common.ringingMode == AudioManager.RINGER_MODE_VIBRATE || Common.ringingMode == AudioManager.RINGER_MODE_SILENT)							// Checking Ringing Mode Vibrate / Silent .
			{
				sms.SetToRingingMode(CallLogBroadCast.context, AudioManager.RINGER_MODE_NORMAL);											// Setting it to Ringing Mode for Announcing
			}

			if(!sender.equals(""))
			{
				callTextToSpeech.speak(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+sender+callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName() , callAnnouncerSettingsSharedPreferences , ringingVolume, CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Speak Caller Name.
			}
			else
			{
				if(callAnnouncerSettingsSharedPreferences.GetisSpeakUnknownNumber() && CallNumber != null && CallNumber!= "")		
				{
					String number = CallNumber.replaceAll(".(?!$)","$0 ");
					callTextToSpeech.speak(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+number+callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), callAnnouncerSettingsSharedPreferences , ringingVolume, CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Speak Caller Number digit by digit.
				}
				else
				{
					callTextToSpeech.speak(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+callAnnouncerSettingsSharedPreferences.GetUnknownNumberText()+callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), callAnnouncerSettingsSharedPreferences , ringingVolume, CallLogBroadCast.context, settingsSharedPreferences.GetIsOnlyHandsetOn());	// Speak Unknow Number .
				}

			}
		}
		// Returns the pre-announcement ring volume when a branch ran, otherwise the ringingVolume
		// argument, so the caller can hand it to SetRingingVolume.
		return ringingVolume;

	}
	


	/**
	 * MessageBeforeCallerNameDialog show custom dialog 
	 * 
	 * @param context the context 
	 *            
	 */
	public void MessageBeforeCallerNameDialog(final Context context) {
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);

		dialog.setContentView(R.layout.messagebeforecallername_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences = CallAnnouncerSettingsSharedPreferences.getInstance(context);
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		final EditText txtMessageBeforeCallerName = (EditText) dialog.findViewById(R.id.txtMessageBeforeCallerName);


		// The field starts with the stored prefix; OK saves its text as typed, an empty text
		// included, with no fallback.
		txtMessageBeforeCallerName.setText(callAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName());



		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				callAnnouncerSettingsSharedPreferences.SetMessageBeforeCallerName(txtMessageBeforeCallerName.getText().toString());
				dialog.dismiss();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * MessageAfterCallerNameDialog show custom dialog 
	 * 
	 * @param context the context 
	 *            
	 */
	public void MessageAfterCallerNameDialog(final Context context) {
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);

		dialog.setContentView(R.layout.messageaftercallername_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences = CallAnnouncerSettingsSharedPreferences.getInstance(context);
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		final EditText txtMessageAfterCallerName = (EditText) dialog.findViewById(R.id.txtMessageAfterCallerName);


		txtMessageAfterCallerName.setText(callAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName());



		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same flow as the prefix dialog but for the text after the name; OK neither sets
				// Common's changed flag nor starts the service.
				callAnnouncerSettingsSharedPreferences.SetMessageAfterCallerName(txtMessageAfterCallerName.getText().toString());
				dialog.dismiss();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		
	}
	
	
	/**
	 * DiagnosticCompletionDialog show custom dialog 
	 * 
	 * @param context the context 
	 *            
	 */
	public void DiagnosticCompletionDialog(final Context context) {
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);

		dialog.setContentView(R.layout.diagnostics_dialog);
		// Not cancelable, so the back key doesn't close it; only OK or Cancel does.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		CallAnnouncerSettingsSharedPreferences.getInstance(context);
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// OK opens the reset dialog before dismissing this one, so the confirmation step
				// follows directly.
				AppResetDialog(context);
				dialog.dismiss();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	
	/**
	 * AppResetDialog show custom dialog 
	 * 
	 * @param context the context 
	 *            
	 */
	public void AppResetDialog(final Context context) {
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);

		dialog.setContentView(R.layout.resetapp_dialog);
		// Also not cancelable; the user must choose OK or Cancel.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		CallAnnouncerSettingsSharedPreferences.getInstance(context);
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				SettingsSharedPreferences settingsSharedPreferences = SettingsSharedPreferences.getInstance(context);
				CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences = CallAnnouncerSettingsSharedPreferences.getInstance(context);
				SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences = SMSAnnouncerSettingsSharedPreferences.getInstance(context);

				// Clears the general, call and SMS preference stores, then System.exit(0) ends the
				// whole process right away.
				settingsSharedPreferences.clear();
				callAnnouncerSettingsSharedPreferences.clear(context);
				smsAnnouncerSettingsSharedPreferences.clear(context);
				System.exit(0);
				
				dialog.dismiss();
				
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
