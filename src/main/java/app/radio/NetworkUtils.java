/*
 * Android connectivity checks: whether any active network exists, a three-level connection state
 * across all networks, and an HTTP probe for reachability.
 */
package app.radio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtils 
{
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) RadioSvc.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Reports only that some network is active, not that it is connected.
		return activeNetwork != null;		
	}
	
	// 0 = disconnected, 1 = connecting, 2 = connected
	public static int getConnectionType(Context cx)
	{
		{
			ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// Every network type is listed; only available ones count toward the state below.
			NetworkInfo[] allNetworks = cm.getAllNetworkInfo();
	
			List<NetworkInfo> availableList = new ArrayList<NetworkInfo>();
			
			for(NetworkInfo ni : allNetworks)
			{
				if (ni.isAvailable())
				{
					availableList.add(ni);
				}
			}
			
			if (availableList.size() == 0)
			{
				return 0;
			}
			
			int conCount = 0, consCount = 0;
			for(NetworkInfo ni : availableList)
			{
				if (ni.isConnected())
				{
					conCount++;
				}
				else if (ni.getState() == NetworkInfo.State.CONNECTING)
				{
					consCount++;
				}
			}

			// A connected network outranks connecting ones: one connected and two connecting gives
			// 2.
			if (conCount >= 1)
			{
				return 2;
			}
			
			if (consCount >= 1)
			{
				return 1;
			}
			
			return 0;
		}	
	
	}
	
	
	// return true if we can reach the URL.
	public static boolean isUrlReachable(String url)
	{
		try 
		{
			String site;
			// A null url probes a fixed default site instead.
			if (url == null)
				site = "http://m.google.com";
			else
				site = url;
			
		    URL u = new URL(site);
		    HttpURLConnection uc = (HttpURLConnection)u.openConnection();
		    
		    uc.setConnectTimeout(5000);
		    uc.setReadTimeout(5000);
		    uc.setRequestMethod("GET");
		    // connect only opens the connection and no response is read, so any HTTP status counts
		    // as reachable. Only an IOException, including a 5-second timeout or a malformed URL,
		    // gives false.
		    uc.connect();

		    uc.disconnect();
		}
		catch (IOException ex) 
		{
			return false;
		}
		return true;
	}	
	
}
