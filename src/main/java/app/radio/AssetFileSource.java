/*
 * Adapts an Android Context to FileSource: the files directory comes from the context, and asset
 * paths are opened from the APK's assets.
 */
package app.radio;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileSource implements FileSource {

    private Context context;

    public AssetFileSource(Context ctx) {
        context = ctx;
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }

    @Override
    public InputStream open(String path) throws IOException {
        // ACCESS_STREAMING asks the asset manager for sequential reading, so callers should read
        // front to back rather than seek.
        return context.getAssets().open(path, AssetManager.ACCESS_STREAMING);
    }
}
