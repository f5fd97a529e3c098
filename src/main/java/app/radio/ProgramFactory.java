/*
 * Turns guide channel records into Station display objects: toProgramList passes each channel of a
 * guide to buildProgram. buildProgram fills up to three text slots from group numbering,
 * frequency, names and descriptions, then sets logo, stream, language category and metadata link.
 * formatFrequency builds the frequency label, describeLanguages builds the language list, and
 * isEmpty treats null and empty strings alike. When a channel has no meta entries and a link is
 * derived, buildProgram writes that link back onto the channel, which must then be a Channel
 * instance.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;

public class ProgramFactory {
  private static final String TAG;
  
  static {
    TAG = ProgramFactory.class.getSimpleName();
  }
  
  /**
   * showN chooses what leads the title: 1 puts group tag and sequence first, 2 puts the frequency
   * label first, and any other value adds neither.
   */
  public static Station buildProgram(ChannelInfo channel, int showN) {
    Station it;
    // Slot 0 becomes the name and slots 1 and 2 become the two tagline lines; offset is the next
    // free slot.
    String[] names = {"", "", ""};
	
    GroupInfo group = null;
    FrequencyInfo firstFrequency = null;

    it = new Station();
    it.id = channel.getId();
    it.subtitle = channel.getOldId();
    it.source = channel;

    group = channel.getDriveGroup();
    if (channel.getFreqCount() != 0) firstFrequency = channel.getFreq(0);

    // Marks which sources have filled a slot; index 4 means the frequency label is already in slot
    // 0, so it is not added again below.
    boolean[] flags = {false, false, false, false, false};
	
    int offset = 0;
    if (showN == 1 && group != null && channel.getGroupSeq() > 0) {
      names[0] = names[0] + group.getTag() + " ";
      // Pads a one-digit sequence to the width of two, e.g. tag "X" and sequence 7 give "X  7  ".
      if (channel.getGroupSeq() < 10) {
        names[0] = names[0] + " ";
      }

      names[0] = names[0] + channel.getGroupSeq() + "  ";

      if (!isEmpty(group.getTagLoc())) {
        names[0] = names[0] + " " + group.getTagLoc();
	  }
      offset = 1;
    } else if (showN == 2) {
		names[0] = formatFrequency(firstFrequency);

      flags[4] = true;
      offset = 1;
    }

    if (!isEmpty(channel.getName())) {
      String str = channel.getName();
      // A leading '~' is dropped, so "~Jazz" becomes "Jazz " and the trailing space is trimmed if
      // this slot becomes the name.
      names[offset] = ((str.charAt(0) == '~') ? str.substring(1) : str);
      names[offset] = names[offset] + " ";

      flags[1] = true;
      offset++;
    }
    if (!isEmpty(channel.getNameLoc())) {
      String str = channel.getNameLoc();
      str = ((str.charAt(0) == '~') ? str.substring(1) : str);
      // Because offset already moved past the name, the local name fills the following slot
      // instead of joining the name.
      names[offset] = names[offset] + str;

      flags[0] = true;
      offset++;
    }

    // Remaining sources fill a slot only while one is free: local description, then description,
    // then a group description when neither was found.
    if (!flags[2] && offset < names.length && !isEmpty(channel.getDescLoc())) {
      names[offset] = channel.getDescLoc();
      flags[2] = true;
      offset++;
    }

    if (!flags[3] && offset < names.length && !isEmpty(channel.getDesc())) {
      names[offset] = channel.getDesc();
      flags[3] = true;
      offset++;
    }

    if (!flags[3] && !flags[2] && offset < names.length && group != null) {
		if (!isEmpty(group.getDescLoc()))
        {
          names[offset] = group.getDescLoc();
          flags[2] = true;
          offset++;
        }
		else if (!isEmpty(group.getDesc()))
        {
          names[offset] = group.getDesc();
          flags[3] = true;
          offset++;
        }
    }

    // The frequency label takes the next free slot unless slot 0 already holds it; offset is not
    // advanced because nothing is placed after it.
    if (!flags[4] && offset < names.length && firstFrequency != null && offset < flags.length) {
      names[offset] = formatFrequency(firstFrequency);

      flags[2] = true;
    }
		
    if (group != null)
    {
      if (!isEmpty(group.getName()))
      {
        it.region = group.getName();
      }
      if (!isEmpty(group.getNameLoc()))
      {
        it.region = (it.region + ", " + group.getNameLoc());
      }
    }

    // Example: showN 0, name "~Jazz", description "Smooth", first frequency "98" give slots "Jazz
    // ", "Smooth" and "98.0  " plus the area name, so the name is "Jazz" and the tagline is
    // "Smooth", a newline, then the frequency line.
    it.name = names[0];
    it.name = it.name.trim();
    it.shortName = it.name;
    it.tagline = names[1];
    if ((it.tagline != null) && (!TextUtils2.isNullOrEmpty(names[2]))) {
      it.tagline = (it.tagline + "\n" + names[2]);
    }
   
	
    // The logo comes from the channel's first web link, else from the group's first web link.
    if (channel.getWebCount() > 0) {
      it.logoUrl = channel.getWeb(0).getUrl();
    } else if ((group != null) && (group.getWebCount() > 0)) {
      it.logoUrl = group.getWeb(0).getUrl();
    }
	
    // Any exception here is logged with the channel id and leaves type unset, which sends the code
    // below down its empty-type paths.
    try {
      it.type = channel.getStream(0).getType();
    } catch (Exception e) {
      e.printStackTrace();
      System.err.println("chnId=" + it.getId());
    }
	
    int streamCount = channel.getStreamCount();
    // Multiple URLs are joined with newlines only when the stream type is empty; the count and
    // each URL come from the streams.
    if ((TextUtils2.isNullOrEmpty(it.type)) && (streamCount > 1)){
    
      StringBuffer buffer = new StringBuffer();
      // The loop ends only through the break after the last URL, so no newline follows the final
      // entry.
      for (int i = 0;; i++)
      {
        if (i >= streamCount)
        {
          it.streamUrl = buffer.toString();
          break;
        }
        buffer.append(channel.getStream(i).getUrl());
        if (i != streamCount - 1) {
          buffer.append("\n");
        }
      }
    }else if (streamCount > 0) {
      it.streamUrl = channel.getStream(0).getUrl();
    }	
 
    
    
    String languages;
    languages = describeLanguages(channel);
    it.category = languages;
    
    // With no meta entries, the link is derived from the stream URL, by type when known.
    if (channel.getMetaCount() == 0)
    {
      if (TextUtils2.isNullOrEmpty(it.type))
      {
        String[] strings = StreamUrlParser.detectMetaSource(it.streamUrl);
        if (strings != null)
        {
          it.website = strings[0];
          it.description = strings[1];
        }
      }
      else
      {
        Link link = StreamUrlParser.parseStream(it.type, it.streamUrl);
        if (link != null)
        {
          it.website = link.type;
          it.description = link.url;
        }
      }
    }
    else
    {
      LinkInfo metaInfo = channel.getMeta(0);
      it.website = metaInfo.getType();
      it.description = metaInfo.getUrl();
    }

    // Remember the derived link on the channel so later lookups can reuse it
    if ((it.website != null) && (channel.getMetaCount() == 0))
    {
      Link[] streams = new Link[1];
      streams[0] = new Link();
      streams[0].type = it.website;
      streams[0].url = it.description;
      
      ((Channel)channel).metas = streams;
    }
	  
    return it;
  }
  
  public static int sourceTypeOf(String prefixedId) {
    
	// Only the text before the first '-' counts: "sg-12" and "my-3" give 0, "x-1" gives 1, and an
	// id with no '-' gives -1.
	int index = prefixedId.indexOf('-');
    if (index == -1) return -1;
    
	String prefix = prefixedId.substring(0, index);
    if ((prefix.equals("sg")) || (prefix.equals("my"))) return 0;

    return 1;
  }
  
  public static List<Station> toProgramList(GuideInfo guide, String filterTag, int showN) {
    // A null guide yields null rather than an empty list; the order follows the guide's channel
    // map values.
    if (guide == null) return null;

    List<Station> list = new ArrayList<Station>();
    for (ChannelInfo channel : guide.getChannels().values()) {
      list.add(buildProgram((Channel)channel, showN));
    }
    return list;
  }

  
  private static String formatFrequency(FrequencyInfo frequency)
  {
    if (frequency == null) return "Internet";
		
    String f = frequency.getFreq();
    // The first character marks the band: 'a', 'c' and 'd' are stripped and become AM, CFM or DAB;
    // any other character stays part of the number.
    char tag = frequency.getFreq().charAt(0);
    
	String prefix = "";
    if (tag == 'a') {
      f = f.substring(1);
      prefix = "AM";
    } else if (tag == 'c') {
      f = f.substring(1);
      prefix = "CFM";
    } else if (tag == 'd') {
      f = f.substring(1);
      prefix = "DAB";
    }

    // Whole numbers get ".0" except for AM and DAB: "98" becomes "98.0", "c98" becomes "CFM98.0",
    // and "a1026" stays "AM1026".
    if (!f.contains(".")) {
      if ((tag != 'a') && (tag != 'd')) f = f + ".0";
    }

    String label = prefix + f + "  ";
    // Two spaces separate the number from the first area name, which is left out when the
    // frequency has no areas.
    label = label + ((frequency.getAreaCount() > 0) ? frequency.getDriveAreaName(0) : "");
    return label;
  }
  
  private static String describeLanguages(ChannelInfo channel)
  {
    // Returns null, not an empty string, for a channel with no languages.
    String languages = null;
    int n = channel.getLangCount();
    
	if (n > 0) {
      StringBuffer buffer = new StringBuffer();
      
      for (int i = 0; i < n; i++) {
        String lang = channel.getLang(i);
        String key;
        // Lower-case codes are looked up as localized language names
        if (Character.isLowerCase(lang.charAt(0))) {
          key = "lang_" + channel.getLang(i);
          // A code with no stored name adds an empty string but still gets its separator.
          buffer.append(AppServices.getInstance().getAppStore().getString(key, ""));
        } else {
          buffer.append(lang);
        }
        if (i != n - 1) {
          buffer.append(", ");
        }
      }
      languages = buffer.toString();
    }
    return languages;
  }

  private static boolean isEmpty(String value)
  {
    boolean empty = false;
    if ((value == null) || (value.length() == 0)) 
		empty = true;
    
	return empty;
  }
}
