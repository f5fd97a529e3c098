/*
 * Adapts an Android SharedPreferences file to the Preferences interface. Getters pass their
 * defaults through, and each put writes one value with its own editor.
 */
package app.radio;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements Preferences {
	SharedPreferences prefs;
	
    public SharedPrefsStore(Context context, String name) {
		// Mode 0 is MODE_PRIVATE.
		this.prefs = context.getSharedPreferences(name, 0);
	}
    
	@Override
	public boolean getBoolean(String key, boolean _default) {
		return prefs.getBoolean(key, _default);
	}
	@Override
	public int getInt(String key, int _default) {
		return prefs.getInt(key, _default);
	}
	@Override
	public long getLong(String key, long _default) {
		return prefs.getLong(key, _default);
	}
	@Override
	public String getString(String key, String _default) {
		return prefs.getString(key, _default);
	}
	@Override
	public void putInt(String key, int value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(key, value);
		// apply updates the in-memory values immediately and writes to disk in the background
		// without reporting failure.
		ed.apply();
	}
	@Override
	public void putString(String key, String value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		ed.apply();
	}

	@Override
	public boolean commit() {
		// Commits an editor with no changes, which writes synchronously and returns whether the
		// write succeeded.
		return prefs.edit().commit();
	}
}
