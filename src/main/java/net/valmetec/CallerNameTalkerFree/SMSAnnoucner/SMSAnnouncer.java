/*
 * Configures and carries out spoken announcements of incoming SMS senders. A new message enters
 * through CheckSpeakingCondition, which looks the sender up in contacts and filters by the
 * incoming-alert setting. It then passes to CheckIncomingSMSAlert, which checks the ringer mode
 * and speak settings, forces the ringer to normal when needed and hands off to SpeakNewMessage.
 * SpeakNewMessage raises the notification volume and builds the sentence given to SMSTextToSpeech.
 * The dialog methods edit the stored settings (unknown-number choice, speaking rate, text before
 * and after the name) and save to SMSAnnouncerSettingsSharedPreferences only when OK is pressed.
 * The two instance fields hold an open dialog's pending choice, so one instance should not show
 * two dialogs of the same kind at once.
 */
package net.valmetec.CallerNameTalkerFree.SMSAnnoucner;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valmetec.CallerNameTalkerFree.R;
import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;

public class SMSAnnouncer {

	/**
	 * Pending unknown-number choice while UnknowNumberDialog is open: 1 stays silent, 2 speaks the
	 * digits, 3 speaks the custom text. It is seeded from the stored value and written back only
	 * on OK.
	 */
	public int SpeakUnknownNumber=0;
	/**
	 * Pending rate for SpeakingRateDialog. Once the user picks a row it is one of 0.1, 0.5, 1, 1.5
	 * or 2; until then it is whatever was stored.
	 */
	float SpeakingRate=0;
		

	/**
	 * Returns at once, because Dialog.show() does not block. The returned object is the same
	 * settings instance passed in, so its stored choice only changes later, when OK runs. On OK,
	 * lblSpeakUnknown is rewritten to describe the saved choice.
	 */
	public SMSAnnouncerSettingsSharedPreferences UnknowNumberDialog(final Context context,final SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences,View DropDownPinLayout,TextView lblSpeakUnknown)
	{
		final Dialog dialog = new Dialog(context,
				R.style.FullHeightDialog);

		dialog.setContentView(R.layout.unknownnumberdialog);
		// Back dismisses the dialog like Cancel, without saving anything.
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		final LinearLayout ly_speak_number = (LinearLayout) dialog
				.findViewById(R.id.ly_speak_number);
		final LinearLayout ly_dont_speak = (LinearLayout) dialog
				.findViewById(R.id.ly_dont_speak);
		final LinearLayout lyUnknownText = (LinearLayout) dialog
				.findViewById(R.id.lyUnknownText);

		final CheckBox cb_donot_speak = (CheckBox) dialog
				.findViewById(R.id.cb_donot_speak);
		final CheckBox cb_speak_number = (CheckBox) dialog
				.findViewById(R.id.cb_speak_number);
		final CheckBox cb_UnknownText = (CheckBox) dialog
				.findViewById(R.id.cb_UnknownText);

		final LinearLayout btnOk = (LinearLayout) dialog
				.findViewById(R.id.lyOk);
		final LinearLayout btnCancel = (LinearLayout) dialog
				.findViewById(R.id.lyCancel);
		
		final TextView txtUnknownText = (TextView)dialog.findViewById(R.id.txtUnknownText);
		
		// Seeding from storage means OK without touching any row saves the stored value back
		// unchanged. A stored value outside 1 to 3 matches no branch below and leaves no row
		// highlighted.
		SpeakUnknownNumber=smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber();
		// The rows act as radio buttons by swapping drawables: radio_btn_click marks the chosen
		// row and radio_btn marks the other two.
		if (smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber() == 1) {
			cb_speak_number
					.setButtonDrawable(R.drawable.radio_btn);
			cb_donot_speak
					.setButtonDrawable(R.drawable.radio_btn_click);
			cb_UnknownText.setButtonDrawable(R.drawable.radio_btn);
			cb_speak_number.setChecked(true);
			
			
		}

		else if (smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber() == 2) {
			cb_speak_number
					.setButtonDrawable(R.drawable.radio_btn_click);
			cb_donot_speak
					.setButtonDrawable(R.drawable.radio_btn);
			cb_UnknownText.setButtonDrawable(R.drawable.radio_btn);
			cb_donot_speak.setChecked(true);
		}
		
		else if (smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber() == 3) {
			cb_speak_number
					.setButtonDrawable(R.drawable.radio_btn);
			cb_donot_speak
					.setButtonDrawable(R.drawable.radio_btn);
			cb_UnknownText
					.setButtonDrawable(R.drawable.radio_btn_click);
			cb_UnknownText.setChecked(true);
			// The custom text field is filled only when option 3 is stored; otherwise it opens
			// empty, and OK with an empty field stores the default string instead.
			txtUnknownText.setText(smsAnnouncerSettingsSharedPreferences.GetUnknownNumberText());
		}

		// Row taps, text taps and checkbox changes all do the same two things: set the pending
		// value and redraw the three markers. These listeners are attached after the initial
		// setChecked calls above, so loading the stored state does not run them or overwrite
		// SpeakUnknownNumber.
		ly_speak_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpeakUnknownNumber = 2;
				cb_speak_number
						.setButtonDrawable(R.drawable.radio_btn_click);
				cb_donot_speak
						.setButtonDrawable(R.drawable.radio_btn);
				cb_UnknownText
						.setButtonDrawable(R.drawable.radio_btn);
			}
		});

		ly_dont_speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpeakUnknownNumber = 1;
				cb_speak_number
						.setButtonDrawable(R.drawable.radio_btn);
				cb_donot_speak
						.setButtonDrawable(R.drawable.radio_btn_click);
				cb_UnknownText
				.setButtonDrawable(R.drawable.radio_btn);
			}
		});
		
		
		lyUnknownText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakUnknownNumber = 3;
				cb_speak_number
						.setButtonDrawable(R.drawable.radio_btn);
				cb_donot_speak
						.setButtonDrawable(R.drawable.radio_btn);
				cb_UnknownText
						.setButtonDrawable(R.drawable.radio_btn_click);
				
			}
		});
		
		// Tapping the text field also selects option 3, so going to edit the custom text picks
		// that option.
		txtUnknownText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakUnknownNumber = 3;
				cb_speak_number
						.setButtonDrawable(R.drawable.radio_btn);
				cb_donot_speak
						.setButtonDrawable(R.drawable.radio_btn);
				cb_UnknownText
						.setButtonDrawable(R.drawable.radio_btn_click);
				
			}
		});

		
		 // onCheckedChanged runs on both check and uncheck and ignores isChecked, so any toggle of
		 // this box selects option 1; the two boxes below behave the same way for 2 and 3.
		 cb_donot_speak.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SpeakUnknownNumber = 1;
					cb_speak_number
							.setButtonDrawable(R.drawable.radio_btn);
					cb_donot_speak
							.setButtonDrawable(R.drawable.radio_btn_click);
					cb_UnknownText
					.setButtonDrawable(R.drawable.radio_btn);
				}
			});
		 cb_speak_number.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SpeakUnknownNumber = 2;
					cb_speak_number
							.setButtonDrawable(R.drawable.radio_btn_click);
					cb_donot_speak
							.setButtonDrawable(R.drawable.radio_btn);
					cb_UnknownText
							.setButtonDrawable(R.drawable.radio_btn);

				}
			});
		 
		 cb_UnknownText.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			 @Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
		 
					SpeakUnknownNumber = 3;
					cb_speak_number
							.setButtonDrawable(R.drawable.radio_btn);
					cb_donot_speak
							.setButtonDrawable(R.drawable.radio_btn);
					cb_UnknownText
							.setButtonDrawable(R.drawable.radio_btn_click);

				}
			});

		

		// Cancel discards the pending choice. The value stays in the field but is reseeded from
		// storage the next time the dialog opens.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The label below is chosen from the stored value read back after this save, not
				// from the field directly.
				smsAnnouncerSettingsSharedPreferences.SetSpeakUnknownNumber(SpeakUnknownNumber);
				
				// The custom text is saved whatever option was picked, and an empty entry is
				// replaced by the txt_speak_Unknown string.
				if (txtUnknownText.getText().length() > 0) {
					smsAnnouncerSettingsSharedPreferences.SetUnknownNumberText(txtUnknownText.getText()
							.toString());
				} else {
					smsAnnouncerSettingsSharedPreferences.SetUnknownNumberText(context
							.getString(R.string.txt_speak_Unknown));
				}



				// Example: stored 2 gives "Speak " plus lbl_speak_number. Any value other than 1
				// or 2, including 3, shows "Speak " plus the saved custom text.
				if(smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber()==1)
				{
					lblSpeakUnknown.setText(context.getResources().getString(R.string.lbl_dont_speak));	
				}
				else if(smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber()==2)
				{
					lblSpeakUnknown.setText("Speak "+context.getResources().getString(R.string.lbl_speak_number));
				}
				
				else{
					lblSpeakUnknown.setText("Speak "+smsAnnouncerSettingsSharedPreferences.GetUnknownNumberText());
				}
				dialog.dismiss();
			}
		});

		dialog.show();
		
		return smsAnnouncerSettingsSharedPreferences;
	}

	/**
	 * Shows the speaking-rate dialog, whose five rows map to the rates 0.1, 0.5, 1, 1.5 and 2.
	 * Like UnknowNumberDialog, it returns immediately with the passed-in settings object and saves
	 * only on OK. It then sets lblSpeakingRate to "Speak " plus the rate's label.
	 */
	public SMSAnnouncerSettingsSharedPreferences SpeakingRateDialog(final Context context,final SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences,TextView lblSpeakingRate)
	{
		
	
		final Dialog dialog = new Dialog(context,
				R.style.FullHeightDialog);

		dialog.setContentView(R.layout.speakingratedialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		final LinearLayout ly_very_slow = (LinearLayout) dialog.findViewById(R.id.ly_very_slow);
		final LinearLayout ly_slow = (LinearLayout) dialog
				.findViewById(R.id.ly_slow);
		final LinearLayout ly_normal = (LinearLayout) dialog
				.findViewById(R.id.ly_normal);
		final LinearLayout ly_fast = (LinearLayout) dialog
				.findViewById(R.id.ly_fast);
		final LinearLayout ly_very_fast = (LinearLayout) dialog
				.findViewById(R.id.ly_very_fast);

		final CheckBox cb_very_slow = (CheckBox) dialog
				.findViewById(R.id.cb_very_slow);
		final CheckBox cb_slow = (CheckBox) dialog
				.findViewById(R.id.cb_slow);
		final CheckBox cb_normal = (CheckBox) dialog
				.findViewById(R.id.cb_normal);
		final CheckBox cb_fast = (CheckBox) dialog
				.findViewById(R.id.cb_fast);
		final CheckBox cb_very_fast = (CheckBox) dialog
				.findViewById(R.id.cb_very_fast);

		final LinearLayout btnOk = (LinearLayout) dialog
				.findViewById(R.id.lyOk);
		final LinearLayout btnCancel = (LinearLayout) dialog
				.findViewById(R.id.lyCancel);
		
		// Seeding from storage means OK without a pick saves the stored rate back unchanged. A
		// rate other than the five matches no branch below, so no row is highlighted.
		SpeakingRate=smsAnnouncerSettingsSharedPreferences.GetSpeakingRate();
		
		
		// 0.1 is tested through its string form because the float 0.1f widens to a double slightly
		// above 0.1 and would not equal the literal .1, while String.valueOf(0.1f) gives "0.1".
		// The other rates (0.5, 1, 1.5 and 2) are exact in binary, so == works for them.
		if (String.valueOf(SpeakingRate).equals("0.1")) {
			cb_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_normal.setButtonDrawable(R.drawable.radio_btn);
			cb_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_very_slow.setButtonDrawable(R.drawable.radio_btn_click);
			cb_very_slow.setChecked(true);
		}

		else if (SpeakingRate==.5) {
			cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_normal.setButtonDrawable(R.drawable.radio_btn);
			cb_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_slow.setButtonDrawable(R.drawable.radio_btn_click);
			cb_slow.setChecked(true);
		}

		else if (SpeakingRate==1) {
			cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_normal.setButtonDrawable(R.drawable.radio_btn_click);
			cb_normal.setChecked(true);
		}
		
		else if (SpeakingRate==1.5) {
			cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_normal.setButtonDrawable(R.drawable.radio_btn);
			cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_fast.setButtonDrawable(R.drawable.radio_btn_click);
			cb_fast.setChecked(true);
		}
		
		else if (SpeakingRate==2) {
			cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_slow.setButtonDrawable(R.drawable.radio_btn);
			cb_normal.setButtonDrawable(R.drawable.radio_btn);
			cb_fast.setButtonDrawable(R.drawable.radio_btn);
			cb_very_fast.setButtonDrawable(R.drawable.radio_btn_click);
			cb_very_fast.setChecked(true);
		}


		// Each row and checkbox listener sets the pending rate and redraws the five markers. They
		// are attached after the initial setChecked call, so loading the stored rate does not run
		// them.
		ly_very_slow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakingRate = 0.1f;
				Log.e("", String.valueOf(SpeakingRate));
				
				cb_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		
		ly_slow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakingRate = 0.5f;
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_slow.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		ly_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakingRate = 1;
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		ly_fast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakingRate = 1.5f;
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		
		ly_very_fast

		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpeakingRate = 2;
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});

		
		// Fires on check and uncheck alike and ignores isChecked, so any toggle of a box selects
		// that box's rate.
		cb_very_slow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SpeakingRate = 0.1f;
				Log.e("", String.valueOf(SpeakingRate));
				
				cb_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		
		
		cb_slow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SpeakingRate = 0.5f;
				cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
				cb_normal.setButtonDrawable(R.drawable.radio_btn);
				cb_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
				cb_slow.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		
			cb_normal.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SpeakingRate = 1;
					cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
					cb_slow.setButtonDrawable(R.drawable.radio_btn);
					cb_fast.setButtonDrawable(R.drawable.radio_btn);
					cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
					cb_normal.setButtonDrawable(R.drawable.radio_btn_click);
				}
			});
		
			cb_fast.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SpeakingRate = 1.5f;
					cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
					cb_slow.setButtonDrawable(R.drawable.radio_btn);
					cb_normal.setButtonDrawable(R.drawable.radio_btn);
					cb_very_fast.setButtonDrawable(R.drawable.radio_btn);
					cb_fast.setButtonDrawable(R.drawable.radio_btn_click);
				}
			});
		
			cb_very_fast.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SpeakingRate = 2;
					cb_very_slow.setButtonDrawable(R.drawable.radio_btn);
					cb_slow.setButtonDrawable(R.drawable.radio_btn);
					cb_normal.setButtonDrawable(R.drawable.radio_btn);
					cb_fast.setButtonDrawable(R.drawable.radio_btn);
					cb_very_fast.setButtonDrawable(R.drawable.radio_btn_click);
				}
			});
		

		

		// Cancel leaves storage and the label untouched; the pending rate is reseeded from storage
		// on the next open.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The rate is saved before the label text is worked out. A rate matching none of
				// the five values, possible only when such a value was stored and no row was
				// picked, leaves SpeakingRateText empty, so the label reads just "Speak ".
				smsAnnouncerSettingsSharedPreferences.SetSpeakingRate(SpeakingRate);
				String SpeakingRateText = "";
				Log.e("", String.valueOf(SpeakingRate));
				// Same string comparison for 0.1 as when the dialog opened, for the same
				// float-to-double reason.
				if (String.valueOf(SpeakingRate).equals("0.1")) {

					SpeakingRateText = context.getResources().getString(
							R.string.lbl_very_slow);
				} else if (SpeakingRate==.5) {

					SpeakingRateText = context.getResources().getString(
							R.string.lbl_slow);
				} else if (SpeakingRate==1) {

					SpeakingRateText = context.getResources().getString(
							R.string.lbl_normal);
				} else if (SpeakingRate==1.5) {

					SpeakingRateText = context.getResources().getString(
							R.string.lbl_fast);
				} else if (SpeakingRate==2) {

					SpeakingRateText = context.getResources().getString(
							R.string.lbl_very_fast);
				}
				lblSpeakingRate.setText("Speak "
						+ SpeakingRateText);
				dialog.dismiss();
			}
		});

		dialog.show();
		
		return smsAnnouncerSettingsSharedPreferences;
	}
	
	/**
	 * Waits 700 ms on the calling thread, then sets the notification stream to Vol with flags 0,
	 * so no volume UI is shown. It returns the level the stream had before, for
	 * SetMessageNotificaionVolume to put back. Example: a notification level of 3 and a Vol of 6
	 * leave the stream at 6 and return 3. Any exception is logged and swallowed; if it happens
	 * before the read, 0 is returned.
	 */
	public int MessageNotificaionVolume(int Vol, Context con) {
		int SavedVolume = 0;
		try {
			
			Thread.sleep(700);
			AudioManager Manager = (AudioManager) con
					.getSystemService(Context.AUDIO_SERVICE);
			SavedVolume = Manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			Manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, Vol, 0);
			

		} catch (Exception e) {
			Log.e("", "MessageNotificaionVolume method");
		}
		return SavedVolume;
	}

	
	/**
	 * Puts the notification stream back to a level returned by MessageNotificaionVolume, again
	 * with no volume UI.
	 */
	public void SetMessageNotificaionVolume(int VolumeBeforeSpeak,Context context)
	{
		AudioManager Manager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		Manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, VolumeBeforeSpeak, 0);


	}
	
	/**
	 * Translates the ringer mode to 0 silent, 1 vibrate or 2 normal, the codes SetToRingingMode
	 * takes. These equal the AudioManager RINGER_MODE constants, which is why
	 * CheckIncomingSMSAlert can compare the result against them. An unrecognized mode returns 0.
	 */
	public int GetRingingMode(Context con) {
		int mode = 0;
		AudioManager audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);


		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			mode = 2;
			break;
		case AudioManager.RINGER_MODE_SILENT:
			mode = 0;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			mode = 1;
			break;
		}

		return mode;

	}
	
	/**
	 * Inverse of GetRingingMode: 0, 1 and 2 set silent, vibrate and normal, and any other value
	 * leaves the ringer untouched.
	 */
	public void SetToRingingMode(Context con, int phoneRingingMode) {

		AudioManager audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		switch(phoneRingingMode)
		{
		case 0:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		case 1:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case 2:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		}


	}
	
	/**
	 * Raises the notification volume to the stored speak volume, then builds "before text + who +
	 * after text". It passes that sentence to SMSTextToSpeech.speak with the previous volume, the
	 * original ringer mode, the message and the handset-only flag. An empty PhoneName means no
	 * contact was found, so "who" comes from the unknown-number option: 2 speaks the spaced digits
	 * and 3 speaks the custom text.
	 */
	public void SpeakNewMessage(final SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences,final Context context,String message,String PhoneNumber,int phoneRingingMode,String PhoneName,SettingsSharedPreferences settingsSharedPreferences)
	{

		SMSTextToSpeech smsTextToSpeech=SMSTextToSpeech.getInstance(context.getApplicationContext());
		smsTextToSpeech.allow(true);
		int  Volume=smsAnnouncerSettingsSharedPreferences.GetSpeakVolume();
		 // Blocks for 700 ms before the volume changes; VolBefore is the level to restore
		 // afterwards.
		 int VolBefore=MessageNotificaionVolume(Volume,context);
		 if(PhoneName.equals("") )
		 {
			 // With an empty name, only options 2 and 3 lead to speech. When called from
			 // CheckIncomingSMSAlert, option 1 has already been turned away there.
			 if(smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber()==2)
			 {
			 // space out the digits so they are spoken one by one
			 String number=PhoneNumber.replaceAll(".(?!$)", "$0 ");
			 // The number arrives spaced by the replaceAll above: the pattern matches every
			 // character not followed by end of input, so "5551234" becomes "5 5 5 1 2 3 4".
			 smsTextToSpeech.speak(smsAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+number+smsAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), smsAnnouncerSettingsSharedPreferences,VolBefore,context,phoneRingingMode,message,settingsSharedPreferences.GetIsOnlyHandsetOn());
			 
			 }
			 
			 else if(smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber()==3)
			 {
			 smsTextToSpeech.speak(smsAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+smsAnnouncerSettingsSharedPreferences.GetUnknownNumberText()+smsAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), smsAnnouncerSettingsSharedPreferences,VolBefore,context,phoneRingingMode,message,settingsSharedPreferences.GetIsOnlyHandsetOn());
			 }
		 }
		 else
		 {

				smsTextToSpeech.speak(smsAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName()+PhoneName+smsAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName(), smsAnnouncerSettingsSharedPreferences,VolBefore,context,phoneRingingMode,message,settingsSharedPreferences.GetIsOnlyHandsetOn());
				
				
		 }		
	}

	
	/**
	 * The PhoneName argument is replaced by the name the contact lookup returns, which is empty
	 * when there is none. The incoming-alert setting then decides who is announced: 1 announces
	 * everyone, 3 only senders not in contacts, and 2 only contacts; other values announce no one.
	 * The check is delegated to the smsAnnouncer argument, not to this instance.
	 */
	public void CheckSpeakingCondition(Context con, String PhoneNumber, String PhoneName, String message,SettingsSharedPreferences settingsSharedPreferences,Setting setting,SMSAnnouncer smsAnnouncer)
	{


		String contactName = setting.getContactName(PhoneNumber, con);

		if(contactName.equals("") && (settingsSharedPreferences.GetIncomingCallAlerts() == 1 || settingsSharedPreferences
				.GetIncomingCallAlerts() == 3))
		{
			// PhoneName becomes the empty lookup result here, which later routes speech through
			// the unknown-number option.
			PhoneName=contactName;
			smsAnnouncer.CheckIncomingSMSAlert(con, PhoneNumber, PhoneName, message, settingsSharedPreferences);
		
		}
		else if(!contactName.equals("") && (settingsSharedPreferences
				.GetIncomingCallAlerts() == 1 || settingsSharedPreferences
				.GetIncomingCallAlerts() == 2))
		{
			PhoneName=contactName;
			smsAnnouncer.CheckIncomingSMSAlert(con, PhoneNumber, PhoneName, message, settingsSharedPreferences);
		}
		
	}
	
	public void CheckIncomingSMSAlert(Context con, String PhoneNumber,String PhoneName, String message, SettingsSharedPreferences settingsSharedPreferences) {
		
		
		SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences=SMSAnnouncerSettingsSharedPreferences.getInstance(con);
	
		int phoneRingingMode=GetRingingMode(con);
		// Speaking goes ahead when the ringer is normal, or when the user allows speaking during
		// silent and vibrate modes.
		if (!(phoneRingingMode == AudioManager.RINGER_MODE_SILENT || phoneRingingMode == AudioManager.RINGER_MODE_VIBRATE) || smsAnnouncerSettingsSharedPreferences.GetIsSpeakDuringSilentMode()) {

				// Requires speak alerts to be on and a real number. null is rejected before
				// length() is called, and the length test rejects an empty string.
				if (smsAnnouncerSettingsSharedPreferences.GetIsSpeakAlert() && PhoneNumber!="" && PhoneNumber!=null && PhoneNumber.length()>0)
				{

		

			  	  // The ringer is forced to normal for the announcement. The original mode travels
			  	  // on in phoneRingingMode so it can be restored.
			  	  if (phoneRingingMode == AudioManager.RINGER_MODE_SILENT || phoneRingingMode == AudioManager.RINGER_MODE_VIBRATE) {
			  		SetToRingingMode(con, AudioManager.RINGER_MODE_NORMAL);
			  			
			  		}

			  	// Unknown sender with option 1: nothing is spoken, so the ringer is put back to
			  	// its original mode right here.
			  	if(PhoneName.equals("") && smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber()==1){
			  		SetToRingingMode(con,phoneRingingMode);
			  	}
			  	else
			  	{
			  		// The application context is passed on, and phoneRingingMode still holds the
			  		// mode from before the switch to normal.
			  		SpeakNewMessage(smsAnnouncerSettingsSharedPreferences,con.getApplicationContext(),message,PhoneNumber,phoneRingingMode,PhoneName,settingsSharedPreferences);
			  	}

				}
			
		 }

	}
	
	/**
	 * Edits the text spoken before the sender's name in SpeakNewMessage. The field is prefilled
	 * from storage; OK saves it exactly as typed, even when empty, and Cancel discards it.
	 */
	public void MessageBeforeCallerNameDialog(final Context context)
	{
		
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.messagebeforecallername_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		final SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences=SMSAnnouncerSettingsSharedPreferences.getInstance(context);
		final LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		final LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);		
		final EditText txtMessageBeforeCallerName = (EditText) dialog
				.findViewById(R.id.txtMessageBeforeCallerName);
		
		TextView lblMessageBeforeCallerNameDescription=(TextView)dialog.findViewById(R.id.lblMessageBeforeCallerNameDescription);
		lblMessageBeforeCallerNameDescription.setText("The following message will be played before the SMS sender\u2019s Name");
		txtMessageBeforeCallerName.setText(smsAnnouncerSettingsSharedPreferences.GetMessageBeforeCallerName());
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				smsAnnouncerSettingsSharedPreferences.SetMessageBeforeCallerName(txtMessageBeforeCallerName.getText().toString());
				dialog.dismiss();
				
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Counterpart for the text spoken after the sender's name, with the same prefill, save and
	 * cancel behavior.
	 */
	public void MessageAfterCallerNameDialog(final Context context)
	{
		
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.messageaftercallername_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		final SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences=SMSAnnouncerSettingsSharedPreferences.getInstance(context);
		final LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		final LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);		
		final EditText txtMessageAfterCallerName = (EditText) dialog
				.findViewById(R.id.txtMessageAfterCallerName);
		
		TextView lblMessageAfterCallerNameDescription=(TextView)dialog.findViewById(R.id.lblMessageAfterCallerNameDescription);
		lblMessageAfterCallerNameDescription.setText("The following message will be played after the SMS sender\u2019s Name");
		txtMessageAfterCallerName.setText(smsAnnouncerSettingsSharedPreferences.GetMessageAfterCallerName());
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				smsAnnouncerSettingsSharedPreferences.SetMessageAfterCallerName(txtMessageAfterCallerName.getText().toString());
				dialog.dismiss();
				
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}

}
