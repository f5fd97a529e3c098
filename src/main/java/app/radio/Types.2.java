package app.radio;

/**
 * Shared enum types for this package.
 */
public class Types
{
    public enum Alignment
    {
        BEGIN,
        CENTER,
        END
    };

    public Types()
    {

    }
}
