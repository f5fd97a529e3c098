package app.radio;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser 
{
	
	// find the specified tags in the xml stream, returning one list for each subtree of tags found.
	// 
	// e.g. for xml:
	//   <a><b /><b /></a>
	//  and tags parameter "a b", result will be:
	//   list1 = <b /> subtree
	//   list2 = <b /> subtree
	//  and tags parameter = "a b c", result will include no text (because of missing <c> tag in xml)
	//
	public static List<List<String>> extractTextLists(Reader r, String[] tags) 
			throws IOException, XmlPullParserException
	{
        // All three extractors track the current tag path in a fixed 100-slot array, so nesting
        // deeper than 100 throws.
        XmlPullParser parser = Xml.newPullParser(); 
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(r);
        parser.nextTag();
    	
    	String xmlTags[] = new String[100];  // tag path of the current element

		int	eventType = parser.getEventType();  
				
		boolean matched = false;
		int	level = -1; 

		List<List<String>> recordText = new LinkedList<List<String>>();
		List<String> textx = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_DOCUMENT) 
			{
			} 
			else if(eventType == XmlPullParser.START_TAG) 
			{
				level++;
				xmlTags[level] = parser.getName();
				
				// A record starts only when the whole path from the root matches tags,
				// case-insensitively, at the depth equal to tags.length-1.
				if (level < xmlTags.length && level == tags.length-1)
				{
					matched = true;
					for(int i = 0; i < tags.length; i++)
					{
						if (!xmlTags[i].equalsIgnoreCase(tags[i]))
						{
							matched = false;
							break;
						}
					}
					if (matched)
					{
						textx = new LinkedList<String>();
						recordText.add(textx);
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				// Capture stops at any end tag at the record depth, and text inside deeper child
				// tags of a record is also collected.
				if (level == tags.length-1)
					matched = false ;
				level--;
			}
			else if (eventType == XmlPullParser.TEXT)
			{
				System.out.println("level="+level+" matched="+matched+" text="+parser.getText());
				if (matched)
					textx.add(parser.getText());
			}
			
			eventType = parser.next(); 
		}	
		
		return recordText;
	}

	
	// parse for tags specified in 'tagpath', e,g. "config ad map"
	// if encountered, look for attribute also.
	// e.g.
	//  <config>
	//	<ad>
	//		<map key="xyz">23</map>
	//		<map key="ghi">14</map>
	//	</ad>
	//  </config>
	// -- will extract hashtable: { xyz => 23, ghi => 14 }
	public static Hashtable<String, String> extractAttributes(InputStream is, String[] tagpath, String attrName,
			Hashtable<String, String> result) 
					throws IOException, XmlPullParserException
	{
		if (result == null)
			result = new Hashtable<String, String>();
		
        XmlPullParser parser = Xml.newPullParser(); 
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(is, null);
        parser.nextTag();
    	
    	String xmlTags[] = new String[100];  // tag path of the current element

		int	eventType = parser.getEventType();  
				
		boolean matched = false;
		int	level = -1; 

		String key = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_DOCUMENT) 
			{
			} 
			else if(eventType == XmlPullParser.START_TAG) 
			{
				level++;
				xmlTags[level] = parser.getName();
				
				// Only elements at exactly the tagpath depth with a full path match can yield a
				// key; any other start tag clears it.
				if (level < xmlTags.length && level == tagpath.length-1)
				{
					matched = true;
					for(int i = 0; i < tagpath.length; i++)
					{
						if (!xmlTags[i].equalsIgnoreCase(tagpath[i]))
						{
							matched = false;
							break;
						}
					}
					key = null;
					
					if (matched)
					{
						int attrCount = parser.getAttributeCount();
						
						for(int i = 0; i < attrCount; i++)
						{
							String name = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							
							// If the attribute repeats, the last value wins; a repeated key later
							// in the document replaces an earlier one.
							if (name.equals(attrName))
								key = value;
						}
					}
				}
				else
				{
					matched = false;
					key = null;
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				level--;
				
				// Any end tag stops capture, so only text immediately inside the matched element
				// is stored.
				matched = false;
			}
			else if (eventType == XmlPullParser.TEXT)
			{
				if (matched && key != null)
				{
					result.put(key, parser.getText());
				}
			}
			
			eventType = parser.next(); 
		}	
		
		return result;
	}

	
	// read ___ <somerecord><key1>val1</key1><key2>val2</key2></somerecord> ___
	//   tags = { "somerecord" }
	// return: one table per record, e.g. { key1 => val1, key2 => val2 }
	public static List<Hashtable<String, String>> extractRecords(InputStream is, String[] tags) 
			throws IOException, XmlPullParserException
	{
        XmlPullParser parser = Xml.newPullParser(); 
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(is, null);
        parser.nextTag();
    	
    	String xmlTags[] = new String[100];  // tag path of the current element

		int	eventType = parser.getEventType();  
				
		boolean matched = false;
		int	level = -1; 

		List<Hashtable<String, String>> recordList = new LinkedList<Hashtable<String, String>>();
		
		Hashtable<String, String> fieldList = null; 
		String key = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_DOCUMENT) 
			{
			} 
			else if(eventType == XmlPullParser.START_TAG) 
			{
				level++;
				xmlTags[level] = parser.getName();

				// While capturing, each child tag name becomes the key for its first text node.
				if (matched) // we are already capturing
				{
					key = parser.getName();
				}
				else
				if (level == tags.length-1) // time to start capturing
				{
					if (level < xmlTags.length)
					{
						// Every path element must match, as in the other extractors.
						matched = true;
						for(int i = 0; i < tags.length; i++)
						{
							if (!xmlTags[i].equalsIgnoreCase(tags[i]))
							{
								matched = false;
								break;
							}
						}
					}
					if (matched)
					{
						fieldList = new Hashtable<String, String>();
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				if (level == tags.length-1) // end the capture when we get an end tag at the certain level.
				{
					// Adds a record only when the element at this depth matched.
					if (matched)
						recordList.add(fieldList);
					matched = false;
				}
				level--;
				
				key = null;
			}
			else if (eventType == XmlPullParser.TEXT)
			{
				if (matched && key != null)
				{
					String value = parser.getText();
					if (fieldList != null)
					{
						fieldList.put(key, value);
						key = null;
					}
				}
			}
			
			eventType = parser.next(); 
		}	
		
		return recordList;
	}

	// parse something like <abc>def</abc> and return "def"
	public static String extractInnerText(String text)
	{
		// Assumes a closing "</" follows; without one substring throws. Returns null only when '>'
		// is the last character.
		int gt = text.indexOf('>');
		if (gt < text.length()-1)
		{
			int lt = text.indexOf("</", gt);
			return text.substring(gt+1, lt);
		}
		return null;
	}
	
}
