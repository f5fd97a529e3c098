package app.radio;

public class RecentEntry
{
	private ChannelInfo entry;
	/**
	 * Stores whatever stream index is given. The -1 here is always replaced by the constructor.
	 */
	private int streamIndex=-1;

	public RecentEntry(ChannelInfo entry, int streamIndex)
	{
		super();
		this.entry = entry;
		this.streamIndex = streamIndex;
	}

	public ChannelInfo getChannel()
	{
		return entry;
	}

	public int getStreamIndex()
	{
		return streamIndex;
	}

}
