package com.pelrinor.xriexplorer.util;

import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Copies the resolver configuration between the user's preferences and Properties.
 */
public class Util {

	public static void preferences2Properties(Preferences preferences, Properties properties) throws BackingStoreException {
		for (String key : preferences.keys()) {
			properties.setProperty(key, preferences.get(key, ""));
		}
	}

	/**
	 * Afterwards the node holds exactly the given properties, stored for the next start.
	 */
	public static void properties2Preferences(Properties properties, Preferences preferences) throws BackingStoreException {
		preferences.clear();
		for (String key : properties.stringPropertyNames()) {
			preferences.put(key, properties.getProperty(key));
		}
		preferences.flush();
	}

}
