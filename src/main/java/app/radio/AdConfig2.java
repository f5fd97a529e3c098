/*
 * Holds ad and update timing settings with built-in defaults. parseJson overrides a field only
 * when its key is present, so an empty JSONObject leaves every default in place.
 */
package app.radio;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig2
{
    public String timezone = "GMT-0700";
    public int adPosition0 = 1;
    public int adPosition1 = 1;
    public int viewInterval = 10;
    /**
     * The defaults are written as products: 5 * 60 = 300, 12 * 60 * 60 = 43200 and 2 * 60 = 120.
     */
    public int cooldownInterval = 5 * 60;
    public int freeInterval = 12 * 60 * 60;
    public int updateInterval = 2 * 60;

    public AdConfig2(JSONObject obj) throws JSONException {
        parseJson(obj);
    }

    public AdConfig2(){
    }

    /**
     * A key that is present but has the wrong type makes getInt or getString throw JSONException.
     * Fields parsed before it are already overwritten by then.
     */
    void parseJson(JSONObject obj) throws JSONException {
        if (obj.has("ad_timezone")){
            timezone = obj.getString("ad_timezone");
        }
        if (obj.has("ad_pos0")){
            adPosition0 = obj.getInt("ad_pos0");
        }
        if (obj.has("ad_pos1")){
            adPosition1 = obj.getInt("ad_pos1");
        }
        if (obj.has("ad_viewInterval")){
            viewInterval = obj.getInt("ad_viewInterval");
        }
        if (obj.has("ad_cooldownInterval")){
            cooldownInterval = obj.getInt("ad_cooldownInterval");
        }
        if (obj.has("ad_freeInterval")){
            freeInterval = obj.getInt("ad_freeInterval");
        }
        if (obj.has("update_interval")){
            updateInterval = obj.getInt("update_interval");
        }
    }
}
