/*
 * Supplies the preference key for the settings image toggle; toString returns the bare key.
 */
package com.ralvadex.magazine.module.setting;

public enum SettingCheckWiFiEnum {

    SP_SETTING_CHECK_WIFI("check_wifi");

    private String mKey;
	
	private SettingCheckWiFiEnum(String key) {
		this.mKey = key;
	}
	@Override
	public String toString() {
		return "" + mKey;
	}
}
