/*
 * Key/value settings access: typed getters take a fallback value, putInt and putString write
 * values, and commit returns a boolean.
 */
package app.radio;

/**
 * User-specific key/value settings.
 *
 */
public interface Preferences {

	int getInt(String key, int defVal);
	long getLong(String key, long defVal);
	String getString(String key, String defVal);
	void putInt(String key, int val);
	void putString(String key, String val);
	boolean getBoolean(String key, boolean defVal);
	boolean commit();
}
