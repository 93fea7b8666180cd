/*
 * Checks the main screen as the launcher starts it: the four rows with their labels, icons and
 * targets, the on/off toggle with its notice, and the tell-a-friend share. Other test classes also
 * use launch, so they reach the app through the manifest's launcher entry.
 */
package net.valmetec.CallerNameTalkerFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingActivity;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsActivity;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFeatureActivityTest {

	@Before
	public void setUp() {
		AppState.reset();
	}

	/** Starts the app as the launcher does: the manifest's MAIN / LAUNCHER activity of this package. */
	static Activity launch() throws ClassNotFoundException {
		// Limiting the query to this package keeps other launchers' activities out; the first
		// match is used, and an empty result throws.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		// The intent gets the resolved class name, so the activity sees the same intent the
		// launcher would send.
		return Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
	}

	@Test
	public void theFourFeaturesShowAndOpenTheirScreens() throws Exception {
		Class<?>[] screens = { CallAnnouncerSettingsActivity.class, SMSAnnouncerSettingActivity.class,
				SettingsActivity.class, DiagnosticsActivity.class };
		String[] names = { "Call announcer", "SMS announcer", "General settings", "Diagnostics" };
		for (int i = 0; i < screens.length; i++) {
			// A fresh launch for each row, because each click finishes the main screen.
			Activity main = launch();
			TextView feature = (TextView) ((LinearLayout) main.findViewById(R.id.lyMainFeatures)).getChildAt(i);
			assertEquals(names[i], feature.getText().toString());
			// Index 0 is the left drawable, set from the entry's icon id.
			assertTrue(feature.getCompoundDrawables()[0] != null);
			feature.performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertTrue(main.isFinishing());
		}
		// The main screen's onCreate starts the service, which must be the first started service
		// the application recorded.
		assertEquals(PhoneCallVariableIntializingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theOnOffControlStoresTheStateAndTellsWhenOff() throws Exception {
		Activity main = launch();
		// The app starts enabled, so the first click turns it off and must show the notice with an
		// OK row.
		main.findViewById(R.id.lyAppOnOff).performClick();
		assertFalse(SettingsSharedPreferences.getInstance(main).GetIsAppEnabled());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing() && notice.findViewById(R.id.lyOk) != null);
		notice.dismiss();
		main.findViewById(R.id.lyAppOnOff).performClick();
		assertTrue(SettingsSharedPreferences.getInstance(main).GetIsAppEnabled());
		// Turning the app on shows no new dialog, so the latest one is still the dismissed notice.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tellAFriendOffersAnEmailShare() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.lblTellAFriend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivemail).performClick();
		// The email icon in the share dialog must start a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}
}
