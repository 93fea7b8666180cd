/*
 * Wraps one TextToSpeech engine, shared through getInstance, that speaks a caller's name, repeats
 * it and speaks test text. speak reads pitch, delay, interval and repetition count from the
 * settings, then queues a silence followed by the name. Each completed utterance reaches
 * onUtteranceCompleted, which either queues another silence and repeat or stops and resets the
 * counters. The allowed flag gates every speak path, so callers must call allow(true) first.
 * stopSpeaking, or clearing Common.isCallAnnouncing, ends a repeat cycle early.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import net.valmetec.CallerNameTalkerFree.Utilites.Common;

public class CallTextToSpeech implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener {
	
	private  static  CallTextToSpeech instance = null ;
	private TextToSpeech tts;
	private boolean ready = false;
	private boolean allowed = false;
	/**
	 * Set when speak or testSpeak creates the engine, so that onInit speaks the stored sender once
	 * the engine is ready.
	 */
	private boolean isSpeak = false;
	/**
	 * Remembers the stream chosen by the last speak call, so repeats play on the same stream.
	 */
	private  boolean isHeadsetOnly = false;
	private  int SystemVolume = 0;
	/**
	 * repetitionOfCallerName is the target count, read from settings on each speak call.
	 * callNameRepetited counts the utterances queued so far. Both return to 0 when a cycle ends.
	 */
	private int repetitionOfCallerName = 0;
	private int callNameRepetited = 0;
	private int alertInterval =0;
	float speakingPitch = 0;
	private String sender = "";
	private Context context;
	
	/**
	 * Initialization of Tts
	 */
	
public CallTextToSpeech(Context con) 
	{		
	   context = con;
	   TTSIntialization();  
	}

private CallTextToSpeech()
{
	//constructor
}   
	
/**
 * Builds the engine on the application context rather than the caller's. Later calls return the
 * same object whatever context they pass.
 */
public static CallTextToSpeech getInstance(Context context)
{
	if(instance == null)
	{
		instance = new CallTextToSpeech(context.getApplicationContext());
	}
	
	return instance ;
}
	public boolean isAllowed() {
		return allowed;
	}

	public void allow(boolean allowed) {
		this.allowed = allowed;
	}

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Picks the first of UK, US, then plain English that reports LANG_AVAILABLE; if none
            // does, the engine keeps its current language.
            if (tts.isLanguageAvailable(Locale.UK)==TextToSpeech.LANG_AVAILABLE)
                tts.setLanguage(Locale.UK);
            else if(tts.isLanguageAvailable(Locale.US)==TextToSpeech.LANG_AVAILABLE)
        		tts.setLanguage(Locale.US);
            else if(tts.isLanguageAvailable(Locale.ENGLISH)==TextToSpeech.LANG_AVAILABLE)
        		tts.setLanguage(Locale.ENGLISH);
            tts.setOnUtteranceCompletedListener(this);
            // Handles a speak request that arrived before the engine finished initializing. The
            // flag is cleared first so this runs only once.
            if(isSpeak){
            	isSpeak = false;
            	SpeakCallerNameRepetition(sender);
            }
            ready = true;
       } else {
            ready = false;
       }
    }   
    public void TTSIntialization()
   {
	   // The engine is created only once, and its result arrives asynchronously in onInit.
	   if (tts == null)
	   {
			try {
				tts = new TextToSpeech(context, this);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
	   }
   }

    /**
     * Speaking Caller Name
     **/
    public void speak(String text,CallAnnouncerSettingsSharedPreferences callAnnouncerSettingsSharedPreferences,int Volume,Context con,boolean isHeadsetConnected) {
            
    	if (tts == null)
    	{	    
    		try {
				tts = new TextToSpeech(context, this);
				isSpeak = true;
	             ready = true;
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
    	}
        
        if(allowed){
        	HashMap<String, String> hash = new HashMap<String, String>();
            // A connected headset sends speech to the voice-call stream; otherwise it plays on the
            // ring stream.
            if(isHeadsetConnected)
        	 hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_VOICE_CALL));
        	 else			
        	 hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_RING));
        	isHeadsetOnly = isHeadsetConnected;
       	    // Completion is reported to onUtteranceCompleted only for utterances that carry an id,
       	    // and every utterance here uses this same fixed id.
       	    hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");  
       	    speakingPitch= Float.parseFloat(callAnnouncerSettingsSharedPreferences.GetSpeakingPitch());
       	    SystemVolume = Volume;
       	    repetitionOfCallerName = callAnnouncerSettingsSharedPreferences.GetRepetitionOfCallerName();
       	    context = con;
       	    sender = text;
       	    alertInterval = callAnnouncerSettingsSharedPreferences.GetAlertInterval();
         	int InitialDelay =    callAnnouncerSettingsSharedPreferences.GetInitialDelay();
         	tts.setPitch(speakingPitch);
	       	// The silence and the text are both added with QUEUE_ADD, so they play in order after
	       	// anything already queued. With the default 2000 ms delay, the name starts two seconds
	       	// later.
	       	pause(InitialDelay);
        	tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
        	// Counts this first utterance, so a repetition setting of 1 stops at the first
        	// completion.
        	callNameRepetited++;
        }
    }
    
    public void SpeakCallerNameRepetition(String text)
    {
    	if(allowed){
        	HashMap<String, String> hash = new HashMap<String, String>();        
            if(isHeadsetOnly)
        	 hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_VOICE_CALL));
        	 else			
        	 hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_RING));

        	hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");        		
            tts.speak(text, TextToSpeech.QUEUE_ADD, hash);     

        
        }
    } 
    /**
     * Speak test message
     */
    public void testSpeak(String text,String SpeakingPitch,int Volume,Context con)
    {
    	if (tts == null)
    	{
    	    		try {
    					tts = new TextToSpeech(con, this);
    					isSpeak = true;
    					sender = text;
    		             ready = true;
    				} catch (Exception e) 
    				{
    					e.printStackTrace();
    				}
    	}
    	
        if(allowed){
        	// No utterance id is set, so test text produces no completion callback and is never
        	// repeated.
        	HashMap<String, String> hash = new HashMap<String, String>();
        	 hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_RING));           
       	    SystemVolume = Volume;
       	    // Throws NumberFormatException when the pitch text is not a float.
       	    float pitch = Float.parseFloat(SpeakingPitch);
       	   tts.setPitch(pitch);
        	tts.speak(text,TextToSpeech.QUEUE_ADD, hash);
        }
    }
    /***
     *  Pause Speaking for the given duration
     */
    public  void pause(int duration){
        // Null params give the silence no utterance id, so only spoken text reaches
        // onUtteranceCompleted.
        tts.playSilence(duration, TextToSpeech.QUEUE_ADD, null);
    }
    
    public void stopSpeaking()
    {
    	// The counters and Common.isCallAnnouncing are reset only when the engine is speaking at
    	// that moment; otherwise this method does nothing.
    	if(tts.isSpeaking())
    	{
    		Common.isCallAnnouncing = false;
    		callNameRepetited = 0;
    		repetitionOfCallerName = 0;
    		tts.stop();
    	}
    }
    
    public  void destroy(){
        tts.shutdown();
    }

	@Override
	public void onUtteranceCompleted(String utteranceId) {
	  // Ends the cycle when the spoken count reaches the target or when Common.isCallAnnouncing
	  // has been cleared elsewhere. With a target of 0, the count starts at 1 and only grows, so
	  // only the flag can end the cycle.
	  if(repetitionOfCallerName == callNameRepetited || Common.isCallAnnouncing == false)
	  {
		  Common.isCallAnnouncing = false; 
		  callNameRepetited = 0 ;
		  repetitionOfCallerName = 0;
		  tts.stop();
		   
	  	}
	  else 
      { 
		  // Queues one repeat after a silence; its completion calls this method again.
		  pause(alertInterval);
		  SpeakCallerNameRepetition(sender);
		  callNameRepetited++;
				    	
    	}
	}
}
