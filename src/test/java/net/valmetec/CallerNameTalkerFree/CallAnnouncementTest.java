/*
 * Drives the call announcer end to end under Robolectric. It sends phone-state, headset, SMS and
 * boot broadcasts to the application, then reads what the last TextToSpeech instance was told to
 * say. Each test starts from AppState.reset, so preferences and singletons are fresh and the phone
 * book knows only AppState.CONTACT_NUMBER. Most helpers idle the main looper after each broadcast
 * because the receivers run there. The repetition tests instead run one task at a time to watch
 * the utterances arrive in order.
 */
package net.valmetec.CallerNameTalkerFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.valmetec.CallerNameTalkerFree.Settings.Setting;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsActivity;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class CallAnnouncementTest {
	/**
	 * Fetched in setUp after the reset, so the settings objects are new instances for this test.
	 */
	Context context;
	CallAnnouncerSettingsSharedPreferences callSettings;
	SettingsSharedPreferences settings;
	AudioManager audioManager;

	@Before
	public void setUp() {
		AppState.reset();
		context = RuntimeEnvironment.getApplication();
		callSettings = CallAnnouncerSettingsSharedPreferences.getInstance(context);
		settings = SettingsSharedPreferences.getInstance(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Rings, then ends the call as Android does: the state broadcast, then the call state listeners. */
	private List<String> ringAndHangUp(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		// The spoken list keeps growing over later rings on the same engine, so the second ring's
		// text sits at index 1 and the third at index 2.
		List<String> spoken = spoken();
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		return spoken;
	}

	/** The service loads the speech engine as the app starts, and the engine reports it is ready. */
	private void engineReady() {
		Robolectric.buildService(PhoneCallVariableIntializingService.class).create();
		// Reports success through the listener the service gave the engine, as a real engine would
		// once it is loaded.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		context.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling it runs the receivers before the
		// caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Before any engine exists, an empty list stands for nothing spoken.
		return tts == null ? Arrays.<String>asList() : shadowOf(tts).getSpokenTextList();
	}

	@Test
	public void ringingFromAContactSpeaksTheDefaultTextAndTheName() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, AppState.CONTACT_NUMBER);
		assertEquals(Arrays.asList("incoming call from John Smith"), spoken());
	}

	@Test
	public void anUnknownNumberSpeaksTheUnknownTextOrItsDigits() {
		// The first ring is the whole list; with digit speaking on, the second ring's number is
		// spoken one digit at a time with spaces, and the third passes a distinct empty String
		// object, so the result rests on its text and not on its identity.
		assertEquals(Arrays.asList("incoming call from unknown"), ringAndHangUp("5550199"));
		callSettings.SetisSpeakUnknownNumber(true);
		assertEquals("incoming call from 5 5 5 0 1 9 9", ringAndHangUp("5550199").get(1));
		// A withheld number comes from the phone as an empty string of its own.
		assertEquals("incoming call from unknown", ringAndHangUp(new String("")).get(2));
	}

	@Test
	public void contactLookupsCloseTheirCursorAndNoPhoneBookMeansNoContact() {
		assertEquals(Arrays.asList("incoming call from John Smith"), ringAndHangUp(AppState.CONTACT_NUMBER));
		// One lookup for one ring, and its cursor must be closed by the time the call ends.
		assertEquals(1, AppState.Contacts.cursors.size());
		assertTrue(AppState.Contacts.cursors.get(0).isClosed());

		// Replaces the phone book with one that returns a null cursor, which must be spoken as an
		// unknown caller.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AppState.Contacts() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
				return null;
			}
		});
		assertEquals("incoming call from unknown", ringAndHangUp(AppState.CONTACT_NUMBER).get(1));
	}

	@Test
	public void theCallerFilterAndTheOffStateKeepItQuiet() {
		// With alert setting 2 an unknown number stays quiet, with 3 the contact stays quiet, and
		// with 1 back in place a disabled app is quiet too.
		settings.SetIncomingCallAlerts(2);
		assertEquals(0, ringAndHangUp("5550199").size());
		settings.SetIncomingCallAlerts(3);
		assertEquals(0, ringAndHangUp(AppState.CONTACT_NUMBER).size());
		settings.SetIncomingCallAlerts(1);
		settings.SetIsAppEnabled(false);
		assertEquals(0, ringAndHangUp(AppState.CONTACT_NUMBER).size());
	}

	@Test
	public void silentModeIsQuietUnlessAllowedAndIsPutBackWithTheRingVolume() {
		// Silent mode with ring volume 2 is the state the test expects to find restored after the
		// call.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		assertEquals(0, ringAndHangUp(AppState.CONTACT_NUMBER).size());

		callSettings.SetIsSpeakDuringSilentMode(true);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, AppState.CONTACT_NUMBER);
		assertEquals(1, spoken().size());
		// While it may speak in silent mode, the announcer must switch to normal mode and ring
		// volume 7.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
		assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_RING));
		// A second ring with no number, followed by idle, ends the call; the earlier mode and
		// volume must then be back.
		ringAndHangUp(null);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
		assertEquals(2, audioManager.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void headsetOnlyWaitsForAPluggedHeadset() {
		// Creating the service registers the headset receiver, so the plug broadcast below reaches
		// it.
		Robolectric.buildService(PhoneCallVariableIntializingService.class).create();
		settings.SetIsOnlyHandsetOn(true);
		assertEquals(0, ringAndHangUp(AppState.CONTACT_NUMBER).size());

		// State 1 marks the headset as plugged in.
		context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertEquals(Arrays.asList("incoming call from John Smith"), ringAndHangUp(AppState.CONTACT_NUMBER));
	}

	/** Rings with the engine ready, and lets each utterance finish in turn: one repeat may follow each. */
	private void ringAndSpeakOneByOne(int utterances) {
		// The engine is ready before the ring, so each utterance goes to it as soon as it is
		// queued.
		engineReady();
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, AppState.CONTACT_NUMBER));
		for (int utterance = 1; utterance <= utterances; utterance++) {
			// Runs at most five main-looper tasks per utterance and stops as soon as the count
			// grows, so the assert below fails if an utterance needs more tasks or if two arrive
			// at once.
			for (int task = 0; task < 5 && spoken().size() < utterance; task++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			assertEquals(utterance, spoken().size());
		}
	}

	@Test
	public void theNameIsRepeatedTheSetNumberOfTimes() {
		callSettings.SetRepetitionOfCallerName(3);
		ringAndSpeakOneByOne(3);
		// Draining every remaining task shows that no fourth utterance follows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, spoken().size());
	}

	@Test
	public void continuousRepeatsUntilTheCallIsAnswered() {
		// With no repetition count set, the test expects repeats to keep coming until the call is
		// answered; after OFFHOOK and an idle looper the count stays at 3.
		ringAndSpeakOneByOne(3);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, AppState.CONTACT_NUMBER);
		assertEquals(3, spoken().size());
	}

	/** Sets quiet hours with the dialog's own pickers and OK, on whole hours counted from now. */
	private void quietHours(int fromHoursAhead, int toHoursAhead) {
		// A real settings screen supplies the checkbox that the dialog updates.
		Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		new Setting().NoAlertSechudleDialog(screen, (CheckBox) screen.findViewById(R.id.cb_alert_schedule));
		Dialog dialog = ShadowDialog.getLatestDialog();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		TimePicker start = dialog.findViewById(R.id.tpStartTime);
		TimePicker end = dialog.findViewById(R.id.tpEndTime);
		// The +24 keeps the hour non-negative, because Java's % keeps the sign of the left side:
		// at hour 0 with fromHoursAhead -1 it gives 23, not -1.
		start.setHour((hour + 24 + fromHoursAhead) % 24);
		start.setMinute(0);
		// toHoursAhead is positive in every call here, so no +24 is needed; at hour 23 with 2
		// ahead it wraps to 1.
		end.setHour((hour + toHoursAhead) % 24);
		end.setMinute(0);
		dialog.findViewById(R.id.lyOk).performClick();
	}

	private List<String> receiveSms() {
		// One 3GPP PDU from the contact saying "Hello", built by SmsAnnouncementTest.
		context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { SmsAnnouncementTest.pdu(AppState.CONTACT_NUMBER, "Hello") }).putExtra("format", "3gpp"));
		shadowOf(Looper.getMainLooper()).idle();
		return spoken();
	}

	@Test
	public void quietHoursHoldBackCallsAndMessages() {
		// A window from one hour back to two ahead covers now, so both the call and the SMS are
		// held back; a window two to three hours ahead leaves now outside it, so both are
		// announced.
		quietHours(-1, 2);
		assertEquals(0, ringAndHangUp(AppState.CONTACT_NUMBER).size());
		assertEquals(0, receiveSms().size());
		quietHours(2, 3);
		assertEquals(Arrays.asList("incoming call from John Smith"), ringAndHangUp(AppState.CONTACT_NUMBER));
		assertEquals(Arrays.asList(SmsAnnouncementTest.ANNOUNCEMENT), receiveSms());
	}

	@Test
	public void bootStartsTheService() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Boot must queue a start of the service, seen as the next service the application
		// started.
		assertEquals(new ComponentName(context, PhoneCallVariableIntializingService.class),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent());
	}
}
