package com.solratec.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
	private static String TAG = "PropertiesUtil";
	private static Properties properties;

	// Returns 0 on success, 2010003 when the properties file cannot be read
	public static int loadProperties(Context context) {
		try {
			// Loaded once per process. On failure the empty instance stays assigned, and a later
			// call loads it again.
			if (properties == null || properties.isEmpty()) {
				properties = new Properties();
				try (InputStream in = context.getClass().getResourceAsStream("/assets/zsopencore.properties")) {
					properties.load(in);
				}
			}

		} catch (IOException e) {
			ZSOpenLog.err(TAG, "readProperties: file not exit!");
			e.printStackTrace();
			return 2010003;
		} catch (NullPointerException e){
			ZSOpenLog.err(TAG, "get properties null");
			e.printStackTrace();
			return 2010003;
		}
		return 0;
	}

	public static String getPropertiesValue(String key) {

		// Throws NullPointerException until loadProperties has run.
		return properties.getProperty(key);
	}
	
	public static Properties getPropertiesInstance() {
		
		return properties;
	}
}
