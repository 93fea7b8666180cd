package net.valmetec.CallerNameTalkerFree;

/**
 * One entry of the main screen: the icon and the name of a feature.
 */
public class MainfeatureEnt {
	/**
	 * A drawable resource id; the main screen draws it left of the name.
	 */
	private int _appIconId;
	private String _appName;

	public int get_appIconId() {
		return _appIconId;
	}

	public void set_appIconId(int appIconId) {
		_appIconId = appIconId;
	}

	public String get_appName() {
		return _appName;
	}

	public void set_appName(String appName) {
		_appName = appName;
	}
}
