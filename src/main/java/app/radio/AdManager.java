/*
 * Runs an ad rotation for one host. create builds the weighted provider list and loads the
 * engagement history; resume picks a provider and slot and installs a session; pause pauses that
 * session; destroy saves the history and tears the session down. Lifecycle calls for any host
 * other than the one given to create are ignored, so create must come first. One SessionListener
 * per session feeds engagement begin and end into AdHistory and moves to the next provider on a
 * no-fill failure.
 */
package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

public class AdManager
{
	private static final String TAG = AdManager.class.getSimpleName();
	private Random random = new Random();
	/**
	 * Set by createProviders in onCreate. totalWeight is the sum of their weights and must be
	 * positive before any pick, because Random.nextInt rejects a bound of zero or less.
	 */
	private ProviderSlot[] providers;   
	private int totalWeight;
	private int state = STATE_NONE;
	private Object host;
	private Object[] slots;
	/**
	 * Indices of the installed provider and slot. teardown resets providerIndex to -1, and
	 * pickProvider compares both indices to avoid reinstalling the same pair.
	 */
	private int providerIndex;
	private int slotIndex = -1;
	private AdInstance session;
	private SessionListener sessionListener;
	/**
	 * loadState may replace this instance with the stored one or with a fresh one.
	 */
	private AdHistory history = new AdHistory();

    private static final int STATE_NONE = 0;
    private static final int STATE_CREATED = 1;
    private static final int STATE_ACTIVE = 2;
    private static final int STATE_PAUSED = 3;
    /**
     * saveState writes this file inside getStorageDir() and loadState reads it back.
     */
    private static final String HISTORY_FILE = "rwd.dat";
    
    public static class ProviderSlot
    {
    	public AdProvider provider;
    	public int weight;
    	
    	public ProviderSlot(AdProvider prov, int weight)
    	{
    		this.provider = prov;
    		this.weight = weight;
    	}
    }

    /**
     * Hook for subclasses. The empty default leaves totalWeight at zero.
     */
    protected ProviderSlot[] createProviders()
    {
    	return new ProviderSlot[]{};
    }

    /**
     * Called after a new session is created and its listener set, with the slot object that was
     * chosen.
     */
    protected void onSessionReady(Object slot, AdInstance session) {}

    /**
     * Called for every slot on each teardown, not only for the slot in use.
     */
    protected void onSlotReleased(Object slot) {}
    
    // public methods
    
    public AdManager()
    {
    	// onInit runs from the constructor, before subclass field initializers run, so overrides
    	// must not rely on those fields.
    	onInit();
    }
    protected void onInit() {}
	
	public void create(Object host, Object[] slots)
	{
		onCreate(host, slots);
	}
	
	public void destroy(Object host)
	{
		onDestroy(host);
	}	
	
	public void resume(Object host)
	{
		onResume(host);
	}	
	
	public void pause(Object host)
	{
		onPause(host); 
	}
	
	public void clearHistory()
	{
		history.clear();
	}
	
	public String describeState()
	{
		return history.dump(currentTime());
	}
	
	/**
	 * Overridable clock. All history times come from this method, in milliseconds.
	 */
	protected long currentTime()
	{
		return System.currentTimeMillis();
	}
	
	/**
	 * Overridable folder for the history file. It is not created here.
	 */
	protected File getStorageDir()
	{
		return new File("/tmp/app");
	}
	
	// internal methods
	
	private boolean pickProvider()
	{
		// Does nothing unless the manager is active. Example with weights 50 and 50: a value of
		// 0..49 lands on provider 0 and 50..99 on provider 1. Returns false when the drawn pair
		// equals the installed one, which leaves the current session running.
		if(state != STATE_ACTIVE)
			return false;
		int curr = 0;
		int value = random.nextInt(totalWeight);
		int sidx = chooseSlot();
		
		int i = 0;
		int pidx = -1;
		AdProvider prov = null;
		while(i < providers.length) {
			curr += providers[i].weight;
			if(value < curr) {
				prov = providers[i].provider;
				pidx = i;
				break;
			}
			i++;
		}
		
		if(prov == null)
			return false;
		if(pidx == providerIndex && sidx == slotIndex)
			return false;
		
		installProvider(sidx, pidx);
		return true;
	}
	
	private void retryPick()
	{
		pickProvider();
	}
	
	private void rotateProvider(String name)
	{
		if(state != STATE_ACTIVE)
			return;
		
		// Moves to the next provider in order, with no weighted draw; for example, index 1 of 2
		// goes to 0. The slot is drawn anew.
		int pidx = (providerIndex + 1) % providers.length;
		int sidx = chooseSlot();
		installProvider(sidx, pidx);
	}
	
	// mostly slot 0; slot 1 only now and then and only when there is more than one slot
	private int chooseSlot()
	{
		if(random.nextInt(100) < 90)
			return 0;
		return slots.length > 1 ? 1 : 0;
	}
	
	private void installProvider(int sidx, int pidx)
	{
		AdProvider prov = providers[pidx].provider;
		Logger.debug(TAG, "doCurAd_install prov=" + prov.getName() + " slot=" + sidx);

		// Teardown must come first. It deactivates the old listener so late callbacks cannot reach
		// the history, destroys the old session and resets providerIndex, which the next line sets
		// again.
		teardown();

		providerIndex = pidx;
		slotIndex = sidx;
		sessionListener = new SessionListener(prov);
		session = prov.createInstance(host);
        session.setListener(sessionListener);
        	
        onSessionReady(slots[sidx], session);
	}
	
	private void teardown()
	{
		if(sessionListener != null) {
			// Deactivating before destroy means any callback fired during destroy is ignored.
			sessionListener.deactivate();
			sessionListener = null;
		}
		if(session != null) {
			session.destroy();
			session = null;
		}
		
		providerIndex = -1;
		int i = 0;
		while(i < slots.length) {
			onSlotReleased(slots[i]);
			i++;
		}
	}
		
	/**
	 * Serializes the whole AdHistory. Any failure is printed and otherwise ignored.
	 */
	private void saveState()
	{
		// write
		Logger.debug(TAG, "doSaveState");
		File dir = getStorageDir();
		File file = new File(dir, HISTORY_FILE);
		
        ObjectOutputStream out = null;
    	
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            out.writeObject(history);
            return;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
			try {
			    if(out != null) out.close();
			} 
			catch(Exception ex) {}
        }
	}
	
	private void loadState()
	{
		// read
		Logger.debug(TAG, "doLoadState");
		File dir = getStorageDir();
		File file = new File(dir, HISTORY_FILE);
		
		// If there is no file yet, the empty history created with this object stays in place.
		if(file.exists() == false)
			return;

        ObjectInputStream in = null;
    	
        try {
            FileInputStream fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            history = (AdHistory)in.readObject();
        }
        catch(Exception ex) {
        	// A file that cannot be read or cast gives an empty history, so create does not fail.
        	history = new AdHistory();
            ex.printStackTrace();
        }
        finally {
			try {
			    if(in != null) in.close();
			} 
			catch(Exception ex) {}
        }
	}
	
	/**
	 * The return codes of recordStart and recordEnd are dropped here, so refused starts and ends
	 * leave no trace.
	 */
	private void recordEngageBegin()
	{
		// engage has begun
		history.recordStart(currentTime());
	}

	private void recordEngageEnd()
	{
		// engage has finished
		history.recordEnd(currentTime());
	}
	
	/**
	 * State becomes CREATED, not ACTIVE, so picks stay disabled until resume.
	 */
	private void onCreate(Object host, Object[] slots)
	{
		providers = createProviders();
		Logger.debug(TAG, "create: " + host + " provs=" + providers.length);
		totalWeight = 0;
		for(ProviderSlot provSlot : providers) {
			totalWeight += provSlot.weight;
		}
		
		state = STATE_CREATED;
		this.slots = slots;
		this.host = host;
		
		loadState();
	}
	
	private void onDestroy(Object host)
	{
		// Reference comparison means only the exact host object passed to create is acted on.
		if(host != this.host)
			return;

		Logger.debug(TAG, "destroy: " + host);

		saveState();
		state = STATE_NONE;
		teardown();
	}

	private void onResume(Object host)
	{   
		if(host != this.host)
			return;

		Logger.debug(TAG, "resume: " + host);
		// State must be ACTIVE before picking, because pickProvider and rotateProvider return
		// early otherwise.
		state = STATE_ACTIVE;

		// During the long engage-end hit window, no session is installed and any old one is
		// removed. In every other state a pick is made, and a pick that matches the installed pair
		// keeps the running session.
		int ret = history.computeState(currentTime());
		switch(ret){
		case AdHistory.STATE_HIT_ENGAGEEND:
			teardown();
			break;

		case AdHistory.STATE_HIT_ENGAGEBEGIN:
			retryPick();
			break;

		default:
			pickProvider();
		}

		if(session != null)
			session.resume();
	}
	
	private void onPause(Object host)
	{   
		if(host != this.host)
			return;
		
		Logger.debug(TAG, "pause: " + host);
		// While PAUSED, a no-fill rotation does nothing until the next resume.
		state = STATE_PAUSED; 
		if(session != null)
			session.pause();
	}

	/**
	 * An inner class, so its calls reach this manager's history. One is created for each installed
	 * session.
	 */
	class SessionListener extends AdInstance.AdListener
	{
		private AdProvider provider;
		private boolean active = true;
		
		private SessionListener(AdProvider prov) 
		{
			this.provider = prov;
		}
		
		// stops callbacks from a session that is being torn down
		public void deactivate() {
			active = false;
		}
		@Override
		public void onEngageBegin() 
	    { 
			if(!active)
				return;
	    	Logger.debug(TAG, "engage_begin");
		    recordEngageBegin();
	    }
		@Override
		public void onEngageEnd() 
	    { 
			if(!active)
				return;
	    	Logger.debug(TAG, "engage_end");
		    recordEngageEnd();
		}
		@Override
		public void onLoadOk() 
		{ 
			if(!active)
				return;
	    	Logger.debug(TAG, "load_ok");
	    }
		@Override
		public void onLoadFailed(int reason, String msg) 
		{ 
			if(!active)
				return;
	    	Logger.debug(TAG, "load_failed: '" + describeError(reason) + "' " + msg);
			// no fill: move on to the next provider
			if(reason == 4)
				rotateProvider(provider.getName());
		}
		
		/**
		 * Maps numeric load-failure reasons to log text. Codes outside 0 to 5 read as "other err".
		 */
		private String describeError(int err)
		{
			switch(err)
			{
			case 0:
				return "ok";
				
			case 1:
				return "local prm err"; 
				
			case 2:
				return "local other err"; 
				
			case 3:
				return "net err"; 
				
			case 4:
				return "no fill err"; 
				
			case 5:
				return "prov err (others)"; 
			}
			return "other err";
		}
	}
}
