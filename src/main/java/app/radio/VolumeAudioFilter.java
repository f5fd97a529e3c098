package app.radio;

import kom.aacx.YPlayer;

/**
 * Audio filter that scales volume through a native filter instance and forwards output to the next
 * filter.
 */
public class VolumeAudioFilter implements AudioFilter
{
	// Fields
	private final static String TAG = AudioDecoderFilter.class.getSimpleName();
	/**
	 * 1.0 means pass-through; no native filter is applied at that level.
	 */
	private float volume = 1f;
	private boolean fixedPrecision = false;
	private boolean filterActive = false;
	/**
	 * -1 means no native instance has been created yet.
	 */
	private int filterHandle = -1;
	private AudioFilter next;
	private byte buffer[];
	
	
	// Constructor
    public VolumeAudioFilter(AudioFilter next)
    {
    	setNext(next);
    }
    
    // Set the volume to use. Range from 1.0f - to X
    // Values < 1 are raised to 1.
    // After calling all future audio processed is receive this volume
    public void setVolume(float newVolume)
    {
    	newVolume = clampVolume(newVolume);
    	// Unchanged volume skips the native stop and restart.
    	if (newVolume==volume)
    	{
    		return;
    	}
    	volume = newVolume;
    	updateFilter();    	
    }
    
    // Recreate the audio filter with latest setting
    private void updateFilter()
    {
    	// Returning to 1.0 only marks the filter inactive; the native instance stays until
    	// release.
    	filterActive = volume!=1f;
    	if (filterActive)
    	{
    		final String parms = buildFilterArgs(volume,fixedPrecision);
			if (filterHandle < 0)
			{	
				// The native instance is created lazily on first non-unity volume.
				filterHandle = YPlayer.filCreateInst();
			}
			// Stop before start so new arguments replace the running configuration.
			YPlayer.filStop(filterHandle);		    		
			YPlayer.filStart(filterHandle, parms);    		
    	}    	
    }
    
    // Set next audio filter to feed
    public void setNext(AudioFilter next)
    {		
		this.next = next;
	}
    
    /**
     * Release the native filter instance.
     */
    public void release()
    {
    	// Safe to call repeatedly; the handle is reset to -1 after destruction.
    	if (filterHandle >= 0)
    	{
			YPlayer.filStop( filterHandle );
			YPlayer.filDestroyInst( filterHandle ) ;
			filterHandle = -1;
    	}
    }

    // Process incoming data
	@Override
	public void write( byte[] buffer,int siz) throws InterruptedException, AudioWriteException
	{
		// Filter not active then just pass it along
		if (!filterActive)
		{
			// Inactive filter forwards the caller's buffer unchanged.
			this.next.write( buffer, siz); // Pass-through
			return;
		}

		// Just feed all data to the filter
		int erc = YPlayer.filWrite(filterHandle, buffer, siz);
		if (erc < 0)		// Something went wrong ?
		{
			throw new FilterException("E1: " + TAG + " erc="+erc);
		}
		// We have a output buffer ?
		if (this.buffer == null || this.buffer.length < buffer.length)
		{
			// The output buffer only grows, sized to the largest input seen.
			this.buffer = new byte[buffer.length];
		}
		
		// Drains all available filter output before returning, so each output chunk reaches next
		// in order.
		while(true)
		{
			// Read as much as possible from the filter instance
			erc = YPlayer.filRead(filterHandle, this.buffer, this.buffer.length);
			// Zero bytes read means the filter needs more input.
			if (erc==0)						// No data available now!
			{
				return;
			}
			if (erc < 0)					// Something went wrong
			{
				throw new FilterException("E2: " + TAG + " erc="+erc);
			}
			
			// Pass data on to next filter
			next.write( this.buffer, erc);
		}
	}
	
    private String buildFilterArgs(float volume,boolean fixedPrecision)
    {
    	if (volume == 1f)
    	{
    		return null;
    	}
    	String args = "volume=" + this.volume;
    	if (!fixedPrecision)
    	{
    		args += ":precision=fixed";
    	}
    	return args;
    }	
		
    // Keep the volume at 1 or above
    private float clampVolume( float volumeLevel)
    {
    	// For example 0.5 becomes 1.0, while 2.0 is kept.
    	if (volumeLevel < 1f)
    	{
    		return 1f ;
    	}
    	return volumeLevel;
    }
}
