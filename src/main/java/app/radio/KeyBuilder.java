/*
 * Joins three package-visible static parts, prefix then middle then suffix, into one key; changing
 * any part changes every later key.
 */
package app.radio;

import java.util.ArrayList;

public class KeyBuilder {

	private static final String tag = KeyBuilder.class.getSimpleName();

	static String keyPrefix = "com.example";
	static String keyMiddle = "1234";
	static String keySuffix = "abcd";

	Object lock = new Object();
	boolean loaded = false;

	ArrayList<Object> pending = new ArrayList<Object>();
	
	public KeyBuilder() {
		
	}
	
	public static String buildKey() {
		String result = keyPrefix + keyMiddle + keySuffix;
		return result;
	}

}
