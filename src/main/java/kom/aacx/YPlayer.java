/*
 * Declares static native bindings to the aacx library for players opened on URLs, fil instances
 * and rec instances, plus option, error and shift constants. The static initializer calls
 * ensureLoaded, which loads the library and runs native init at most once. Apart from init and the
 * three create methods, which return int handles, each native method takes an int handle as its
 * first argument.
 */
package kom.aacx;

public class YPlayer  {

	
	public static void ensureLoaded() {
		// The flag is set before loading, so a failure in loadLibrary or init is not retried on a
		// later call.
		if (initialized)
			return;
		initialized = true;

		System.loadLibrary("aacx");
		init();
	}

	/**
	 * These constants are public static but not final, so any code can reassign them.
	 */
	public static int CONFIG_ALPHA = 'm'; 
	public static int CONFIG_ZETA  = 0;
	public static int CONFIG_EPSILON = 'o';
	
	public static int CONFIG_GAMMA  = '3';
	public static int CONFIG_BETA   = '2';
	public static int CONFIG_DELTA  = 'a';
	
	
	// ERR CODES
	public static int ERROR_CLOSED = -8;
	/**
	 * Error codes run from -1 to -6 in sequence, with ERROR_CLOSED set apart at -8.
	 */
	public static int ERROR_UNKNOWN = -1;
	public static int ERROR_INVALID_ARG = -2;
	public static int ERROR_NO_MEMORY = -3;
	public static int ERROR_IO = -4;
	public static int ERROR_TIMEOUT = -5;
	public static int ERROR_UNSUPPORTED = -6;
	
	
	public static int CONFIG_ETA = 0;
	
	public static int SHIFT_8 = 8;
	public static int SHIFT_16 = 16;
	public static int SHIFT_24 = 24;
	public static int SHIFT_32 = 32;
	public static int SHIFT_40 = 40;
	public static int SHIFT_48 = 48;

	static {
		ensureLoaded();
	}
	/**
	 * Declared after the static block but with no initializer, so the true value set during that
	 * block is not reset when this declaration is reached.
	 */
	private static boolean initialized;

	
	public static native void init();


	public static native int setOption(int player, String  option, String value);

	
	public static native int  createInstance();
	public static native void destroyInstance(int player);

	public static native int  openUrl(int player, String url);
	public static native void closeUrl(int player);

	
	public static native long getBytesRead(int player);

	public static native int getRawData(int player, byte[] buff);
	public static native int getRawRate(int player);

	public static native long getSamplesRead(int player);
	
	
	
	public static native long  getDurationMilis(int player);
	public static native int   getDuration(int player);
	
	public static native int   getBitRate(int player);
	
	public static native int   getChannels(int player);

	public static native int   seekFilePosMilis(int player, long pos);

	
	
	
	public static native String  getFormatName(int player);

	public static native String getCodecName(int player);

	
	
	public static native int  cancelOperation(int player);
	

	
	// debugging

	public static native void setLogOn(int player);
	

	public static native int  setStdRate(int player, int rate);
	

	
	public static native int filCreateInst();
	public static native void filDestroyInst(int fil);
	
	public static native int filStart(int fil, String fname);
	public static native int filStop(int fil);
	

	public static native int filRead(int fil, byte[] buff, int buffSize);
	
	public static native int filWrite(int fil, byte[] buff, int buffSize);

	
	
	
	public static native int  recCreateInst();
	public static native void recDestroyInst(int player);

	public static native int  recStart(int player, String fname, int msecsPerSave, int fmtType, int bitRate, int cpuGain, int outputNumChannels);	
	public static native int  recStop(int player);
	public static native int  recSave(int player, byte[] buff, int numBytes);
	
	
	
}
