/*
 * Implements every TvController.Actions callback as an empty method. PlayerEvents uses it as the
 * listener before a real one is registered, so it can forward events without null checks.
 */
package app.radio;

/**
 * Do-nothing listener
 */
public class NoOpPlayerListener implements TvController.Actions
{
    /**
     * Every method here ignores its arguments, including null ones.
     */
    @Override
    public void setRunState(TvTypes.RunState state)
    {

    }

    @Override
    public void setListType(TvTypes.ListType displayMode)
    {

    }

    @Override
    public void touchRecords()
    {

    }

    @Override
    public void setButtonStyle(String btStyle)
    {

    }

    @Override
    public void selectChannel(String sgName)
    {

    }

    @Override
    public void setColorScheme(String clrName)
    {

    }

    @Override
    public void setProgramInfo(ProgramInfo info)
    {

    }

    @Override
    public void touchFavorites()
    {

    }

    @Override
    public void setPlayerState(TvTypes.PlayerState state, String station_id)
    {

    }

    @Override
    public void setConnection(TvTypes.ConnectionState state, int connectionErc, int playbackErc, int processedBytes)
    {

    }
}
