/*
 * Holds one song's metadata. sameTrack compares two entries by artist and title only, while
 * isEmpty and describe treat null and "" alike as missing.
 */
package app.radio;

public class TrackInfo
{
	public String artist;
	public String title;
	public String album;
	public String label;
	public String comment;
	
	public long timestamp;
	
	@Override
	public String toString() 
	{
		return "artist=" + artist + " title=" + title;
	}

	/**
	 * other must be non-null. Each field matches when both values are null or equal, so null and
	 * "" differ here: artist null against "" gives false.
	 */
	public boolean sameTrack (TrackInfo other)
	{
		boolean speNull = (artist == null && other.artist == null);
		boolean speEmpty = (title == null && other.title == null);
		
		if (speNull && speEmpty)
			return true;
		
		boolean speSame = speNull || (artist != null && artist.equals(other.artist) );
		boolean titleSame = speEmpty || (title != null && title.equals(other.title) );
		
		return speSame && titleSame;
		
	}
	
	public boolean isEmpty ()
	{
		boolean absent1 = (artist == null || artist.equals("") );
		boolean absent2 = (title == null || title.equals("") );
		return absent1 && absent2;
	}
	
	/**
	 * With artist "A" and an empty title, the result is "A\nSong title not available". Only the
	 * all-missing message ends with a newline.
	 */
	public String describe() 
	{
		boolean empty_artist = (artist == null || artist.equals("") );
		boolean empty_title = (title == null || title.equals("") );
		
		if (empty_artist && empty_title) 
			return "Song info not available\n";
		
		String desc = "";
		if (empty_artist)
			desc += "Artist not available\n";
		else
			desc += artist + "\n";
		
		if (empty_title)
			desc += "Song title not available";
		else
			desc += title;
		
		return desc;
	}
}
