package app.radio;

import org.json.JSONException;

/**
 * Stands in for the obfuscated ads-SDK async function interface.
 */
public interface anc
{
    anz a(Object input) throws JSONException;
}
