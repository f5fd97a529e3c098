/*
 * Plays an audio stream from one of several LinkInfo sources on its own thread and feeds the data
 * to a PlaybackListener. start launches runLoop, which connects through connectToSources. It then
 * keeps reading from a YPlayer instance and pushing the bytes to the listener, reconnecting
 * whenever a read yields no data. Outcomes and stream details are stored as attributes on each
 * LinkInfo, and pickSourceIndex uses them to prefer a source that worked before. stop sets the
 * stopped flag, which every loop polls.
 */
package app.radio;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kom.aacx.YPlayer;

public class StreamPlayer  implements PlayerControl, ErrorCodes {
	private static String unusedText = "";

	private String url;
	/**
	 * Static count of running loops across all players; it rises when runLoop starts, falls when
	 * it exits, and is only logged.
	 */
	private static int sourceCount=0;
	private LinkInfo[] sources;
	private PlaybackListener lis;
	private boolean ignoreInternet;
	private int retryTimeoutSec;
	private int connectTimeoutSec;
	private int connectAttempts=0;
	private int maxBitrateKbps;
	/**
	 * Pending seek position; zero or less means none. runLoop applies it once after connecting and
	 * then resets it to -1.
	 */
	private long seekPositionMs=-1;

	private int sampleRate  = 0;
	private String codecName = null;
	private int durationFfmpeg = 0;
	private int durationGuess = -1;
	private int bitRate = 0;
	private int endStatus = OK;
	private int playerState;
	/**
	 * Rises on every read, write attempt, connect attempt and internet poll, so getReadCount keeps
	 * changing while the thread is busy, even without audio.
	 */
	private int readCount = 0;

	private int sourceIndex=-1;
	private int playerInstance=-1;
	private int probeInstance=-1;
	private static final String TAG = StreamPlayer.class.getSimpleName();
	private Thread playerThread;
	private boolean stopped = false;
	private Object threadLock = new Object();

	public StreamPlayer(String url_, LinkInfo[] sources, int maxBitrateKbps, boolean ignoreInternet_, PlaybackListener l) {
		// Both timeouts start at 120 seconds until the setters change them.
		connectTimeoutSec = retryTimeoutSec =120; //sec
		url = url_;
		this.sources = sources;
		this.ignoreInternet = ignoreInternet_;
		this.lis = l;
		this.maxBitrateKbps = maxBitrateKbps;
	}

	public StreamPlayer(String url_, LinkInfo[] sources, int maxBitrateKbps, boolean ignoreInternet_, PlaybackListener l, long seekPos) {
		this(url_, sources, maxBitrateKbps, ignoreInternet_, l);
		seekPositionMs = seekPos;
	}

	@Override
	public void setConnectTimeout(int connectTimeoutSec_) {
		connectTimeoutSec = connectTimeoutSec_;
	}

	@Override
	public void setRetryTimeout(int retryTimeoutSec_) {
		retryTimeoutSec = retryTimeoutSec_;
	}


	private void runLoop() {
		sourceCount++;
		// The buffer size scales with the bitrate cap: 128 gives 128*192000/1000 = 24576 bytes.
		byte[] data = new byte[maxBitrateKbps*192000/1000];
		boolean connect = true;
		boolean firstConnect = true;
		boolean adjustBitrate = false;
		while(!stopped) {
			if(connect) {
				int timeout = retryTimeoutSec;
				// Only the first connection uses connectTimeoutSec; reconnects after end of stream
				// use retryTimeoutSec.
				if(firstConnect) {timeout=connectTimeoutSec; firstConnect = false;}
				int err = connectToSources(timeout);
				Logger2.debug(TAG, "doConnect err="+err);
				// stopped is checked before err because a stop during the internet wait makes
				// connectToSources return INTERNET_TIMEOUT; the loop then exits without recording
				// that error.
				if(stopped) break;
				// Cancelled exits leave endStatus unchanged, so onFinished reports OK.
				if(err==CANCELLED) break;
				if(err!=OK) {
					endStatus=err;
					break;
				}
				connect = false;
				// Marks the next successful read as the first after this connection, which is when
				// fetchBitRate runs.
				adjustBitrate=true;
			}

			if(seekPositionMs>0) {
				seekTo(seekPositionMs);
				seekPositionMs=-1;
			}

			readCount++;
			int count = readRawData(data, 0, data.length);
			if(stopped) break;
			if(count == CANCELLED) break;
			// With ignoreInternet set, a lost network ends playback instead of reaching the
			// reconnect branch below.
			if(ignoreInternet && count == NETWORK_LOST) {
				endStatus = NETWORK_LOST;
				try { Thread.sleep(100); } catch(Exception e) {/*ok*/}
				break;  //no reconnect cycle!
			}

			// Any other count that is zero or negative reaches the end-of-stream branch and
			// triggers a reconnect.
			if(count>0) {
				if(adjustBitrate) {  //1st reading
					fetchBitRate();
					adjustBitrate=false;
				}
				writeBuffer(data, 0, count*4);
				// Keeps asking the player for a bitrate after each write until it reports a
				// positive value.
				if(bitRate<=0) {
					updateBitRate();
				}
				continue;
			}

			//eos
			lis.onStreamEnded(url);
			connect = true;
		}

		// The native instance is closed before the listener receives onFinished.
		playerState = 3;  // stopped
		closePlayer();
		lis.onFinished(endStatus);
		sourceCount--;
		Logger2.debug(TAG, "exiting audioSrcCnt="+sourceCount);
	}

	private void updateBitRate() {
		// Non-positive readings are ignored, so the last known bitrate stays in the field and on
		// the source.
		int br = readBitRate();
		if(br>0) {
			bitRate = br;
			sources[sourceIndex].setAttribute("bitRate", br);
		}
	}

	private void fetchBitRate() {
		// Estimates only when the source has no stored bitRate, using len*8*rate/dur. For example,
		// 160000, rate 10 and dur 20000 give 640. dur must be positive to avoid dividing by zero.
		LinkInfo src = sources[sourceIndex];
		int br_ffm  = (int) src.getAttribute("bitRate", 0);
		if(br_ffm <= 0) {
			int rate = RadioSvc.playerApi.getBufferTargetSec();
			long dur = RadioSvc.playerApi.getPositionMs();
			long len = RadioSvc.playerApi.getBytesReceived();
			if(dur>0) {
				br_ffm = (int) (len * 8 * rate / dur);
				src.setAttribute("bitRate", br_ffm);
			}
		}
	}

	private void writeBuffer(byte[] data, int offset, int length) {
		// Loops until the listener has accepted all the bytes. A non-positive return means nothing
		// was taken, so it waits 200 ms and offers the rest again. Stopping ends the loop with the
		// remainder unwritten.
		int written=0;
		while (written < length) {   //write backbuffer
			if (stopped) break;
			readCount++;
			int count = lis.onAudioData(data, written, length - written);
			if (stopped) break;
			if (count > 0) {
				written += count;
				continue;
			}
			//wait
			try { Thread.sleep(200); } catch(InterruptedException e) {/*ok*/}
		}
	}

	/**
	 * Starting at pickSourceIndex, walks the sources round robin with up to three attempts each
	 * per pass. Passes repeat until a source connects, stop is seen, the deadline passes or FATAL
	 * occurs. With three sources and a start of 2, the order is 2, 0, 1, 2 and so on.
	 * connectAttempts counts across all sources and resets on success.
	 */
	private int connectToSources(int timeout) {
		Logger2.debug(TAG, "doConnect ");
		long stopTime;
		int tryi = pickSourceIndex(sources);
		stopTime = System.currentTimeMillis() + timeout * 1000;
		while (true) {  // cycle through the sources until the deadline
			for (int n = 0; n < sources.length; n++) {
				sourceIndex = (n + tryi) % sources.length;
				LinkInfo ent = sources[sourceIndex];
				int maxConnAttempts=3;
				for (int tri = 0; tri < maxConnAttempts; tri++) {
					if(stopped) return CANCELLED;
					// The deadline is checked only before each attempt, so the call can overrun it
					// by one attempt plus its 3000 ms pause.
					if (System.currentTimeMillis() >= stopTime) {
						return FAILED;
					}
					// Without ignoreInternet, each attempt first waits for a network, sharing the
					// same deadline.
					if (!ignoreInternet && !doWaitForInternet(stopTime)) return INTERNET_TIMEOUT;
					connectAttempts++;
					Logger2.debug(TAG, "doConnect " + connectAttempts);
					lis.onConnecting(url, ent, connectAttempts);
					readCount++;

					int err;
					playerState = 1;  // connecting
					err = connectSource(ent);
					if(stopped) return CANCELLED;   //canceled in between
					if(err==OK) {
						connectAttempts = 0;
						lis.onConnected(url, ent);
						playerState = 2;  // playing
						return OK;
					}
					//else (err==FAIL) 3 tries
					if(err==FATAL) return FATAL;
					try { Thread.sleep(3000); } catch(InterruptedException e) {/*ok*/}
				}
			}
		}
	}

	/**
	 * Polls once per second until a network is available, stop is seen or stopTime passes. The
	 * listener receives the elapsed whole seconds, starting with 0.
	 */
	private boolean doWaitForInternet(long stopTime) {
		Logger2.debug(TAG, "doWaitForInternet ");
		long time0 = System.currentTimeMillis();
		long time = time0;
		int dt=0;
		while(!stopped && time<stopTime) {
			if(hasInternet()) {
				return true;
			}
			lis.onWaitingForInternet(url, dt);
			readCount++;
			try { Thread.sleep(1000); } catch(InterruptedException e) {/*ok*/}
			time = System.currentTimeMillis();
			dt = (int)(time-time0)/1000;
		}
		return false;
	}

	/**
	 * Prefers the most recently used source if its last use succeeded, then the lowest-index
	 * source marked lastUsedOk, then the source used longest ago, and otherwise index 0. For
	 * example, if A was used at 300 and failed and B was used at 200 and succeeded, B wins by the
	 * second rule. Strict comparisons let the earlier index win ties.
	 */
	private int pickSourceIndex(LinkInfo[] sources) {
		if(sources.length==1) {
			return 0;  //only one
		}

		int lasti=-1;
		long lastTime=-1;
		long firstTried = Long.MAX_VALUE;
		int triedi=-1;
		int gooi=-1;  //last good?

		boolean prevState=false;
		for(int n=0; n<sources.length; n++) {
			LinkInfo ent = sources[n];
			// The casts need these attributes stored as Boolean and Long, which is how
			// connectSource writes them.
			boolean b = (Boolean) ent.getAttribute("lastUsedOk", false);
			if (b) {
				if(triedi==-1) {
					triedi = n;    //first one good
				}
			}
			long lu = (Long) ent.getAttribute("lastUsed", -1L);
			if (lu != -1 &&  lu < firstTried)  {
				lasti = n;     //first one tried
				firstTried = lu;
			}
			if (lu != -1 && lu > lastTime) {
				gooi = n;   //last one good
				prevState = b;
				lastTime = lu;
			}
		}

		if (gooi != -1 && prevState) return gooi;  //last one good? -> try first
		if (triedi != -1) return triedi;    //at least one is good
		if (lasti != -1) return lasti;  //all bad. try first one tried
		return 0; //none tried
	}

	private boolean isContentUri(String url) {
		return url.startsWith("content:");
	}

	private String adjustMmsUrl(String url) {  //download with mmsh
		if(url.startsWith("mms://")) return "mmsh://"+url.substring(6);
		return url;
	}

	private int guessDuration(String url_) {
		// Only content: URIs and file paths are probed; any other URL, or any failure, gives -1.
		int dur=-1;
		if(isContentUri(url_)) {
			Uri uri = Uri.parse(url_);
			DocFile file = DocFile.fromSingleUri(RadioSvc.getAppContext(), uri);
			try {
				InputStream inp = RadioSvc.getAppContext().getContentResolver().openInputStream(uri);
				dur = guessStreamDuration(inp, file.length());
				inp.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(url_.startsWith("file:") || url_.startsWith("/")){
			File file = new File(url_);
			try {
				dur = guessStreamDuration(new FileInputStream(file), file.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dur;
	}

	/**
	 * Copies up to 30 reads of at most 20000 bytes each into a cache file. It then probes the
	 * duration of that prefix and scales it by total length over copied length.
	 */
	private int guessStreamDuration(InputStream inp_, long leng) {
		File tmp = new File(RadioSvc.getAppContext().getCacheDir(), "part.dat");
		long guess;
		BufferedInputStream inp = new BufferedInputStream(inp_);
		try {
			FileOutputStream fos = new FileOutputStream(tmp);
			BufferedOutputStream outp = new BufferedOutputStream(fos);
			byte[] data = new byte[20000];
			int len=0;
			int i;
			for(i=0; i<30;i++) {
				int l = inp_.read(data);
				if(l>0) {
					len+=l;
					outp.write(data, 0, l);
				} else break;
			}
			outp.flush();
			inp.close(); outp.close();
			long dur = probeDuration(tmp.getAbsolutePath());
			if(dur<=0) return -1;

			// For example, dur 30000 with 600000 bytes copied out of 6000000 gives 300000, and
			// (300000+500)/1000 rounds that to 300.
			guess = (dur*leng/len+500)/1000;
			Logger2.debug(TAG, "guessStreamDuration: copied="+len+" dur="+dur+" leng="+leng+" guess="+guess);

		} catch(Exception e) {
			e.printStackTrace();
			return -1;
		}
		finally {
			// The temporary file is deleted on every exit, including the early -1 return.
			tmp.delete();
		}
		return (int) guess;
	}

	/**
	 * Non-content URLs pass through unchanged. A content URI is opened read-only and its
	 * descriptor is detached, so the ParcelFileDescriptor no longer owns it, and the player
	 * receives it as pipe:<fd>. Failures are rethrown, and connectSource turns them into FATAL.
	 */
	private String openFileDescriptorUrl(String url) throws FileNotFoundException {   //special hack!
		if(!isContentUri(url)) return url;

		Uri uri = Uri.parse(url);
		int fd;
		try {
			ParcelFileDescriptor descr = RadioSvc.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
			fd = descr.detachFd();
			url = "pipe:"+fd;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return url;
	}

	private NameProvider createSource(LinkInfo ent) throws Exception {
		return ResolverFactory.create(ent).call();
	}

	private boolean hasInternet() {
		boolean has = NetworkUtils.isNetworkAvailable();  //ok but for blocked http returns OK
		return has;
	}

	/**
	 * Resolves the source into candidate URLs and opens them in order, stamping lastUsed before
	 * each try. The first URL that opens fills the stream fields and attributes, and a duration is
	 * guessed if the reported one is invalid. A failed open marks lastUsedOk false and closes the
	 * player.
	 */
	private int connectSource(LinkInfo ent) {
		int code = OPEN_FAILED;
		NameProvider one = null;
		try {
			one = createSource(ent);
			if(one==null) return FAILED;
		} catch(Exception e) {
			e.printStackTrace();
			return FAILED;
		}

		String[] links = one.getNames();
		int maxTry = 3;
		for(int n=0; n<links.length; n++) {
			if(stopped) return CANCELLED;
			ent.setAttribute("lastUsed", System.currentTimeMillis());

			String url2 = links[n];
			url2 = adjustMmsUrl(url2);

			String url3 ;
			try {
				url3 = openFileDescriptorUrl(url2);
			} catch (Exception e) {
				return FATAL;
			}

			code = openPlayer(url3, ent.getProps());

			if(code==OK) {
				sampleRate = readSampleRate();
				durationFfmpeg = readDuration();
				codecName = readCodecName();
				bitRate = readBitRate();
				ent.setAttribute("lastUsedOk", true);
				ent.setAttribute("sampleRate", readSampleRate());
				ent.setAttribute("codec", readCodecName());
				ent.setAttribute("format", readFormatName());
				ent.setAttribute("channels", readChannels());
				if(bitRate>0) ent.setAttribute("bitRate", bitRate);

				boolean durOk = isValidDuration(durationFfmpeg);
				if(!durOk) {
					durationGuess = guessDuration(url2);
				}
				Logger2.debug(TAG, "connectSrc dur_guess="+durationGuess+" dur_ffm="+durationFfmpeg+" (valid="+durOk+")");
				return OK;
			}
			ent.setAttribute("lastUsedOk", false);
			closePlayer();

			// No pause follows the entry at index maxTry-1, which is index 2.
			if(n!=maxTry-1) {
				try { Thread.sleep(3000); } catch(InterruptedException e) {/*ok*/}
			}
		}
		return FAILED;
	}

	private boolean isValidDuration(int duration) {
		// Accepts 1 through 1511828; outside this range getDuration falls back to the guess.
		if(duration>0 && duration<1511829) return true;
		return false;
	}


	private long probeDuration(String url) {
		long dur;
		// Uses its own probeInstance so the playing instance is untouched. After creation, the
		// instance is closed and destroyed whether or not the open worked, and a failed open
		// returns its code.
		probeInstance =  YPlayer.createInstance();
		if(probeInstance<0) return OPEN_FAILED;
		YPlayer.setStdRate(probeInstance, 48000);
		int ret = YPlayer.openUrl(probeInstance, url);
		if(ret==OK) {
			dur = YPlayer.getDurationMilis(probeInstance);
		} else {
			dur = ret;
		}
		YPlayer.closeUrl(probeInstance);
		YPlayer.destroyInstance(probeInstance);
		probeInstance = -1;
		return dur;
	}


	private int openPlayer(String url, Properties props) {
		// Closing first keeps at most one playing instance. Each property becomes a player option
		// before the open, and any nonzero open result maps to FAILED.
		closePlayer();
		playerInstance = YPlayer.createInstance();
			Logger2.debug(TAG, "player_open inst="+playerInstance+" url="+url);
		if(playerInstance<0) return OPEN_FAILED;
		YPlayer.setStdRate(playerInstance, 48000);

		if(props!=null) {
			for (Object key : props.keySet()) {
				Logger2.debug(TAG, "setting "+key.toString()+" "+props.getProperty(key.toString()));
				YPlayer.setOption(playerInstance, key.toString(), props.getProperty(key.toString()));
			}
		}

		int ret = YPlayer.openUrl(playerInstance, url);
		if(ret!=0) return FAILED;
		return OK;
	}

	private void closePlayer() {
		if(playerInstance>=0) {
			YPlayer.closeUrl(playerInstance);
			YPlayer.destroyInstance(playerInstance);
			playerInstance = -1;
		}
	}

	private int readRawData(byte[] data, int offset, int need) {
		int ret = YPlayer.getRawData(playerInstance, data);
		if(ret<0) Logger2.debug(TAG, "read ret="+ret);
		return ret;
	}

	private void cancelOperation() {
		// Lets stop cancel whatever native call the player thread is in.
		if(playerInstance>=0) {
			YPlayer.cancelOperation(playerInstance);
		}
	}


	private int seekTo(long posMsec) {
		Logger2.debug(TAG, "seek " + posMsec);
		int retVal = YPlayer.seekFilePosMilis(playerInstance, posMsec);
		return retVal;
	}


	private int readSampleRate() {
		int val = YPlayer.getRawRate(playerInstance);
		return val;
	}

	private int readDuration() {
		int val = YPlayer.getDuration(playerInstance);
		return val;
	}


	private String readCodecName()		{
		String val = YPlayer.getCodecName(playerInstance);
		return val;
	}

	private String readFormatName()		{
		String val = YPlayer.getFormatName(playerInstance);
		return val;
	}

	private int readBitRate() {
		int val=0;
		// Returns 0 when no instance is open, which updateBitRate treats as no reading.
		if(playerInstance>-1)
			val = YPlayer.getBitRate(playerInstance);
		return val;
	}

	private int readChannels()			{
		int val = YPlayer.getChannels(playerInstance);
		return val;
	}

	private long readBytesRead()			{
		return YPlayer.getBytesRead(playerInstance);
	}

	private long readSamplesRead()			{
		return YPlayer.getSamplesRead(playerInstance);
	}

	@Override
	public String start() {
		// playerThread is never reset, so each StreamPlayer runs at most once; a second start
		// returns "!new", while a successful start returns null.
		synchronized (threadLock) {
			if (playerThread != null) {
				return "!new";
			}
		}
		playerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				runLoop();
			}
		});
		playerThread.start();
		return null;
	}

	@Override
	public void stop() {
		Logger2.debug(TAG, "stop");
		// The flag ends every loop at its next check; the interrupt wakes sleeping waits, and
		// cancelOperation stops the native call.
		stopped = true;
		try {
			if(playerThread!=null)
				playerThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		cancelOperation();
	}

	@Override
	public int getSourceIndex() {
		return sourceIndex;
	}

	@Override
	public int getDuration() {
		// Prefers the player's duration, then a positive guess, and otherwise returns 0.
		if(isValidDuration(durationFfmpeg)) return durationFfmpeg;
		if(durationGuess>0) return durationGuess;
		return 0;
	}

	@Override
	public int getSampleRate() {
		return sampleRate;
	}

	@Override
	public int getReadCount() {
		return readCount;
	}


	@Override
	public long getBytesRead() {
		long val = readBytesRead();
		return val;
	}

	@Override
	public long getSamplesRead() {
		long val = readSamplesRead();
		return val;
	}

}
