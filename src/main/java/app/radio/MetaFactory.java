/*
 * Maps a metadata-type string from station configuration to the HttpMetaSource that fetches
 * now-playing or schedule information. createForType tests the string against a fixed chain of
 * exact names and prefixes, and the first match wins. The order of the checks therefore decides
 * which source a string gets. Several prefixed types pass the text after the first '-' to the
 * source's constructor. A null or empty string yields an EmptySource, while any unmatched string
 * yields null.
 */
package app.radio;

import java.util.Properties;

public class MetaFactory {

	/**
	 * Only "h_json1" is recognised: it wraps a ScrapeFetcher built from props in a
	 * ProxyScheduleLoader. Any other type returns null, and metaType is dereferenced, so it must
	 * be non-null.
	 */
	public static HttpMetaSource createHttpMeta (String metaType, Properties props) 
	{
		if (metaType.equals("h_json1")) {
			ScrapeFetcher metaProvider = new ScrapeFetcher(props, null);
			ProxyScheduleLoader mp2 = new ProxyScheduleLoader(metaProvider);
			return mp2;
		}
		
		return null;
	}
	
	public static HttpMetaSource createForType (String metaType) 
	{
		Logger2.debug("Util_Meta", "metaType==" + metaType);
		
		// Null and empty are both valid here and give a source rather than null.
		if (metaType == null || metaType.equals("")) {
			return new EmptySource();
		}
		
		if (metaType.equals("nexgen") || metaType.equals("ng")) {
			return new NexgenAudioSongInfo ();
		}
		
		// Any string starting with "sc" lands here, not just "shoutcast" and "sc".
		if (metaType.startsWith("shoutcast") || metaType.startsWith("sc")) {
			// The argument is the text after the first '-': "sc-main" gives
			// CurrentSongTableProvider("main"), while plain "shoutcast" uses the no-argument
			// constructor.
			int i = metaType.indexOf('-');
			if (i!= -1) return new CurrentSongTableProvider(metaType.substring(i+1));
			else return new CurrentSongTableProvider();
		}
		
		// This test must stay before the "ic" test below, because "ic2..." also starts with "ic"
		// and would otherwise get a CurrentSongLoader. With "ic2-a-b", the first '-' makes the
		// argument "a-b".
		if (metaType.startsWith("icecast2") || metaType.startsWith("ic2")) {
			int i = metaType.indexOf('-');
			HttpMetaSource ms = null;
			if (i!= -1) 
				ms = new IcecastSongInfo(metaType.substring(i+1));
			else ms = new IcecastSongInfo();
			Logger2.logMessage("Util_Meta","return="+ms);
			return ms;
		}
		
		// Catches every remaining string starting with "ic", since the icecast2 forms have already
		// been returned above.
		if (metaType.equals("icecast") || metaType.startsWith("ic")) {
			return new CurrentSongLoader();
		}
		
		if (metaType.startsWith("psr1")) {
			return new DelimitedTextSongInfo();
		}
		
		// This test is checked before "ra2" because "ra2_all" also starts with "ra2". Swapping the
		// two tests would send every "ra2_all" type to PlayoutHistoryProvider.
		if (metaType.startsWith("ra2_all")) {
			int i = metaType.indexOf('-');
			if (i!= -1) return new SingaporeScheduleSongInfo(metaType.substring(i+1));
			else return new SingaporeScheduleSongInfo();
		}
		
		if (metaType.startsWith("ra2")) {
			int i = metaType.indexOf('-');
			if (i!= -1) return new PlayoutHistoryProvider(metaType.substring(i+1));
			else return new PlayoutHistoryProvider();
		}
		
		if (metaType.equals("stw")) {
			return new XmlNowPlayingProvider();
		}
		
		if (metaType.equals("text")) {
			return new PlainTextSongProvider();
		}
		
		
		/***********************
		 * 
		 * AUSTRALIA 
		 ***********************/
		if (metaType.equals("au_abc")) {
			return new AbcRadioWorker();
		}
		
		if (metaType.equals("au_arn")) {
			return new ArnMetadataWorker();
		}
		
		if (metaType.equals("au_sbs")) {
			return new SbsGuideSource();
		}
		
		if (metaType.equals("au_hit")) {
			return new ScheduleWorker();
		}
		
		if (metaType.equals("au_hope")) {
			return new HopeMediaWorker();
		}
		
		if (metaType.equals("au_nova")) {
			return new JsonTrackSource();
		}
		
		
		/******************************
		 * 
		 * SINGAPORE 
		 ******************************/
		if (metaType.equals("sg_mediacorp")) {
			return new MediacorpSongInfoProvider();
		}
		
		if (metaType.equals("sg_safra")) {
			return new JsonSongProvider();
		}
		
		
		/*************************
		 * 
		 * TAIWAN
		 ************************/
		if (metaType.equals("tw_hinet")) {
			return new ProgramScheduleProvider();
		}
		
		if (metaType.equals("tw_kiss")) {
			return new KissSongListProvider();
		}
		
		if (metaType.equals("tw_phate")) {
			return new JsonArraySongProvider();
		}
		
		
		/****************************
		 * 
		 * HONG KONG
		 ****************************/
		
		if (metaType.equals("hk_1mr")) {
			return new XmlNowPlayingSource();
		}
		
		if (metaType.equals("hk_rthk")) {
			return new RthkScheduleLoader();
		}
		
		if (metaType.equals("hk_cr")) {
			return new Hk881ScheduleSource();
		}
		
		if (metaType.equals("hk_uradio")) {
			return new IfengScheduleLoader();
		}
		
		if (metaType.equals("hk_d100")) {
			return new D100ScheduleLoader();
		}
		
		if (metaType.equals("hk_dbc")) {
			return new DbcApiScheduleLoader();
		}
		
		if (metaType.equals("hk_dbc2")) {
			return new DbcRadioScheduleLoader();
		}
		
		/****************************
		 * 
		 * New Zealand
		 ****************************/
		
		if (metaType.equals("nz_mw")) {
			return new AucklandScheduleSongInfo();
		}
		
		
		/****************************
		 * 
		 * Misc
		 ****************************/
		if (metaType.equals("ownsch")) {
			return new GzipScheduleSongInfo();
		}
		
		if (metaType.equals("json")) {
			return new PropertiesSongInfo();
		}
		
		// An unmatched type yields null rather than an EmptySource, so callers must check for
		// null.
		return null;
		

	}
}
