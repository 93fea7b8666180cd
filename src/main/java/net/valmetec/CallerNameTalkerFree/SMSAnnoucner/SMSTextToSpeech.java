/*
 * Speaks an SMS announcement through one shared TextToSpeech engine, then optionally reads the
 * message body, then restores the phone's volume and ringing mode. speak creates the engine
 * lazily, saves the settings and message in fields, queues a silence for the configured delay, and
 * then queues the sender text. onInit picks an English locale and registers this object for
 * completion callbacks. Each completed utterance lands in onUtteranceCompleted: the first one
 * reads the body through speakSMSContent, and the next one restores audio state through
 * SMSAnnouncer. Because every step communicates through the shared fields, one message should be
 * processed at a time.
 */
package net.valmetec.CallerNameTalkerFree.SMSAnnoucner;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class SMSTextToSpeech implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener{		
	
	/**
	 * One shared instance, built from the application context so it does not hold an activity.
	 */
	private static SMSTextToSpeech instance = null;
	private TextToSpeech tts;
	private boolean ready = false;
	/**
	 * Gates all speaking. speak sets it to true when it creates the engine, while testSpeak does
	 * not.
	 */
	private boolean allowed = false;
	/**
	 * Set when the engine is created, so onInit speaks the saved sender text once the engine is
	 * ready.
	 */
	private boolean isSpeak = false;
	private boolean isHeadsetOnly = false;
	private boolean isInterativeReadSMS = false;
	int phoneRingingMode =0 ;
	private int SystemVolume = 0;
	float speakingPitch = 0;
	float speakingRate = 0;
	/**
	 * When true, the next completed utterance reads the body. It is cleared first, so the body is
	 * read only once.
	 */
	private boolean isReadSMSContent;
	private String readSmsText = "";
	private String sender = "";
	private Context context;
	
  private SMSTextToSpeech(){		
	}
	
  public SMSTextToSpeech(Context con) {
  	context = con;
	}

  public static SMSTextToSpeech getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new SMSTextToSpeech(context.getApplicationContext());
		}		
		
		return instance;
	} 
 
  public boolean isAllowed() {
	  return allowed;
	}
 
  public void allow(boolean allowed) {
	this.allowed = allowed;
  }
  
 

	// Implements TextToSpeech.OnInitListener.
  @Override
  public void onInit(int status) {
   // TTS is successfully initialized
    if (status == TextToSpeech.SUCCESS) {
    // Setting speech language    	
    	
    	if(tts.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_AVAILABLE)
    	{
    		// The locales are tried in order: UK, then US, then plain English, and the first one
    		// reporting LANG_AVAILABLE is used. If none is available, the engine keeps its default
    		// language.
    		tts.setLanguage(Locale.UK);
    	}
    	else if(tts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_AVAILABLE)
    	{
    		tts.setLanguage(Locale.US);
    	}      	
    	else if(tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_AVAILABLE)
    	{
    		tts.setLanguage(Locale.ENGLISH);
    	} 	
    	
    	// Without this registration, onUtteranceCompleted never fires and the body and the restore
    	// step never run.
    	tts.setOnUtteranceCompletedListener(this);
    	
    	if(isSpeak)
    	{
    		speakSMSContent(sender);
    	}
    	
    	ready = true;
   } else{
   	ready = false;
   }
  }
  

	// Speak function:
	public void speak(String text, SMSAnnouncerSettingsSharedPreferences smsAnnouncerSettingsSharedPreferences, int Volume,
							Context con, int ringingMode,String smsText,boolean isHeadsetConnected)
	{
    if(tts == null)
     {
    	try
    	{
    		
    		// The engine starts asynchronously and reports back through onInit.
    		tts = new TextToSpeech(context, this);
   			isSpeak = true;
   			ready = true;
   			allowed = true;
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    		Log.e("speaking method", e.toString());
    	}
    	
   }
    ready = true;
   if(allowed){
   	HashMap<String, String> hash = new HashMap<String,String>();
   	// With a headset connected, speech goes to the voice-call stream; otherwise it goes to the
   	// notification stream.
   	if(isHeadsetConnected)
   	{
   		hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
   				String.valueOf(AudioManager.STREAM_VOICE_CALL));
   	}
   	else
   	{
   		hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
   				String.valueOf(AudioManager.STREAM_NOTIFICATION));
   	}
    	// An utterance ID is required for the completion callback to fire.
    	hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGES");
    	isHeadsetOnly = isHeadsetConnected;
    	// The values are stored in fields because speakSMSContent and onUtteranceCompleted reuse
    	// them later.
    	speakingPitch = Float.parseFloat(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitch());
    	speakingRate = smsAnnouncerSettingsSharedPreferences.GetSpeakingRate();
    	Log.e(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitch(), "speakingPitch");
    	SystemVolume = Volume;
    	context = con;
    	sender = text;	    	
    	isReadSMSContent = smsAnnouncerSettingsSharedPreferences.GetIsReadSMSContent();
    	isInterativeReadSMS = smsAnnouncerSettingsSharedPreferences.GetIsInterativeReadSMS();
    	phoneRingingMode = ringingMode;
    	readSmsText = smsText;    	
    	tts.setPitch(speakingPitch);
    	tts.setSpeechRate(speakingRate);
    	int initialDelay = smsAnnouncerSettingsSharedPreferences.GetInitialDelay();
    	// The silence is queued first with QUEUE_ADD, so the sender is spoken after the delay, for
    	// example 2000 ms with the default setting.
    	pause(initialDelay);
		tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
		Log.e(smsAnnouncerSettingsSharedPreferences.GetSpeakingPitch(), "readSmsText");
   }
	}
	// Speak function:
		public void testSpeak(String text, String SpeakingPitch, int volume,int RingingMode,
				Context con, float SpeakingRate)
		{
			
	    // Previews the given pitch and rate. It forces isReadSMSContent to false, so completion
	    // goes straight to restoring volume and ringing mode.
	    if(tts == null)
	     {
	    	try
	    	{
	    		
    			tts = new TextToSpeech(context, this);
    			isSpeak = true;
    			ready = true;
	    	}catch(Exception e)
	    	{
	    		e.printStackTrace();
	    		
	    	}
	    	
	   }
	   if(allowed){
	   	HashMap<String, String> hash = new HashMap<String,String>();
	   	hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
    				String.valueOf(AudioManager.STREAM_NOTIFICATION));	    	
	    	hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");	    	
	
	    	isReadSMSContent = false;
	    	SystemVolume = volume;
	    	sender = text;	    	
	    	float pitch = Float.parseFloat(SpeakingPitch);        	 
	    	context = con;
	    	phoneRingingMode = RingingMode;
	    	tts.setPitch(pitch);
	    	tts.setSpeechRate(SpeakingRate);
	    	tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
	   }
		}

	public void speakSMSContent(String text)
		{
			if(allowed)
			{				
				// In interactive mode, the body is not spoken here.
				if(isInterativeReadSMS)
				{
					// In interactive mode the body is not spoken here; a service is started
					// instead, and it is handed the stored body and what it needs to put back.
					context.startService(new Intent(context, VoiceRecognition.class).putExtra(VoiceRecognition.EXTRA_SMS_TEXT, readSmsText).putExtra(VoiceRecognition.EXTRA_VOLUME, SystemVolume).putExtra(VoiceRecognition.EXTRA_RINGING_MODE, phoneRingingMode));
				}
				else
				{
					// Uses the same stream as the announcement, based on the headset state that
					// speak saved.
					HashMap<String, String> hash = new HashMap<String,String>();
					if(isHeadsetOnly)
					{
						hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
										String.valueOf(AudioManager.STREAM_VOICE_CALL));
					}
					else
					{
						hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
										String.valueOf(AudioManager.STREAM_NOTIFICATION));
					}
					hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");
		    	tts.setPitch(speakingPitch);
		     	tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
				}			
			}
			}

		/**
		 * Queues duration milliseconds of silence, which requires the engine to exist already.
		 */
		public void pause(int duration){
		 tts.playSilence(duration, TextToSpeech.QUEUE_ADD, null);
		}

		// Stop current speech
		public void stopSpeaking()
		{
			 	if(tts.isSpeaking())
			    {
			    	// Clearing the flag stops a later completion from starting the body.
			    	isReadSMSContent = false;
					 	tts.stop();
			    }			
		}

		// Free up resources
		public void destroy()
		{
			tts.shutdown();
		}
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// Traced for a message with body reading on: the sender text completes and the body is
		// read; then the body completes and takes the else branch.
		if(isReadSMSContent)
		{
			isReadSMSContent = false;  
			speakSMSContent(readSmsText);
		}
		else
		{
			SMSAnnouncer smsAnnouncer = new SMSAnnouncer();
			smsAnnouncer.SetMessageNotificaionVolume(SystemVolume, context);
	  	smsAnnouncer.SetToRingingMode(context, phoneRingingMode);
		}
		
	}
	
	
}
