/*
 * Adapts a BaseFetcher to this source type. fetchMeta calls the fetcher and copies artist and
 * title, with the image URL stored in album and the lyrics in comment.
 */
package app.radio;

public class ProxyScheduleLoader extends HttpMetaSource {

	private BaseFetcher fetcher;
	
	public ProxyScheduleLoader(BaseFetcher obj) {
		super("proxy-" + obj.getClass().toString());
		this.fetcher = obj;
	}
	
	
	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		try {
			// Any exception, including one from a null result, is printed and its message
			// returned.
			TrackInfo2 ti = fetcher.fetch().info;
			ret.artist = ti.artist;
			ret.title = ti.title;
			ret.album = ti.imageUrl;
			ret.comment = ti.lyrics;
		} catch(Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
		
		return null;
	}

}
