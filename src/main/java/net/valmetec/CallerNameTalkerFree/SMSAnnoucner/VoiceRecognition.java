/*
 * Runs as a started, unbound service for one round of speech recognition. onStartCommand stores
 * the message and the saved audio state, then starts listening, and onResults or onError ends the
 * round. A matching answer hands the text to SMSTextToSpeech, while any other outcome restores the
 * audio state at once. Both paths stop the service, and its onDestroy releases the recognizer.
 */
package net.valmetec.CallerNameTalkerFree.SMSAnnoucner;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Interactive SMS reading: listens for one spoken answer and reads the message body when the
 * answer holds "yes" or "read". The notification volume and ringer mode that SMSTextToSpeech saved
 * come with the start intent and are put back in every case.
 */
public class VoiceRecognition extends Service implements RecognitionListener {

	/**
	 * Extra keys the sender must use; a missing volume or ringer extra falls back to 0 below.
	 */
	public static final String EXTRA_SMS_TEXT = "sms_text";
	public static final String EXTRA_VOLUME = "volume";
	public static final String EXTRA_RINGING_MODE = "ringing_mode";

	private SpeechRecognizer speechRecognizer;
	private String smsText = "";
	private int volume = 0;
	private int ringingMode = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// getStringExtra yields null when the extra is absent, which replaces the empty default.
		smsText = intent.getStringExtra(EXTRA_SMS_TEXT);
		volume = intent.getIntExtra(EXTRA_VOLUME, 0);
		ringingMode = intent.getIntExtra(EXTRA_RINGING_MODE, 0);
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
		speechRecognizer.setRecognitionListener(this);
		Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Only the top guess is asked for, and that is the one onResults checks.
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		speechRecognizer.startListening(recognizerIntent);
		// Not sticky, so a killed service is not recreated without a start intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> answers = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A missing or empty result list counts as an empty answer; lower-casing lets "Yes" or
		// "READ" match.
		String answer = answers == null || answers.isEmpty() ? "" : answers.get(0).toLowerCase();
		// Substring tests: "please read it" and "yes" both match, while "no" or an empty answer
		// falls to the restoring branch.
		if (answer.contains("yes") || answer.contains("read")) {
			// The body's completion in SMSTextToSpeech puts the volume and ringer mode back.
			SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences = SMSAnnouncerSettingsSharedPreferences.getInstance(this);
			SMSTextToSpeech.getInstance(this).testSpeak(smsText, smsAnnouncerSettingsSharedPreferences.GetSpeakingPitch(), volume,
					ringingMode, getApplicationContext(), smsAnnouncerSettingsSharedPreferences.GetSpeakingRate());
			// Stopping leads to onDestroy, which frees the recognizer; restoring the audio state
			// is left to the speaker.
			stopSelf();
		} else {
			finishWithoutReading();
		}
	}

	@Override
	public void onError(int error) {
		// Any recognizer error, such as no speech heard, counts as a refusal.
		finishWithoutReading();
	}

	/**
	 * Puts back the notification volume and ringer mode carried in the start intent, then stops.
	 */
	private void finishWithoutReading() {
		SMSAnnouncer smsAnnouncer = new SMSAnnouncer();
		smsAnnouncer.SetMessageNotificaionVolume(volume, this);
		smsAnnouncer.SetToRingingMode(this, ringingMode);
		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
