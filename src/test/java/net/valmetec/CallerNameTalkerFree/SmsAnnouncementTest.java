/*
 * Checks what is spoken when an SMS arrives by broadcasting SMS_RECEIVED with PDUs built by pdu(),
 * running the main looper and reading the TextToSpeech shadow. receive() absorbs engine start-up
 * and returns only the utterances for the message just sent. The preference singletons and
 * AudioManager from setUp() let each test change options and check that ringer mode and
 * notification volume are restored. For interactive reading, answer() runs the VoiceRecognition
 * service the announcement started and feeds it a result through the speech-recognizer shadow.
 */
package net.valmetec.CallerNameTalkerFree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.SMSAnnouncerSettingsSharedPreferences;
import net.valmetec.CallerNameTalkerFree.SMSAnnoucner.VoiceRecognition;
import net.valmetec.CallerNameTalkerFree.Settings.SettingsSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SmsAnnouncementTest {
	static final String ANNOUNCEMENT = "You have a new message from John Smith";
	Context context;
	SMSAnnouncerSettingsSharedPreferences smsSettings;
	SettingsSharedPreferences settings;
	AudioManager audioManager;

	@Before
	public void setUp() {
		AppState.reset();
		context = RuntimeEnvironment.getApplication();
		smsSettings = SMSAnnouncerSettingsSharedPreferences.getInstance(context);
		settings = SettingsSharedPreferences.getInstance(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** A GSM SMS-DELIVER PDU: no SMSC, national sender number, 7-bit text. */
	static byte[] pdu(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// The address length is the digit count, not the byte count.
		pdu.write(sender.length());
		pdu.write(0x81);
		// Digits go two per byte with the second digit in the high nibble, and an odd count is
		// padded with F. For example, "5550199" becomes "5550199F" and then 0x55, 0x05, 0x91,
		// 0xF9. parseInt reads hex, so a sender with a character like '+' throws
		// NumberFormatException.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// These two zero bytes and the fixed seven-byte block after them are the same in every PDU
		// built here.
		pdu.write(0x00);
		pdu.write(0x00);
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00 });
		// The length is the character (septet) count, not the packed byte count; write keeps only
		// its low 8 bits.
		pdu.write(text.length());
		// Packs each character's low 7 bits end to end, lowest first. septets holds the unwritten
		// bits and bits holds their count. For "Hi", 'H' (0x48) waits as 7 bits. 'i' (0x69)
		// shifted by 7 then gives 0x34C8, so 0xC8 is written and 0x34 remains as 6 bits.
		int bits = 0, septets = 0;
		for (char c : text.toCharArray()) {
			septets |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.write(septets & 0xff);
				septets >>= 8;
				bits -= 8;
			}
		}
		// Leftover bits go out as one last byte; for "Hi" that is 0x34, giving two bytes for two
		// septets.
		if (bits > 0) {
			pdu.write(septets);
		}
		return pdu.toByteArray();
	}

	/** Receives the message and lets every utterance finish; returns what the engine said for it. */
	private List<String> receive(String sender, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = pdu(sender, parts[i]);
		}
		// What the existing engine had already said is the baseline, so earlier messages are not
		// returned.
		TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
		int said = before == null ? 0 : shadowOf(before).getSpokenTextList().size();
		context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus).putExtra("format", "3gpp"));
		// Runs the receiver and anything it posted before the engine is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (tts == null) {
			return Arrays.asList();
		}
		if (tts != before) {
			// A new engine reports ready now; it drops the text sent before that, and speaks it again.
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			shadowOf(Looper.getMainLooper()).idle();
			// Starting at 1 leaves out the first entry the new engine recorded.
			said = 1;
		}
		List<String> spoken = shadowOf(tts).getSpokenTextList();
		return spoken.subList(said, spoken.size());
	}

	@Test
	public void aContactsMessageIsAnnouncedThenRead() {
		// The two parts arrive as separate PDUs and are read as one body, in order, after the
		// announcement.
		assertEquals(Arrays.asList(ANNOUNCEMENT, "Hello world 42"), receive(AppState.CONTACT_NUMBER, "Hello ", "world 42"));
	}

	@Test
	public void anUnknownSenderFollowsTheUnknownSenderOption() {
		// Option 2 speaks the number digit by digit with spaces. After AppState.reset(), option 3
		// speaks the sender as unknown.
		smsSettings.SetIsReadSMSContent(false);
		smsSettings.SetSpeakUnknownNumber(2);
		assertEquals(Arrays.asList("You have a new message from 5 5 5 0 1 9 9"), receive("5550199", "Hi"));
		AppState.reset();
		smsSettings.SetSpeakUnknownNumber(3);
		assertEquals(Arrays.asList("You have a new message from unknown"), receive("5550199", "Hi"));
	}

	@Test
	public void dontSpeakForAnUnknownSenderPutsSilentModeBack() {
		// Option 1 says nothing for an unknown sender even with silent-mode speaking on. The
		// ringer mode and volume set here must be left unchanged.
		smsSettings.SetSpeakUnknownNumber(1);
		smsSettings.SetIsSpeakDuringSilentMode(true);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		assertEquals(0, receive("5550199", "Hi").size());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
		assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	}

	@Test
	public void readingTheContentCanBeTurnedOff() {
		smsSettings.SetIsReadSMSContent(false);
		assertEquals(Arrays.asList(ANNOUNCEMENT), receive(AppState.CONTACT_NUMBER, "Hello"));
	}

	@Test
	public void theOffStateAndTheCallerFilterKeepItQuiet() {
		// Turning the app off silences a contact's message; with it on again, caller filter value
		// 3 also keeps it silent.
		settings.SetIsAppEnabled(false);
		assertEquals(0, receive(AppState.CONTACT_NUMBER, "Hello").size());
		settings.SetIsAppEnabled(true);
		settings.SetIncomingCallAlerts(3);
		assertEquals(0, receive(AppState.CONTACT_NUMBER, "Hello").size());
	}

	@Test
	public void silentModeIsSwitchedForTheAnnouncementAndPutBackWithTheVolume() {
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		assertEquals(0, receive(AppState.CONTACT_NUMBER, "Hello").size());

		smsSettings.SetIsSpeakDuringSilentMode(true);
		// Broadcast directly rather than through receive(), so the audio state can be read before
		// the engine reports ready: ringer normal and notification volume 7.
		context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(AppState.CONTACT_NUMBER, "Hello") }).putExtra("format", "3gpp"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
		assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Once the engine reports ready and the looper runs, both must be back at silent and 3.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
		assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	}

	private List<String> answerInteractiveReading(String answer) {
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		// This message arrives before interactive reading is on, so the interactive one is not the
		// first received; the last test covers that case. Only the announcement may then be spoken
		// before the answer.
		receive(AppState.CONTACT_NUMBER, "Hi");
		smsSettings.SetIsInterativeReadSMS(true);
		assertEquals(Arrays.asList(ANNOUNCEMENT), receive(AppState.CONTACT_NUMBER, "Hello"));
		return answer(answer);
	}

	/** Runs the service the announcement started, answers it, and returns what was read then. */
	private List<String> answer(String answer) {
		// The announcement must have started VoiceRecognition. The test builds the service from
		// that intent and runs create and one start command.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(VoiceRecognition.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(VoiceRecognition.class, started).create().startCommand(0, 1);
		// The returned tail starts past this list's length.
		List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		Bundle results = new Bundle();
		// The answer is the only recognition candidate offered.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(answer)));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		shadowOf(Looper.getMainLooper()).idle();
		// After the answer, the notification volume must be back at the 3 the caller set.
		assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		List<String> answered = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		return answered.subList(spoken.size(), answered.size());
	}

	@Test
	public void interactiveReadingReadsTheBodyOnlyWhenTheAnswerSaysSo() {
		// "yes read it" gets the body read; "no" gets nothing more spoken.
		assertEquals(Arrays.asList("Hello"), answerInteractiveReading("yes read it"));
		AppState.reset();
		assertEquals(Arrays.asList(), answerInteractiveReading("no"));
	}

	@Test
	public void interactiveReadingOfTheMessageThatCreatesTheEngineReadsTheBody() {
		// Here interactive reading is on before the first message, and the answer "yes" still
		// reads the body.
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		smsSettings.SetIsInterativeReadSMS(true);
		receive(AppState.CONTACT_NUMBER, "Hello");
		assertEquals(Arrays.asList("Hello"), answer("yes"));
	}
}
