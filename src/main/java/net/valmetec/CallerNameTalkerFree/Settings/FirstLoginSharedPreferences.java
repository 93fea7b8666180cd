/*
 * Singleton over a private preferences file that holds one flag recording whether the first login
 * has happened. getInstance must run before the setter or getter, because it binds the static
 * preferences handle from the given context. Each later call to getInstance rebinds that handle.
 */
package net.valmetec.CallerNameTalkerFree.Settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLoginSharedPreferences {
	static SharedPreferences sharedPreferences;
	private static FirstLoginSharedPreferences instance=null;
	private static String _fileName="FirstLogin";
	private String _isFirstLogin="IsFirstLogin";
	
	private FirstLoginSharedPreferences(){
		
	}
	
	public static FirstLoginSharedPreferences getInstance(Context con) {
		 
	      if (instance == null) {
	         instance = new FirstLoginSharedPreferences();
	      }
	      sharedPreferences=con.getSharedPreferences(_fileName,Context.MODE_PRIVATE);
	      return instance;
	   }
	
	
	public void SetIsFirstLogin(Boolean IsFirstLogin){
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isFirstLogin, IsFirstLogin);
		// commit writes synchronously, so the flag is on disk before this method returns.
		prefsEditor.commit();
	}
	
	public boolean GetIsFirstLogin(){
		// An unset flag reads as true, so a fresh install counts as a first login until the flag
		// is set to false.
		return sharedPreferences.getBoolean(_isFirstLogin, true);
	}

}
