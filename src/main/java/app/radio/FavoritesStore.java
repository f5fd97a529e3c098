package app.radio;

public interface FavoritesStore
{

	/**
	 * Indexes outside the current list are ignored.
	 */
	public void moveFavorite(int fromIndex, int toIndex);

	/**
	 * Toggles a favorite item.
	 *
	 * @return true if the item was added, false if it was removed
	 */
	public boolean toggleFavorite(ChannelInfo entry);

	/**
	 * Returns true if the channel is among the favorites, otherwise false.
	 */
	public boolean isFavorite(String channelId);

	/**
	 * Obtains an autoupdatable view containing the favorites.
	 */
	public abstract Observable<ChannelInfo> getFavoritesView();

}
