/*
 * Collects bucket definitions in three parallel lists kept sorted, then hands them to Histogram.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;

public final class HistogramBuilder {
    final List<Double> lowerBounds = new ArrayList<>();
    final List<String> names = new ArrayList<>();
    final List<Double> upperBounds = new ArrayList<>();

    /**
     * Inserts before the first bucket with a larger lower bound, or with the same lower bound and
     * a larger upper bound. For example, adding [0,5) to [0,10),[5,8) gives [0,5),[0,10),[5,8).
     * Equal buckets keep insertion order.
     */
    public final HistogramBuilder addBucket(String name, double min, double max) {
        int i = 0;
        while (true) {
            if (i >= this.names.size()) {
                break;
            }
            double lower = this.lowerBounds.get(i).doubleValue();
            double upper = this.upperBounds.get(i).doubleValue();
            if (min < lower) {
                break;
            } else if (lower == min && max < upper) {
                break;
            } else {
                i++;
            }
        }
        this.names.add(i, name);
        this.lowerBounds.add(i, Double.valueOf(min));
        this.upperBounds.add(i, Double.valueOf(max));
        return this;
    }

    public final Histogram build() {
        return new Histogram(this);
    }
}
