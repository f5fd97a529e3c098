/*
 * Persists a list of arbitrary objects by Java serialization to alog.dat in the context's files
 * directory. The constructor loads the list. save writes only when version differs from
 * savedVersion, and load resets both to 0, so save does nothing until version moves.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

// Persist a LinkedList<Object> basically 

public class LogStore 
{
	public LogStore()
	{
		load();
	}
	
	public void save()
	{
		if (savedVersion == version)
		{
			System.err.println("LogMgr: nothing to save");
			return;
		}

		System.err.println("LogMgr: saving");

		writeLog();
		
		savedVersion = version;
	}
	
	void load()
	{
		File file = getLogFile();
		
		if (file.exists())
		{
			ObjectInputStream is = null;
			try
			{
				FileInputStream fis = new FileInputStream(file);
				is = new ObjectInputStream(fis);
				// Unchecked cast; any read or class failure leaves entries null, and it is then
				// replaced by an empty list.
				entries = (LinkedList<Object>)is.readObject();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// is is null if opening failed; the empty catch absorbs that.
				try{ is.close(); } catch(Exception e){}
			}
		}
		
		if (entries == null)
			entries = new LinkedList<Object>();

		version = 0;
		savedVersion = 0;
	}

	
	void writeLog()
	{
		File file = getLogFile();
		
		ObjectOutputStream os = null;
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			os = new ObjectOutputStream(fos);
			os.writeObject(entries);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try{ os.close(); } catch(Exception e2){}
		}
	}
	
	private File getLogFile()
	{
		// Creates the directory when missing so writeLog's FileOutputStream can create the file.
		File dir = new File(RadioSvc.getBestContext().getFilesDir().getAbsolutePath());
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, "alog.dat");
		return file;
	}

	LinkedList<Object> entries;
	long version = 0;
	long savedVersion = 0;
}
