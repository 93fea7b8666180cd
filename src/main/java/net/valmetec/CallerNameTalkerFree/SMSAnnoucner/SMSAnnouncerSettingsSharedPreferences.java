/*
 * Stores the SMS announcer's options in one private SharedPreferences file and reads them back
 * with fixed defaults. getInstance must run before any getter or setter: it creates the single
 * instance and, on every call, rebinds the static preferences handle from the given context, which
 * all other methods then use. Each setter opens an editor, writes one key and commits
 * synchronously. clear removes every key and drops the instance, so the next getInstance builds a
 * new one.
 */
package net.valmetec.CallerNameTalkerFree.SMSAnnoucner;

import android.content.Context;
import android.content.SharedPreferences;

public class SMSAnnouncerSettingsSharedPreferences {
	
	/**
	 * Name of the preferences file, used by both getInstance and clear so they address the same
	 * store.
	 */
	private static String _fileName = "SMSAnnouncerSettings";
	/**
	 * Static, so every instance shares it. It is null until getInstance or clear has run, and any
	 * getter or setter called before that fails.
	 */
	static SharedPreferences sharedPreferences;	
	private static SMSAnnouncerSettingsSharedPreferences instance = null;
	
	/**
	 * Key strings. Each getter and setter pair must use the same key, or a saved value is never
	 * read back.
	 */
	private String _isSpeakalert = "IsSpeakAlert";
	private String _SpeakingVolume = "SpeakingVolume";
	private String _SpeakingPitch = "SpeakingPitch";	
	private String _InitialDelay = "InitialDelay";
	private String _SpeakingPitchProgress = "SpeakingPitchProgress";
	private String _speakUnknownNumber = "speakUnknownNumber";
	private String _UnknownNumberText = "UnknownNumberText";
	private String _isReadSMSContent = "IsReadSMSContent";
	private String _isInterativeReadSMS = "IsInterativeReadSMS";
	private String _IsSpeakDuringSilentMode = "IsSpeakDuringSilentMode";	
	private String _MessageBeforeCallerName = "MessageBeforeCallerName";
	private String _MessageAfterCallerName = "MessageAfterCallerName";
	
	/**
	 * Defaults returned when a key was never written or after clear. For example, GetInitialDelay
	 * returns 2000 on a fresh install.
	 */
	int DefaultSpeakingVolume = 7;
	int DefaultSpeakingPitchProgress = 0;
	int DefaultInitialDelay = 2000;	
	/**
	 * Pitch is kept as text, and the speech class parses it with Float.parseFloat, so any stored
	 * value must stay parseable. The default "1.5" becomes 1.5f.
	 */
	String DefaultSpeakingPitch = "1.5";
	private String _speakingRate = "speakingRate";		
	
	
	boolean isSpeakAlertDefault = true;
	
	private SMSAnnouncerSettingsSharedPreferences(){}
	
	/**
	 * The instance is created lazily, but the preferences handle is replaced on every call, so the
	 * most recent context supplies it.
	 */
	public static SMSAnnouncerSettingsSharedPreferences getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new SMSAnnouncerSettingsSharedPreferences();
		}
		
		// MODE_PRIVATE keeps the file readable only by this app.
		sharedPreferences = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return instance;
	}
	
	//Set Is Speak alert
	public void SetIsSpeakAlert(Boolean isSpeakAlert)
	{
		// commit writes synchronously before the method returns, so a getter called next sees the
		// new value.
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isSpeakalert, isSpeakAlert);
	    prefsEditor.commit();
	}
	
	//Get Is Speak alert
	public boolean GetIsSpeakAlert()
	{
		// Announcing is on by default.
		return sharedPreferences.getBoolean(_isSpeakalert, isSpeakAlertDefault);
		
	}
	
	//Set Speak volume
	public void SetSpeakVolume(int SpeakingVolume)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(_SpeakingVolume, SpeakingVolume);
	    prefsEditor.commit();
	}
	
	//Get Speak Volume
	public int GetSpeakVolume()
	{
		// An int with default 7, later handed to the speech class as a system volume level.
		return sharedPreferences.getInt(_SpeakingVolume, DefaultSpeakingVolume);
		
	}
	
	//Set Speaking Pitch
	public void SetSpeakingPitch(String SpeakingPitch)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_SpeakingPitch, SpeakingPitch);
	    prefsEditor.commit();
	}
		
	public String GetSpeakingPitch()
	{
		return sharedPreferences.getString(_SpeakingPitch, DefaultSpeakingPitch); 
	}
	
	//Set Initial Delay
	public void SetInitialDelay(int InitialDelay)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(_InitialDelay, InitialDelay);
	    prefsEditor.commit();
		
	}
	
	public int GetInitialDelay()
	{
		return sharedPreferences.getInt(_InitialDelay, DefaultInitialDelay);
	}
	
	//Speaking Pitch Progress
	public void SetSpeakingPitchProgress(int SpeakingPitchProgress)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(_SpeakingPitchProgress, SpeakingPitchProgress);
	    prefsEditor.commit();
	}
	
	public int GetSpeakingPitchProgress()
	{
		return sharedPreferences.getInt(_SpeakingPitchProgress, DefaultSpeakingPitchProgress);
	}
	
	//Set unKnown number text
	public void SetUnknownNumberText(String UnknownNumberText)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_UnknownNumberText, UnknownNumberText);
	    prefsEditor.commit();
	}
	//get Unknown Number Text
	public String GetUnknownNumberText()
	{		
		// Spoken label used when none has been saved.
		return sharedPreferences.getString(_UnknownNumberText, "unknown"); 
	}
	//Speak unknown number
	public void SetSpeakUnknownNumber(int speakUnknownNumber)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(_speakUnknownNumber, speakUnknownNumber);
	    prefsEditor.commit();
	}	
	//Get SpeakUnknown Number
	public int GetspeakUnknownNumber()
	{
		// Returns 3 when the value was never set.
		return sharedPreferences.getInt(_speakUnknownNumber, 3);
	}
	
	//Set Speking Rate
	public void SetSpeakingRate(float speakRate)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putFloat(_speakingRate, speakRate);
	    prefsEditor.commit();
	}	
	//Get Speking Rate 
	public float GetSpeakingRate()
	{
		// 1f, the normal speech rate, is used until a rate is saved.
		return sharedPreferences.getFloat(_speakingRate, 1f); 
	}
	//Set is Read SMS Content
	public void SetIsReadSMSContent(Boolean isReadSMSContent)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isReadSMSContent, isReadSMSContent);
	    prefsEditor.commit();
	}	
	//Get Is Read SMS Content
	public boolean GetIsReadSMSContent()
	{
		// Reading the message body is on by default, while interactive reading and speaking in
		// silent mode default to off.
		return sharedPreferences.getBoolean(_isReadSMSContent, true); 
	}
	
	
	//Set is Interactive READ SMS
	public void SetIsInterativeReadSMS(Boolean IsInterativeReadSMS)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isInterativeReadSMS, IsInterativeReadSMS);
	    prefsEditor.commit();
	}	
	//Get Is Interactive Read SMS
	public boolean GetIsInterativeReadSMS()
	{
		return sharedPreferences.getBoolean(_isInterativeReadSMS, false); 
	}
	
	//Set is SpeakDuringSilentMode
	public void SetIsSpeakDuringSilentMode(Boolean isSpeakDuringSilentMode)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_IsSpeakDuringSilentMode, isSpeakDuringSilentMode);
	    prefsEditor.commit();
	}	
	//Get is SpeakDuringSilent Mode
	public boolean GetIsSpeakDuringSilentMode()
	{
		return sharedPreferences.getBoolean(_IsSpeakDuringSilentMode, false); 
	}
	
	//Set message before caller name
	public void SetMessageBeforeCallerName(String MessageBeforeCallerName)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_MessageBeforeCallerName, MessageBeforeCallerName);
	    prefsEditor.commit();
	}	
	//Get message Before Caller Name
	public String GetMessageBeforeCallerName()
	{
		// Default spoken prefix. The matching suffix defaults to the empty string, so by default
		// nothing is added after the name.
		return sharedPreferences.getString(_MessageBeforeCallerName, "You have a new message from "); 
	}
	
	//Set message After caller name
	public void SetMessageAfterCallerName(String MessageAfterCallerName)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_MessageAfterCallerName, MessageAfterCallerName);
	    prefsEditor.commit();
	}	
	//Get message After Caller Name
	public String GetMessageAfterCallerName()
	{
		return sharedPreferences.getString(_MessageAfterCallerName, ""); 
	}
	
	//Clear All Preferences
	public void clear(Context context) {
	  // The handle is rebound here so clear works even if getInstance was never called. The handle
	  // stays set afterwards, so an instance a caller still holds keeps working and now reads the
	  // defaults.
	  sharedPreferences = context.getSharedPreferences(_fileName,Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = sharedPreferences.edit();
	  editor.clear();
	  editor.commit();
	  // Dropping the instance makes the next getInstance create a fresh object.
	  instance = null;	
	}	
}
