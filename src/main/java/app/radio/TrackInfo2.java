/*
 * Mutable holder for one track's details; timestamp stays -1 until it is set.
 */
package app.radio;

public class TrackInfo2
{
	public String artist;
	public String title;
	public String imageUrl;
    public String lyrics;
	public long timestamp = -1L;
}
