/*
 * Drives the three settings screens and checks that each tap reaches the matching preference
 * singleton and survives reopening the screen. A test opens a screen with open(), clicks a row,
 * checkbox or dialog button, then reads the value back from the preferences and often from a
 * second, freshly opened instance. Dialogs are taken from ShadowDialog.getLatestDialog(). Launches
 * are read from the shadow's started-activity queue, which removes each intent as it is read.
 */
package net.valmetec.CallerNameTalkerFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingActivity;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsActivity;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsActivity;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	Context context;

	@Before
	public void setUp() {
		AppState.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() takes the screen through create, start and resume. Each call builds a new instance,
	 * so a second open() shows only what the screen loads when it is created.
	 */
	private Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
	}

	@Test
	public void callScreenKeepsSpeakDuringSilentMode() {
		// The row layout is clicked, not the checkbox. One click must leave the stored flag true,
		// and a reopened screen must show it checked, proving the value was both saved and
		// reloaded.
		open(CallAnnouncerSettingsActivity.class).findViewById(R.id.lyIsSpeakDuringSilentMode).performClick();
		assertTrue(CallAnnouncerSettingsSharedPreferences.getInstance(context).GetIsSpeakDuringSilentMode());
		assertTrue(((CheckBox) open(CallAnnouncerSettingsActivity.class).findViewById(R.id.cbIsSpeakDuringSilentMode)).isChecked());
	}

	@Test
	public void smsScreenKeepsReadSmsContent() {
		// Same pattern on the SMS screen, but here one click must leave content reading off and
		// the reopened checkbox unchecked.
		open(SMSAnnouncerSettingActivity.class).findViewById(R.id.lyReadSMSContent).performClick();
		assertFalse(SMSAnnouncerSettingsSharedPreferences.getInstance(context).GetIsReadSMSContent());
		assertFalse(((CheckBox) open(SMSAnnouncerSettingActivity.class).findViewById(R.id.cbReadSMSContent)).isChecked());
	}

	@Test
	public void generalScreenKeepsTheCallerFilter() {
		// The only-contacts row stores 2 as the incoming-call-alert value.
		open(SettingsActivity.class).findViewById(R.id.ly_OnlyContacts).performClick();
		assertEquals(2, SettingsSharedPreferences.getInstance(context).GetIncomingCallAlerts());
		assertTrue(((CheckBox) open(SettingsActivity.class).findViewById(R.id.cb_only_contacts)).isChecked());
	}

	@Test
	public void tappingTheHeadsetBoxTogglesHeadsetOnly() {
		// The checkbox itself is clicked twice on one instance, so the flag must go true, then
		// back to false.
		CheckBox headsetAlert = (CheckBox) open(SettingsActivity.class).findViewById(R.id.cb_handset_alert);
		headsetAlert.performClick();
		assertTrue(SettingsSharedPreferences.getInstance(context).GetIsOnlyHandsetOn());
		headsetAlert.performClick();
		assertFalse(SettingsSharedPreferences.getInstance(context).GetIsOnlyHandsetOn());
	}

	@Test
	public void onlyBackLeavesTheSmsAndGeneralScreens() {
		// Only the SMS and general screens are looped over. The null check after volume-up shows
		// nothing was launched before back is pressed.
		for (Class<? extends Activity> screenClass : Arrays.asList(SMSAnnouncerSettingActivity.class, SettingsActivity.class)) {
			Activity screen = open(screenClass);
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(screen.isFinishing());
			assertNull(shadowOf(screen).getNextStartedActivity());
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(screen.isFinishing());
			// Back must both finish the screen and start MainFeatureActivity, compared by the
			// class name in the intent's component.
			assertEquals(MainFeatureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Returns the dialog without confirming it, so the caller picks OK or Cancel.
	 */
	private Dialog typeMessageBeforeName(Activity screen, String text) {
		screen.findViewById(R.id.lyMessageBeforeCallerName).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtMessageBeforeCallerName)).setText(text);
		return dialog;
	}

	@Test
	public void theMessageDialogSavesOnOkOnly() {
		Activity screen = open(CallAnnouncerSettingsActivity.class);
		// Cancel must leave the stored message at its starting value. A second dialog on the same
		// screen then saves the same text through OK.
		typeMessageBeforeName(screen, "call from ").findViewById(R.id.lyCancel).performClick();
		assertEquals("incoming call from ", CallAnnouncerSettingsSharedPreferences.getInstance(context).GetMessageBeforeCallerName());
		typeMessageBeforeName(screen, "call from ").findViewById(R.id.lyOk).performClick();
		assertEquals("call from ", CallAnnouncerSettingsSharedPreferences.getInstance(context).GetMessageBeforeCallerName());
	}

	@Test
	public void theSmsMessageBeforeDialogSaysBefore() {
		// The empty text only opens the dialog. The check is that the SMS screen's label names the
		// sender and uses a typographic apostrophe.
		Dialog dialog = typeMessageBeforeName(open(SMSAnnouncerSettingActivity.class), "");
		assertEquals("The following message will be played before the SMS sender\u2019s Name",
				((TextView) dialog.findViewById(R.id.lblMessageBeforeCallerNameDescription)).getText().toString());
	}

	@Test
	public void theProOfferAsksTheStoreOrClosesOnBack() {
		Activity screen = open(SettingsActivity.class);
		screen.findViewById(R.id.lyAlertSchedule).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.lyGetPro).performClick();
		assertFalse(offer.isShowing());
		// Choosing the offer closes the dialog and starts ACTION_VIEW on the market URI built from
		// Common.ProAppPackageName.
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=" + Common.ProAppPackageName), store.getData());

		screen.findViewById(R.id.lyAlertSchedule).performClick();
		offer = ShadowDialog.getLatestDialog();
		// A fresh offer dialog is opened and closed with its back button. The store intent was
		// already taken from the queue, so null proves nothing new started.
		offer.findViewById(R.id.btnBack).performClick();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
