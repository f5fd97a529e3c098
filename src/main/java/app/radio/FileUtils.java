/*
 * File helpers for the config loader: picking the newest versioned file by name, reading files or
 * streams whole into memory, and gunzipping byte arrays. Every reader goes through copyStream,
 * which closes both streams it is given.
 */
package app.radio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class FileUtils 
{
	
	static class PrefixFilter implements FilenameFilter
	{
		PrefixFilter(String prefix)
		{
			this.prefix = prefix;
		}
	
		public boolean accept(File dir, String name) 
		{
			// Matches only at position 0, so prefix "en-cfg" accepts "en-cfg-2" but not
			// "xen-cfg-2".
			return name.indexOf(prefix) == 0;
		}
		
		String prefix;
	}
	
	public static String findLatestSuffix(String dir, String prefix)
	{
		File directory = new File(dir);
		if (!directory.exists())
			return null;

		PrefixFilter filter = new PrefixFilter(prefix);
		String[] list = directory.list(filter);
		
		if (list == null || list.length == 0)
			return null;
		
		// Sorting is lexicographic, so the last name is the newest only when suffixes have equal
		// width; "-9" sorts after "-10".
		Arrays.sort(list);

		for(int i = 0; i < list.length; i++)
		{
			System.err.println("List:"+i+" = "+list[i]);
		}
		
		String filename = list[list.length-1];
		
		// The suffix is the text after the last '-': "en-cfg-0200" gives "0200", while a trailing
		// '-' gives null.
		int marker = filename.lastIndexOf('-');
		
		if (marker != -1 && filename.length() > marker + 1)
			return filename.substring(marker+1);
		return null;
	}
	
	
	public static void copyStream(InputStream input, OutputStream output) throws IOException
	{
	    byte[] buf = new byte[64];
	    
		for (;;)
		{
			int cnt = input.read(buf);
			if (cnt == -1)
				break;
			output.write(buf, 0, cnt);
		}
	    // Both streams are closed here, so callers must not close or reuse them.
	    output.flush();
	    output.close();
	    input.close();
	}

	
	public static byte[] gunzip(byte[] bytes) throws IOException
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		
		GZIPInputStream unzipper = new GZIPInputStream(bis);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Closing the GZIP stream inside copyStream also closes bis; a non-gzip input throws
		// IOException.
		FileUtils.copyStream(unzipper, bos);
		
		byte[] out = bos.toByteArray();
		
		return out;
	}
	
	public static byte[] readFileBytes(String filename) throws IOException
	{
		File file = new File(filename);
		
		return readFileBytes(file);
	}
	
	public static byte[] readFileBytes(File f) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileInputStream fis = new FileInputStream(f);
		FileUtils.copyStream(fis, bos);
		return bos.toByteArray();
	}
	
	public static byte[] readStreamBytes(InputStream is) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileUtils.copyStream(is, bos);
		return bos.toByteArray();
	}
	
}
