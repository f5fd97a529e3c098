/*
 * Singleton callback that takes a JSONObject and, when its isSuccessful flag is true, stores the
 * appSettingsJson string in the runtime's app settings. A missing appSettingsJson makes getString
 * throw JSONException; in every other case it returns ani.a(null).
 */
package app.radio;

import org.json.JSONException;
import org.json.JSONObject;

final class AppSettingsCallback implements anc {
    static final anc INSTANCE = new AppSettingsCallback();

    private AppSettingsCallback() {
    }

    @Override
    public final anz a(Object input) throws JSONException {
        JSONObject main = (JSONObject) input;
        if (main.optBoolean("isSuccessful", false)) {
            ServiceLocator2.getRuntime().getAppSettings().storeJson(main.getString("appSettingsJson"));
        }
        return ani.a((Object) null);
    }
}
