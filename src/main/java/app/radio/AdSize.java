/*
 * Describes an ad slot size by wrapping a MediationConfig that holds the width and height. The
 * predefined constants build their config from a width and height pair. Equality, hash code,
 * dimensions and text form all come from that config, so two sizes with equal configs are
 * interchangeable as map keys.
 */
package app.radio;

@Deprecated
public final class AdSize {
    public static final AdSize AUTO_SIZE = new AdSize(-1, -2, "mb");
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final MediationConfig config;

    public AdSize(MediationConfig config) {
        this.config = config;
    }

    /**
     * Only the width and height reach the MediationConfig.
     */
    private AdSize(int width, int height, String format) {
        this(new MediationConfig(width, height));
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        } else {
            AdSize size = (AdSize)other;
            return this.config.equals(size.config);
        }
    }

    @Override
    public final int hashCode() {
        return this.config.hashCode();
    }

    public final int getWidth() {
        return this.config.getWidth();
    }

    public final int getHeight() {
        return this.config.getHeight();
    }


    @Override
    public final String toString() {
        return this.config.toString();
    }
}
