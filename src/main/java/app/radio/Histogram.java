/*
 * Counts samples into named buckets whose bounds come from HistogramBuilder, sorted by lower
 * bound. addSample bumps the total and every bucket whose half-open range contains the value, so
 * overlapping buckets can all count one sample. getBuckets reports each bucket's count and its
 * share of all samples.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.ArrayList;
import java.util.List;

@ThreadSafe
public final class Histogram {
    private final String[] binNames;
    private final double[] lowerBounds;
    private final int[] counts;
    private final double[] upperBounds;
    /**
     * Counts every sample, including ones that fall in no bucket, so bucket percents need not sum
     * to 1.
     */
    private int total;

    Histogram(HistogramBuilder histogramBuilder) {
        int size = histogramBuilder.upperBounds.size();
        this.binNames = histogramBuilder.names.toArray(new String[size]);
        this.upperBounds = toPrimitiveArray(histogramBuilder.upperBounds);
        this.lowerBounds = toPrimitiveArray(histogramBuilder.lowerBounds);
        this.counts = new int[size];
        this.total = 0;
    }

    private static double[] toPrimitiveArray(List<Double> list) {
        double[] values = new double[list.size()];
        int i = 0;
        while (true) {
            if (i >= values.length) {
                return values;
            }
            values[i] = list.get(i).doubleValue();
            i++;
        }
    }

    public final void addSample(double d) {
        this.total++;
        int i = 0;
        while (true) {
            if (i >= this.lowerBounds.length) {
                return;
            }
            if (this.lowerBounds[i] <= d && d < this.upperBounds[i]) {
                this.counts[i] = 1 + this.counts[i];
            }
            // Buckets are ordered by lower bound, so once d is below one, no later bucket can
            // contain it. For example, with bounds [0,10) and [20,30), d=5 is counted in the first
            // and the loop stops at the second.
            if (d < this.lowerBounds[i]) {
                break;
            }
            i++;
        }
    }

    public final List<HistogramBucket> getBuckets() {
        List<HistogramBucket> arrayList = new ArrayList<>(this.binNames.length);
        int i = 0;
        while (true) {
            if (i >= this.binNames.length) {
                return arrayList;
            }
            // With no samples added, total is 0 and percent is 0.0/0.0, which is NaN.
            arrayList.add(new HistogramBucket(this.binNames[i], this.lowerBounds[i], this.upperBounds[i], ((double) this.counts[i]) / ((double) this.total), this.counts[i]));
            i++;
        }
    }
}
