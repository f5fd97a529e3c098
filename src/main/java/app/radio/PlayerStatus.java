package app.radio;

import java.io.Serializable;

/**
 * Player, record and connection state of the model, with the id of the playing station.
 */
public class PlayerStatus implements Serializable, Cloneable {
	public TvTypes.PlayerState playerState = TvTypes.PlayerState.STOPPED;
	public TvTypes.RunState runState = TvTypes.RunState.STOPPED;
	public TvTypes.ConnectionState connectionState = TvTypes.ConnectionState.DISCONNECTED;
	/**
	 * In these int fields, -1 marks a value not yet set.
	 */
	public int signal = -1;
	public int retries = -1;
	public int statusCode = -1;
	public String sourceKey;
	public ChannelEntry item;
	public int number = -1;
	public int marker = -1;

	/**
	 * This is a shallow copy: item is shared with the original, not copied.
	 */
	public PlayerStatus copy() {
		try {
			return (PlayerStatus) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class is Cloneable.
			throw new RuntimeException();
		}
	}
}
