/*
 * Owns the current ServiceState and changes it copy-on-write. Each platform action builds a copied
 * state with the changed part replaced, swaps it in, and posts a listener notification carrying
 * that snapshot through platform.post. The constructor restores saved settings, falling back to
 * platform defaults when loading fails, takes the player status from the platform and registers an
 * ActionDispatcher for platform actions. Playback goes through selectItem, selectOffset and
 * playCurrent, which resolve a ChannelEntry from the selection and pass it to the platform. save
 * writes a SavedState only when the state's string form has changed since the last write.
 */
package app.radio;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvController implements TvTypes {
	private static String TAG = TvController.class.getSimpleName();

	private Platform platform;
	private ServiceState state;
	private String lastSaved = "";
	/**
	 * Weak references let a listener held nowhere else be collected. CopyOnWriteArrayList lets the
	 * loops remove entries while iterating.
	 */
	private CopyOnWriteArrayList<WeakReference<StateListener>> listeners = new CopyOnWriteArrayList<WeakReference<StateListener>>();

	public TvController(Platform platform) {
		this.platform = platform;
		this.state = new ServiceState(platform);
		// Status is taken from the platform after loading, so it never comes from the saved file.
		load();
		state.status = platform.getStatus();
		platform.registerActions(new ActionDispatcher());
	}

	/**
	 * Drops references whose listener was collected, then adds this one and returns the current
	 * state. Adding the same listener twice means it is notified twice.
	 */
	public ServiceState addListener(StateListener listener) {
		for (WeakReference<StateListener> ref : listeners) {
			if (ref.get() == null) listeners.remove(ref);
		}
		listeners.add(new WeakReference<StateListener>(listener));
		return state;
	}

	/**
	 * Removes every reference to this listener, compared by identity, along with any cleared ones.
	 */
	public void removeListener(StateListener listener) {
		for (WeakReference<StateListener> ref : listeners) {
			StateListener cur = ref.get();
			if (cur == null || cur == listener) {
				listeners.remove(ref);
			}
		}
	}

	public ServiceState getState() {
		return state;
	}

	/**
	 * Records the item as the status item before playing it. Null gives a fixed message and
	 * leaves status untouched.
	 */
	private String playItem(ChannelEntry item, int position) {
		if (item != null) {
			state.status.item = item;
			return platform.playItem(item, position);
		}
		return "Cant find item";
	}

	public String playCurrent() {
		return playItem(currentItem(), -1);
	}

	/**
	 * When the primary type is INFO, secondaryType is used. If the first lookup yields null, as
	 * for TEST or an empty list, secondaryType is tried again.
	 */
	public ChannelEntry currentItem() {
		ChannelSelection cs = state.selection;
		ChannelEntry ce;
		if (cs.primaryType == ListType.INFO) {
			ce = state.selection.currentItemFor(cs.secondaryType);
		}
		else {
			ce = state.selection.currentItemFor(cs.primaryType);
		}

		if (ce != null) return ce;
		return state.selection.currentItemFor(cs.secondaryType);
	}

	/**
	 * For any type but INFO, the selection is changed on new copies of the state and selection,
	 * and both list types are set to the chosen type. The item is played in every case, and no
	 * listener is notified.
	 */
	public String selectItem(ListType type, ChannelEntry item, int position) {
		if (type != ListType.INFO) {
			state = state.copy();
			ChannelSelection selection = state.selection.copy();
			state.selection = selection;
			selection.setCurrent(type, item);
			selection.primaryType = type;
			selection.secondaryType = type;
		}
		return playItem(item, position);
	}

	/**
	 * When the list is empty, offsetItem gives null: playItem returns its not-found message, and
	 * for a non-INFO type the selection is set to an empty name.
	 */
	public String selectOffset(ListType type, int offset) {
		ChannelEntry item = state.selection.offsetItem(type, offset);
		return selectItem(type, item, -1);
	}

	/**
	 * ServiceState does not override toString, so this compares identity-based strings, and a
	 * newly copied state normally counts as changed. lastSaved is set before writing. Errors are
	 * printed and not rethrown.
	 */
	public void save() {
		try {
			if (state.toString().equals(lastSaved)) {
				Logger.debug(TAG, "Already written");
				return;
			}
			Logger.debug(TAG, "Writting");
			lastSaved = state.toString();
			// The snapshot goes under a fixed name that load reads as well.
			OutputStream out = platform.openOutput("UiMdlSvc_3324.cfg");
			ObjectOutputStream oos = new ObjectOutputStream(out);
			SavedState saved = new SavedState();
			saved.capture(state);
			oos.writeObject(saved);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the snapshot into the new state, then lets tuning update itself from the platform.
	 * Any exception, such as a missing file or an unreadable object, replaces selection and tuning
	 * with the platform's own objects.
	 */
	private void load() {
		try {
			InputStream in = platform.openInput("UiMdlSvc_3324.cfg");
			ObjectInputStream ois = new ObjectInputStream(in);
			SavedState s = (SavedState) ois.readObject();
			s.restore(this.state);
			this.state.tuning.update(platform);
			ois.close();
		} catch (Exception e) {
			this.state.selection = platform.getSelection();
			this.state.tuning = platform.getTuning();
			e.printStackTrace();
		}
	}

	/**
	 * Listeners are read when the posted task runs, not when it is posted, so one added in between
	 * also gets this snapshot. Cleared references are skipped.
	 */
	private void notifyListeners(final int event, final ServiceState snapshot) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (WeakReference<StateListener> ref : listeners) {
					StateListener listener = ref.get();
					if (listener != null) {
						listener.onStateChanged(event, snapshot);
					}
				}
			}
		};
		platform.post(r);
	}

	/**
	 * Commands the platform sends in, carried out by ActionDispatcher on the controller's state.
	 */
	public interface Actions {
		void touchFavorites();
		void selectChannel(String key);
		void setListType(ListType listType);
		void setButtonStyle(String styleName);
		void setColorScheme(String schemeName);
		void setPlayerState(PlayerState playerState, String key);
		void setConnection(ConnectionState connectionState, int signal, int retries, int status);
		void setRunState(RunState runState);
		void setProgramInfo(ProgramInfo programInfo);
		void touchRecords();
	}

	public interface StateListener {
		void onStateChanged(int action, ServiceState state);
	}

	/**
	 * What the controller needs from its host: entry lists, playback, storage streams, default
	 * objects, schemes and styles, and a way to post work.
	 */
	public interface Platform {
		ChannelEntry[] getChannelItems(String key);
		ChannelEntry[] getFavoriteItems();
		ChannelEntry[] getRecordItems();
		void registerActions(Actions actions);
		String playItem(ChannelEntry item, int position);
		OutputStream openOutput(String name) throws FileNotFoundException;
		InputStream openInput(String name) throws FileNotFoundException;
		TuningInfo getTuning();
		ChannelSelection getSelection();
		PlayerStatus getStatus();
		void post(Runnable r);
		ColorScheme getColorScheme(String name);
		ButtonStyle getButtonStyle(String name);
	}

	/**
	 * Each handler swaps in a copied state carrying the change and posts an event number: 0 color
	 * scheme, 1 button style, 2 list type, 3 channel, 5 favorites, 6 records, 7 player state, 8
	 * connection, 9 run state, 10 program info.
	 */
	class ActionDispatcher implements Actions {
		/**
		 * Program info kept for each source key, so a key that is played again gets back the info
		 * last stored for it.
		 */
		private HashMap<String, ProgramInfo> programInfos = new HashMap<String, ProgramInfo>();

		private ActionDispatcher() {
		}

		@Override
		public void setColorScheme(String schemeName) {
			// The change is made on a copy of the tuning, which then goes into a copied state.
			final TuningInfo tuning = state.tuning.copy();
			tuning.colorSchemeName = schemeName;
			ColorScheme colors = platform.getColorScheme(schemeName);
			tuning.colors = colors;
			tuning.style.setColorScheme(colors);

			ServiceState newState = state.copy();
			newState.tuning = tuning;
			state = newState;
			notifyListeners(0, newState);
		}

		@Override
		public void setButtonStyle(String styleName) {
			final TuningInfo tuning = state.tuning.copy();
			tuning.buttonStyleName = styleName;
			tuning.update(platform);
			ServiceState newState = state.copy();
			newState.tuning = tuning;
			state = newState;
			notifyListeners(1, newState);
		}

		@Override
		public void setListType(TvTypes.ListType listType) {
			ChannelSelection selection = state.selection.copy();
			selection.primaryType = listType;
			ServiceState newState = state.copy();
			newState.selection = selection;
			state = newState;
			notifyListeners(2, newState);
		}

		@Override
		public void selectChannel(String key) {

			// state is swapped before the new selection is attached, but it is the same object as
			// newState, so listeners still see the updated selection.
			ServiceState newState = state.copy();
			state = newState;
			ChannelSelection selection = state.selection.copy();
			selection.selectChannel(key);
			newState.selection = selection;

			notifyListeners(3, newState);

		}

		@Override
		public void touchFavorites() {

			ServiceState newState = state.copy();
			state = newState;
			ChannelSelection selection = state.selection.copy();
			selection.setFavoriteTime(System.currentTimeMillis());
			newState.selection = selection;

			notifyListeners(5, state);
		}

		@Override
		public void touchRecords() {
			ServiceState newState = state.copy();

			state = newState;
			ChannelSelection selection = state.selection.copy();
			selection.setRecordTime(System.currentTimeMillis());
			newState.selection = selection;
			notifyListeners(6, state);
		}

		@Override
		public void setPlayerState(PlayerState playerState, String key) {
			ServiceState newState = state.copy();

			state = newState;
			PlayerStatus status = state.status.copy();
			newState.status = status;

			status.playerState = playerState;
			status.sourceKey = key;

			if (playerState == PlayerState.PREPARING) {
				status.connectionState = ConnectionState.DISCONNECTED;
				status.signal = -1;
				status.retries = -1;
				status.statusCode = -1;
				if (state.programInfo == null) {
					state.programInfo = programInfos.get(key);
				}
				else if (!state.programInfo.id.equals(key)) {
					programInfos.put(state.programInfo.id, state.programInfo);
					state.programInfo = programInfos.get(key);
				}
			}
			notifyListeners(7, newState);
		}

		@Override
		public void setConnection(ConnectionState connectionState, int signal, int retries, int status) {
			PlayerStatus s = state.status.copy();
			s.connectionState = connectionState;
			s.signal = signal;
			s.retries = retries;
			s.statusCode = status;
			ServiceState newState = state.copy();
			newState.status = s;
			state = newState;
			notifyListeners(8, newState);
		}

		@Override
		public void setRunState(RunState runState) {

			ServiceState newState = state.copy();
			state = newState;
			PlayerStatus status = state.status.copy();
			status.runState = runState;
			newState.status = status;

			// Stopping marks the record list stale, so records are fetched again and the record
			// name repaired.
			if (runState == RunState.STOPPED) {
				ChannelSelection selection = state.selection.copy();
				selection.setRecordTime(System.currentTimeMillis());
				newState.selection = selection;
			}
			notifyListeners(9, newState);
		}

		@Override
		public void setProgramInfo(ProgramInfo programInfo) {
			ServiceState newState = state.copy();
			newState.programInfo = programInfo;
			state = newState;
			notifyListeners(10, newState);
		}
	}
}
