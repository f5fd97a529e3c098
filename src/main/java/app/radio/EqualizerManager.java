/*
 * Builds the equalizer panel on first request from saved presets and the player's live state, and
 * writes the panel's presets back to a serialized file. getEqualizer reads the lazily loaded
 * settings store, replaces the selected preset with the player's current gains when the equalizer
 * is on, and forwards panel changes to RadioSvc.playerApi. saveSettings copies the panel's index
 * and presets into that same shared store and serializes it.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages the Equalizer and persists its state.
 * 
 *
 */
public class EqualizerManager {

	private final static String TAG = EqualizerManager.class.getSimpleName();
	
	
	/**
	 * Created once by getEqualizer and reused; while it is null, saveSettings skips copying panel
	 * state.
	 */
	private EqualizerPanel wgt_equalizer;
	

	public EqualizerManager() {
		
		
	}
	
	
	public Component getEqualizer() {
		
		if (wgt_equalizer != null)
			return wgt_equalizer;
		
		
		SettingsStore state = this.getSettings();
		
		// Key 0 holds the selected preset index and key 1 the preset table; a file holding other
		// types under these keys fails these casts with ClassCastException.
		int  memIdx     = ((Integer) state.get(0)).intValue();
		int[][] memGains = (int[][])  state.get(1);
		
		boolean enabled = this.isEqualizerEnabled();
		
		if (enabled) {
			int[]  gains = this.loadBandGains();
			// With the defaults, index 0 and ten player gains replace row {4,3,2,1,0,0,1,2,3,4};
			// the player's array must not be longer than the row.
			System.arraycopy(gains, 0, memGains[memIdx], 0, gains.length);
			
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<memGains[memIdx].length; i++) {
				sb.append(memGains[memIdx][i] + ",");
				
			}
			
			Logger3.logDebug(TAG, "wgt_equalizer memGains[memIdx]=" + sb.toString());
		}
				
		wgt_equalizer = new EqualizerPanel();
		wgt_equalizer.setEnabled(enabled);
		Logger3.logDebug(TAG, "wgt_equalizer 2 state = " + state);
	
		
		wgt_equalizer.applyPresets(memGains);
		wgt_equalizer.setSelectedIndex(memIdx);
		
		wgt_equalizer.attach(new EqualizerPanel.ChangeListener() {
			
			@Override
			public void onLevelsChanged(int[] newGains) {
				EqualizerManager.this.setBandGains(newGains);
			}
			
			@Override
			public void onEnabledChanged(boolean enabled) {
				EqualizerManager.this.setEqualizerEnabled(enabled);
				
			}
			
		});
		
		return wgt_equalizer;
	}

	public void saveSettings() {
		
		settings = this.getSettings();
		
		if (wgt_equalizer != null) {
			// When no panel was built, the store is saved with whatever it loaded or its defaults.
			settings.put(0, Integer.valueOf(wgt_equalizer.getSelectedIndex()));  
			settings.put(1, wgt_equalizer.getPresets());  
		}
		
		// Write failures are only printed, so callers cannot tell whether the file was updated.
		try {
			settings.save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	private void setEqualizerEnabled(boolean enabled) {
	
		RadioSvc.playerApi.setEqualizerEnabled(enabled);
	}


	private boolean isEqualizerEnabled() {
		
		return RadioSvc.playerApi.isEqualizerEnabled();
	}


	private void setBandGains(int [] gains) {
		
		RadioSvc.playerApi.setBands(gains);
		
	}
	
	private int[] loadBandGains() {
		
		return RadioSvc.playerApi.getBands();
		
	}


	
	
	
	private SettingsStore settings;
	private SettingsStore getSettings() {
		
		// Defaults are set by the constructor first, then load overlays any saved keys, so a
		// missing file leaves the defaults in place.
		if (settings == null) {
			settings = new SettingsStore();
			try {
				settings.load();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return settings;
	}
	
	static class SettingsStore {
		
		private HashMap<Object, Object> values = new HashMap<Object, Object>();
		
		public SettingsStore() {
			// init settings
			this.put(0, Integer.valueOf(0));
			// Three presets of ten band gains each, with the first selected by default.
			this.put(1, new int[][]{{4,3,2,1,0, 0,1,2,3,4}, {1,2,3,4,5, 5,4,3,2,1}, {0,0,0,0,0, 0,4,4,4,4}});
		}
		
		
		public Object get(int id) {
			return values.get(id);
		}

		public void put(int id, Object value) {
			values.put(id, value);
		}
		

		public void save() throws IOException {
			
			OutputStream f = new FileOutputStream(getFile());
			ObjectOutputStream o = new ObjectOutputStream(f);
			o.writeObject(values);
			o.flush();
			f.close();
			
		}
		
		@SuppressWarnings("unchecked") 
		public void load() throws IOException, ClassNotFoundException {
			
			File fn = getFile();
			if (!fn.exists()) 
				return;
			
			InputStream f = new FileInputStream(fn);
			ObjectInputStream  o = new ObjectInputStream(f);
			HashMap<Object, Object> tmp = (HashMap<Object, Object>)o.readObject();
			f.close();
			
			// Entries are copied key by key instead of replacing the map, so keys absent from the
			// file keep their constructor defaults.
			Iterator<Object> keys = tmp.keySet().iterator();
			while (keys.hasNext()) {
				Object key = keys.next();
				values.put(key, tmp.get(key));
			}

		}
		
		
		private File getFile() {
			
			File baseDir = RadioSvc.getAppContext().getFilesDir();
			return  new File(baseDir, "UiMgr.dat");
			
		}
		

	}
	


}
