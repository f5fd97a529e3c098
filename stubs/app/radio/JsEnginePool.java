package app.radio;

import android.content.Context;

/**
 * Stands in for the ads SDK's pool of JS engines loading the given page. There is no JS engine in
 * this build: each lease fails (see EngineLease), and the setup and teardown callbacks never run.
 */
public class JsEnginePool
{
    public JsEnginePool(Context context, VersionInfoParcel versionInfo, String url, ResultCallback<EngineRef> setupCallback, ResultCallback<EngineRef> teardownCallback)
    {
    }

    public EngineLease acquire(Object owner)
    {
        return new EngineLease();
    }
}
