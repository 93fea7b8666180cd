/*
 * Stores and reads the call-announcement settings in one SharedPreferences file, named by
 * _fileName, through a lazily created instance. Call getInstance or setSharedPreferences first:
 * only they set the instance and the static SharedPreferences handle, and every getter, setter and
 * clear uses that handle. Each setter opens an editor, writes one key and commits at once. Each
 * getter returns the stored value or a default taken from the fields below. The speech code reads
 * pitch, repetition count, alert interval and initial delay from here each time it speaks a caller
 * name.
 */
package net.valmetec.CallerNameTalkerFree.callannouncer;

import android.content.Context;
import android.content.SharedPreferences;

public class CallAnnouncerSettingsSharedPreferences  

{
	/**
	 * Single shared instance. getInstance sets it on the first call, and every call to
	 * setSharedPreferences replaces it.
	 */
	private static CallAnnouncerSettingsSharedPreferences instance = null;
      /**
       * Both factory methods open this same file and differ only in the mode they pass.
       */
      private static String _fileName = "CallAnnouncerSettings";	
      /**
       * Key strings for the stored settings. Renaming one leaves the value saved under the old key
       * unread, so its getter falls back to the default.
       */
      private  String _isCallSpeakAlert = "IsCallSpeakAlert";
      private  String _callSpeakingVolume = "CallSpeakingVolume";
      private  String _InitialDelay = "InitialDelay";
      private  String _callSpeakingPitch = "CallSpeakingPitch";
      private  String _callSpeakingPitchProgress = "CallSpeakingPitchProgress";
      private  String _isSpeakUnknownNumber = "isCallspeakUnknownNumber";
      private  String _isCallShake = "IsCallShake";
      private  String _isCallFlick = "IsCallFlick";
      private  String _isCallPalmOnScreen = "IsCallPalmOnScreen";
      private  String _isCallSpeakDuringSilentMode = "IsCallSpeakDuringSilentMode";
      private  String _isCallSpeakDuringCall = "IsCallSpeakDuringCall";
      private  String _alertInterval = "AlertInterval";
      private  String _repetitionOfCallerName = "RepetitionOfCallerName";
      private  String _callUnknownNumberText ="CallUnknownNumberText";
      private  String _MessageBeforeCallerName = "MessageBeforeCallerName";
      private  String _MessageAfterCallerName = "MessageAfterCallerName";
	  
	   /**
	    * Defaults returned when a key was never written or after clear: speech alert on, volume 7,
	    * 1000 ms between repeats, repetition 0, pitch progress 0, 2000 ms initial delay and pitch
	    * "1.5".
	    */
	   boolean isSpeakAlertDefault = true;
	   int DefaultSpeakingVolume = 7;
	   int ALertInterval = 1000;
	   int RepetitionOfCallerName = 0;
	   int DefaultSpeakingPitchProgress = 0;
	   int DefaultInitialDelay = 2000;
	   /**
	    * Kept as text because the speech code parses it with Float.parseFloat, so any value saved
	    * through SetSpeakingPitch must be a valid float string such as "1.5".
	    */
	   String DefaultSpeakingPitch = "1.5";
	   

	
	private CallAnnouncerSettingsSharedPreferences()
	{
		//prevent instantiation
	}
	
	/**
	 * Static, so every instance reads and writes through whichever handle was opened last,
	 * including instances handed out before a later setSharedPreferences call.
	 */
	static SharedPreferences sharedPreferences;
	
	/**
	 * Creates the instance only on the first call and ignores the context on later calls, so the
	 * handle stays the one opened with MODE_MULTI_PROCESS on that first call.
	 */
	public static CallAnnouncerSettingsSharedPreferences getInstance (Context context)
	{
		if(instance == null)
		{
			instance = new CallAnnouncerSettingsSharedPreferences();
                  sharedPreferences = context.getSharedPreferences(_fileName, Context.MODE_MULTI_PROCESS);
		}
		return instance;
	}
	/**
	 * Always builds a new instance and reopens the file with MODE_PRIVATE, replacing both statics
	 * that getInstance would otherwise keep.
	 */
	public static CallAnnouncerSettingsSharedPreferences setSharedPreferences(Context context)
	{
		instance = new CallAnnouncerSettingsSharedPreferences();
            sharedPreferences = context.getSharedPreferences(_fileName,Context.MODE_PRIVATE);
		
		return instance;
	}
	
	
/**
 * IsCallSpeakAlert
 */
public void SetIsSpeakAlert(Boolean isSpeakAlert)
{
	// commit writes the change synchronously before the method returns, so a getter called right
	// afterwards sees the new value.
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    // A null Boolean argument throws NullPointerException here, when it is unboxed for putBoolean.
    prefsEditor.putBoolean(_isCallSpeakAlert,isSpeakAlert);
    prefsEditor.commit();
}
public boolean GetIsSpeakAlert()
{
	return sharedPreferences.getBoolean(_isCallSpeakAlert,isSpeakAlertDefault);
}
/**
 * SpeakingVolume
 */

public void SetSpeakVolume(int SpeakingVolume)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putInt(_callSpeakingVolume, SpeakingVolume);
    prefsEditor.commit();
}
public int GetSpeakVolume()
{
	return sharedPreferences.getInt(_callSpeakingVolume, DefaultSpeakingVolume);
}

/**
 * InitialDelay
 */
public void SetInitialDelay(int InitialDelay)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putInt(_InitialDelay, InitialDelay);
    prefsEditor.commit();
}

public int GetInitialDelay()
{
	// Value is in milliseconds. CallTextToSpeech queues this much silence before the first
	// utterance, so the default 2000 gives a two-second gap before the name.
	return sharedPreferences.getInt(_InitialDelay,DefaultInitialDelay);
}

/**
 * Speaking Pitch
 ***/
public void SetSpeakingPitch(String SpeakingPitch)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putString(_callSpeakingPitch, SpeakingPitch);
    prefsEditor.commit();
}

public String GetSpeakingPitch()
{
	return sharedPreferences.getString(_callSpeakingPitch, DefaultSpeakingPitch);
}

public void SetSpeakingPitchProgress(int SpeakingPitchProgress)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putInt(_callSpeakingPitchProgress, SpeakingPitchProgress);
    prefsEditor.commit();
}

public int GetSpeakingPitchProgress()
{
	// Stored apart from the pitch string and not linked to it here, so each value must be saved
	// with its own setter.
	return sharedPreferences.getInt(_callSpeakingPitchProgress, DefaultSpeakingPitchProgress);
}

/**
 * SET UNKNOWN NUMBER
 ***/

public void SetisSpeakUnknownNumber(Boolean isSpeakUnknownNumber)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putBoolean(_isSpeakUnknownNumber, isSpeakUnknownNumber);
    prefsEditor.commit();
}

public Boolean GetisSpeakUnknownNumber()
{
	// Reads false when unset, and returns a boxed Boolean, unlike most getters here.
	return sharedPreferences.getBoolean(_isSpeakUnknownNumber, false);
}


/**
 * SET ISSHAKE
 ***/
public void SetIsShake(Boolean isShake)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putBoolean(_isCallShake, isShake);
    prefsEditor.commit();
}

public boolean GetIsShake()
{
	return sharedPreferences.getBoolean(_isCallShake, false);
}

/**
 *SET ISPALMONSCREEN
 ***/
public void SetIsPalmOnScreen(Boolean isPalmOnScreen)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putBoolean(_isCallPalmOnScreen, isPalmOnScreen);
    prefsEditor.commit();
}
public boolean GetIsPalmOnScreen()
{
	return sharedPreferences.getBoolean(_isCallPalmOnScreen, false);
}

/**
 * SET ISFLICK
 ***/
public void SetIsFlick(Boolean isFlick)		
{
	SharedPreferences.Editor  prefsEditor = sharedPreferences.edit();
	prefsEditor.putBoolean(_isCallFlick,isFlick);
	prefsEditor.commit();
}

public boolean GetIsFlick()
{
	return sharedPreferences.getBoolean(_isCallFlick, false);
}

/**
 * SET ISSPEAKDURINGSILENTMODE
 */
public void SetIsSpeakDuringSilentMode(Boolean isSpeakDuringSilentMode)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putBoolean(_isCallSpeakDuringSilentMode, isSpeakDuringSilentMode);
    prefsEditor.commit();
}

public boolean GetIsSpeakDuringSilentMode()
{
	return sharedPreferences.getBoolean(_isCallSpeakDuringSilentMode, false);
}

/**
 * SET ALERTINTERVAL
 */
public void SetALertInterval(int alertInterval)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putInt(_alertInterval, alertInterval);
    prefsEditor.commit();
}

public int GetAlertInterval()
{
	// Milliseconds of silence queued between repeats of the name.
	return sharedPreferences.getInt(_alertInterval,ALertInterval);
}

/**
 * SET REPETITIONOFCALLERNAME
 */
public void SetRepetitionOfCallerName(int repetitionOfCallerName)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putInt(_repetitionOfCallerName, repetitionOfCallerName);
    prefsEditor.commit();
}

public int GetRepetitionOfCallerName()
{
	// Default 0 means continuous: the name repeats until the call is answered or ends.
	return sharedPreferences.getInt(_repetitionOfCallerName, RepetitionOfCallerName);
}

/**
 * SET ISSPEAKDURINGCALL
 */
public void SetIsSpeakDuringCall(Boolean IsCallSpeakDuringCall)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putBoolean(_isCallSpeakDuringCall, IsCallSpeakDuringCall);
    prefsEditor.commit();
}

public boolean GetIsSpeakDuringCall()
{
	return sharedPreferences.getBoolean(_isCallSpeakDuringCall, false);
}

/**
 * SET UNKNOWNNUMBERTEXT
 */
public void SetUnknownNumberText(String UnknownNumberText)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putString(_callUnknownNumberText, UnknownNumberText);
    prefsEditor.commit();
}

public String GetUnknownNumberText()
{
	return sharedPreferences.getString(_callUnknownNumberText, "unknown");
}

/**
 * SET MESSAGEBEFORECALLERNAME
 */

public void SetMessageBeforeCallerName(String MessageBeforeCallerName)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putString(_MessageBeforeCallerName, MessageBeforeCallerName);
    prefsEditor.commit();
}

public String GetMessageBeforeCallerName()
{
	// The default keeps a trailing space, while the after-name message defaults to empty text.
	return sharedPreferences.getString(_MessageBeforeCallerName,"incoming call from ");
}

/**
 * SET MESSAGEAFTERCALLERNAME
 */
public void SetMessageAfterCallerName(String MessageAfterCallerName)
{
	SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    prefsEditor.putString(_MessageAfterCallerName, MessageAfterCallerName);
    prefsEditor.commit();
}

public String GetMessageAfterCallerName()
{
	return sharedPreferences.getString(_MessageAfterCallerName,"");
}

/**
 * Removes every key in the file, so each getter afterwards returns its default.
 */
public void clear(Context context)
{
	SharedPreferences.Editor editor = sharedPreferences.edit();
	editor.clear();
	editor.commit();
}

			    
}
