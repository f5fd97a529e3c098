package app.radio;

/**
 * Changes the playing speed of S16LE stereo by linear interpolation: speed 2 plays each second of
 * input in half a second (the pitch changes with it). Speed 1 passes the audio unchanged.
 */
public class SpeedFilter implements AudioFilter {

    private AudioFilter next;
    private float speed = 1.0F;
    /**
     * Input position of the next output frame, counted from the first frame of the current block;
     * -1..0 lies between the last frame of the previous block and the first of this one.
     */
    private double phase = 0;
    private int lastLeft = 0;
    private int lastRight = 0;
    private byte[] out = new byte[0];

    public SpeedFilter(AudioFilter next) {
        this.next = next;
    }

    public void setSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public void release() {
        phase = 0;
        lastLeft = lastRight = 0;
    }

    @Override
    public void write(byte[] buffer, int frames) throws InterruptedException, AudioWriteException {
        if (speed == 1.0F) {
            next.write(buffer, frames);
            return;
        }
        if (frames <= 0) return;
        int max = (int) ((frames + 1) / speed) + 2;
        if (out.length < max * 4) {
            out = new byte[max * 4];
        }
        int n = 0;
        while (phase < frames - 1 && n < max) {
            int i = (int) Math.floor(phase);
            double frac = phase - i;
            int l0 = i < 0 ? lastLeft : sample(buffer, i, 0);
            int r0 = i < 0 ? lastRight : sample(buffer, i, 1);
            int l1 = sample(buffer, i + 1, 0);
            int r1 = sample(buffer, i + 1, 1);
            put(n, 0, (int) Math.round(l0 + (l1 - l0) * frac));
            put(n, 1, (int) Math.round(r0 + (r1 - r0) * frac));
            n++;
            phase += speed;
        }
        phase -= frames;
        lastLeft = sample(buffer, frames - 1, 0);
        lastRight = sample(buffer, frames - 1, 1);
        if (n > 0) {
            next.write(out, n);
        }
    }

    private static int sample(byte[] buf, int frame, int ch) {
        int pos = frame * 4 + ch * 2;
        return (short) ((buf[pos] & 0xff) | (buf[pos + 1] << 8));
    }

    private void put(int frame, int ch, int value) {
        int pos = frame * 4 + ch * 2;
        out[pos] = (byte) value;
        out[pos + 1] = (byte) (value >> 8);
    }
}
