/*
 * Tests the diagnostics screen the way a user reaches it, from the main screen's fourth row. It
 * checks that each settings screen leads back, that the unknown-number dialogs store their choice
 * and refresh the labels, and that the completion flow resets all three preference stores and
 * exits. Each activity is built from the intent the previous screen started, so extras set by
 * OpenScreen reach the next screen as they do in the app.
 */
package net.valmetec.CallerNameTalkerFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.Permission;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingActivity;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsActivity;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsActivityTest {

	@Before
	public void setUp() {
		AppState.reset();
	}

	/** Opens the diagnostics from the main screen's fourth entry. */
	private Activity openDiagnostics() throws Exception {
		// Goes through the real launch path, so the diagnostics intent is the one the main screen
		// built.
		Activity main = MainFeatureActivityTest.launch();
		((LinearLayout) main.findViewById(R.id.lyMainFeatures)).getChildAt(3).performClick();
		// The main screen finished itself, so the diagnostics screen is built from the intent it
		// started.
		return Robolectric.buildActivity(DiagnosticsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private void assertSettingsScreenComesBack(Activity diagnostics, int row, Class<? extends Activity> screen) {
		diagnostics.findViewById(row).performClick();
		// This intent carries the true extra from OpenScreen; building the settings screen from it
		// is what makes its back button return to diagnostics.
		Intent opened = shadowOf(diagnostics).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(screen, opened).setup().get();
		settings.findViewById(R.id.btnBack).performClick();
		assertEquals(DiagnosticsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void diagnosticsWalkThroughTheSettings() throws Exception {
		Activity diagnostics = openDiagnostics();
		assertSettingsScreenComesBack(diagnostics, R.id.lyCallSettings, CallAnnouncerSettingsActivity.class);
		assertSettingsScreenComesBack(diagnostics, R.id.lySmsSettings, SMSAnnouncerSettingActivity.class);

		diagnostics.findViewById(R.id.lyCallUnknownNumber).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Choosing number speaking and confirming must store true and switch the label to the
		// resource text.
		dialog.findViewById(R.id.ly_speak_number).performClick();
		dialog.findViewById(R.id.lyOk).performClick();
		assertTrue(CallAnnouncerSettingsSharedPreferences.getInstance(diagnostics).GetisSpeakUnknownNumber());
		assertEquals("Speak caller number", ((TextView) diagnostics.findViewById(R.id.lblCallUnknownNumber)).getText().toString());

		diagnostics.findViewById(R.id.lySmsUnknownNumber).performClick();
		// A custom SMS text must be stored, and the refreshed label must use the "Speak " plus
		// text format that onCreate uses.
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtUnknownText)).setText("a stranger");
		dialog.findViewById(R.id.lyOk).performClick();
		assertEquals("a stranger", SMSAnnouncerSettingsSharedPreferences.getInstance(diagnostics).GetUnknownNumberText());
		assertEquals("Speak a stranger", ((TextView) diagnostics.findViewById(R.id.lblSmsUnknownNumber)).getText().toString());

		diagnostics.findViewById(R.id.lyFinishDiagnostics).performClick();
		Dialog completion = ShadowDialog.getLatestDialog();
		// Confirming the completion dialog closes it and opens a second dialog, the reset offer.
		completion.findViewById(R.id.lyOk).performClick();
		assertFalse(completion.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Refuses System.exit for the one call that ends the app, so the test can look at what it left. */
	static class NoExit extends SecurityManager {
		/**
		 * Allows every other check, so setting the manager back to null in the finally block still
		 * works.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			// Turns System.exit into an exception whose message carries the status, so the test
			// sees "exit 0" and keeps running.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void theResetClearsAllSettingsAndEndsTheApp() throws Exception {
		Activity diagnostics = openDiagnostics();
		// Sets a non-default value in each store, so the assertions below show they were reset to
		// 1, 7 and 3.
		SettingsSharedPreferences.getInstance(diagnostics).SetIncomingCallAlerts(2);
		CallAnnouncerSettingsSharedPreferences.getInstance(diagnostics).SetSpeakVolume(3);
		SMSAnnouncerSettingsSharedPreferences.getInstance(diagnostics).SetSpeakUnknownNumber(1);
		diagnostics.findViewById(R.id.lyFinishDiagnostics).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lyOk).performClick();

		// Installed only around the click that exits, and removed in finally so later tests run
		// without it.
		System.setSecurityManager(new NoExit());
		String refused = "";
		try {
			// OK on the second dialog resets the settings and then calls System.exit(0).
			ShadowDialog.getLatestDialog().findViewById(R.id.lyOk).performClick();
		} catch (SecurityException exit) {
			refused = exit.getMessage();
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", refused);
		assertEquals(1, SettingsSharedPreferences.getInstance(diagnostics).GetIncomingCallAlerts());
		assertEquals(7, CallAnnouncerSettingsSharedPreferences.getInstance(diagnostics).GetSpeakVolume());
		assertEquals(3, SMSAnnouncerSettingsSharedPreferences.getInstance(diagnostics).GetspeakUnknownNumber());
	}
}
