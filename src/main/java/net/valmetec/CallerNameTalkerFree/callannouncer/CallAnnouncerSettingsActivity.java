/*
 * Shows and edits the call-announcement settings held in the
 * CallAnnouncerSettingsSharedPreferences singleton. onCreate reads every stored value into the
 * seekbars, labels and checkboxes, then attaches listeners. Most listeners write each change
 * straight back, set Common.IsCallAnnouncerSettingsChanged and start
 * PhoneCallVariableIntializingService. Bar positions map to stored values by fixed rules: seconds
 * on the bar become milliseconds in storage, and repetition position 6 is stored as 0, shown as
 * "continuous". Reset clears the store and reloads the controls the same way onCreate does. Back
 * navigation goes to DiagnosticsActivity or MainFeatureActivity, depending on a boolean intent
 * extra.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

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
import net.valmetec.CallerNameTalkerFree.PhoneCallVariableIntializingService;
import net.valmetec.CallerNameTalkerFree.R;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncer;
import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;

/**
 * View fields are null until onCreate looks them up with findViewById, so no listener or helper
 * may touch them before setContentView has run.
 */
public class CallAnnouncerSettingsActivity extends Activity {
	
	ImageButton btnBack;
	
	RelativeLayout lyIsSpeakDuringCall;
	RelativeLayout lySpeakingAlert;
	RelativeLayout lyShake;
	RelativeLayout lyFlick;
	RelativeLayout lyPalmOnScreen;
	RelativeLayout lyIsSpeakDuringSilentMode;
	
	RelativeLayout ly_Test_speak;
	LinearLayout ly_Get_pro;
	
	LinearLayout lyMessageBeforeCallerName;
	LinearLayout lyMessageAfterCallerName;
	LinearLayout lyResetDefaults;
	
	SeekBar audioSeekbarSpeechVolume;
	SeekBar SeekbarSpeechPitch;
	SeekBar SeekbarAlertLevel;
	SeekBar seekbarRepetitionofCallerName;
	SeekBar seekbarInitialDelay;
	
	CheckBox cbSpeakAlertCheck;
	CheckBox cbShake;
	CheckBox cbFlick;
	CheckBox cbPalmOnScreen;
	CheckBox cbIsSpeakDuringSilentMode;
	CheckBox cbisSpeakDuringCall;
	
	TextView lbl_speaking_volume;
	TextView lbl_speaking_pitch;
	TextView lbl_alert_interval;
	TextView lbl_repetition_name;
	TextView lbl_InitialDelay;
	
	/**
	 * Shared text-to-speech helper, obtained through getInstance with the application context;
	 * used here only by the test-speak row.
	 */
	CallTextToSpeech callTextToSpeech;
	
	/**
	 * Single source for every value this screen reads or writes; each listener persists through it
	 * right away rather than on exit.
	 */
	CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences;
	
	SMSAnnouncer smsAnnouncer;
	CallAnnouncer callAnnouncer;
	
	private final int CHECK_CODE = 0x1;
	/**
	 * Chooses the back destination for both the on-screen button and the hardware back key; it
	 * stays false unless the starting intent carries "is_diagnostics_activity_key" as true.
	 */
	boolean is_diagnostics_activity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callannouncersettings_activity);
		
		// The preferences must be in hand before the controls are filled in below, since every
		// initial position and label is read from them.
		callAnnouncerSettingsSharedPreferences=CallAnnouncerSettingsSharedPreferences.getInstance(this);
        callTextToSpeech = CallTextToSpeech.getInstance(getApplicationContext());
        
        smsAnnouncer = new SMSAnnouncer();
		callAnnouncer = new CallAnnouncer();
		
		lySpeakingAlert = (RelativeLayout) findViewById(R.id.lySpeakingAlert);
		lyShake = (RelativeLayout) findViewById(R.id.lyShake);
		lyFlick = (RelativeLayout) findViewById(R.id.lyFlick);
		lyPalmOnScreen = (RelativeLayout) findViewById(R.id.lyPalmOnScreen);
		lyIsSpeakDuringSilentMode = (RelativeLayout) findViewById(R.id.lyIsSpeakDuringSilentMode);
		ly_Test_speak = (RelativeLayout) findViewById(R.id.ly_Test_speak);
		lyIsSpeakDuringCall = (RelativeLayout) findViewById(R.id.lyIsSpeakDuringCall);
		lyMessageBeforeCallerName = (LinearLayout) findViewById(R.id.lyMessageBeforeCallerName);
		lyMessageAfterCallerName = (LinearLayout) findViewById(R.id.lyMessageAfterCallerName);
		lyResetDefaults = (LinearLayout) findViewById(R.id.lyResetDefaults);
		ly_Get_pro = (LinearLayout) findViewById(R.id.ly_Get_pro);
		
		cbSpeakAlertCheck = (CheckBox) findViewById(R.id.cbSpeakAlertCheck);
		cbShake = (CheckBox) findViewById(R.id.cbShake);
		cbFlick = (CheckBox) findViewById(R.id.cbFlick);
		cbPalmOnScreen = (CheckBox) findViewById(R.id.cbPalmOnScreen);
		cbIsSpeakDuringSilentMode = (CheckBox) findViewById(R.id.cbIsSpeakDuringSilentMode);
		cbisSpeakDuringCall = (CheckBox) findViewById(R.id.cbisSpeakDuringCall);
		
		lbl_speaking_volume = (TextView) findViewById(R.id.lbl_speaking_volume);
		lbl_speaking_pitch = (TextView) findViewById(R.id.lbl_speaking_pitch);
		lbl_alert_interval = (TextView) findViewById(R.id.lbl_alert_interval);
		lbl_repetition_name = (TextView) findViewById(R.id.lbl_repetition_name);
		lbl_InitialDelay = (TextView) findViewById(R.id.lbl_InitialDelay);
		
		seekbarInitialDelay = (SeekBar) findViewById(R.id.seekbarInitialDelay);
		audioSeekbarSpeechVolume = (SeekBar) findViewById(R.id.audioSeekbarSpeechVolume);
		SeekbarSpeechPitch = (SeekBar) findViewById(R.id.seekbarSpeechPitch);
		SeekbarAlertLevel = (SeekBar) findViewById(R.id.SeekbarAlertLevel);
		seekbarRepetitionofCallerName = (SeekBar) findViewById(R.id.seekbarRepetitionofCallerName);
		
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		
		// A missing extra falls back to false, which sends back navigation to MainFeatureActivity.
		is_diagnostics_activity = getIntent().getBooleanExtra("is_diagnostics_activity_key", false);
		
		// These setProgress and setChecked calls run before any listener is attached further down.
		// Loading the saved state therefore writes nothing back, does not set the changed flag and
		// does not start the service.
		SeekbarSpeechPitch.setProgress(callAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress());
		audioSeekbarSpeechVolume.setProgress(callAnnouncerSettingsSharedPreferences.GetSpeakVolume());
		// Alert interval and initial delay are stored in milliseconds but shown in whole seconds,
		// so 5000 becomes progress 5. Integer division drops any remainder, so 5500 also shows as
		// 5.
		SeekbarAlertLevel.setProgress(callAnnouncerSettingsSharedPreferences.GetAlertInterval()/1000);
		seekbarInitialDelay.setProgress(callAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000);
		// A stored repetition count of 0 means "continuous" and sits at bar position 6. Any other
		// count N sits at position N-1, so 3 repetitions puts the thumb at 2.
		if(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()==0){
			seekbarRepetitionofCallerName.setProgress(6);
		} else {
			seekbarRepetitionofCallerName.setProgress(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()-1);
		}
		
		// The pitch label is one more than the bar position, so position 0 reads "1". The stored
		// pitch string itself is not shown.
		lbl_speaking_pitch.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress()+1));
		lbl_speaking_volume.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetSpeakVolume()));
		lbl_alert_interval.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetAlertInterval()/1000));
		lbl_InitialDelay.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000));
		if(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()!=0){
			lbl_repetition_name.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()));
		} else {
			lbl_repetition_name.setText("continuous");
		}
		
		// The check state and the custom button drawable are always set as a pair. The drawable
		// does not follow the check state by itself, so every place that changes a checkbox
		// repeats this pattern.
		if(callAnnouncerSettingsSharedPreferences.GetIsSpeakAlert()){
			cbSpeakAlertCheck.setChecked(true);
			cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box_click);
		} else {
			cbSpeakAlertCheck.setChecked(false);
			cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box);
		}
		
		if(callAnnouncerSettingsSharedPreferences.GetIsSpeakDuringSilentMode()){
			cbIsSpeakDuringSilentMode.setChecked(true);
			cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
		} else {
			cbIsSpeakDuringSilentMode.setChecked(false);
			cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
		}
		
		if(callAnnouncerSettingsSharedPreferences.GetIsSpeakDuringCall()){
			cbisSpeakDuringCall.setChecked(true);
			cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box_click);
		} else {
			cbisSpeakDuringCall.setChecked(false);
			cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box);
		}
		
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both branches finish this activity after starting the destination, so this
				// screen is not left on the back stack; the fade transition is applied after
				// finish.
				if(is_diagnostics_activity){
					Intent intent1=new Intent(getApplicationContext(), DiagnosticsActivity.class);
					startActivity(intent1);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Intent intent1=new Intent(getApplicationContext(), MainFeatureActivity.class);
					startActivity(intent1);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}});
		
		//-----------------------------------Call Announcer Settings-------------------------------------------------------
		
		lySpeakingAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the checkbox here triggers its OnCheckedChangeListener, which persists
				// the new value. This row handler then sets the flag and starts the service again
				// on its own.
				if(!cbSpeakAlertCheck.isChecked()){
					cbSpeakAlertCheck.setChecked(true);
				} else {
					cbSpeakAlertCheck.setChecked(false);
				}
				
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		
		cbSpeakAlertCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Calling setChecked with the state the box already has is a no-op in
				// CompoundButton, so these inner calls do not re-enter this listener; they only
				// sit alongside the drawable update.
				if(isChecked){
					callAnnouncerSettingsSharedPreferences.SetIsSpeakAlert(true);
					
					cbSpeakAlertCheck.setChecked(true);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box_click);
				} else {
					callAnnouncerSettingsSharedPreferences.SetIsSpeakAlert(false);
					
					cbSpeakAlertCheck.setChecked(false);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box);
				}
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		audioSeekbarSpeechVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Volume is stored exactly as the bar position, with no scaling. onProgressChanged
				// fires on each step of a drag, so the value is saved and the service is started
				// once per step.
				lbl_speaking_volume.setText(String.valueOf(progress));
				
				callAnnouncerSettingsSharedPreferences.SetSpeakVolume(progress);
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		seekbarInitialDelay.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Seconds are stored as milliseconds, e.g. position 7 saves 7000. Unlike the other
				// bars, this handler neither sets the changed flag nor starts the service.
				callAnnouncerSettingsSharedPreferences.SetInitialDelay(progress*1000);
				lbl_InitialDelay.setText(String.valueOf(progress));
			}
		});
		
		SeekbarSpeechPitch.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// The bar maps to pitch in half steps from 1.0: position 0 gives "1.0", 2 gives
				// "2.0", 3 gives "2.5". The value is saved as a String through
				// String.valueOf(double).
				String convertedPitchValue = String.valueOf(1 + (progress * 0.5));
				
				lbl_speaking_pitch.setText(String.valueOf(progress+1));
				// Both the converted pitch string and the raw position are saved. The raw position
				// is what onCreate and reset read back to place the thumb and build the label.
				callAnnouncerSettingsSharedPreferences.SetSpeakingPitch(convertedPitchValue);
				callAnnouncerSettingsSharedPreferences.SetSpeakingPitchProgress(progress);
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		seekbarRepetitionofCallerName.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Position 6 stores 0, which the loaders read as continuous. Any other position p
				// stores p+1, so position 0 means one repetition. This must mirror the N-1 mapping
				// used when loading.
				if(progress==6){
					callAnnouncerSettingsSharedPreferences.SetRepetitionOfCallerName(0);
					lbl_repetition_name.setText("continuous");
				} else {	
					callAnnouncerSettingsSharedPreferences.SetRepetitionOfCallerName(progress+1);	
					lbl_repetition_name.setText(String.valueOf(progress+1));
				}
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		SeekbarAlertLevel.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				lbl_alert_interval.setText(String.valueOf(progress));
				// Seconds on the bar become milliseconds in storage, e.g. position 4 saves 4000.
				// onCreate divides by 1000 to reverse this.
				callAnnouncerSettingsSharedPreferences.SetALertInterval(progress*1000);
				
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		ly_Test_speak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Speech is enabled on the helper before anything else. The volume comes from
				// CallAnnouncer.CallRingingVolume, using the stored speak volume and false as the
				// last argument.
				callTextToSpeech.allow(true);
				int ringingVolume=callAnnouncer.CallRingingVolume(callAnnouncerSettingsSharedPreferences.GetSpeakVolume(),CallAnnouncerSettingsActivity.this,false);
								
				int ringingMode=smsAnnouncer.GetRingingMode(CallAnnouncerSettingsActivity.this);
				// Silent and vibrate ringer modes are switched to normal before the test phrase is
				// spoken. This handler does not restore the previous mode afterwards.
				if(ringingMode==AudioManager.RINGER_MODE_SILENT || ringingMode==AudioManager.RINGER_MODE_VIBRATE){
					smsAnnouncer.SetToRingingMode(CallAnnouncerSettingsActivity.this,AudioManager.RINGER_MODE_NORMAL);
				}
				
				String text=getString(R.string.txt_test_speak);
				// Speaks the txt_test_speak string resource, using the stored pitch string and the
				// volume computed above.
				callTextToSpeech.testSpeak(text,callAnnouncerSettingsSharedPreferences.GetSpeakingPitch(),ringingVolume,CallAnnouncerSettingsActivity.this);
			}
		});
		
		ly_Get_pro.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A fresh Setting object is built for each tap and handles the pro offer for this
				// activity.
				Setting setting = new Setting();
				setting.CallNameTalkerProAdd(CallAnnouncerSettingsActivity.this);
			}});
		
		lyIsSpeakDuringSilentMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row writes the preference itself and then calls setChecked. Because the
				// state really changes, the checkbox listener also fires and writes the same value
				// again.
				if(!cbIsSpeakDuringSilentMode.isChecked()){
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringSilentMode(true);
					cbIsSpeakDuringSilentMode.setChecked(true);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
				} else {
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringSilentMode(false);
					cbIsSpeakDuringSilentMode.setChecked(false);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
				}
				
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		cbIsSpeakDuringSilentMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same pattern as the speak-alert checkbox: persist, keep the drawable in step,
				// set the flag and start the service. Each tap on the row therefore starts the
				// service twice.
				if(isChecked){
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringSilentMode(true);
					
					cbIsSpeakDuringSilentMode.setChecked(true);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
				} else {
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringSilentMode(false);
					
					cbIsSpeakDuringSilentMode.setChecked(false);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
				}
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));	
			}
		});
		
		lyIsSpeakDuringCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the silent-mode row. The direct write and the listener triggered by
				// setChecked both store the same value, and each one starts the service.
				if(!cbisSpeakDuringCall.isChecked()){
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringCall(true);
					cbisSpeakDuringCall.setChecked(true);
					cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box_click);
				} else {
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringCall(false);
					cbisSpeakDuringCall.setChecked(false);
					cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box);
				}
				
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		cbisSpeakDuringCall.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringCall(true);
					
					cbisSpeakDuringCall.setChecked(true);
					cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box_click);
				} else {
					callAnnouncerSettingsSharedPreferences.SetIsSpeakDuringCall(false);
					
					cbisSpeakDuringCall.setChecked(false);
					cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box);
				}
				Common.IsCallAnnouncerSettingsChanged=true;
				startService(new Intent(CallAnnouncerSettingsActivity.this,PhoneCallVariableIntializingService.class));
			}
		});
		
		lyMessageBeforeCallerName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing the text spoken before the caller name is handed off entirely to
				// CallAnnouncer's dialog, with this activity as its context.
				callAnnouncer.MessageBeforeCallerNameDialog(CallAnnouncerSettingsActivity.this);
			}
		});
		
		lyMessageAfterCallerName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same hand-off as the row above, for the text spoken after the caller name.
				callAnnouncer.MessageAfterCallerNameDialog(CallAnnouncerSettingsActivity.this);
			}
		});
		
		lyResetDefaults.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The store is cleared first, so every getter below returns its default.
				callAnnouncerSettingsSharedPreferences.clear(CallAnnouncerSettingsActivity.this);
				Toast.makeText(CallAnnouncerSettingsActivity.this, "Call settings have been reset to default", Toast.LENGTH_SHORT).show();
				
				// Unlike in onCreate, the listeners are attached now. Any bar or checkbox whose
				// default differs from its current value fires its listener, which writes the
				// default back and, for most controls, starts the service. Controls already at
				// their default stay silent.
				SeekbarSpeechPitch.setProgress(callAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress());
				audioSeekbarSpeechVolume.setProgress(callAnnouncerSettingsSharedPreferences.GetSpeakVolume());
				SeekbarAlertLevel.setProgress(callAnnouncerSettingsSharedPreferences.GetAlertInterval()/1000);
				seekbarInitialDelay.setProgress(callAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000);
				// Repeats onCreate's loading logic, including the 0 to position 6 mapping, so any
				// change to how values are shown must be made in both places.
				if(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()==0){
					seekbarRepetitionofCallerName.setProgress(6);
				} else {
					seekbarRepetitionofCallerName.setProgress(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()-1);
				}
				
				lbl_speaking_pitch.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetSpeakingPitchProgress()+1));
				lbl_speaking_volume.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetSpeakVolume()));
				lbl_alert_interval.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetAlertInterval()/1000));
				lbl_InitialDelay.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetInitialDelay()/1000));
				if(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()!=0){
					lbl_repetition_name.setText(String.valueOf(callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName()));
				} else {
					lbl_repetition_name.setText("continuous");
				}
				
				if(callAnnouncerSettingsSharedPreferences.GetIsSpeakAlert()){
					cbSpeakAlertCheck.setChecked(true);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box_click);
				} else {
					cbSpeakAlertCheck.setChecked(false);
					cbSpeakAlertCheck.setButtonDrawable(R.drawable.check_box);
				}
				
				if(callAnnouncerSettingsSharedPreferences.GetIsSpeakDuringSilentMode()){
					cbIsSpeakDuringSilentMode.setChecked(true);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box_click);
				} else {
					cbIsSpeakDuringSilentMode.setChecked(false);
					cbIsSpeakDuringSilentMode.setButtonDrawable(R.drawable.check_box);
				}
				
				if(callAnnouncerSettingsSharedPreferences.GetIsSpeakDuringCall()){
					cbisSpeakDuringCall.setChecked(true);
					cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box_click);
				} else {
					cbisSpeakDuringCall.setChecked(false);
					cbisSpeakDuringCall.setButtonDrawable(R.drawable.check_box);
				}
			}});
	}
	
	 //-------------on phone soft key back button press-------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key uses the same destination rule as btnBack: start DiagnosticsActivity or
		// MainFeatureActivity, finish this screen and fade.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(is_diagnostics_activity){
				Intent intent=new Intent(getApplicationContext(), DiagnosticsActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				Intent intent = new Intent(getApplicationContext(),MainFeatureActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		
		// Every key, including back after the branch above has run, is still passed to the default
		// Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
