package app.radio;

import android.content.Context;

/**
 * Stands in for the ads SDK's pool of JS engines loading the given page. There is no JS engine in
 * this build: each lease fails (see EngineLease), and the setup and teardown callbacks never run.
 */
public class JsEnginePool
{
    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final String url;
    private final ResultCallback<EngineRef> setupCallback;
    private final ResultCallback<EngineRef> teardownCallback;

    public JsEnginePool(Context context, VersionInfoParcel versionInfo, String url, ResultCallback<EngineRef> setupCallback, ResultCallback<EngineRef> teardownCallback)
    {
        this.context = context;
        this.versionInfo = versionInfo;
        this.url = url;
        this.setupCallback = setupCallback;
        this.teardownCallback = teardownCallback;
    }

    public EngineLease acquire(Object owner)
    {
        return new EngineLease();
    }
}
