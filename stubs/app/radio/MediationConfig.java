package app.radio;

/**
 * Stands in for the ads SDK's ad size value (width and height) behind AdSize and the requests.
 */
public class MediationConfig
{
    private final int width;
    private final int height;

    public MediationConfig(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof MediationConfig && ((MediationConfig) o).width == width && ((MediationConfig) o).height == height;
    }

    @Override
    public int hashCode()
    {
        return width * 31 + height;
    }

    @Override
    public String toString()
    {
        return width + "x" + height;
    }
}
