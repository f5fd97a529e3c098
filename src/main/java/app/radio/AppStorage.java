/*
 * Backs the Storage interface with an Android Context. It reads and lists bundled assets, exposes
 * a SharedPrefsStore named after the package, and returns private directories and cache files.
 */
package app.radio;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppStorage implements Storage {
	Context context;
	SharedPrefsStore prefs;
	
    public AppStorage(Context context) {
		this.context = context;
        this.prefs = new SharedPrefsStore(context, context.getPackageName());
	}
    
	@Override
	public InputStream openStream(String path) throws IOException {
		return context.getAssets().open(path, AssetManager.ACCESS_BUFFER);
	}
	@Override
	public String[] list(String path) throws IOException {
		return context.getAssets().list(path);
	}
	@Override
	public Preferences getPreferences() {
		return prefs;
	}
	@Override
	public File getCacheFile(String path) {
		// getDir returns a private app directory for this name, creating it if needed, so the
		// result is a directory rather than a file.
		return context.getDir(path, 0);
	}
	
	@Override
	public File getFile(String path) {
        File baseDir = context.getExternalCacheDir();
        if (baseDir == null) {
            baseDir = context.getCacheDir();
        }
        
        File fil = new File(baseDir, path);
		return fil;
	}

}
