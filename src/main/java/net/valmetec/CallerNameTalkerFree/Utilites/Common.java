/*
 * Static flags and values shared across the app: call-announcing state, a ringer mode starting at
 * -1, package names and settings-changed markers.
 */
package net.valmetec.CallerNameTalkerFree.Utilites;

public class Common {
	
	public static boolean isCallAnnouncing = false;
	public static int ringingMode = -1;
	public static String AppPackageName= "net.valmetec.CallerNameTalkerFree";
	public static boolean IsCallAnnouncerSettingsChanged = true;
	public static String ProAppPackageName= "net.valmetec.CallerNameTalkerPro";
	public static boolean IsnewloginforAd = true;
}
