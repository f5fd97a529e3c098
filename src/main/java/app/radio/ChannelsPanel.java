/*
 * Item grid panel for the channel list, drawing images from the given cache.
 */
package app.radio;

public class ChannelsPanel extends ItemGridView
{

    public ChannelsPanel(ImageCache repo)
    {
        super(repo, TvTypes.ListType.CHN);
    }

}
