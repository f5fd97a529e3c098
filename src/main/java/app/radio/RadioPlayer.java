/*
 * Plays one Station at a time by pairing an AudioTrackPlayer decoder with a StreamPlayer reader,
 * and can also copy the audio into a native YPlayer recorder. play builds the decoder first and
 * then the stream. The stream's ForwardingListener pushes frames into that decoder and turns
 * connection events into state changes and listener callbacks, while StreamCallback hands audio
 * data to the recorder and calls stop when playback finishes. Control calls and state changes go
 * through stateLock and recording goes through recordLock. State is an int from 1 to 4 that
 * setState broadcasts, and stop cancels both callback objects first so events from the old workers
 * are dropped.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kom.aacx.YPlayer;

public class RadioPlayer implements MetaSource, PlayerApi {

    private static final String TAG = RadioPlayer.class.getSimpleName();

    /**
     * Ten zero gains, applied when the equalizer is turned off; bands starts as a clone so writes
     * into the initial bands array leave this one unchanged.
     */
    private static final int[] ZERO_BANDS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private AudioTrackPlayer audio;
    private StreamPlayer stream;
    private StreamCallback streamCallback;
    private ForwardingListener streamListener;

    /**
     * Holds both state listeners and MetaListeners, since a MetaListener can be stored as a
     * StoppableWorker.Listener; the notify helpers pick out MetaListeners with instanceof. A
     * copy-on-write list lets a callback add or remove listeners while the list is being walked.
     */
    private List<StoppableWorker.Listener> listeners = new CopyOnWriteArrayList<>();

    private LinkInfo currentTrack;
    private String currentTrackName;
    private boolean hasError = false;

    /**
     * Set true on each connection and false when the stream ends; isSuspended reports it.
     */
    private boolean suspended = false;
    /**
     * True only for file stations; play hands the stored speed to the decoder only then, and
     * otherwise keeps it for the next file.
     */
    private boolean speedEnabled = false;
    private float speed = 1.0f;

    /**
     * Total time spent paused, summed by resume from the pauseStartMs that pause records.
     */
    private long pausedMs = 0;
    private long pauseStartMs = -1;

    private String statusText = "";

    private Station station;
    /**
     * Station handed to queue while not idle; stop announces it through notifyStationChanged and
     * then clears it.
     */
    private Station pendingStation;
    /**
     * A value of -1 in these three request fields means not given: all streams are used, there is
     * no start offset, and the length comes from the stream.
     */
    private int requestedStreamIndex = -1;
    private long startPositionMs = -1;
    private int lengthSec = -1;
    /**
     * Passed to each new StreamPlayer as its connect and retry timeouts.
     */
    private int connectTimeoutSec = 60;
    private int readTimeoutSec = 300;


    /**
     * Guards play, stop, pause, resume, speed, queue and stream restarts; Java monitors are
     * reentrant, so play can call stop while holding it.
     */
    private Object stateLock = new Object();
    // 1 = idle, 2 = preparing, 3 = playing, 4 = paused
    private int state = 1;

    private float volume = 1.0f;


    private int[] bands = ZERO_BANDS.clone();

    private boolean equalizerEnabled = false;

    @Override
    public void setEqualizerEnabled(boolean enabled) {
        // Repeating the current value does nothing and sends no notification. Turning the
        // equalizer off applies zeros but keeps the stored bands, so turning it on again restores
        // them.
        if (equalizerEnabled == enabled) {
            return;
        }
        equalizerEnabled = enabled;
        if (enabled) {
            applyBands(bands);
        } else {
            applyBands(ZERO_BANDS);
        }
        notifyEqualizerChanged(enabled);
    }

    @Override
    public boolean isEqualizerEnabled() {
        return equalizerEnabled;
    }

    @Override
    public void setBands(int[] bandGains) {
        // Stores the caller's array itself, so later changes by the caller show through getBands;
        // the decoder only receives gains while the equalizer is on.
        this.bands = bandGains;
        if (equalizerEnabled) {
            applyBands(bandGains);
        }
    }

    private void applyBands(int[] bandGains) {
        // Before play creates a decoder there is nothing to apply to; play reapplies the stored
        // bands.
        if (audio != null) audio.setGains(bandGains);
    }

    @Override
    public int[] getBands() {
        return bands;
    }

    public RadioPlayer(Station station) {
        this.station = station;
    }

    @Override
    public String play(Station station) {
        return play(station, -1);
    }


    public String play(Station station, long startMs) {
        return play(station, startMs, -1, -1);
    }


    @Override
    public String play(Station station, long startMs, int lenSec, int streamIndex) {

        Logger2.debug(TAG, "play lenSec=" + lenSec + " pl=" + station.streamUrl);

        synchronized (stateLock) {

            // Playing over an active station first tears it down through stop, which also ends any
            // recording.
            if (state != 1) {
                stop();
            }

            this.station = station;
            this.requestedStreamIndex = streamIndex;
            this.startPositionMs = startMs;
            this.lengthSec = lenSec;
            // Only file stations take a speed change in this method.
            this.speedEnabled = station.isFile();

            setState(2);

            // Each play call gets a fresh callback, so cancelling the old one in stop does not
            // silence the new decoder.
            streamCallback = new StreamCallback();
            audio = createDecoder(station.isFile(), streamCallback);
            audio.setVolume(volume);
            // Reapplies the stored gains to the new decoder when the equalizer is on.
            setBands(getBands());
            audio.start();

            if (speedEnabled) {
                Logger2.debug(TAG, "set speed " + speed);
                audio.setSpeed(speed);
            }

            // The stream starts after the decoder because its listener writes frames into audio.
            startStream();

            return null;
        }
    }


    private void startStream() {

        synchronized (stateLock) {

            LinkInfo[] streams;

            // An index out of range, including the default -1, falls back to the whole stream
            // list.
            if (requestedStreamIndex > -1 && requestedStreamIndex < station.source.getStreamCount()) {
                // A valid index gives a one-element array; for example, index 1 plays only
                // getStream(1).
                streams = new LinkInfo[]{station.source.getStream(requestedStreamIndex)};
            } else {
                streams = station.source.getStreams();
            }

            // Each stream worker gets its own listener bound to the current decoder, and
            // cancelling it drops the events of the worker being replaced.
            streamListener = new ForwardingListener(audio);
            // startPositionMs is passed on unchanged, so restartStream also starts from the
            // originally requested offset rather than the current position.
            stream = createStream(station.id, streams, station.isFile(), streamListener, startPositionMs);
            stream.start();
        }
    }


    @Override
    public String stop() {

        Logger2.debug(TAG, "stop ");

        synchronized (stateLock) {

            if (audio != null) {
                // Cancelled before stopping, so a finished signal raised while the decoder shuts
                // down does not call stop again.
                streamCallback.cancel();
                audio.stop();
            }

            if (stream != null) {
                // Likewise cancelled first, so late connection events, errors and audio frames
                // from the old worker are ignored.
                streamListener.cancel();
                stream.stop();
            }

            // ends a running recording
            stopRecording();

            // A player that is already idle stays idle with no second broadcast, so repeated stop
            // calls cause no extra listener events.
            if (state != 1) {
                setState(1);
                notifyMessage("Stop: " + describeStation(station));
            }

            // A station queued during playback is announced only now that playback has ended.
            if (pendingStation != null) {
                notifyStationChanged(pendingStation);
                pendingStation = null;
            }
        }
        return null;
    }

    @Override
    public String pause() {

        Logger2.debug(TAG, "pause");

        synchronized (stateLock) {
            // Only a playing station can pause; in any other state the call does nothing and still
            // returns null.
            if (state == 3) {
                pauseStartMs = System.currentTimeMillis();
                audio.pause();
                setState(4);
                notifyMessage("Pause: " + describeStation(station));
            }
            return null;
        }
    }

    @Override
    public String resume() {

        Logger2.debug(TAG, "unpause");

        synchronized (stateLock) {
            if (state == 4) {
                // Adds the paused span; pausing at 10,000 ms and resuming at 13,500 ms adds 3,500
                // ms.
                pausedMs += System.currentTimeMillis() - pauseStartMs;
                audio.resume();
                setState(3);
                notifyMessage("Play: " + describeStation(station));
            }
            return null;
        }
    }

    @Override
    public void setSpeed(float speed) {
        synchronized (stateLock) {
            // Stored and sent to the current decoder; play reads the stored value again when the
            // next file starts.
            this.speed = speed;
            audio.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getMaxSpeed() {
        // Fixed upper bound offered to setSpeed callers.
        return 6;
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public Station getStation() {
        return station;
    }

    @Override
    public int getRequestedStreamIndex() {
        return requestedStreamIndex;
    }

    @Override
    public String queue(Station station) {
        synchronized (stateLock) {
            // When idle the station becomes current and is announced at once; otherwise it waits
            // in pendingStation until stop.
            if (state == 1) {
                notifyStationChanged(station);
            } else {
                pendingStation = station;
            }
            return null;
        }
    }

    @Override
    public String getErrorText(int code) {
        return null;
    }

    @Override
    public String getInfoText() {
        return null;
    }

    @Override
    public String getWarningText() {
        return null;
    }

    /**
     * Replaces only the stream worker; the decoder and the player state are left as they are.
     */
    @Override
    public void restartStream() {

        Logger2.debug(TAG, "interruptContinue");

        synchronized (stateLock) {
            if (stream != null) {
                streamListener.cancel();
                stream.stop();
            }
            startStream();
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getPositionMs() {

        // Position is the requested start offset, clamped at 0, plus the time covered by the
        // frames the decoder has written.
        long start = startPositionMs;
        long ms = 0;
        if (start < 0) start = 0;

        // While preparing, only the offset counts. For example, a start of 60,000 ms with 96,000
        // frames written at a 48,000 Hz rate gives 60,000 + 2,000 = 62,000 ms. With no decoder, -1
        // is added.
        if (state != 2) {
            AudioTrackPlayer player = audio;
            ms = player != null ? player.getFramesWritten() * 1000L / audio.getSampleRate() : -1L;
        }

        return start + ms;
    }

    @Override
    public void setVolume(float volume) {
        // Kept even when there is no decoder, and play applies it to every new decoder.
        this.volume = volume;
        if (audio != null) audio.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public int getBufferTargetSec() {
        return audio != null ? audio.getBufferTargetSec() : 0;
    }

    @Override
    public long getBufferedMs() {
        // Converts frames with a fixed rate of 48,000, the same rate given to createDecoder;
        // 24,000 buffered frames read as 500 ms.
        return audio != null ? audio.getBufferedFrames() * 1000L / 48000 : 0;
    }

    @Override
    public long getBufferCapacityMs() {
        return audio != null ? audio.getBufferCapacityFrames() * 1000L / 48000 : 0;
    }

    @Override
    public int getTimeoutSec() {
        // Fixed value, separate from connectTimeoutSec and readTimeoutSec.
        return 600;
    }

    @Override
    public int getStreamReadCount() {
        return stream != null ? stream.getReadCount() : 0;
    }

    @Override
    public int getStreamIndex() {
        StreamPlayer stream = this.stream;
        // The field is read once into a local so that a concurrent replacement cannot swap objects
        // between the null check and the call. A requested index wins; otherwise the worker's
        // source index is used, and 0 when there is no worker.
        if (requestedStreamIndex >= 0) return requestedStreamIndex;
        if (stream == null) return 0;
        return stream.getSourceIndex();
    }

    @Override
    public int getLengthSec() {
        StreamPlayer stream = this.stream;
        // A positive requested length wins, then the worker's duration, then 0.
        if (lengthSec > 0) return lengthSec;
        if (stream == null) return 0;
        return stream.getDuration();
    }

    @Override
    public int getStreamSampleRate() {
        return stream != null ? stream.getSampleRate() : 0;
    }

    @Override
    public long getBytesReceived() {
        return stream != null ? stream.getBytesRead() : 0;
    }

    @Override
    public long getSamplesRead() {
        return stream != null ? stream.getSamplesRead() : 0;
    }


    @Override
    public void addListener(MetaListener listener) {
        // MetaListeners share one list with state listeners, so setState reaches them too.
        listeners.add(listener);
    }

    @Override
    public void removeListener(MetaListener listener) {
        listeners.remove(listener);
    }

    // -------- Listener registration (explicit API) --------

    @Override
    public void addStateListener(StoppableWorker.Listener l) {
        listeners.add(l);
    }

    @Override
    public void removeStateListener(StoppableWorker.Listener l) {
        listeners.remove(l);
    }

    // ---------------- Recording status ----------------

    private String recordTitle;
    private long recordedSamples;

    // ---------------- Recording (File output) ----------------

    @Override
    public String startRecording(String filePath, int bitrateKbps, int formatCode) {
        // Only one recording runs at a time; a second start returns "is on" and leaves the open
        // recorder alone.
        synchronized (recordLock) {
            if (recordHandle != -1) return "is on";

            // Arguments 4 to 6 are ignored by openRecorder. Format values are fixed at 3, 48000
            // and 48000 there.
            int rc = openRecorder(filePath, bitrateKbps, formatCode, 3, 48000, 48000);
            // On failure nothing changes and no listener is told.
            if (rc != 0) return "failed";

            // The counters are reset only after the recorder has opened.
            recordedSamples = 0;
            recordTitle = filePath;
            recording = true;
        }
        // Listeners are called after recordLock is released.
        notifyRecordStarted();
        return null;
    }

    @Override
    public String stopRecording() {
        synchronized (recordLock) {
            // stop calls this every time, so the "not on" reply is normal there.
            if (!recording) return "not on";
            recording = false;
            closeRecorder();
        }
        notifyRecordStopped();
        return null;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * Uses the same fixed rate as the recorder: 96,000 counted frames give 2,000 ms.
     */
    @Override
    public long getRecordedMs() {
        // Elapsed recording time in ms
        return (recordedSamples * 1000L) / 48000L;
    }

    private List<MetaCallback> recordListeners = new CopyOnWriteArrayList<>();
    private Object recordLock = new Object();
    /**
     * Set only after a successful open and cleared before the close; isRecording reads it without
     * the lock.
     */
    private boolean recording = false;
    /**
     * A value of -1 means no native recorder is open, and openRecorder and closeRecorder keep it
     * that way.
     */
    private int recordHandle = -1;

    @Override
    public void addRecordingListener(MetaCallback callback) {
        recordListeners.add(callback);
    }

    // Accumulate and forward recorded data to native recorder
    private void writeRecordData(byte[] data, int len) {
        // Runs under recordLock, so stopRecording cannot close the handle between the handle check
        // in writeSamples and the write.
        synchronized (recordLock) {
            writeSamples(data, len);
            // len counts 4-byte stereo frames, as AudioPlayer.Listener.onData gives them.
            recordedSamples += len;
        }
    }

    // ---------------- Helpers ----------------

    private void notifyRecordStarted() {
        for (MetaCallback cb : recordListeners) {
            cb.onRecordingStarted(recordTitle);
        }
    }

    /**
     * Reports the final length from the same counter as getRecordedMs; recordTitle is the file
     * path given to startRecording.
     */
    private void notifyRecordStopped() {
        long timeMs = (recordedSamples * 1000L) / 48000L;
        for (MetaCallback cb : recordListeners) {
            cb.onRecordingFinished(timeMs, recordTitle);
        }
    }

    /**
     * Reaches only MetaListeners; plain state listeners are skipped.
     */
    private void notifyEqualizerChanged(boolean active) {
        for (StoppableWorker.Listener l : listeners) {
            if (l instanceof MetaListener) {
                ((MetaListener) l).onActiveChanged(active);
            }
        }
    }


    private void notifyStationChanged(Station station) {
        // Also makes the station current, so getStation changes even while nothing is playing.
        this.station = station;
        for (StoppableWorker.Listener l : listeners) {
            if (l instanceof MetaListener) {
                ((MetaListener) l).onTrack(station);
            }
        }
    }


    private void notifyWaitingForInternet(String text, int code) {
        // Sets hasError and stores the text as currentTrackName before informing MetaListeners.
        hasError = true;
        currentTrackName = text;
        for (StoppableWorker.Listener l : listeners) {
            if (l instanceof MetaListener) {
                ((MetaListener) l).onWaitingForInternet(text, code);
            }
        }
    }

    private void notifyConnecting(String title, LinkInfo stream, int code) {
        hasError = true;
        currentTrack = stream;
        currentTrackName = title;

        // The index is found by reference in the full stream list; if the stream is not there,
        // listeners get 0.
        LinkInfo[] streams = station.source.getStreams();
        int idx = 0;
        for (int i = 0; i < streams.length; i++) {
            if (streams[i] == stream) {
                idx = i;
                break;
            }
        }

        for (StoppableWorker.Listener l : listeners) {
            if (l instanceof MetaListener) {
                ((MetaListener) l).onConnecting(title, idx, stream, code);
            }
        }
    }

    private void notifyConnected(String title, LinkInfo stream) {
        // The first connection after play moves preparing to playing; later reconnects leave the
        // state alone, including paused.
        if (state == 2) {
            setState(3);
        }
        // suspended is set on connect and cleared in notifyStreamEnded.
        this.suspended = true;
        currentTrack = stream;
        currentTrackName = title;

        for (StoppableWorker.Listener l : listeners) {
            if (l instanceof MetaListener) {
                ((MetaListener) l).onConnected(title, stream);
            }
        }
    }

    private void notifyStreamEnded(String title) {
        hasError = false;
        this.suspended = false;
        for (StoppableWorker.Listener l : listeners) {
            if (l instanceof MetaListener) {
                ((MetaListener) l).onStreamEnded(title);
            }
        }
    }


    private void notifyMessage(String text) {
        for (StoppableWorker.Listener l : listeners) {
        }
    }


    private void notifyStreamError(String message, int code) {
        // Errors go to every listener, not only MetaListeners.
        for (StoppableWorker.Listener l : listeners) {
            l.onStreamError(message, code);
        }
    }

    /**
     * Always stores the new value, but only 1 to 4 trigger a callback, mapped in order to onIdle,
     * onStarting, onRunning and onStopping, so pausing (4) is reported as onStopping.
     */
    private void setState(int state) {
        Logger2.debug(TAG, "State: " + this.state + " => " + state);
        this.state = state;
        for (StoppableWorker.Listener l : listeners) {
            switch (state) {
                case 1:
                    l.onIdle();
                    break;
                case 2:
                    l.onStarting();
                    break;
                case 3:
                    l.onRunning();
                    break;
                case 4:
                    l.onStopping();
                    break;
            }
        }
    }

    private String describeStation(Station station) {
        String name = station.name;
        if (station.isFile()) {
            // File stations get a marker in status messages.
            name += " (rec)";
        }
        return name;
    }

    // ---------------- JNI bridge ----------------

    private int openRecorder(String filePath, int bitrateKbps, int mode, int sampleRate, int channels, int format) {
        // Closes any handle left open before creating a new one. A negative handle from
        // recCreateInst is reported as failure with -1.
        if (recordHandle != -1) closeRecorder();
        int handle = YPlayer.recCreateInst();
        if (handle < 0) return -1;
        recordHandle = handle;
        YPlayer.recStart(recordHandle, filePath, bitrateKbps, mode, 3, 48000, 48000);
        return 0;
    }

    private void closeRecorder() {
        // Does nothing without a handle; after stopping and destroying, the handle is reset so
        // later writes are skipped.
        if (recordHandle < 0) return;
        YPlayer.recStop(recordHandle);
        YPlayer.recDestroyInst(recordHandle);
        recordHandle = -1;
    }

    public void writeSamples(byte[] data, int len) {
        // Without an open recorder the data is dropped.
        if (recordHandle < 0) return;
        YPlayer.recSave(recordHandle, data, len);
    }


    // -------- Factories --------

    private StreamPlayer createStream(String id, LinkInfo[] streams, boolean file, PlaybackListener listener, long startMs) {
        // The new worker gets its connect and retry timeouts from the fields.
        StreamPlayer player = RadioSvc.userManager.createStreamPlayer(id, streams, 500, file, listener, startMs);
        player.setConnectTimeout(connectTimeoutSec);
        player.setRetryTimeout(readTimeoutSec);
        return player;
    }

    private AudioTrackPlayer createDecoder(boolean file, AudioTrackPlayer.Listener callback) {
        // Both branches use the same rate and size; only the boolean differs, true for streams and
        // false for files.
        return file ? RadioSvc.playbackHelper.createAudioPlayer(48000, 600, false, callback)
                : RadioSvc.playbackHelper.createAudioPlayer(48000, 600, true, callback);
    }


    /**
     * Relays one stream worker's events to the player; once cancelled, every event is dropped and
     * onAudioData reports 0.
     */
    class ForwardingListener implements PlaybackListener {

        /**
         * Bound at creation, so frames keep going to the decoder that existed when this stream
         * started.
         */
        private AudioTrackPlayer decoder;

        private boolean cancelled = false;

        public ForwardingListener(AudioTrackPlayer decoder) {
            this.decoder = decoder;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onWaitingForInternet(String title, int code) {

            if (cancelled) return;
            notifyWaitingForInternet(title, code);
        }

        @Override
        public void onConnecting(String title, LinkInfo stream, int level) {

            if (cancelled) return;
            notifyConnecting(title, stream, level);
        }


        @Override
        public void onConnected(String title, LinkInfo stream) {

            if (cancelled) return;
            notifyConnected(title, stream);
        }

        @Override
        public void onStreamEnded(String title) {

            if (cancelled) return;
            notifyStreamEnded(title);
        }

        @Override
        public void onFinished(int level) {

            if (cancelled) return;
            // A finished stream, with or without an error, becomes an end-of-stream mark on the
            // decoder through handleStreamError.
            handleStreamError(level);
        }

        @Override
        public int onAudioData(byte[] buf, int offset, int frames) {
            if (cancelled) return 0;
            // Passes on the value returned by writeFrames to the stream worker.
            return decoder.writeFrames(buf, offset, frames);
        }
    }


    private void handleStreamError(int level) {

        // OK and NETWORK_LOST end the stream without a message. Other codes get a text:
        // FILE_NOT_FOUND gives "File not found", and an unlisted code 7 gives "Code=7".
        if (level != ErrorCodes.OK && level != ErrorCodes.NETWORK_LOST) {

            String text = level == ErrorCodes.FAILED ? "Failed to connect" : level == ErrorCodes.INTERNET_TIMEOUT ? "Network error" : level
                    == ErrorCodes.FILE_NOT_FOUND ? "File not found" : "Code=" + level;
            notifyStreamError(text, level);
        }
        // End of stream is set for every level.
        audio.setEndOfStream(true);
    }


    // Receives recorded audio data and end-of-playback from the audio player

    class StreamCallback implements AudioTrackPlayer.Listener {

        /**
         * Set by stop. It only guards onFinished, so recorded data still flows after a cancel.
         */
        private boolean cancelled;

        private StreamCallback() {
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onData(byte[] data, int len) {
            // Every data block goes to the recorder, which drops it when no recorder is open.
            writeRecordData(data, len);
        }

        @Override
        public void onError(String text) {
        }

        @Override
        public void onFinished() {

            if (cancelled) return;
            // The decoder finishing stops the player, which returns it to idle and delivers any
            // queued station.
            stop();
        }
    }


}
