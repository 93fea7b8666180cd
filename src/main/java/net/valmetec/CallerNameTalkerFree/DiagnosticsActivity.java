/*
 * Shows the current unknown-number choices for calls and SMS, and lets the user open each settings
 * screen or change those choices in place through the announcers' dialogs. onCreate reads both
 * preference singletons once to fill the two labels. It then wires each row either to OpenScreen
 * or to a dialog, and the dialogs receive the labels so they can refresh them after a change.
 * Every move to another screen replaces this activity rather than stacking on top of it.
 */
package net.valmetec.CallerNameTalkerFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncer;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingActivity;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncer;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsActivity;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;

/**
 * Diagnostics screen: walks through the call and SMS settings, the unknown-number choices, and
 * ends with the completion dialog that offers a reset.
 */
public class DiagnosticsActivity extends Activity {

	/**
	 * Passed into the unknown-number dialogs, which rewrite them when a choice is saved; the SMS
	 * dialog also gets its row view.
	 */
	TextView lblCallUnknownNumber, lblSmsUnknownNumber;
	CallAnnouncer callAnnouncer;
	SMSAnnouncer smsAnnouncer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnostics_activity);

		// Created once per screen and reused by every click below, including the completion dialog
		// at the end.
		callAnnouncer = new CallAnnouncer();
		smsAnnouncer = new SMSAnnouncer();
		lblCallUnknownNumber = (TextView) findViewById(R.id.lblCallUnknownNumber);
		lblSmsUnknownNumber = (TextView) findViewById(R.id.lblSmsUnknownNumber);
		final View lySmsUnknownNumber = findViewById(R.id.lySmsUnknownNumber);

		CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences = CallAnnouncerSettingsSharedPreferences.getInstance(this);
		// With number speaking on, the label shows the fixed resource text; otherwise it shows the
		// stored custom text as it is, with no prefix.
		lblCallUnknownNumber.setText(callAnnouncerSettingsSharedPreferences.GetisSpeakUnknownNumber()
				? getString(R.string.lbl_call_speak_number) : callAnnouncerSettingsSharedPreferences.GetUnknownNumberText());
		SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences = SMSAnnouncerSettingsSharedPreferences.getInstance(this);
		// Three cases on the stored SMS mode: 1 shows the don't-speak text, 2 shows the
		// speak-number text, and any other value, such as 3 after a reset, shows "Speak " plus the
		// custom text.
		if (smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber() == 1) {
			lblSmsUnknownNumber.setText(getString(R.string.lbl_dont_speak));
		} else if (smsAnnouncerSettingsSharedPreferences.GetspeakUnknownNumber() == 2) {
			lblSmsUnknownNumber.setText("Speak " + getString(R.string.lbl_speak_number));
		} else {
			lblSmsUnknownNumber.setText("Speak " + smsAnnouncerSettingsSharedPreferences.GetUnknownNumberText());
		}

		// Back goes to the main screen, which OpenScreen sends with a false extra.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenScreen(MainFeatureActivity.class);
			}
		});
		findViewById(R.id.lyCallSettings).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenScreen(CallAnnouncerSettingsActivity.class);
			}
		});
		findViewById(R.id.lySmsSettings).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenScreen(SMSAnnouncerSettingActivity.class);
			}
		});
		findViewById(R.id.lyCallUnknownNumber).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callAnnouncer.UnknowNumberDialog(DiagnosticsActivity.this,
						CallAnnouncerSettingsSharedPreferences.getInstance(DiagnosticsActivity.this), lblCallUnknownNumber);
			}
		});
		lySmsUnknownNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				smsAnnouncer.UnknowNumberDialog(DiagnosticsActivity.this,
						SMSAnnouncerSettingsSharedPreferences.getInstance(DiagnosticsActivity.this), lySmsUnknownNumber, lblSmsUnknownNumber);
			}
		});
		findViewById(R.id.lyFinishDiagnostics).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callAnnouncer.DiagnosticCompletionDialog(DiagnosticsActivity.this);
			}
		});
	}

	/**
	 * Opens a screen in place of this one; the settings screens come back here when the extra is
	 * set.
	 */
	private void OpenScreen(Class<?> screen) {
		Intent intent = new Intent(getApplicationContext(), screen);
		// True for every target except the main screen, so only the settings screens learn that
		// they were opened from here.
		intent.putExtra("is_diagnostics_activity_key", screen != MainFeatureActivity.class);
		startActivity(intent);
		// Finishing leaves no copy of this screen on the back stack; coming back rebuilds it
		// through onCreate, which rereads both labels.
		finish();
		// Called after startActivity and finish so the fade replaces the default transition for
		// this switch.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves for the main screen just as btnBack does; other keys only get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OpenScreen(MainFeatureActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}
}
