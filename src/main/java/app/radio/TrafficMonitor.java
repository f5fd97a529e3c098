/*
 * Adds up bytes received by this app's uid while the player runs, sampling TrafficStats every
 * three seconds on the main looper. Player start posts the Ticker, stop and pause remove it, and
 * reset zeroes the total. Every tick and reset notifies listeners.
 */
package app.radio;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TrafficMonitor 
{
	public TrafficMonitor(PlayerApi player)
	{
		lifecycle = player;
		handler = new Handler(Looper.getMainLooper());
		ticker = new Ticker();
		
		lifecycleHook = new LifecycleHook();
		
		player.addStateListener(lifecycleHook);
	}
	
	public static interface Listener
	{
		void onChanged();
	}
	
	public void addListener(Listener l)
	{
		listeners.add(l);
	}
	
	public void removeListener(Listener l)
	{
		listeners.remove(l);
	}
	
	public long getTotalBytes()
	{
		return totalBytes;
	}
	
	private void notifyListeners()
	{
		for(Listener l : listeners)
			l.onChanged();
	}
	
	// Inner Classes
	class LifecycleHook extends LifecycleCallbacks
	{
		@Override
		public void onStop()
		{
			handler.removeCallbacks(ticker);
		}

		@Override
		public void onStart()
		{
			// The first sample comes 3 seconds after start and, while lastRxBytes is -1, only sets
			// the baseline.
			handler.postDelayed(ticker, 3*1000);
		}

		@Override
		public void onPause()
		{
			handler.removeCallbacks(ticker);
		}

		@Override
		public void onReset()
		{
			// -1 makes the next tick record a baseline instead of adding a difference.
			lastRxBytes = -1;
			totalBytes = 0;
			
			notifyListeners();
		}		
	}	
	
	class Ticker implements Runnable
	{
		public Ticker()
		{
			int uid = android.os.Process.myUid();
			this.uid = uid; 
		}

		@Override
		public void run()
		{
			long uidBytes = TrafficStats.getUidRxBytes(uid);
			
			// Adds the change since the last sample: readings of 1000 then 4000 add 3000. Pause
			// keeps lastRxBytes, so bytes received while paused are counted on the first tick
			// after restart.
			if (lastRxBytes >= 0)
				totalBytes += uidBytes - lastRxBytes;

			lastRxBytes = uidBytes;
			
			notifyListeners();
			
			// Reposts itself, so sampling continues until onStop or onPause removes it.
			handler.postDelayed(this, 3*1000);		
		}
		
		int uid;
	}	

	Handler handler;
	Ticker ticker;
	PlayerApi lifecycle;
	LifecycleHook lifecycleHook;
	
	List<Listener> listeners = new ArrayList<Listener>();
	
	long lastRxBytes = -1;
	long totalBytes = 0;
}
