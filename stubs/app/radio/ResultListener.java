package app.radio;

import org.json.JSONObject;

/**
 * Stands in for the ads SDK's listener of one JS call's result.
 */
public interface ResultListener
{
    void onSuccess(JSONObject result);

    void onFailure(String failureMessage);
}
