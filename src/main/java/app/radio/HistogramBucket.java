/*
 * Immutable snapshot of one histogram bucket with its bounds, sample count and share of the total,
 * with value-based equals, hashCode and toString.
 */
package app.radio;

public final class HistogramBucket {
    public final int count;
    public final String name;
    private final double minBound;
    private final double maxBound;
    public final double percent;

    public HistogramBucket(String name, double minBound, double maxBound, double percent, int count) {
        this.name = name;
        this.minBound = minBound;
        this.maxBound = maxBound;
        this.percent = percent;
        this.count = count;
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("name", this.name).add("minBound", Double.valueOf(this.minBound)).add("maxBound", Double.valueOf(this.maxBound)).add("percent", Double.valueOf(this.percent)).add("count", Integer.valueOf(this.count)).toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof HistogramBucket)) {
            return false;
        }
        HistogramBucket histogramBucket = (HistogramBucket) obj;
        // Bounds and count are compared with ==, while percent uses Double.compare. So two NaN
        // percents, as produced when no samples were taken, still compare equal, but 0.0 and -0.0
        // do not.
        return Objects.equal(this.name, histogramBucket.name)
                && this.maxBound == histogramBucket.maxBound
                && this.minBound == histogramBucket.minBound
                && this.count == histogramBucket.count
                && Double.compare(this.percent, histogramBucket.percent) == 0;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, so equal buckets hash alike.
        return Objects.hashCode(this.name, Double.valueOf(this.maxBound), Double.valueOf(this.minBound), Double.valueOf(this.percent), Integer.valueOf(this.count));
    }
}
