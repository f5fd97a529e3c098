/*
 * Holds a partial CPU wake lock and a full Wi-Fi lock while playback runs. acquire and release
 * keep a count under countLock. The system locks are taken only on the first acquire and let go
 * only when the count falls from one. The player listener registered in the constructor calls
 * acquire on each starting event and release on each idle event.
 */
package app.radio;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.belmerix.radio.mgr.RadioSvc;

public class PlaybackLock
{
	private static final String LOG_TAG = PlaybackLock.class.getSimpleName();
	private PlayerApi player; 
	
	private Object countLock = new Object ();
	private int lockCount = 0;
	
	
	private Object refLock = new Object();
	private int refCount = 0;
	
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	
	
	public PlaybackLock (PlayerApi p) 
	{
		player = p;
		
		registerCallbacks();
		
		
	}
	
	public void acquire ()
	{
		synchronized (countLock) 
		{
			// Only the step from zero to one touches the system locks; later acquires just raise
			// the count.
			if (lockCount ==0) {
				doAcquireLock();
			}
			lockCount++;
			Logger2.debug(LOG_TAG, "lock cntLock=" + lockCount);
		}		
	}
	
	public void release ()
	{
		synchronized (countLock) 
		{
			// The system locks are released only when this is the last holder; lockCount is
			// decremented after that check.
			if (lockCount == 1) {
				doReleaseLock();
			}
			lockCount--;
			
			Logger2.debug(LOG_TAG, "unlock: cntLock="+lockCount);
		}
		
	}
	
	/**
	 * Fresh lock objects are created on each first acquire, and doReleaseLock nulls the fields so
	 * released locks are never reused.
	 */
	private void doAcquireLock () 
	{
		Logger2.debug(LOG_TAG, "doAcquireLock()");
		Context ctx = RadioSvc.getBestContext();
		
		PowerManager pman = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = pman.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
		wakeLock.acquire();
		
		//acquire and attempt to keep the wifi connection open as well
		WifiManager wman = (WifiManager) ctx.getSystemService  (Context.WIFI_SERVICE);		
		wifiLock = wman.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiLock");
		wifiLock.acquire();
	}
	
	private void doReleaseLock()
	{
		Logger2.debug(LOG_TAG, "doReleaseLock()");
		
		if (wakeLock != null) 
			wakeLock.release();
		
		if (wifiLock != null)
			wifiLock.release();
		
		wakeLock = null;
		wifiLock = null;
	}
	
	private void registerCallbacks ()
	{
		player.addListener(new MetaListenerAdapter ()
		{
			@Override
			public void onStarting () {
				acquire ();
			}
			
			@Override
			public void onIdle() {
				release();
			} 
		});
	}
}
