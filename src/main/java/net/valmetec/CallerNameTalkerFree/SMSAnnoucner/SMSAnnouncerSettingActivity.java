/*
 * Shows and edits the stored settings for spoken SMS announcements. It reads each value from the
 * shared settings instance into check boxes, seek bars and labels, then registers listeners that
 * write every change straight back to that instance. The settings instance, the speech instance
 * and an SMSAnnouncer are fetched into fields first, because every listener reads those fields
 * when it fires. The back button and the Back key both return to the diagnostics screen or the
 * main screen, depending on an intent extra. Reset clears the settings and runs the same widget
 * population again, this time with the listeners already attached.
 */
package net.valmetec.CallerNameTalkerFree.SMSAnnoucner;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import net.valmetec.CallerNameTalkerFree.DiagnosticsActivity;
import net.valmetec.CallerNameTalkerFree.MainFeatureActivity;
import net.valmetec.CallerNameTalkerFree.R;
import net.valmetec.CallerNameTalkerFree.Settings.Setting;

public class SMSAnnouncerSettingActivity extends Activity{
	
	TextView lblSpeakRate,lbl_speaking_volume,lbl_speaking_pitch,lbl_InitialDelay;
	ImageButton btnBack;	
	RelativeLayout ly_Test_speak,ly_speak_rate,lySpeakingAlert,lyReadSMSContent,lyShake,lyFlick,lyPalmOnScreen,lyIsSpeakDuringSilentMode;
	LinearLayout lyMessageBeforeCallerName,lyMessageAfterCallerName,lyResetDefaults,lyGetPro;
	
	CheckBox cbSpeakAlertCheck,cbReadSMSContent,cbShake,cbFlick,cbPalmOnScreen,cbIsSpeakDuringSilentMode;

	SeekBar seekbarInitialDelay,audioSeekbarSpeechVolume,	SeekbarSpeechPitch;	
	
    /**
     * Picks where Back returns to; it stays false when the intent carries no
     * "is_diagnostics_activity_key" extra.
     */
    boolean is_diagnostics_activity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.smsannouncersetting_activity);
		
		btnBack = (ImageButton)findViewById(R.id.btnBack);	
		
		// These three fields must be set before any listener below can fire, since every handler
		// uses them.
		smsAnnouncerSettingsSharedPreferences = SMSAnnouncerSettingsSharedPreferences.getInstance(this);
		smsTextToSpeech = SMSTextToSpeech.getInstance(this);
		smsAnnouncer = new SMSAnnouncer();
		
		lySpeakingAlert = (RelativeLayout)findViewById(R.id.lySpeakingAlert);
		lyReadSMSContent = (RelativeLayout)findViewById(R.id.lyReadSMSContent);
		lyShake = (RelativeLayout)findViewById(R.id.lyShake);
		lyFlick = (RelativeLayout)findViewById(R.id.lyFlick);
		lyPalmOnScreen = (RelativeLayout)findViewById(R.id.lyPalmOnScreen);
		lyIsSpeakDuringSilentMode = (RelativeLayout)findViewById(R.id.lyIsSpeakDuringSilentMode);
		ly_Test_speak = (RelativeLayout)findViewById(R.id.ly_Test_speak);
		ly_speak_rate = (RelativeLayout)findViewById(R.id.ly_speak_rate);
		lyMessageBeforeCallerName = (LinearLayout)findViewById(R.id.lyMessageBeforeCallerName);
		lyMessageAfterCallerName = (LinearLayout)findViewById(R.id.lyMessageAfterCallerName);
		lyResetDefaults = (LinearLayout)findViewById(R.id.lyResetDefaults);
		 lyGetPro= (LinearLayout)findViewById(R.id.lyGetPro);
		
		cbSpeakAlertCheck = (CheckBox)findViewById(R.id.cbSpeakAlertCheck);
		cbReadSMSContent = (CheckBox)findViewById(R.id.cbReadSMSContent);
		cbShake = (CheckBox)findViewById(R.id.cbShake);
		cbFlick = (CheckBox)findViewById(R.id.cbFlick);
		cbPalmOnScreen = (CheckBox)findViewById(R.id.cbPalmOnScreen);
		cbIsSpeakDuringSilentMode = (CheckBox)findViewById(R.id.cbIsSpeakDuringSilentMode);
		
		lbl_speaking_volume = (TextView)findViewById(R.id.lbl_speaking_volume);
		lbl_speaking_pitch = (TextView)findViewById(R.id.lbl_speaking_pitch);
		lblSpeakRate = (TextView)findViewById(R.id.lblSpeakRate);
		lbl_InitialDelay = (TextView)findViewById(R.id.lbl_InitialDelay);
		
		seekbarInitialDelay=(SeekBar)findViewById(R.id.seekbarInitialDelay);
		audioSeekbarSpeechVolume=(SeekBar)findViewById(R.id.audioSeekbarSpeechVolume);
		SeekbarSpeechPitch=(SeekBar)findViewById(R.id.SeekbarSpeechPitch);

		// Here We Check If Activity Opens From Diagnostics 
		Intent intent = getIntent();
		is_diagnostics_activity=intent.getBooleanExtra("is_diagnostics_activity_key", false);
				
		// The listeners are not attached yet, so these setProgress calls only show the stored
		// values and write nothing back.
		SeekbarSpeechPitch.setProgress(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress());
		audioSeekbarSpeechVolume.setProgress(smsAnnouncerSettingsSharedPreferences.GetSpeakVolume());
		// The delay is stored in milliseconds but shown in whole seconds, and integer division
		// truncates: a stored 2500 becomes 2.
		seekbarInitialDelay.setProgress(smsAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000);
		
		
		// The pitch label is the progress plus one, so progress 0 reads "1". The pitch listener
		// uses the same offset.
		lbl_speaking_pitch.setText(String.valueOf(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress()+1));
		lbl_speaking_volume.setText(String.valueOf(smsAnnouncerSettingsSharedPreferences.GetSpeakVolume()));
		lbl_InitialDelay.setText(String.valueOf(smsAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000));
		
		// Each check box swaps its button drawable along with its checked state, so the custom
		// image always matches the stored flag.
		if(smsAnnouncerSettingsSharedPreferences.GetIsSpeakAlert())
		{
			cbSpeakAlertCheck.setChecked(true);
			cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box_click);
		}
		else
		{
			cbSpeakAlertCheck.setChecked(false);
			cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box);
		}
		
		// Maps the stored rate to a label, so 1.0f shows the normal-speed text. If no case
		// matches, the label is just "Speak ".
		String SpeakingRateText = "";			
		float SpeakingRate = smsAnnouncerSettingsSharedPreferences.GetSpeakingRate();
		// 0.1 is compared as text because the float 0.1f is not equal to the double 0.1, but
		// String.valueOf(0.1f) gives "0.1". The values 0.5, 1.5 and 2.0 are exact in binary, so
		// they compare directly.
		if(String.valueOf(SpeakingRate).equals("0.1"))
			SpeakingRateText = getResources().getString(R.string.lbl_very_slow);
		else if(SpeakingRate==0.5)
			SpeakingRateText = getResources().getString(R.string.lbl_slow);
		else if(SpeakingRate==1.0f)
			SpeakingRateText = getResources().getString(R.string.lbl_normal);
		else if(SpeakingRate==1.5)
			SpeakingRateText = getResources().getString(R.string.lbl_fast);
		else if(SpeakingRate==2.0f)
			SpeakingRateText = getResources().getString(R.string.lbl_very_fast);
		
		lblSpeakRate.setText("Speak " + SpeakingRateText);
		
		if(smsAnnouncerSettingsSharedPreferences.GetIsReadSMSContent())
		{
			cbReadSMSContent.setChecked(true);
			cbReadSMSContent.setButtonDrawable(R.drawable.check_box_click);
		}
		else
		{
			cbReadSMSContent.setChecked(false);
			cbReadSMSContent.setButtonDrawable(R.drawable.check_box);
		}
		
		if(smsAnnouncerSettingsSharedPreferences.GetIsSpeakDuringSilentMode())
		{
			cbIsSpeakDuringSilentMode.setChecked(true);
			cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
		}
		else
		{
			cbIsSpeakDuringSilentMode.setChecked(false);
			cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
		}
		
		// Starts the screen to return to, then finishes this one, so this screen does not stay on
		// the back stack under it.
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(is_diagnostics_activity)
				{
					Intent intent = new Intent(getApplicationContext(),DiagnosticsActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(),MainFeatureActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				
			}
		});	
		
		// speaking Alert
		lySpeakingAlert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only flips the box. Storing the value and changing the drawable happen in the
				// checked-change listener, which the flip triggers.
				if(!cbSpeakAlertCheck.isChecked())
				{					
				     cbSpeakAlertCheck.setChecked(true);
				}
				else
				{
					cbSpeakAlertCheck.setChecked(false);
				}				
				
				// Updation is done at checked change listner just below 
			}
		});
		cbSpeakAlertCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked with the state the box already has does not notify again, so calling
				// it inside this handler does not loop.
				if (isChecked) {
					smsAnnouncerSettingsSharedPreferences.SetIsSpeakAlert(true);
					cbSpeakAlertCheck.setChecked(true);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box_click);
				} else {
					smsAnnouncerSettingsSharedPreferences.SetIsSpeakAlert(false);
					cbSpeakAlertCheck.setChecked(false);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box);
				}
				
			}
		});
		
		audioSeekbarSpeechVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// fromUser is ignored, so a setProgress call from reset also lands here and writes
				// the value.
				lbl_speaking_volume.setText(String.valueOf(progress));
				smsAnnouncerSettingsSharedPreferences.SetSpeakVolume(progress);
			}
		});

		SeekbarSpeechPitch.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Stores pitch as text, 1 plus half the progress: progress 0 gives "1.0" and
				// progress 2 gives "2.0". The raw progress is kept as well, for repositioning the
				// bar later.
				String convertedPitchValue = String.valueOf(1 + (0.5 * progress));
				
				lbl_speaking_pitch.setText(String.valueOf(progress + 1));
				smsAnnouncerSettingsSharedPreferences.SetSpeakingPitch(convertedPitchValue);
				smsAnnouncerSettingsSharedPreferences.SetSpeakingPitchProgress(progress);
				
			}
		});

		seekbarInitialDelay.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Converts seconds on the bar back to milliseconds for storage: progress 3 stores
				// 3000.
				smsAnnouncerSettingsSharedPreferences.SetInitialDelay(progress*1000);
				lbl_InitialDelay.setText(String.valueOf(progress));
			}
		});
		
		// speak rate dialog
		ly_speak_rate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog receives the settings instance and the rate label so that it can
				// store the chosen rate and update the label text.
				SMSAnnouncer smsAnnouncer=new SMSAnnouncer();
				smsAnnouncer.SpeakingRateDialog(SMSAnnouncerSettingActivity.this,smsAnnouncerSettingsSharedPreferences,lblSpeakRate);
				
			}
		});
		
		// speak test speak
		ly_Test_speak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				{					
					// Speech is enabled before the test, and the volume is taken from the stored
					// speak volume setting.
					smsTextToSpeech.allow(true);						
					int notificationVolume = smsAnnouncer.MessageNotificaionVolume(smsAnnouncerSettingsSharedPreferences.GetSpeakVolume(),SMSAnnouncerSettingActivity.this);

					// The ringer mode is read before any switch below, so it holds the mode the
					// user had.
					int ringingMode = smsAnnouncer.GetRingingMode(SMSAnnouncerSettingActivity.this);

					// Silent and vibrate are switched to normal before the test is spoken. The
					// original mode goes to testSpeak.
					if(ringingMode==AudioManager.RINGER_MODE_SILENT||ringingMode==AudioManager.RINGER_MODE_VIBRATE)
						smsAnnouncer.SetToRingingMode(SMSAnnouncerSettingActivity.this,AudioManager.RINGER_MODE_NORMAL);	

					// Message
					String text = getString(R.string.txt_test_speak);					
					// The test uses the stored pitch string and rate, the computed volume and the
					// ringer mode read above.
					smsTextToSpeech.testSpeak(text, smsAnnouncerSettingsSharedPreferences.GetSpeakingPitch(),
							notificationVolume, ringingMode, SMSAnnouncerSettingActivity.this,smsAnnouncerSettingsSharedPreferences.GetSpeakingRate());
				}				

			}
		});
		// Hands this activity to a Setting instance for the action behind the get-pro entry.
		lyGetPro.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Setting setting=new Setting();
				setting.CallNameTalkerProAdd(SMSAnnouncerSettingActivity.this);
			}
		});
		
		// Read SMS Content
		lyReadSMSContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the speak-alert row, the row only flips the box, and its listener stores
				// the flag.
				if(!cbReadSMSContent.isChecked())
				{
				     cbReadSMSContent.setChecked(true);				    
				}
				else
				{
					cbReadSMSContent.setChecked(false);					
				}				
				
				// Updation is done Below
			}
		});
		cbReadSMSContent.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new state is written to settings first, then the box and its drawable are
				// made to match.
				if (isChecked) {
					smsAnnouncerSettingsSharedPreferences.SetIsReadSMSContent(true);
					cbReadSMSContent.setChecked(true);
					cbReadSMSContent.setButtonDrawable(R.drawable.check_box_click);
				} else {
					smsAnnouncerSettingsSharedPreferences.SetIsReadSMSContent(false);
					cbReadSMSContent.setChecked(false);
					cbReadSMSContent.setButtonDrawable(R.drawable.check_box);
				}				
			}
		});
		
		// Speak During Silent Mode Is Checked
		lyIsSpeakDuringSilentMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the silent-mode box. The listener below stores the flag and updates the
				// drawable.
				if(!cbIsSpeakDuringSilentMode.isChecked())
				{
				     cbIsSpeakDuringSilentMode.setChecked(true);				    
				}
				else
				{
					cbIsSpeakDuringSilentMode.setChecked(false);					
				}				
				
				// Updation is done Below
			}
		});
		cbIsSpeakDuringSilentMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					smsAnnouncerSettingsSharedPreferences.SetIsSpeakDuringSilentMode(true);
					cbIsSpeakDuringSilentMode.setChecked(true);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
				} else {
					smsAnnouncerSettingsSharedPreferences.SetIsSpeakDuringSilentMode(false);
					cbIsSpeakDuringSilentMode.setChecked(false);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
				}				
			}
		});		
		
		
		// Message Caller Name
		lyMessageBeforeCallerName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both caller-name message dialogs get this activity and are run by the shared
				// announcer field.
				smsAnnouncer.MessageBeforeCallerNameDialog(SMSAnnouncerSettingActivity.this);
				
			}
		});
		
		
		lyMessageAfterCallerName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				smsAnnouncer.MessageAfterCallerNameDialog(SMSAnnouncerSettingActivity.this);
			}
		});
		
		// reset defaults
		lyResetDefaults.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The instance is fetched again after clearing and replaces the field, so every
				// listener that reads the field later uses the instance obtained after the reset.
				smsAnnouncerSettingsSharedPreferences.clear(SMSAnnouncerSettingActivity.this);
				smsAnnouncerSettingsSharedPreferences = SMSAnnouncerSettingsSharedPreferences.getInstance(SMSAnnouncerSettingActivity.this);
				
				// The toast is shown first, and the widgets are then repopulated from the fresh
				// instance.
				Toast.makeText(SMSAnnouncerSettingActivity.this, "SMS settings have been reset to default", Toast.LENGTH_SHORT).show();
				
				// The listeners are attached now, so a bar whose progress actually changes fires
				// its listener. The defaults are then written back through the same setters, and
				// the pitch string is rewritten too.
				SeekbarSpeechPitch.setProgress(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress());
				audioSeekbarSpeechVolume.setProgress(smsAnnouncerSettingsSharedPreferences.GetSpeakVolume());
				seekbarInitialDelay.setProgress(smsAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000);
				
				
				lbl_speaking_pitch.setText(String.valueOf(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress()+1));
				lbl_speaking_volume.setText(String.valueOf(smsAnnouncerSettingsSharedPreferences.GetSpeakVolume()));
				lbl_InitialDelay.setText(String.valueOf(smsAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000));
				
				// A check box whose state changes here also fires its listener, which stores the
				// same default value again.
				if(smsAnnouncerSettingsSharedPreferences.GetIsSpeakAlert())
				{
					cbSpeakAlertCheck.setChecked(true);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box_click);
				}
				else
				{
					cbSpeakAlertCheck.setChecked(false);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box);
				}
				
				// Uses the same rate-to-label mapping as onCreate, so both places must change
				// together.
				String SpeakingRateText = "";			
				float SpeakingRate = smsAnnouncerSettingsSharedPreferences.GetSpeakingRate();
				if(String.valueOf(SpeakingRate).equals("0.1"))
					SpeakingRateText = getResources().getString(R.string.lbl_very_slow);
				else if(SpeakingRate==0.5)
					SpeakingRateText = getResources().getString(R.string.lbl_slow);
				else if(SpeakingRate==1.0f)
					SpeakingRateText = getResources().getString(R.string.lbl_normal);
				else if(SpeakingRate==1.5)
					SpeakingRateText = getResources().getString(R.string.lbl_fast);
				else if(SpeakingRate==2.0f)
					SpeakingRateText = getResources().getString(R.string.lbl_very_fast);
				
				lblSpeakRate.setText("Speak " + SpeakingRateText);
				
				if(smsAnnouncerSettingsSharedPreferences.GetIsReadSMSContent())
				{
					cbReadSMSContent.setChecked(true);
					cbReadSMSContent.setButtonDrawable(R.drawable.check_box_click);
				}
				else
				{
					cbReadSMSContent.setChecked(false);
					cbReadSMSContent.setButtonDrawable(R.drawable.check_box);
				}
				
				if(smsAnnouncerSettingsSharedPreferences.GetIsSpeakDuringSilentMode())
				{
					cbIsSpeakDuringSilentMode.setChecked(true);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
				}
				else
				{
					cbIsSpeakDuringSilentMode.setChecked(false);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
				}
			}
		});	
		
	}
	
	
    /**
     * Declared after onCreate but assigned at its start. Reset replaces the settings field itself.
     */
    SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences;
	SMSTextToSpeech smsTextToSpeech;
	SMSAnnouncer smsAnnouncer;
	
	// go back to diagnostics only when activity opens from diagnostics 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back starts the return screen and finishes this activity before the press is handed to
		// the default handling; other keys, such as volume, are only handed on.
		if(keyCode==KeyEvent.KEYCODE_BACK){
		// Picks the same destination as the back button.
		if(is_diagnostics_activity)
		{			
			Intent intent = new Intent(getApplicationContext(),DiagnosticsActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			
		}
		else
		{			
			Intent intent = new Intent(getApplicationContext(),MainFeatureActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		}
		// The Back press is still passed to the default handling after this activity has finished
		// itself.
		return super.onKeyDown(keyCode, event);
	}
	
}
