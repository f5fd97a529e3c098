package app.radio;

/**
 * Stands in for the ads SDK's asset flags. The default pattern is empty, so no request URL counts
 * as an asset for the Play services path.
 */
public class AssetFlags {
    public static final ConfigKey<String> assetPattern = new ConfigKey<>("asset_url_pattern", "");
}
