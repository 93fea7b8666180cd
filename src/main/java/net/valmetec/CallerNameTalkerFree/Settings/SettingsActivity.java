/*
 * Shows the general settings screen and keeps it in step with the values stored through
 * SettingsSharedPreferences. onCreate reads the stored caller mode and two flags, then sets the
 * checkbox and radio drawables to match. Each row tap or checkbox change writes a value back and
 * redraws the affected drawables. The alert-schedule controls only hand off to Setting. Reset
 * clears every stored key and redraws from the defaults. Both the on-screen back button and the
 * Back key start MainFeatureActivity and close this screen with a fade.
 */
package net.valmetec.CallerNameTalkerFree.Settings;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Toast;

import net.valmetec.CallerNameTalkerFree.MainFeatureActivity;
import net.valmetec.CallerNameTalkerFree.R;

public class SettingsActivity extends Activity {
		
	ImageButton btnBack;	
	CheckBox cb_alert_schedule,cb_all_callers,cb_only_contacts,cb_only_unknown,cb_handset_alert;
	RelativeLayout lyAlertSchedule,lyHandsetAlert;
	LinearLayout ly_AllCallers,lyResetDefaults,ly_OnlyContacts,ly_OnlyUnknown;
	/**
	 * Caller mode as stored: 1 selects cb_all_callers, 2 cb_only_contacts and 3 cb_only_unknown;
	 * it is read in onCreate and again after a reset.
	 */
	int incomingCallAlerts = 0;
	/**
	 * Used only to call CallNameTalkerProAdd from the alert-schedule row and its checkbox.
	 */
	Setting setting;
	SettingsSharedPreferences settingsSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
		setContentView(R.layout.generalsettings_activity);
		btnBack=(ImageButton)findViewById(R.id.btnBack);
		cb_alert_schedule=(CheckBox)findViewById(R.id.cb_alert_schedule);
		ly_AllCallers=(LinearLayout)findViewById(R.id.ly_AllCallers);
		ly_OnlyContacts=(LinearLayout)findViewById(R.id.ly_OnlyContacts);
		ly_OnlyUnknown=(LinearLayout)findViewById(R.id.ly_OnlyUnknown);
		lyResetDefaults=(LinearLayout)findViewById(R.id.lyResetDefaults);
		lyAlertSchedule=(RelativeLayout)findViewById(R.id.lyAlertSchedule);
		lyHandsetAlert =(RelativeLayout)findViewById(R.id.lyHandsetAlert);
		cb_all_callers=(CheckBox)findViewById(R.id.cb_all_callers);
		cb_only_contacts=(CheckBox)findViewById(R.id.cb_only_contacts);
		cb_only_unknown=(CheckBox)findViewById(R.id.cb_only_unknown);
		cb_handset_alert=(CheckBox)findViewById(R.id.cb_handset_alert);
		setting = new Setting();
		// getInstance also rebinds the shared static preferences handle to this activity, so it
		// must run before any Get or Set call below.
		settingsSharedPreferences=SettingsSharedPreferences.getInstance(SettingsActivity.this);		
		
		// The initial drawing runs before any listener is attached, so the setChecked calls below
		// do not write anything back to preferences.
		incomingCallAlerts=settingsSharedPreferences.GetIncomingCallAlerts();
		if (settingsSharedPreferences.GetIsNoAlertSchedule()) {
			cb_alert_schedule.setButtonDrawable(R.drawable.check_box_click);
		}	
		if (settingsSharedPreferences.GetIsOnlyHandsetOn()) {
			cb_handset_alert.setButtonDrawable(R.drawable.check_box_click);
		}
				
		// The three CheckBoxes are separate widgets, so the one-of-three radio look comes only
		// from swapping drawables on all three. A stored value outside 1–3 leaves all three as the
		// layout draws them.
		if(incomingCallAlerts==1){
			cb_all_callers.setButtonDrawable(R.drawable.radio_btn_click);
			cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
			cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);
			cb_all_callers.setChecked(true);
		} else if(incomingCallAlerts==2){
			cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
			cb_only_contacts.setButtonDrawable(R.drawable.radio_btn_click);
			cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);
			cb_only_contacts.setChecked(true);
		} else if(incomingCallAlerts==3){
			cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
			cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
			cb_only_unknown.setButtonDrawable(R.drawable.radio_btn_click);
			cb_only_unknown.setChecked(true);
		}				
		
		btnBack.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainFeatureActivity.class);
				startActivity(intent);
				finish();
				// overridePendingTransition has to come straight after startActivity or finish, or
				// the fade does not replace the default transition.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);								
			};
		});	
				
		lyHandsetAlert.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The stored flag, not the checkbox state, decides which way to toggle, so this
				// row and the checkbox listener below always flip the same value.
				if(!settingsSharedPreferences.GetIsOnlyHandsetOn()){
					settingsSharedPreferences.SetIsOnlyHandsetOn(true);
    				cb_handset_alert.setButtonDrawable(R.drawable.check_box_click);    				
				} else {
					settingsSharedPreferences.SetIsOnlyHandsetOn(false);
    				cb_handset_alert.setButtonDrawable(R.drawable.check_box);
				}								
			}
		});	
		
		cb_handset_alert.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Toggles the stored flag as the row's click does; isChecked is not used.
				if (settingsSharedPreferences.GetIsOnlyHandsetOn()) {
					settingsSharedPreferences.SetIsOnlyHandsetOn(false);
    				cb_handset_alert.setButtonDrawable(R.drawable.check_box);
				} else {
					settingsSharedPreferences.SetIsOnlyHandsetOn(true);
    				cb_handset_alert.setButtonDrawable(R.drawable.check_box_click);    				
				}
			}
		});
		
		lyAlertSchedule.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// The row never changes the stored schedule flag; it only calls into Setting.
				setting.CallNameTalkerProAdd(SettingsActivity.this);  		                       	
			}
		});
		
		cb_alert_schedule.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The unchecked drawable is set whatever the new state is, so a checked drawable
				// shown at start from GetIsNoAlertSchedule disappears after one tap.
				cb_alert_schedule.setButtonDrawable(R.drawable.check_box);
				setting.CallNameTalkerProAdd(SettingsActivity.this);	
			}
		});
		
		ly_AllCallers.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each caller-mode row stores its mode and redraws all three radios, so exactly
				// one shows as selected.
				settingsSharedPreferences.SetIncomingCallAlerts(1);
				cb_all_callers.setButtonDrawable(R.drawable.radio_btn_click);
				cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
				cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);											
			}
		});
		
		ly_OnlyContacts.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				settingsSharedPreferences.SetIncomingCallAlerts(2);
				cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
				cb_only_contacts.setButtonDrawable(R.drawable.radio_btn_click);
				cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);								
			}
		});
		
		ly_OnlyUnknown.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				settingsSharedPreferences.SetIncomingCallAlerts(3);
				cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
				cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
				cb_only_unknown.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
			
		 cb_all_callers.setOnCheckedChangeListener(new OnCheckedChangeListener() {						
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This has the same effect as tapping the matching row. It runs on both check and
				// uncheck, because isChecked is not read.
				settingsSharedPreferences.SetIncomingCallAlerts(1);
				cb_all_callers.setButtonDrawable(R.drawable.radio_btn_click);
				cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
				cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);								
			}
		});
		
		 cb_only_contacts.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingsSharedPreferences.SetIncomingCallAlerts(2);
				cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
				cb_only_contacts.setButtonDrawable(R.drawable.radio_btn_click);
				cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);								
			}
		});
		
		 cb_only_unknown.setOnCheckedChangeListener(new OnCheckedChangeListener() {						
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				settingsSharedPreferences.SetIncomingCallAlerts(3);
				cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
				cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
				cb_only_unknown.setButtonDrawable(R.drawable.radio_btn_click);
			}
		});
		
		lyResetDefaults.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// This removes every key in the file, including ones this screen does not show, so
				// every getter falls back to its default.
				settingsSharedPreferences.clear();
				Toast.makeText(SettingsActivity.this, "General settings have been reset to default", Toast.LENGTH_SHORT).show();	
				// After the clear, the mode reads 1 and both flags read false. The branches below
				// therefore draw cb_all_callers as selected and both boxes as unchecked.
				incomingCallAlerts=settingsSharedPreferences.GetIncomingCallAlerts();
				if (settingsSharedPreferences.GetIsNoAlertSchedule()) {
					cb_alert_schedule.setButtonDrawable(R.drawable.check_box_click);
    			} else {	    				
    				cb_alert_schedule.setButtonDrawable(R.drawable.check_box);
				}
				if (settingsSharedPreferences.GetIsOnlyHandsetOn()) {
					cb_handset_alert.setButtonDrawable(R.drawable.check_box_click);
    			} else {
    				cb_handset_alert.setButtonDrawable(R.drawable.check_box);
				}
		        if(incomingCallAlerts==1){
		    		cb_all_callers.setButtonDrawable(R.drawable.radio_btn_click);
		    		cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
		    		cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);
		    		// Unlike in onCreate, the listeners are attached by now. If cb_all_callers was
		    		// unchecked, this fires its listener, which stores 1 again and redraws the
		    		// same radios.
		    		cb_all_callers.setChecked(true);
		    	} else if(incomingCallAlerts==2){
		    		cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
		    		cb_only_contacts.setButtonDrawable(R.drawable.radio_btn_click);
		    		cb_only_unknown.setButtonDrawable(R.drawable.radio_btn);
		    		cb_only_contacts.setChecked(true);
		    	} else if(incomingCallAlerts==3){
		    		cb_all_callers.setButtonDrawable(R.drawable.radio_btn);
		    		cb_only_contacts.setButtonDrawable(R.drawable.radio_btn);
		    		cb_only_unknown.setButtonDrawable(R.drawable.radio_btn_click);
		    		cb_only_unknown.setChecked(true);
		    	}
			}
		});
	} 
	
	/**
	 * Back returns to MainFeatureActivity and finishes this screen; other keys are only handed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent intent = new Intent(getApplicationContext(), MainFeatureActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);							 		
		}
	  // Every key, Back included, still reaches the base handler after the branch above.
	  return super.onKeyDown(keyCode, event);
	}	
}
