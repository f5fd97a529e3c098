/*
 * Holds the active ad configuration and its version label. It starts from a built-in default and
 * swaps in a decrypted file from the files directory's cfg folder when that file's version is
 * newer. The constructor runs initialize, which sets the defaults, asks hasNewerFile and, only if
 * it answers yes, calls loadFromFile. File lookup depends on the service's language code and app
 * context.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;

import org.json.JSONObject;

public class ConfigManager 
{
	public ConfigManager()
	{
		initialize();
	}

	public AdConfig2 getConfig()
	{
		return config;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public String findLatestVersion()
	{
		String langcode = RadioSvc.getLanguageCode();
		String prefix = langcode + "-cfg";

		File dir = RadioSvc.getAppContext().getFilesDir();
		
		if (dir == null)
			return null;
		
		String path = dir.getAbsolutePath() + "/cfg";
		
		return FileUtils.findLatestSuffix(path, prefix);
	}
	
	public boolean hasNewerFile()
	{
		String latestVersion = findLatestVersion();
		String myversion = getVersion();
		
		if (latestVersion == null)
			return false;
		
		// Plain string comparison, so the file suffix wins only if it sorts after the built-in
		// label character by character.
		return latestVersion.compareTo(myversion) > 0; 
	}
	
	void initialize()
	{
		config = new AdConfig2();
		version = "150108_code";

		if (hasNewerFile())
			loadFromFile();
	}


	void loadFromFile()
	{
		String langcode = RadioSvc.getLanguageCode();
		String prefix = langcode + "-cfg";

		String path = RadioSvc.getAppContext().getFilesDir().getAbsolutePath()+"/cfg";
		String ver = FileUtils.findLatestSuffix(path, prefix);
		version = ver;
		if (ver == null)
			return;
		
		String filename = path + "/" + prefix + "-" + ver;
		
		File f = new File(filename);
		if ( !f.exists())
			return;
		
		try
		{
			// Order matters: the raw bytes are AES-decrypted first, then gunzipped, then read as
			// UTF-8 JSON.
			byte[] bytes = FileUtils.readFileBytes(filename);

			String key = KeyBuilder.buildKey();

			byte[] decrypted = Crypto.decryptAes(key, bytes);
			
			decrypted = FileUtils.gunzip(decrypted);
			
			String jsontext  = new String(decrypted, "UTF-8");
			JSONObject obj = new JSONObject(jsontext);
			config = new AdConfig2(obj);
			
			version += "_file";
		}
		catch (Exception e)
		{
			// Any failure deletes the file, so a later lookup finds an older file or none; config
			// keeps its earlier value if the failure came before it was replaced.
			f.delete();
			e.printStackTrace();
		}
	}

	
	public AdConfig2 config;
	String version = null;
}
