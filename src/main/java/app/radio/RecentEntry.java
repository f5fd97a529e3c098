package app.radio;

public class RecentEntry
{
	private ChannelInfo entry;
	/**
	 * Stores whatever playCount is given. The -1 here is always replaced by the constructor.
	 */
	private int position=-1;

	public RecentEntry(ChannelInfo entry, int playCount)
	{
		super();
		this.entry = entry;
		this.position = playCount;
	}

	public ChannelInfo getChannel()
	{
		return entry;
	}

	public int getPosition()
	{
		return position;
	}

}
