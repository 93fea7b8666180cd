/*
 * Builds the main screen at run time: one clickable row for each entry from
 * Setting.MainFeatureIcons, each opening the screen at the same index in featureScreens. It also
 * adds an on/off toggle backed by SettingsSharedPreferences and a tell-a-friend dialog. onCreate
 * starts the background service before any UI work, and ShowAppOnOff keeps the icon in step with
 * the stored flag after every toggle.
 */
package net.valmetec.CallerNameTalkerFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingActivity;
import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsActivity;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsActivity;

/**
 * Main screen: lists the features in the order Setting.MainFeatureIcons gives, and holds the app
 * on/off control and the tell-a-friend link.
 */
public class MainFeatureActivity extends Activity {

	/**
	 * The screens opened by the entries of Setting.MainFeatureIcons, in the same order.
	 */
	private final Class<?>[] featureScreens = { CallAnnouncerSettingsActivity.class, SMSAnnouncerSettingActivity.class,
			SettingsActivity.class, DiagnosticsActivity.class };

	/**
	 * Read by ShowAppOnOff on create and after each toggle.
	 */
	ImageView ivAppOnOff;
	Setting setting;
	SettingsSharedPreferences settingsSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainfeature_activity);

		// Started here so the headset receiver it registers listens before the first call.
		startService(new Intent(this, PhoneCallVariableIntializingService.class));

		setting = new Setting();
		settingsSharedPreferences = SettingsSharedPreferences.getInstance(this);
		LinearLayout lyMainFeatures = (LinearLayout) findViewById(R.id.lyMainFeatures);
		ivAppOnOff = (ImageView) findViewById(R.id.ivAppOnOff);

		// The list must not be longer than featureScreens, since index i picks the target screen;
		// a fifth entry would throw ArrayIndexOutOfBoundsException.
		ArrayList<MainfeatureEnt> mainfeatureEntList = setting.MainFeatureIcons(this);
		for (int i = 0; i < mainfeatureEntList.size(); i++) {
			// Copied into a final local on each pass, so each listener keeps its own screen.
			final Class<?> screen = featureScreens[i];
			TextView feature = new TextView(this);
			feature.setText(mainfeatureEntList.get(i).get_appName());
			feature.setCompoundDrawablesWithIntrinsicBounds(mainfeatureEntList.get(i).get_appIconId(), 0, 0, 0);
			// These paddings are in pixels, while setTextSize(18) below is in scaled pixels.
			feature.setCompoundDrawablePadding(16);
			feature.setPadding(24, 24, 24, 24);
			feature.setTextSize(18);
			feature.setGravity(Gravity.CENTER_VERTICAL);
			feature.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), screen);
					startActivity(intent);
					// The main screen closes itself, so no copy of it stays underneath the opened
					// feature screen.
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
			lyMainFeatures.addView(feature);
		}

		ShowAppOnOff();
		findViewById(R.id.lyAppOnOff).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored flag, flips it and saves it before ShowAppOnOff reads it back,
				// so the icon always shows the saved value.
				boolean isAppEnabled = !settingsSharedPreferences.GetIsAppEnabled();
				settingsSharedPreferences.SetIsAppEnabled(isAppEnabled);
				ShowAppOnOff();
				// Only turning the app off shows a notice; turning it on shows nothing.
				if (!isAppEnabled) {
					setting.AppDisableDialog(MainFeatureActivity.this);
				}
			}
		});

		findViewById(R.id.lblTellAFriend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setting.TellaFriendDialog(MainFeatureActivity.this);
			}
		});
	}

	/**
	 * Shows the stored on/off state; the image turns while the app is on.
	 */
	private void ShowAppOnOff() {
		// The animation starts on each enable and is cleared on disable, so it never runs while
		// the app is off.
		if (settingsSharedPreferences.GetIsAppEnabled()) {
			ivAppOnOff.setImageResource(R.drawable.check_box_click);
			setting.StartAnimation(ivAppOnOff, this);
		} else {
			ivAppOnOff.setImageResource(R.drawable.check_box);
			ivAppOnOff.clearAnimation();
		}
	}
}
