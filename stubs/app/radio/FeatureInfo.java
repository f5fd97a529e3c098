package app.radio;

/**
 * Stands in for the Play-services feature value (name, code, version) that StringIntLongCreator
 * reads.
 */
public class FeatureInfo
{
    public final String name;
    public final int code;
    public final long version;

    public FeatureInfo(String name, int code, long version)
    {
        this.name = name;
        this.code = code;
        this.version = version;
    }
}
