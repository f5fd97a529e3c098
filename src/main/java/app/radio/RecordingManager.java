/*
 * Records the playing stream to audio files and keeps an in-memory list of saved recordings as
 * Station objects. startRecording chooses the target folder: the configured folder if set, either
 * a content: document tree or a plain directory, and otherwise the public or private default. It
 * registers a PendingJob under the exact path or pipe URL handed to the recorder. The recorder's
 * callbacks move recordState from 1 to 2 and back to 0. When a job finishes, a background thread
 * renames, moves or copies the temporary file to a name built by buildFileName, rescans the folder
 * and notifies listeners, and parseFileName later reads that name back into the list entries.
 */
package app.radio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.radio.DocumentsHelper.DocumentEntry;
import app.radio.PermissionHelper.PermissionCallback;
import kom.aacx.YPlayer;

/**
 * Records the playing stream to files and manages the list of saved recordings.
 */
public class RecordingManager implements MediaSource {

    private static final String logTag = RecordingManager.class.getSimpleName();

    /**
     * Registered with the recorder in the constructor, so its start and finish events reach
     * onJobStarted and onJobFinished.
     */
    MetaCallback callback = new RecorderListener();
    ConfigApi context;

    MetaSource recorder;
    PlayerApi playerState;


    /**
     * Guards only the copy-and-replace of recordings done by deleteRecording and renameRecording;
     * rescanRecordings assigns the list without it.
     */
    private Object lock = new Object();

    /**
     * A copy-on-write list lets the notify loops iterate a snapshot while listeners are added or
     * removed, including from the background threads started by onJobFinished and setSaveFolder.
     */
    List<MediaCallback> listeners = new CopyOnWriteArrayList<>();

    // 0 idle, 1 starting, 2 recording
    private int recordState = 0;
    /**
     * Set when the player stops or switches station while a recording is starting; onJobFinished
     * clears it once and skips renaming and rescanning for that job.
     */
    private boolean abandoned = false;
    /**
     * Keyed by the exact string passed to recorder.startRecording, a file path or a "pipe:<fd>"
     * URL, because renameTmpFile looks the job up by the path reported in the finish callback.
     */
    HashMap<String, PendingJob> pendingJobs = new HashMap<>();
    /**
     * Stays null until the first scan; getRecordings triggers that scan lazily.
     */
    private List<Station> recordings;
    /**
     * Maps each recorder format code to a file extension and MIME type; RecordingFilter accepts
     * names ending in any of these extensions, and formatFor falls back to the first entry for an
     * unknown code.
     */
    private FormatSpec[] formats = new FormatSpec[]{
            new FormatSpec(YPlayer.CONFIG_ALPHA, "mka", "audio/opus"),
            new FormatSpec(YPlayer.CONFIG_BETA, "mp2", "audio/mp2"),
            new FormatSpec(YPlayer.CONFIG_GAMMA, "mp3", "audio/mp3")
    };

    /**
     * Null means every folder lookup uses getDefaultSaveFolder instead.
     */
    private ChannelItem saveDir = null;
    /**
     * Set from play's canStream argument; PlayerListener reports a missing file only while this is
     * true.
     */
    private boolean streamMode = false;

    private Station playingRecording = null;
    /**
     * Cycled by tmpFileName through 1, 2, 3, 4, 0, so at most five distinct temporary names exist
     * per extension.
     */
    private int tmpCounter = 0;

    public RecordingManager(ConfigApi context, PlayerApi player, MetaSource recorder) {

        this.context = context;
        this.recorder = recorder;
        this.playerState = player;

        // Runs before the listeners are registered, so saveDir is already set when the first
        // recorder or player event arrives.
        loadSaveDir();

        recorder.addRecordingListener(callback);
        player.addListener(new PlayerListener());
    }

    /**
     * Reads the save folder string from the config; null or empty clears saveDir. Otherwise title
     * and iconUri carry the same string: title is tested for the content: prefix or used as a file
     * path, and iconUri is used only by the document-tree calls.
     */
    private void loadSaveDir() {

        // 1 see if the saveDir is from savedSettings
        String chan = ((ConfigReader) context.getConfig().getValue()).getSaveFolder();

        if (TextUtils2.isNullOrEmpty(chan)) {
            saveDir = null;

        } else {
            ChannelItem dir = new ChannelItem();
            dir.title = chan;
            dir.iconUri = Uri.parse(chan);
            // Index 5 is the same value scanRecordings passes as fileIndex for a content: folder.
            dir.index = 5;
            saveDir = dir;
        }
    }


    // -----------------------------------------------------------------------------------------
    // 1.   simple

    @Override
    public int getRecordState() {
        return recordState;
    }

    @Override
    public boolean recordingFileExists(String id) {
        // The id is a plain file name inside the current folder; a document tree is searched with
        // findFile, and a directory is checked with File.exists.
        ChannelItem target = (saveDir != null) ? saveDir : getDefaultSaveFolder();
        if (isSafDir(target)) {
            Context conx = RadioSvc.getAppContext();
            DocFile documentFile = DocFile.fromTreeUri(conx, target.iconUri);
            DocFile docFile = documentFile.findFile(id);
            return docFile != null;
        } else {
            return new File(target.title, id).exists();
        }
    }

    @Override
    public String deleteRecording(Station recording) {
        String path = recording.streamUrl;
        boolean wasDeleted = false;

        if (path.startsWith("content:")) {
            Uri uri = Uri.parse(path);
            DocFile df = DocFile.fromSingleUri(RadioSvc.getAppContext(), uri);
            wasDeleted = df.delete();

        } else {
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            File file = new File(path);

            if (file.exists()) {
                wasDeleted = file.delete();
                // The media-mounted broadcast is sent only for plain files; notifyMediaMounted
                // does nothing from KitKat on.
                if (wasDeleted)
                    notifyMediaMounted();
            } else {
                // Returns before the list is touched, so a missing file stays listed until the
                // next rescan.
                return "Not found: " + recording.streamUrl;
            }
        }

        if (wasDeleted) {
            // delete from station list
            synchronized (lock) {
                // The list is copied, edited and reassigned rather than edited in place, so
                // callers still holding the old list from getRecordings see it unchanged.
                List<Station> newList = new ArrayList<>(recordings);
                newList.remove(recording);
                this.recordings = newList;
            }

            notifyRecordingDeleted(recording);
            return null;

        } else {
            return "Failed to delete";
        }
    }


    /**
     * Returns null on success or an error text. Only a content: URL on Lollipop or later goes
     * through DocumentsContract; below Lollipop a content: URL takes the file branch. The new size
     * and modification time feed the rebuilt list entry.
     */
    @Override
    public String renameRecording(Station recording, String newName) {
        String path = recording.streamUrl;
        boolean b = false;
        String newPath = null;
        long newSz = -1;
        long newMod = -1;

        if (path.startsWith("content:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri uri = Uri.parse(path);
            Uri uri2 = null;
            try {
                // A FileNotFoundException is swallowed and leaves uri2 null, which yields "Failed
                // to rename".
                uri2 = DocumentsContract.renameDocument(RadioSvc.getAppContext().getContentResolver(), uri, newName);
            } catch (FileNotFoundException e) {
            }

            b = uri2 != null;
            if (b) {
                newPath = uri2.toString();
                DocFile df = DocFile.fromSingleUri(RadioSvc.getAppContext(), uri2);
                newSz = df.length();
                newMod = df.lastModified();
            }

        } else {
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            File file = new File(path);

            if (file.exists()) {
                File parentDir = file.getParentFile();
                // The new name is resolved in the same parent directory, so this only renames and
                // never moves across folders.
                File newFile = new File(parentDir, newName);

                b = file.renameTo(newFile);
                if (b) {
                    newPath = newFile.getAbsolutePath();
                    newSz = newFile.length();
                    newMod = newFile.lastModified();
                    notifyMediaMounted();
                }

            } else {
                return "Not found: " + recording.streamUrl;
            }
        }

        if (b) {

            synchronized (lock) {
                // buildRecording is used even when the new name matches the parsed pattern, so the
                // entry shows the file name and a date from the modification time. Scans reuse
                // entries by id, so this entry keeps that form until the list is rebuilt from
                // nothing.
                Station newStation = buildRecording(newPath, newName, newSz, newMod);

                // The replacement goes into the same position the old entry held.
                int idx = this.recordings.indexOf(recording);
                List<Station> newList = new ArrayList<>(recordings);
                newList.remove(idx);
                newList.add(idx, newStation);

                this.recordings = newList;
            }

            notifyRecordingsChanged();
            return null;

        } else {
            return "Failed to rename";
        }
    }


    // -----------------------------------------------------------------------------------------
    // 4 directory of files

    @Override
    public String rescanRecordings() {
        // Passes the current list so that scanning reuses existing Station objects whose id
        // matches a file name.
        List<Station> ls = scanRecordings(recordings);

        if (ls == null) {
            return "NA";

        } else {
            recordings = ls;
            return null;
        }
    }

    /**
     * Uses the same folder choice as the other methods: a content: folder goes through scanSafDir
     * with fileIndex 5, and a directory through scanFileDir with the folder's own index. Timing is
     * only logged.
     */
    private List<Station> scanRecordings(List<Station> prev) {

        Logger2.debug(logTag, "reloadRecordings:");
        long ti0 = System.currentTimeMillis();

        if (prev == null) {
            prev = new LinkedList<>();
        }
        List<Station> ret = new ArrayList<>();
        ChannelItem chan = (saveDir != null) ? saveDir : getDefaultSaveFolder();

        if (isSafDir(chan)) {
            Logger2.debug(logTag, "is SAF");

            DocumentsHelper.listDocuments(RadioSvc.getAppContext(), chan.title);
            long ti1 = System.currentTimeMillis();

            Logger2.debug(logTag, "    Saf_Mtd: milis=" + (ti1 - ti0));
            ret.addAll(scanSafDir(chan.title, prev, 5));

        } else {
            ret.addAll(
                    scanFileDir(chan.title, prev, chan.index));
        }

        long ti_x = System.currentTimeMillis();
        Logger2.debug(logTag, "    files=" + ret.size() + " milis=" + (ti_x - ti0));
        return ret;
    }

    private boolean isSafUri(String uri) {
        return uri != null && uri.startsWith("content:");
    }

    /**
     * Tests only the content: prefix of the title; a null item or empty title counts as a plain
     * directory.
     */
    private boolean isSafDir(ChannelItem file) {
        if (file != null && !TextUtils2.isNullOrEmpty(file.title)) {
            return file.title.startsWith("content:");
        }
        return false;
    }

    /**
     * Lists the tree's documents and sorts them newest first. It keeps names accepted by
     * RecordingFilter and reuses a previous Station with the same id. Otherwise it tries the
     * parsed name and falls back to a plain entry when parsing throws.
     */
    private List<Station> scanSafDir(String uriPath, List<Station> prev, int fileIndex) {
        List<Station> res = new LinkedList<>();

        FilenameFilter filter = new RecordingFilter();
        DocumentEntry[] lsa = DocumentsHelper.listDocuments(RadioSvc.getAppContext(), uriPath);
        Arrays.sort(lsa, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByModified(
                        (DocumentEntry) lhs, (DocumentEntry) rhs);
            }

            public int compareByModified(DocumentEntry lhs, DocumentEntry rhs) {

                // The right side minus the left puts larger modification times first; for example
                // lhs 200 and rhs 100 give -100, so -1, and lhs sorts first.
                long mod = rhs.lastModified - lhs.lastModified;
                if (mod < 0) {
                    return -1;
                } else if (mod > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        for (DocumentEntry af : lsa) {
            String name = af.displayName;
            // The directory argument is null because the filter only looks at the name.
            if (filter.accept(null, name)) {//      try to reuse Station objects before building new ones
                Station station = null;
                for (Station prevRecording : prev) {
                    if (prevRecording.id.equals(name)) {
                        station = prevRecording;
                        break;
                    }
                }
                if (station == null) {
                    try {
                        // buildParsedRecording forms streamUrl as folder plus "/" plus name. For a
                        // document that is replaced with the entry's own URI, in both the Station
                        // and its first stream link.
                        station = buildParsedRecording(uriPath, name, af.size, fileIndex);
                        station.streamUrl = af.uri;
                        ((Link) station.source.getStreams()[0]).url = station.streamUrl;
                    } catch (Exception e) {
                        // Reached when the name does not parse; the entry then gets the document
                        // URI and its modification time.
                        station = buildRecording(af.uri, name, af.size, af.lastModified);
                    }
                }
                if (station != null) {
                    res.add(station);
                }
            }
        }
        return res;
    }

    /**
     * listFiles returns null when the path is not a readable directory, which is treated here as
     * an empty folder. Sorting, filtering and Station reuse match scanSafDir.
     */
    private List<Station> scanFileDir(String dirUri, List<Station> prev, int fileIndex) {
        File streamDir = new File(dirUri);
        File[] files = streamDir.listFiles(new RecordingFilter());
        if (files == null) {
            files = new File[0];
        }
        java.util.Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFiles((File) lhs, (File) rhs);
            }

            public int compareFiles(File lhs, File rhs) {
                long mod = rhs.lastModified() - lhs.lastModified();
                if (mod < 0) {
                    return -1;
                } else if (mod > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        String absDir = streamDir.getAbsolutePath();
        List<Station> res = new LinkedList<>();

        for (File af : files) {
            // Skips files that disappeared after the listing was taken.
            if (af.exists()) {
                // try to reuse Station objects before building new ones
                Station station = null;
                for (Station prevRecording : prev) {
                    if (prevRecording.id.equals(af.getName())) {
                        station = prevRecording;
                        break;
                    }
                }
                if (station == null) {
                    try {
                        // The absolute directory is used so the built streamUrl is an absolute
                        // path.
                        station = buildParsedRecording(absDir, af.getName(), af.length(), fileIndex);
                    } catch (Exception e) {
                        station = buildRecording(af.getAbsolutePath(), af.getName(), af.length(), af.lastModified());
                    }
                }
                if (station != null) {
                    res.add(station);
                }
            }
        }

        return res;
    }

    /**
     * Builds an entry for a name that does not parse: id, name and shortName are all the file
     * name. The tagline shows the date and time of mod, the formatted size and an empty duration.
     * A Channel with one Link mirrors type and URL for the player.
     */
    private Station buildRecording(String path, String name, long sz, long mod) {
        Station recording = new Station();

        String sz2 = FormatUtils.formatSize(sz);
        String dura2 = "";
        recording.tagline = formatRecordingInfo(DateUtil.formatDate(mod), DateUtil.formatTime(mod), sz2, dura2);

        recording.shortName = name;
        recording.name = name;
        recording.id = name;
        recording.altName = null;
        recording.type = "file";
        recording.streamUrl = path;   // for player and fileOperations
        recording.website = null;
        recording.description = null;

        Channel source = new Channel();
        source.id = recording.id;
        source.name = recording.name;
        source.desc = recording.tagline;

        Link streamEntry = new Link();
        streamEntry.type = recording.type;
        streamEntry.url = recording.streamUrl;
        source.streams = new Link[]{streamEntry};

        recording.source = source;

        return recording;
    }

    /**
     * Throws when the name does not parse, which makes both scanners fall back to buildRecording.
     * For "240101_120000_Name_x_42.mp3" the parts are date "240101", time "120000", extra "Name",
     * id "x" and duration "42". The entry's name is "Name", shortName is "x", and the duration is
     * formatted from 42000 ms.
     */
    private Station buildParsedRecording(String fileDir, String name, long sz, int fileIndex) throws Exception {
        ParsedName nameFmt = parseFileName(name);
        if (nameFmt == null) {
            throw new Exception("Parse error");
        }

        Station recording = new Station();

        String durationText = nameFmt.durationSecPart;
        String sz2 = FormatUtils.formatSize(sz);
        String dura2;

        int durationSec = 0;
        try {
            durationSec = Integer.parseInt(durationText);
        } catch (Exception e) {
        }
        // The duration field is multiplied by 1000 to get milliseconds. buildFileName writes the
        // rounded duration in seconds into that field, so for example "42" shows as 42000 ms. A
        // non-numeric field shows as zero.
        int milis = durationSec * 1000;
        dura2 = FormatUtils.formatDuration(milis);

        recording.shortName = nameFmt.idPart;
        recording.name = nameFmt.extraPart == null ? nameFmt.idPart : nameFmt.extraPart;
        // The second field of the name is passed as the time argument. In names from buildFileName
        // it is the time of day (HHmmss), because the date part holds an underscore.
        recording.tagline = formatRecordingInfo(nameFmt.datePart, nameFmt.timePart, sz2, dura2);

        recording.id = name;
        recording.altName = nameFmt.idPart;
        recording.type = "file";
        // Joins the folder and name with "/"; scanSafDir replaces this for documents.
        recording.streamUrl = fileDir + "/" + name;   // for player and fileOperations
        recording.website = null;
        recording.description = null;

        Channel source = new Channel();
        source.id = recording.id;
        source.name = recording.name;
        source.desc = recording.tagline;

        Link streamEntry = new Link();
        streamEntry.type = recording.type;
        streamEntry.url = recording.streamUrl;
        source.streams = new Link[]{streamEntry};

        recording.source = source;

        return recording;
    }

    /**
     * Two lines: date and time, then size and duration. For example date "240101", time "120000",
     * size S and duration D give "240101   120000" and then "S   D".
     */
    private String formatRecordingInfo(String date, String time, String sz, String dura) {
        return date + "   " + time + "\n" + sz + "   " + dura;
    }


    // -----------------------------------------------------------------------------------------
    // 5 play recordings

    @Override
    public String playAt(Station stn, long timestamp) {
        // Passes stream index -1 and canStream false, so PlayerListener will not report a missing
        // file for this playback.
        return play(stn, timestamp, -1, false);
    }


    /**
     * Stores canStream and the station for PlayerListener. A non-file station goes to the player
     * with -1 for both timestamp and duration. A file gets the duration in seconds parsed from its
     * id, for example 42 from "240101_120000_Name_x_42.mp3", or -1 when the name does not parse,
     * has an empty duration or has a non-numeric one.
     */
    @Override
    public String play(Station stn, long timestamp, int streamIdx, boolean canStream) {
        Logger2.debug(logTag, "playRecordingOrStream");
        this.streamMode = canStream;
        this.playingRecording = stn;

        if (!stn.isFile()) {
            Logger2.debug(logTag, "    1 stn=" + stn.id + " streamIdx=" + streamIdx);
            return RadioSvc.playerApi.play(stn, -1, -1, streamIdx);

        } else {
            ParsedName fileStructure = parseFileName(stn.id);
            int durationSec = -1;
            if (fileStructure == null || TextUtils2.isNullOrEmpty(fileStructure.durationSecPart)) {
                durationSec = -1;
            } else {
                try {
                    durationSec = Integer.parseInt(fileStructure.durationSecPart);
                } catch (Exception e) {
                }
            }

            return RadioSvc.playerApi.play(stn, timestamp, durationSec, -1);
        }
    }

    // -----------------------------------------------------------------------------------------
    // 6 access the recordings dir

    @Override
    public List<Station> getRecordings() {
        Logger2.debug(logTag, "getRecordings 1");
        // Scans lazily on the first call only; later changes arrive through rescanRecordings and
        // replace the reference, so a caller's earlier list is a snapshot.
        if (recordings == null) {
            rescanRecordings();
            Logger2.debug(logTag, "getRecordings 2");
        }
        return recordings;
    }

    /**
     * Synchronized with stopRecording and returns null on success or an error text. Only an idle
     * manager with a non-file station playing may start. It sets recordState to 1, while 2 comes
     * from onJobStarted and 0 from a failure or onJobFinished. Format and bitrate come from the
     * app config, not from the context field.
     */
    @Override
    public synchronized String startRecording() {

        if (recordState != 0) {
            return "Alreading recording";
        }

        if (playerState.getStation().isFile()) {
            return "Is file";
        }

        // basic set-up
        recordState = 1;

        // Listeners hear of the start before any folder or permission checks, so every failure
        // below must bring recordState back to 0.
        notifyRecordingStart();

        // 2  which kind of file do we exactly record?
        int kbps = ((ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue()).getRecordBitrateKbps();
        int fmtCode = ((ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue()).getRecordFormat();

        // An unknown format code falls back to the first entry in formats.
        FormatSpec fmt = formatFor(fmtCode);

        // The default folder is computed even when a custom folder is set, because a content:
        // target records some formats to a temp file in the default folder.
        ChannelItem dir = getDefaultSaveFolder();
        ChannelItem targetDir = (saveDir != null) ? saveDir : dir;

        Station stn = playerState.getStation();

        PendingJob job = new PendingJob();
        job.stationName = stn.name;
        job.stationId = stn.id;
        job.format = fmt;
        job.bitrate = kbps;
        job.startTime = System.currentTimeMillis();

        String err = null;

        if (isSafUri(targetDir.title)) {

            err = startSafRecording(dir, targetDir, job);

        } else {
            // 2.2   save dir on sd
            PermissionCallback permCallback = new PermissionCallback() {
                @Override
                public void onResult(String[] permissions, boolean[] granted) {
                    // The early "No perm" return leaves recordState at 1, so it is reset here
                    // before retrying; the retry would otherwise be refused as already recording.
                    recordState = 0;
                    if (granted.length > 0 && granted[0]) {
                        startRecording();
                    } else {
                        Resources res = RadioSvc.getAppContext().getResources();
                        RadioDialogs.postDialog(res.getString(R.string.s_rec_err), res.getString(R.string.s_rec_no_perm));
                    }
                }
            };

            // When permission is not held yet, the request is asynchronous and the callback
            // re-enters startRecording if it is granted.
            boolean hasPerm = RadioSvc.permissionHelper.requestStoragePermission(true, permCallback);
            if (!hasPerm) {
                return "No perm";
            }

            // Permission has already been granted
            String tmpFilename = tmpFileName(fmtCode);
            String tmpPath = targetDir.title + "/" + tmpFilename;
            job.path = tmpPath;
            // Registered before the recorder starts, so the job is already in the map when the
            // finish callback looks it up.
            pendingJobs.put(job.path, job);

            err = recorder.startRecording(job.path, kbps, fmtCode);
        }

        if (err == null) {

            // Checked only after a successful start. The warning appears on the UI thread when 30
            // MB or less is free, is skipped when the size is unknown (-1), and is skipped when
            // there is no main activity.
            int freeMb = freeSpaceMb(targetDir.title);
            final Activity activity = RadioSvc.mainActivity;

            if (freeMb != -1 && freeMb <= 30 && activity != null) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RadioDialogs.showLowSpaceWarning(activity, freeMb);
                    }
                });
            }
        }

        // 4 see if the player stopped and abondoned us
        if (playerState.getState() == 1 || !playerState.getStation().id.equals(stn.id)) {

            // When the player is in state 1 or now plays a different station than when recording
            // began, a running recorder is stopped and the job marked abandoned, so its file is
            // neither renamed nor rescanned. Listeners are told in every such case.
            if (recorder.isRecording())
            {
                err = "abandoned";
                abandoned = true;
                recorder.stopRecording();
            }
            notifyRecordingAbandoned();
        }

        // Any error, including "abandoned", returns the manager to idle so a later start is
        // accepted.
        if (err != null)
            recordState = 0;

        Logger2.debug(logTag, "ret=" + err);
        return err;
    }

    /**
     * Returns free space in decimal megabytes, or -1 when it cannot be read. A content: folder is
     * measured with fstatvfs on a descriptor of the tree's root document. For example 7,500,000
     * available blocks of 4096 bytes give 30,720,000,000 bytes, so 30720. A directory uses
     * File.getFreeSpace, which yields 0 for a path that names no partition.
     */
    private int freeSpaceMb(String folderPath) {

        if (isSafUri(folderPath)) {
            Uri docUri = Uri.parse(folderPath);

            // Turns the tree URI into a document URI for the tree's root so it can be opened as a
            // file descriptor.
            Uri docTreeUri = DocumentsContract.buildDocumentUriUsingTree(docUri, DocumentsContract.getTreeDocumentId(docUri));

            Logger2.debug(logTag, "docTreeUri: " + docTreeUri.toString());
            Logger2.debug(logTag, "       uri: " + docUri.toString());
            long bytes = 0;
            int megs = 0;
            try {
                Context cntx = RadioSvc.getAppContext();
                ContentResolver resolver = cntx.getContentResolver();
                ParcelFileDescriptor pfd = resolver.openFileDescriptor(docTreeUri, "r");
                StructStatVfs statStaVfs = Os.fstatvfs(pfd.getFileDescriptor());


                bytes = statStaVfs.f_bavail * statStaVfs.f_bsize;
                megs = (int) (bytes / 1000000);
                Logger2.debug(logTag, "block_size=" + statStaVfs.f_bsize + ", num_of_blocks=" + statStaVfs.f_bavail);
                Logger2.debug(logTag, "free space in Megabytes:" + megs);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return megs;

        } else {
            File dir = new File(folderPath);
            int megs = (int) (dir.getFreeSpace() / 1000000);
            return megs;
        }
    }

    /**
     * First probes that the tree is writable by creating and deleting "tmp.txt"; a null result or
     * an exception posts a dialog and returns an error. The CONFIG_ALPHA format then records to a
     * local temp file in the default folder and is copied over when done. Every other format
     * creates the document in the tree and streams into it through a "pipe:<fd>" URL.
     */
    private String startSafRecording(ChannelItem dir, ChannelItem targetDir, PendingJob job) {
        String err;
        Resources res = RadioSvc.getAppContext().getResources();

        // check that the target folder is writable
        Logger2.debug(logTag, "new_startRecording_saf ");
        try {
            Uri uri = DocumentsHelper.createDocument(targetDir.iconUri, "tmp.txt", "text/plain");
            if (uri == null) {
                String msg = res.getString(R.string.err_pathNotFound) + "\n\n" + res.getString(R.string.action_setting) + " - " + res.getString(R.string.action_rec) + " - " + res.getString(R.string.s_saveFolder);
                RadioDialogs.postDialog(res.getString(R.string.s_rec_err), msg);
                return "SD not available";
            }
            DocumentsHelper.deleteDocument(targetDir.iconUri, uri);

        } catch (Exception e) {
            String msg = res.getString(R.string.err_cantSavePath) + "\n\n" + res.getString(R.string.action_setting) + " - " + res.getString(R.string.action_rec) + " - " + res.getString(R.string.s_saveFolder);
            RadioDialogs.postDialog(res.getString(R.string.s_rec_err), msg);
            return "No permission";
        }

        if (job.format.code == YPlayer.CONFIG_ALPHA) {
            // record to a local tmp file, copied to the target folder afterwards

            job.sourceUri = targetDir.title;   // signal the callBack
            // The job is keyed by this local temp path, the path the recorder is given.
            String tmpFilename = tmpFileName(job.format.code);
            // The temp file goes into the default directory, not the SAF target.
            String tmpPath = dir.title + "/" + tmpFilename;
            job.path = tmpPath;

            pendingJobs.put(job.path, job);

            err = recorder.startRecording(job.path, job.bitrate, job.format.code);

        } else {

            // write directly into the target folder through a pipe

            String tmpFilename = tmpFileName(job.format.code);
            // The document is created under its temp name, which starts with "tmp_", so
            // RecordingFilter hides it from scans until renameTmpFile gives it the final name.
            Uri saveFile = DocumentsHelper.createDocument(targetDir.iconUri, tmpFilename, job.format.mimeType);
            Logger2.debug(logTag, "saveFile=" + saveFile);

            try {
                Context cntx = RadioSvc.getAppContext();
                ContentResolver resolver = cntx.getContentResolver();
                // The write descriptor is kept in the job and stays open until renameTmpFile
                // closes it.
                ParcelFileDescriptor pdf = resolver.openFileDescriptor(saveFile, "w");

                String filename = saveFile.toString();
                // job.path holds the content: document URI, which sends renameTmpFile into its
                // document-rename branch, while the map key below is the pipe URL.
                job.path = filename;      // signal callBack
                job.descriptor = pdf;
                String url = "pipe:" + pdf.getFd();

                // Keyed by the pipe URL because that is the path the recorder receives and later
                // reports back.
                pendingJobs.put(url, job);

                err = recorder.startRecording(url, job.bitrate, job.format.code);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                err = e.getMessage();
            }
        }
        return err;
    }


    @Override
    public synchronized String stopRecording() {
        // Only forwards to the recorder; recordState returns to 0 in onJobFinished, not here.
        if (recordState == 0)
            return "Not recording";
        else
            return recorder.stopRecording();
    }

    @Override
    public boolean isRecording() {
        return recorder.isRecording();
    }

    @Override
    public long getRecordedMs() {
        return recorder.getRecordedMs();
    }

    @Override
    public void addListener(MediaCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MediaCallback listener) {
        listeners.remove(listener);
    }


    // -----------------------------------------------------------------------------------------
    // 7 locating/picking the dir
    @Override
    public ChannelItem getDefaultSaveFolder() {
        // Prefers the public music folder and falls back to the app's private files folder. Each
        // call may create the directory, and the result is null when both attempts fail.
        ChannelItem res = findPublicSaveDir();
        if (res == null) {
            res = findPrivateSaveDir();
        }

        return res;
    }

    @Override
    public ChannelItem getCustomSaveFolder() {
        return saveDir;
    }


    @Override
    public String setSaveFolder(final String newDir) {
        // Only the default directory needs a storage permission check. The callback retries once
        // the permission is granted.
        if (newDir.equals(getDefaultSaveFolder().title)) {
            // Runs only for the default folder; a content: tree chosen by the user needs no
            // storage permission.
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onResult(String[] permissions, boolean[] granted) {
                    if (granted.length > 0 && granted[0]) {
                        setSaveFolder(newDir);
                    }
                }
            };

            boolean hasPerm = RadioSvc.permissionHelper.requestStoragePermission(true, callback);
            if (!hasPerm) {
                return "no perm";
            }
        }

        // The config is written only when the folder changes, and loadSaveDir then rebuilds
        // saveDir from the stored value.
        if (saveDir == null || !saveDir.title.equals(newDir)) {
            AppServices.getInstance().getConfigMgr().setSaveFolder(newDir);
            Logger2.debug(logTag, "saving: " + newDir);

            loadSaveDir();
        }

        // A rescan runs on a new thread even when the folder did not change, so this returns null
        // before the new list is ready.
        Runnable proc = new Runnable() {
            @Override
            public void run() {
                rescanRecordings();
                notifyRecordingsChanged();
            }
        };
        new Thread(proc).start();

        return null;
    }

    @Override
    public String getDefaultSaveSubpath() {
        // The same Music/recording subpath that findPublicSaveDir creates under public storage.
        return Environment.DIRECTORY_MUSIC + File.separator + "recording";
    }

    @Override
    public boolean ensureStoragePermission() {

        ChannelItem dir = getCustomSaveFolder();
        // A custom content: folder needs no storage permission and reports true. Otherwise the
        // permission is requested with no callback, and the result only says whether it is already
        // held.
        return (dir == null || !isSafDir(dir)) ? RadioSvc.permissionHelper.requestStoragePermission(true, null) : true;
    }



    // -----------------------------------------------------------------------------------------
    // 9  Util

    private void refreshAsync() {
        // Same rescan-and-notify work as setSaveFolder, off the caller's thread; PlayerListener
        // uses it after a missing-file error.
        Runnable proc = new Runnable() {
            @Override
            public void run() {
                rescanRecordings();
                notifyRecordingsChanged();
            }
        };
        new Thread(proc).start();
    }

    /**
     * Returns null for a code not listed in formats, unlike formatFor.
     */
    private String extensionFor(int tmpDmt) {
        for (FormatSpec fmt : formats) {
            if (tmpDmt == fmt.code) {
                return fmt.extension;
            }
        }
        return null;
    }

    private FormatSpec formatFor(int tmpDmt) {
        for (FormatSpec fmt : formats) {
            if (tmpDmt == fmt.code) {
                return fmt;
            }
        }
        // Unknown codes fall back to the first format rather than null.
        return formats[0];
    }

    /**
     * With the counter at 0 and an mp3 code, this yields "tmp_1_<package>.mp3"; after 4 it wraps
     * to 0. The "tmp_" prefix keeps these files out of RecordingFilter.
     */
    private String tmpFileName(int tmpDmt) {
        tmpCounter = (tmpCounter + 1) % 5;
        return "tmp_" + tmpCounter + "_" + RadioSvc.getAppContext().getPackageName() + "." + extensionFor(tmpDmt);
    }

    /**
     * Used only while external storage is mounted; it creates Music/recording and returns null
     * when that fails. The index is 2 when storage is emulated, 4 when it is removable and 3
     * otherwise.
     */
    private ChannelItem findPublicSaveDir() {

        Logger2.debug(logTag, "findSaveDir_2_public");
        File dir = null;

        String state = Environment.getExternalStorageState();

        Logger2.debugIndented(logTag, 1, "state=" + state);
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File home = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            dir = new File(home, "recording");

            Logger2.debugIndented(logTag, 1, "1111 " + home);

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger2.debugIndented(logTag, 1, "2222");
                    dir = null;
                }
            }
        }
        if (dir == null) {
            return null;
        } else {
            int typ = 3;
            if (Environment.isExternalStorageEmulated()) {
                typ = 2;
            } else if (Environment.isExternalStorageRemovable()) {
                typ = 4;
            }
            return new ChannelItem(dir.getAbsolutePath(), typ);
        }
    }

    /**
     * Creates a recording folder under the app's files directory with index 1, or returns null
     * when mkdirs fails.
     */
    private ChannelItem findPrivateSaveDir() {

        Logger2.debug(logTag, "findSaveDir_3_private");
        File home = RadioSvc.getAppContext().getFilesDir();

        File dir = new File(home, "recording");

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                dir = null;
            }
        }

        if (dir == null)
            return null;
        else
            return new ChannelItem(dir.getAbsolutePath(), 1);
    }

    /**
     * Removes the job first, so a second call for the same path returns "Job not found". The final
     * name uses rounded seconds, for example 41,600 ms gives 41.6 and then 42. The branch is
     * picked in order: a content: job.path is a pipe job renamed in its tree, a set sourceUri
     * means copy the local temp file into the tree, and anything else is renamed in place.
     */
    protected String renameTmpFile(long mili, String path) {
        PendingJob job = pendingJobs.remove(path);
        if (job == null) {
            return "Job not found";
        }

        String newName = buildFileName(
                job.startTime, job.stationName, job.stationId, (int) Math.round(mili / 1000.0), job.format.code);
        Logger2.debug(logTag, "newName==" + newName + " fname=" + path + " dmtId=" + job.format.code);

        // move or  just rename
        if (isSafUri(job.path)) {

            Logger2.debug(logTag, "doRenameTmpFile: saf rename");

            // 1  close the pipe
            try {
                // Closes the descriptor opened in startSafRecording before renaming; a failure is
                // only logged.
                job.descriptor.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // rename it
            Uri uri = Uri.parse(job.path);
            try {
                // The returned URI is ignored, because the rescan that follows picks up the
                // renamed document.
                DocumentsContract.renameDocument(RadioSvc.getAppContext().getContentResolver(), uri, newName);
            } catch (FileNotFoundException e) {
                return "File not found";
            }

        } else if (job.sourceUri != null) {
            Logger2.debug(logTag, "doRenameTmpFile: saf copy");

            // if dir is Uri then copy over
            Uri dirUri = Uri.parse(job.sourceUri);
            DocFile dir = DocFile.fromTreeUri(RadioSvc.getAppContext(), dirUri);

            // Creates the destination in the tree with the format's MIME type and the final name.
            DocFile dstUri = dir.createFile(formatFor(job.format.code).mimeType, newName);

            File srcFile = new File(job.path);
            boolean copied = false;

            try {
                Logger2.debug(logTag, "Copying from: " + srcFile.getAbsolutePath()
                        + ("\nto: " + dstUri.getUri().toString()));
                Context cntx = RadioSvc.getAppContext();
                ContentResolver resolver = cntx.getContentResolver();
                OutputStream f1 = resolver.openOutputStream(dstUri.getUri(), "w");
                BufferedOutputStream out = new BufferedOutputStream(f1);
                InputStream f0 = new FileInputStream(srcFile);
                InputStream in = new BufferedInputStream(f0);
                FileUtil.copy(in, out);
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
                return "Failed to copy";
            } finally {
                // The local temp file is deleted only once the copy has succeeded.
                if (copied) {
                    srcFile.delete();
                }
            }

        } else {
            Logger2.debug(logTag, "doRenameTmpFile: file rename");

            File tmpFile = new File(path);
            if (!tmpFile.exists()) {
                return "Tmp record file not found";
            }

            // Renamed within the same directory, then made readable by all users and passed to the
            // media scanner.
            File newFile = new File(tmpFile.getParent(), newName);
            boolean ok = tmpFile.renameTo(newFile);

            if (!ok) {
                return "Failed to rename";

            } else {
                newFile.setReadable(true, false);
                scanMediaFile(newFile);
            }
        }

        Logger2.info(logTag, "Milis=" + mili + " rate=" + playerState.getStreamSampleRate());

        return null;
    }

    /**
     * Sends a media-mounted broadcast for the external storage root, only below KitKat; any
     * exception is logged and ignored.
     */
    private void notifyMediaMounted() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Context cntx = RadioSvc.getBestContext();
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory()));
                cntx.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scanMediaFile(File file) {
        Context cntx = RadioSvc.getBestContext();
        MediaScannerConnection.scanFile(cntx, new String[]{file.toString()}, null, null);
    }

    // -----------------------------------------------------------------------------------------
    // 9  callbacks

    private void onJobStarted(String path) {
        // Marks the recording as running once the recorder confirms the start.
        recordState = 2;
        notifyJobStarted(path);
    }

    private void onJobFinished(final long mili, final String path) {
        // The state is reset before the abandoned check, so even an abandoned job leaves the
        // manager idle.
        recordState = 0;

        if (abandoned) {
            abandoned = false;
        } else {  // not for abadnoned jobs

            // Listeners hear of the finish while the file still has its temp path. The rename runs
            // before the rescan so the list shows the final name.
            Runnable proc = new Runnable() {
                @Override
                public void run() {   // in background thread
                    notifyJobFinished(mili, path);

                    renameTmpFile(mili, path);

                    rescanRecordings();
                    notifyRecordingsChanged();
                }
            };
            (new Thread(proc)).start();
        }
    }

    /**
     * Each notify method loops over the copy-on-write listener list on the calling thread, which
     * may be a background thread.
     */
    protected void notifyJobStarted(String path) {
        for (MediaCallback l : listeners) {
            l.onRecordingStarted(path);
        }
    }

    protected void notifyJobFinished(long mili, String path) {
        for (MediaCallback l : listeners) {
            l.onRecordingFinished(mili, path);
        }
    }

    protected void notifyRecordingStart() {
        for (MediaCallback l : listeners) {
            l.onRecordingStarting();
        }
    }

    protected void notifyRecordingAbandoned() {
        for (MediaCallback l : listeners) {
            l.onRecordingAbandoned();
        }
    }

    protected void notifyRecordingDeleted(Station recording) {
        for (MediaCallback l : listeners) {
            l.onRecordingDeleted(recording);
        }
    }

    protected void notifyRecordingsChanged() {
        for (MediaCallback l : listeners) {
            l.onRecordingsChanged();
        }
    }

    /**
     * Counts every occurrence of ch but records only the first pos.length positions. For example
     * "a_b_c" with a 4-slot array gives 2, with positions 1 and 3.
     */
    private int countChar(String str, char ch, int[] pos) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ch) {
                if (count < pos.length) {
                    pos[count] = i;
                }
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the name that parseFileName reads back. The station name is sanitized so it adds no
     * underscores, but the station id is inserted unchanged and can shift the delimiter count.
     */
    private String buildFileName(long recTime, String stationName, String stationId, int dura, int tmpDmt) {

        // A new formatter per call, using the default locale and time zone, so the date part
        // depends on the device settings.
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd_HHmmss");
        String datePart = df.format(new Date(recTime));
        String ext = extensionFor(tmpDmt);
        String stationPart = sanitizeName(stationName);

        // Example: a start time that formats as 240101_120000, with stationName "A_B", stationId "x", dura 42
        // and extension mp3, gives "240101_120000_A B_x_42.mp3".
        return datePart + "_" + stationPart + "_" + stationId + "_" + dura + "." + ext;
    }

    /**
     * Replaces underscores, slashes and colons with spaces; for example "A/B:C_D" becomes "A B C
     * D".
     */
    private String sanitizeName(String name) {
        return name
                .replace('_', ' ')
                .replace('/', ' ')
                .replace(':', ' ');
    }

    /**
     * Strips any directory prefix after the last '/'. A trailing slash returns null, and a slash
     * only at index 0 is not stripped. The extension is whatever follows the last dot.
     */
    private ParsedName parseFileName(String filename) {
        int slash = filename.lastIndexOf('/');
        if (slash == filename.length() - 1) {
            return null;
        } else if (slash > 0) {
            filename = filename.substring(slash + 1);
        }

        ParsedName res = new ParsedName();
        // Four slots are enough because names with more than four underscores are rejected.
        int[] pos = new int[4];

        int dot = filename.lastIndexOf('.');

        int nDelim = countChar(filename, '_', pos);
        // A name needs exactly 3 or 4 underscores plus a dot, or it does not parse. With 3, the
        // fields are date_time_id_duration.ext, and with 4 an extra field sits before the id.
        // For example, "240101_120000_Name_x_42.mp3" holds 4 underscores, since the date part
        // itself contains one.
        if ((nDelim != 3 && nDelim != 4) || dot == -1) {
            return null;
        }
        // With a 4-underscore name, datePart is only the text before the first underscore, and
        // timePart takes what follows up to the second underscore.
        res.datePart = filename.substring(0, pos[0]);
        res.timePart = filename.substring(pos[0] + 1, pos[1]);

        if (nDelim == 3) {
            res.idPart = filename.substring(pos[1] + 1, pos[2]);
            res.durationSecPart = filename.substring(pos[2] + 1, dot);

        } else {
            // For example "a_b_c_d_5.mp3" gives date "a", time "b", extra "c", id "d" and duration
            // "5", while "a_b_c_5.mp3" leaves extraPart null.
            res.extraPart = filename.substring(pos[1] + 1, pos[2]);
            res.idPart = filename.substring(pos[2] + 1, pos[3]);
            res.durationSecPart = filename.substring(pos[3] + 1, dot);
        }

        return res;
    }

    /**
     * Raw string fields from parseFileName; extraPart stays null for 3-underscore names.
     */
    static class ParsedName {
        public String datePart;
        public String timePart;
        public String extraPart;
        public String idPart;
        public String durationSecPart;
    }

    /**
     * Accepts a name only when it does not start with "tmp_" and ends with a dot plus one of the
     * known extensions, so recordings in progress never show up.
     */
    class RecordingFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            if (name != null && !name.startsWith("tmp_")) {
                for (FormatSpec fmt : formats) {
                    if (name.endsWith("." + fmt.extension)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Tracks playback only to catch a file recording that has disappeared: idle clears the tracked
     * recording, and a FILE_NOT_FOUND status while in stream mode shows an error and rescans the
     * folder.
     */
    class PlayerListener implements MetaListener {

        private PlayerListener() {
        }

        @Override
        public void onIdle() {
            playingRecording = null;
        }

        @Override
        public void onWaitingForInternet(String url, int status) {
            if (streamMode && playingRecording != null) {

                if (status == ErrorCodes.FILE_NOT_FOUND && playingRecording.isFile()) {
                    String msg = RadioSvc.getAppContext().getResources().getString(R.string.err_file_not_found);
                    RadioDialogs.showErrorMessage(msg + ": " + playingRecording.source.getName());
                    refreshAsync();
                }
                // Cleared after the first such report, so repeated waiting events for the same
                // playback do not repeat the dialog.
                playingRecording = null;
            }
        }

        @Override
        public void onStreamEnded(String url) {
        }

        @Override
        public void onConnecting(String url, int len, LinkInfo trackInfo, int headerType) {
        }

        @Override
        public void onConnected(String url, LinkInfo trackInfo) {
        }

        @Override
        public void onTrack(Station stn) {
        }

        @Override
        public void onActiveChanged(boolean active) {
        }

        @Override
        public void onStarting() {
        }

        @Override
        public void onStreamError(String url, int value) {
        }

        @Override
        public void onRunning() {
        }

        @Override
        public void onStopping() {
        }
    }

    /**
     * Forwards recorder events to onJobStarted and onJobFinished.
     */
    public class RecorderListener implements MetaCallback {
        @Override
        public void onRecordingStarted(String path) {
            onJobStarted(path);
        }

        @Override
        public void onRecordingFinished(long mili, String path) {
            onJobFinished(mili, path);
        }
    }

    // -----------------------------------------------------------------------------------------
    // 9  tmp recording job

    class PendingJob {
        public String stationName;
        public String stationId;
        /**
         * Either a local temp file path or, for pipe jobs, the content: URI of the document being
         * written.
         */
        public String path;
        /**
         * Non-null only for jobs recorded locally and copied into a document tree when finished.
         */
        public String sourceUri = null;
        public FormatSpec format;
        public int bitrate;
        public long startTime;
        /**
         * Set only for pipe jobs; renameTmpFile closes it.
         */
        public ParcelFileDescriptor descriptor;

        private PendingJob() {
        }
    }

    /**
     * One row of the formats table: recorder code, file extension without the dot, and MIME type
     * used when creating documents.
     */
    class FormatSpec {
        public int code;
        public String extension;
        public String mimeType;

        public FormatSpec(int code, String extension, String mimeType) {
            this.code = code;
            this.extension = extension;
            this.mimeType = mimeType;
        }
    }

}
