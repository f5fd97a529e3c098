/*
 * Fetches one page, cuts a JSON text out of it and reads track details from it, all driven by a
 * Properties set. The keys url, trimHead, trimTail and the four path keys control the request and
 * the extraction, and tweakAgent=y adds a fixed browser User-Agent. When enough of the itmsnStrs
 * keywords appear in the artist and title found, the itmsn path keys override artist, title and
 * image.
 */
package app.radio;

import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;

// http fetcher
public class ScrapeFetcher extends BaseFetcher
{
	private static final String TAG = ScrapeFetcher.class.getSimpleName();
	private Properties props;

	public ScrapeFetcher(Properties props, Transport transport)
	{
		super(transport);
		this.props = props;
	}
	
	@Override
	public ParseResult fetch() throws IOException, HttpException
	{
                Properties headers = null;
                // Any letter case of "y" enables the header; otherwise headers stay null.
                String tweakAgent = props.getProperty("tweakAgent");
                if(tweakAgent != null && tweakAgent.equalsIgnoreCase("y"))
                {
                    headers = new Properties();
                    headers.put("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:63.0) Gecko/20100101 Firefox/63.0");

                }

		String url = props.getProperty("url");
		byte [] buf = transport.send(new Request(url, headers));
		String sData = new String(buf, "UTF-8"); // strip a leading byte order mark
        if(sData.charAt(0) == 0xfeff)
            sData = sData.substring(1);
		
		// The text starts just after the first trimHead and stops before the first trimTail;
		// without these keys the whole body is used. Example: the body X{"a":1}Y with trimHead X
		// and trimTail Y gives {"a":1}.
		int originPos = 0;
		String head = props.getProperty("trimHead");
		if(head != null){
		    int pos = sData.indexOf(head);
		    originPos = pos + head.length();
		}
		int endPos = sData.length();
		String tail = props.getProperty("trimTail");
		if(tail != null){
		    endPos = sData.indexOf(tail);
		}
		String jsonText = sData.substring(originPos, endPos);
        Logger.debug(TAG, "sData=" + jsonText + " sData[0]=" + (int)sData.charAt(0));
		
		JsonStructure json = JsonPath.parse(jsonText); 
		
		ParseResult ret = new ParseResult();
		TrackInfo2 info = new TrackInfo2();
		
		// A path key missing from props leaves its field null.
		String artistPath = props.getProperty("artistPath");
		if(artistPath != null)
		    info.artist = extractValue(json, artistPath);
		String titlePath = props.getProperty("titlePath");
		if(titlePath != null)
		    info.title = extractValue(json, titlePath);
		String imgPath = props.getProperty("imgPath");
		if(imgPath != null)
		    info.imageUrl = extractValue(json, imgPath);
		String lyricPath = props.getProperty("lyricPath");
		if(lyricPath != null)
			info.lyrics = extractValue(json, lyricPath);
		ret.info = info;
		
		// itunes fallback
		boolean doFallback = false;
	    do {
			String itmsnStrs = props.getProperty("itmsnStrs");
			if(itmsnStrs == null)
				break;
			// Keywords are lowercased into a set, so a duplicate keyword counts once.
			String[] strs = itmsnStrs.split(" ");
			HashSet<String> kwds = new HashSet<String>();
			for(String kwd : strs){
				kwds.add(kwd.toLowerCase());
			}
			// Artist and title are joined with a space and split into lowercase words.
			String artist_title = "";
			if(info.artist != null) 
				artist_title += info.artist;
			if(info.title != null) 
				artist_title += " " + info.title;
			HashSet<String> words = new HashSet<String>();
			strs = artist_title.toLowerCase().split(" ");
			for(String word : strs){
				words.add(word);
			}
			int matches = 0;
			for(String kwd : kwds){
				if(words.contains(kwd))
					matches++;
			}

			// Fallback needs at least half of the keywords. Example: itmsnStrs "radio live"
			// against artist Live and title Now gives the words live and now, so 1 of 2 keywords
			// match, which is 0.5, and fallback runs.
			if(kwds.size() <= 0 || (float)matches / (float)kwds.size() < 0.5f)
				break;
			doFallback = true;
		} while(false);
		
		if(doFallback)
		{
			applyItunesFallback(json, info);
		}   
		
		return ret;
	}
	
	/**
	 * Overrides only fields whose itmsn path yields a value. Lyrics are never changed, and a
	 * missing path key leaves its field as it is.
	 */
	private void applyItunesFallback(JsonStructure json, TrackInfo2 info)
	{
		String v;
		v = extractValue(json, props.getProperty("itmsnArtist"));
		if(v != null)
			info.artist = v;
		v = extractValue(json, props.getProperty("itmsnTitle"));
		if(v != null)
			info.title = v;
		v = extractValue(json, props.getProperty("itmsnImgPath"));
		if(v != null)
			info.imageUrl = v;
	}

	/**
	 * Returns null for a null path, a missing value, or a value that is empty after trimming;
	 * otherwise returns the trimmed text.
	 */
	private String extractValue(JsonStructure json, String path)
	{
		if(path == null)
			return null;
		String ret = JsonPath.lookup(json, path);
		if(ret != null){
			ret = ret.trim();
			if(ret.length() == 0)
				return null;
		}
		return ret;
	}
}
