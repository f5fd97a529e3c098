package app.radio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the ads SDK's reader of the preprocessed native JSON: the list of ads in it
 * (empty when there is none).
 */
public class PreprocessedJsonParser implements Transformer<JSONObject, Object>
{
    public static final PreprocessedJsonParser INSTANCE = new PreprocessedJsonParser();

    @Override
    public Object transform(JSONObject result)
    {
        JSONArray ads = result == null ? null : result.optJSONArray("ads");
        return ads == null ? new JSONArray() : ads;
    }
}
