/*
 * Plays 16-bit stereo PCM, at 4 bytes per frame, from a buffering Sink to an Android AudioTrack on
 * its own thread. Producers fill the sink through writeFrames, and start() launches
 * runPlaybackLoop. The loop waits until enough audio is buffered, reads blocks, hands each block
 * to the listener and pushes it through the speed, equalizer and volume filters into SinkWriter,
 * which writes to the track. Callers drive start, pause, resume and stop through a state field
 * guarded by lock. Speed, gain and volume changes are queued as pending values that only the loop
 * applies, between blocks.
 */
package app.radio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.IOException;

public class AudioTrackPlayer implements AudioPlayer {

    private static final String TAG = AudioTrackPlayer.class.getSimpleName();
    /**
     * Lifecycle: start moves NEW to RUNNING, pause and resume toggle RUNNING and PAUSED, and stop
     * moves any state to STOPPED. Every change happens under lock.
     */
    private static final int STATE_NEW = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;
    private AudioPlayer.Listener listener;
    private AudioTrack track = null;
    private int sampleRate;
    /**
     * Counts frames read from the source and reported to the listener, counted before the track
     * write is attempted.
     */
    private long framesWritten = 0;
    /**
     * Set by the producer. Once it is true and the source is empty, the loop waits for the track
     * to drain and then exits.
     */
    private boolean endOfStream = false;
    private int state = STATE_NEW;
    private int bufferMs;
    /**
     * rate is the prefill target in seconds, as returned by getBufferTargetSec. rampUpRate raises
     * it by rateStep, up to maxRate.
     */
    private int maxRate = 0;
    private int rateStep = 1;
    private int rate = 1;
    private Sink source = null;
    private Object lock = new Object();
    private RateController rateController;
    /**
     * Bytes the source must hold before waitForBuffer returns, always rate seconds of audio: rate
     * * 4 * sampleRate.
     */
    private long bufferThreshold = 0;
    private float speed = 1.0F;
    /**
     * -1 marks that no speed change is pending. pendingVolume uses the same marker, and
     * pendingGains uses null.
     */
    private float pendingSpeed = -1.0F;
    private int[] gains = null;
    private int[] pendingGains = null;
    private float volume = 1.0F;
    private float pendingVolume = -1.0F;
    private EqualizerFilter equalizer;
    private SpeedFilter speedFilter;
    /**
     * Entry point of the filter chain. Data flows from the speed filter to the equalizer, then to
     * the volume filter, then to SinkWriter and the track.
     */
    private AudioFilter outputChain;
    private SinkWriter sinkWriter;
    private Thread playbackThread;
    private VolumeAudioFilter volumeFilter;

    /**
     * Ring buffer capacity is bufferAhead seconds of frames. For example, 10 s at 44100 Hz gives
     * 10 * 44100 * 4 = 1,764,000 bytes.
     */
    public AudioTrackPlayer(int sampleRate, int bufferMs, int bufferAhead, int maxRate, int rateStep, File rawFile, AudioPlayer.Listener listener) throws IOException {
        this(sampleRate, bufferMs, maxRate, rateStep, new FileRingBuffer(rawFile, bufferAhead * sampleRate * 4), listener);
    }

    public AudioTrackPlayer(int sampleRate, int bufferMs, int bufferAhead, int maxRate, int rateStep, AudioPlayer.Listener listener) {
        this(sampleRate, bufferMs, maxRate, rateStep, new RingBuffer(bufferAhead * sampleRate * 4), listener);
    }

    public AudioTrackPlayer(int sampleRate, int bufferMs, int maxRate, int rateStep, Sink source, AudioPlayer.Listener listener) {
        this.sampleRate = sampleRate;
        this.bufferMs = bufferMs;
        this.maxRate = maxRate;
        this.rateStep = rateStep;
        this.source = source;
        this.listener = listener;
        this.rate = 1;
        // Start with a one-second prefill. At 44100 Hz that is 176,400 bytes.
        this.bufferThreshold = (rate * 4 * this.sampleRate);
        // Auto-rate may slow the track to 97% of the nominal rate. At 44100 Hz the minimum is
        // 42777, and RateController's step is (44100 - 42777) / 10 = 132 Hz.
        int c = this.sampleRate * 97 / 100;
        this.rateController = new RateController(this.sampleRate, c);
        this.sinkWriter = new SinkWriter();
        // The chain is built from the sink backwards, so each filter wraps the one that receives
        // its output.
        this.volumeFilter = new VolumeAudioFilter(this.sinkWriter);
        this.equalizer = new EqualizerFilter(volumeFilter);
        this.speedFilter = new SpeedFilter(this.equalizer);
        this.outputChain = this.speedFilter;
    }

    /**
     * Moves each pending setting into its current field and pushes it to its filter, then resets
     * the marker. Only the playback thread calls this, so filters are reconfigured only between
     * block writes.
     */
    private void applyPendingChanges() {
        if (this.pendingSpeed != -1.0F) {
            this.speed = this.pendingSpeed;
            this.pendingSpeed = -1.0F;
            this.speedFilter.setSpeed(this.speed);
        }
        if (this.pendingGains != null) {
            this.gains = this.pendingGains;
            this.pendingGains = null;
            this.equalizer.setGains(this.gains);
        }
        if (this.pendingVolume != -1.0F) {
            this.volume = this.pendingVolume;
            this.pendingVolume = -1.0F;
            this.volumeFilter.setVolume(this.volume);
        }
    }

    private void runPlaybackLoop() {
        // Creates the first track on the playback thread before any data is read, so writes always
        // have a track.
        this.recreateTrack();
        this.applyPendingChanges();
        // Block size comes from computeBufferSize, between 200 and 500 ms of audio.
        int bufferSize = this.computeBufferSize(this.sampleRate, this.bufferMs);
        byte[] buffer = new byte[bufferSize];
        while (!this.isStopRequested()) {
            try {
                // An empty source first waits for the prefill threshold. It grows the threshold if
                // the wait lasts longer than a second.
                if (this.source.getCount() <= 0) {
                    waitForBuffer();

                    // Still empty after waiting, with end of stream set: playback is over once the
                    // track has played what it holds.
                    if (this.source.getCount() <= 0 && this.endOfStream) {
                        try {
                            // Waits out one track buffer, shortened by the speed factor, plus 100
                            // ms. For example, bufferMs 1000 at speed 2.0 gives 500 + 100 = 600
                            // ms.
                            Thread.sleep((int) ((float) this.bufferMs / this.speed) + 100);
                            break;

                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }

                // Free space in the source, in frames. adjustRate takes it as lag to decide
                // whether to slow or restore the track rate.
                long c = this.getBufferCapacityFrames() - this.getBufferedFrames();
                this.rateController.adjustRate(c);
                // read returns bytes; dividing by 4 gives whole stereo frames.
                c = (long) (this.source.read(buffer, 0, bufferSize, 4) / 4);
                this.listener.onData(buffer, (int) c);
                this.framesWritten += c;
                // Settings queued since the last block take effect on this block, before it enters
                // the filters.
                this.applyPendingChanges();

                try {
                    this.outputChain.write(buffer, (int) (c & 4294967295L));

                } catch (InterruptedException e) {
                    // SinkWriter raises InterruptedException when nothing was written, as on a
                    // stop or an empty read. The while condition then decides whether to go on.
                    continue;

                } catch (AudioWriteException e) {
                    // Only a bad-value write result reaches here. Other negative results recreate
                    // the track inside writeBuffer.
                    this.stop();
                    this.listener.onError("write err");
                    break;
                }

            } catch (InterruptedException interrupted) {
                continue;
            }
        }

        // Runs after every exit from the loop, so the track, filters and source are released
        // before onFinished is called.
        this.shutdown();
        this.listener.onFinished();
        Logger2.debug(TAG, "exiting");
    }

    /**
     * Writes frames * 4 bytes, retrying partial writes. A zero write retries until stop. A -2
     * result aborts with -2. Any other negative result rebuilds the track and retries the
     * remaining bytes. Otherwise it returns the frames written, which is 0 if stop came before any
     * byte was accepted.
     */
    private int writeBuffer(byte[] buffer, int frames) {
        int totalBytes = frames * 4;
        int writeResult = 0;
        int bytesWritten = 0;

        while (bytesWritten < totalBytes) {
            int count = writeToTrack(buffer, bytesWritten, totalBytes - bytesWritten);
            if (count > 0) {
                bytesWritten += count;
            } else {
                if (count == 0) {
                    if (!this.isStopRequested())
                        continue;

                } else {
                    if (this.isStopRequested())
                        break;

                    if (count == -2) {
                        writeResult = count;
                        break;
                    } else {
                        this.recreateTrack();
                        continue;
                    }
                }
                break;
            }
        }

        if (writeResult != 0)
            return writeResult;

        return bytesWritten / 4;
    }

    /**
     * Holds lock so pause, resume and stop cannot touch the track while it is being released. The
     * track goes first and the source is closed last.
     */
    private void shutdown() {
        synchronized (this.lock) {
            this.releaseTrack();
            this.equalizer.release();
            this.speedFilter.release();
            this.sinkWriter.flush();
            this.volumeFilter.release();
            this.source.close();
        }
    }

    /**
     * Polls every 200 ms until the threshold is reached, end of stream is set or a stop arrives.
     * After more than a second (the poll at 1200 ms) it calls rampUpRate, once per call. stop's
     * interrupt ends the sleep with InterruptedException, which the loop catches.
     */
    private void waitForBuffer() throws InterruptedException {
        int c = 0;
        long totalTime = 0;
        while (!this.endOfStream && !this.isStopRequested()) {
            Thread.sleep(200L);
            totalTime += 200;
            if (this.source.getCount() >= this.bufferThreshold)
                break;

            if (c == 0 && totalTime > 1000) {
                this.rampUpRate();
                c = 1;
            }
        }
    }

    /**
     * The first ramp jumps from 1 straight to rateStep, and later ramps add rateStep. For example,
     * with rateStep 3 and maxRate 10 the sequence is 1, 3, 6, 9, 10.
     */
    private void rampUpRate() {
        if (this.rate == 1) {
            this.rate = this.rateStep;
        } else {
            this.rate += this.rateStep;
        }
        if (this.rate > this.maxRate)
            this.rate = this.maxRate;

        this.bufferThreshold = this.rate * 4 * this.sampleRate;
    }

    /**
     * setVolume re-applies the current volume to the new track. The state check below keeps a
     * pause or stop made meanwhile.
     */
    private void recreateTrack() {
        createTrack(this.sampleRate, this.bufferMs);
        this.setVolume(this.volume);
        synchronized (this.lock) {
            // A stop or pause that came in meanwhile stands.
            if (this.state != STATE_STOPPED && this.state != STATE_PAUSED)
                this.state = STATE_RUNNING;
        }
    }

    /**
     * Block duration is bufferMs - 100, clamped to 200..500 ms, then converted to bytes. For
     * example, bufferMs 1000 gives 900, clamped to 500 ms, which at 44100 Hz is 500 * 44100 * 4 /
     * 1000 = 88,200 bytes.
     */
    private int computeBufferSize(int sampleRate, int bufferMs) {
        int c = bufferMs - 100;
        if (c < 200) {
            c = 200;
        } else if (c > 500) {
            c = 500;
        }

        return c * sampleRate * 4 / 1000;
    }

    /**
     * Blocks the playback thread while paused until resume or stop calls notifyAll. Interrupts
     * during the wait are swallowed, so a pause ends only through a state change.
     */
    private boolean isStopRequested() {
        synchronized (this.lock) {
            while (this.state == STATE_PAUSED) {
                try {
                    this.lock.wait();

                } catch (InterruptedException e) {
                }
            }

            if (this.state != STATE_STOPPED) return false;
            else return true;
        }
    }

    /**
     * The track buffer holds bufferMs of audio; 1000 ms at 44100 Hz is 176,400 bytes. Channel mask
     * 12 is AudioFormat.CHANNEL_OUT_STEREO.
     */
    private void createTrack(int sampleRate, int bufferMs) {
        if (this.track != null) {
            try {
                this.track.release();

            } catch (Exception e) {
            }
        }

        int bufferBytes = sampleRate * 4 * bufferMs / 1000;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, 12, AudioFormat.ENCODING_PCM_16BIT, bufferBytes, AudioTrack.MODE_STREAM);

        try {
            track.play();

        } catch (Exception e) {
            // A track that cannot play fails every write, so playback ends as on a write error.
            this.stop();
            this.listener.onError("play err");
        }

        // The track is stored even when play() failed, so shutdown still releases it.
        this.track = track;
    }

    /**
     * Applies the same gain to both channels. A track in an invalid state is ignored.
     */
    private void setStereoVolume(float vol) {
        try {
            if (this.track != null) {
                this.track.setStereoVolume(vol, vol);
            }

        } catch (IllegalStateException e) {
        }

    }

    /**
     * Normalizes write results. Counts of zero or more pass through, -2 (bad value) is kept, and
     * an IllegalStateException or any other error becomes -1, which makes writeBuffer rebuild the
     * track.
     */
    private int writeToTrack(byte[] buffer, int offset, int length) {
        int result = 0;
        try {
            result = this.track.write(buffer, offset, length);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = -3;
        }

        if (result >= 0)
            return result;
        else if (result == -3)
            return -1;
        else if (result == -2)
            return -2;
        else
            return -1;
    }

    /**
     * Called under lock from pause and stop. Failures, including a track not yet created, are
     * printed rather than thrown.
     */
    private void pauseTrack() {
        try {
            this.track.pause();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void playTrack() {
        try {
            this.track.play();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseTrack() {
        try {
            this.track.release();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the track's playback sample rate in Hz. Only RateController calls it.
     */
    private void setPlaybackRate(int val) {
        Logger2.debug(TAG, "dep_setPlayRate " + val);

        try {
            if (this.track != null)
                this.track.setPlaybackRate(val);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getBufferTargetSec() {
        return this.rate;
    }

    @Override
    public int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Succeeds only from NEW and returns null. Any later call returns "!new" and starts nothing.
     */
    @Override
    public String start() {
        synchronized (this.lock) {
            if (this.state != STATE_NEW) {
                return "!new";
            }
            this.state = STATE_RUNNING;
        }

        this.playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioTrackPlayer.this.runPlaybackLoop();
            }
        });
        this.playbackThread.start();
        return null;
    }

    /**
     * Only a running player pauses. notifyAll is harmless here, since the loop waits only while
     * paused.
     */
    @Override
    public void pause() {
        synchronized (this.lock) {
            if (this.state == STATE_RUNNING) {
                this.state = STATE_PAUSED;
                this.pauseTrack();
                this.lock.notifyAll();
            }
        }
    }

    @Override
    public void resume() {
        synchronized (this.lock) {
            if (this.state == STATE_PAUSED) {
                this.state = STATE_RUNNING;
                this.playTrack();
                this.lock.notifyAll();
            }
        }
    }

    /**
     * Sets STOPPED and wakes the paused loop. The interrupt breaks the loop out of sleeps in
     * waitForBuffer and the drain wait. Repeated calls do nothing.
     */
    @Override
    public void stop() {
        Logger2.debug(TAG, "stop 1");

        synchronized (this.lock) {
            if (this.state != STATE_STOPPED) {
                Logger2.debug(TAG, "stop 2");

                this.state = STATE_STOPPED;
                this.pauseTrack();
                this.lock.notifyAll();
                this.playbackThread.interrupt();
            }
        }
    }

    @Override
    public void setEndOfStream(boolean status) {
        this.endOfStream = status;
    }

    @Override
    public long getFramesWritten() {
        return this.framesWritten;
    }

    /**
     * Queued; the loop applies it at the next block boundary.
     */
    @Override
    public void setSpeed(float speed) {
        if (this.pendingSpeed != speed)
            this.pendingSpeed = speed;
    }

    /**
     * The array reference is kept as given and read by the loop at the next block.
     */
    @Override
    public void setGains(int[] gains) {
        this.pendingGains = gains;
    }

    /**
     * Clamps to 0..6. The track's stereo volume is capped at 1.0, while the volume filter receives
     * the full clamped value. For example, 2.5 sets the track to 1.0 and queues 2.5 for the
     * filter.
     */
    @Override
    public void setVolume(float vol) {
        float newVol;
        if (vol < 0.0F) {
            newVol = 0.0F;
        } else if (vol > this.getMaxVolume()) {
            newVol = this.getMaxVolume();
        } else {
            newVol = vol;
        }

        this.pendingVolume = newVol;
        this.volume = newVol;
        if (newVol <= 1.0) {
            this.setStereoVolume(vol);
        } else {
            this.setStereoVolume(1.0F);
        }

    }

    /**
     * Producer side. Returns the sink's write result, or 0 if the sink threw.
     */
    @Override
    public int writeFrames(byte[] buffer, int offset, int length) {
        try {
            return this.source.write(buffer, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getBufferedFrames() {
        return this.source.getCount() / 4;
    }

    @Override
    public long getBufferCapacityFrames() {
        return this.source.getCapacity() / 4;
    }

    @Override
    public void setAutoRate(boolean enabled) {
        this.rateController.setEnabled(enabled);
    }

    public float getMaxVolume() {
        return 6.0F;
    }

    /**
     * Adjusts the track sample rate between minRate and the nominal rate in steps of a tenth of
     * the gap. It is disabled until setAutoRate(true).
     */
    class RateController {

        private boolean enabled;
        private int normalRate;
        private int minRate;
        private int rateStep;
        private int currentRate;

        private RateController(int normalRate, int minRate) {
            this.enabled = false;
            this.normalRate = normalRate;
            this.minRate = minRate;
            this.rateStep = (this.normalRate - this.minRate) / 10;
        }

        /**
         * Any toggle resets the rate to nominal. Disabling also restores the track to it.
         */
        public void setEnabled(boolean enabled) {
            if (enabled != this.enabled) {
                this.enabled = enabled;
                this.currentRate = this.normalRate;
                if (!enabled) {
                    AudioTrackPlayer.this.setPlaybackRate(this.currentRate);
                }

            }
        }

        /**
         * lag is the source's free space in frames, and normalRate frames equal one second. Free
         * space of at most one second steps the rate back up toward nominal; ten seconds or more
         * steps it down toward minRate. For example, at 44100 Hz with step 132 and the rate at
         * 42777, a lag of 30000 raises it to 42909.
         */
        public void adjustRate(long lag) {
            if (this.enabled) {
                if (lag <= (long) (this.normalRate * 1)) {
                    if (this.currentRate != this.normalRate) {
                        this.currentRate += this.rateStep;
                        if (this.currentRate > this.normalRate) {
                            this.currentRate = this.normalRate;
                        }

                        AudioTrackPlayer.this.setPlaybackRate(this.currentRate);
                    }
                } else if (lag >= (long) (this.normalRate * 10) && this.currentRate != this.minRate) {
                    this.currentRate -= this.rateStep;
                    if (this.currentRate < this.minRate) {
                        this.currentRate = this.minRate;
                    }

                    AudioTrackPlayer.this.setPlaybackRate(this.currentRate);
                }

            }
        }

    }

    /**
     * Last stage of the filter chain. It turns writeBuffer results into the exceptions
     * runPlaybackLoop reacts to.
     */
    class SinkWriter implements AudioFilter {

        private SinkWriter() {
        }

        @Override
        public void write(byte[] buffer, int frames) throws InterruptedException, AudioWriteException {
            int result = AudioTrackPlayer.this.writeBuffer(buffer, frames);
            // Zero frames, from a stop before any write or from an empty block, is reported as an
            // interruption.
            if (result == 0)
                throw new InterruptedException();

            if (result < 0)
                throw new AudioWriteException("");
        }

        /**
         * Nothing is buffered here, so there is nothing to flush. shutdown calls this.
         */
        public void flush() {
        }
    }
}
