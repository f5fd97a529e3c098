/*
 * Filters each 16-bit sample in place through ten cascaded biquad sections, then hands the buffer
 * to the next stage. setGains recomputes the coefficients of every band, and history keeps each
 * band's past samples per channel across calls. While no band has gain, samples pass without
 * processing.
 */
package app.radio;

/**
 * Ten-band equalizer on S16LE stereo at 48000 Hz: one peaking filter per band of EqualizerPanel
 * (32 Hz to 16 kHz), the band value being its gain in dB. All gains 0 passes the audio unchanged.
 */
public class EqualizerFilter implements AudioFilter {

    /**
     * Band centres, one octave apart.
     */
    private static final int[] FREQUENCIES = {32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};
    private static final double SAMPLE_RATE = 48000;
    /**
     * Sets how wide each band's peak is.
     */
    private static final double Q = 1.41;

    private AudioFilter next;
    private boolean active = false;
    // per band: b0, b1, b2, a1, a2 (normalised by a0)
    private double[][] coefs = new double[FREQUENCIES.length][5];
    // per band and channel: x1, x2, y1, y2
    private double[][][] history = new double[FREQUENCIES.length][2][4];

    public EqualizerFilter(AudioFilter next) {
        this.next = next;
    }

    public void setGains(int[] gains) {
        boolean any = false;
        for (int n = 0; n < FREQUENCIES.length; n++) {
            int gain = (gains != null && n < gains.length) ? gains[n] : 0;
            if (gain != 0) any = true;
            // Amplitude A = 10^(gain/40), e.g. +6 dB gives about 1.41. At 0 dB A is 1, so the b
            // and a coefficients match and the section passes input unchanged.
            double a = Math.pow(10, gain / 40.0);
            // Angular centre frequency, e.g. 1024 Hz gives 2π·1024/48000 ≈ 0.134 rad.
            double w0 = 2 * Math.PI * FREQUENCIES[n] / SAMPLE_RATE;
            double alpha = Math.sin(w0) / (2 * Q);
            double cos = Math.cos(w0);
            // Every coefficient is divided by a0 so the recurrence in write needs no division.
            double a0 = 1 + alpha / a;
            coefs[n][0] = (1 + alpha * a) / a0;
            coefs[n][1] = -2 * cos / a0;
            coefs[n][2] = (1 - alpha * a) / a0;
            coefs[n][3] = -2 * cos / a0;
            coefs[n][4] = (1 - alpha / a) / a0;
        }
        // Switching on from inactive clears history, so samples left from an earlier active period
        // do not feed the first outputs. Changing gains while active keeps the history.
        if (any && !active) {
            clearHistory();
        }
        active = any;
    }

    public void release() {
        active = false;
        clearHistory();
    }

    private void clearHistory() {
        for (double[][] band : history) {
            for (double[] ch : band) {
                java.util.Arrays.fill(ch, 0);
            }
        }
    }

    @Override
    public void write(byte[] buffer, int frames) throws InterruptedException, AudioWriteException {
        if (active) {
            // Stereo frames hold two interleaved samples, so frames*2 samples are processed; i & 1
            // picks the channel, even for left.
            for (int i = 0; i < frames * 2; i++) {
                int pos = i * 2;
                // Little-endian: the low byte is masked unsigned and the high byte carries the
                // sign, then the short cast keeps 16 bits.
                double x = (short) ((buffer[pos] & 0xff) | (buffer[pos + 1] << 8));
                int ch = i & 1;
                for (int n = 0; n < FREQUENCIES.length; n++) {
                    double[] c = coefs[n];
                    double[] h = history[n][ch];
                    // Direct Form I: h[0] and h[1] are the last two inputs and h[2] and h[3] the
                    // last two outputs of this band and channel.
                    double y = c[0] * x + c[1] * h[0] + c[2] * h[1] - c[3] * h[2] - c[4] * h[3];
                    h[1] = h[0];
                    h[0] = x;
                    h[3] = h[2];
                    h[2] = y;
                    // Each band's output is the next band's input.
                    x = y;
                }
                int s = (int) Math.round(x);
                // Clips to the 16-bit range so a boosted peak saturates instead of wrapping
                // around.
                if (s > Short.MAX_VALUE) s = Short.MAX_VALUE;
                else if (s < Short.MIN_VALUE) s = Short.MIN_VALUE;
                buffer[pos] = (byte) s;
                buffer[pos + 1] = (byte) (s >> 8);
            }
        }
        // The next stage gets the buffer whether or not it was filtered.
        next.write(buffer, frames);
    }
}
