/*
 * Holds the app's shared radio objects in static fields and builds them once, in a fixed order,
 * through init, which the context setters trigger. init picks a country code and a document id
 * from the package name and loads the saved equalizer settings. It then creates the player on the
 * first stored station and wires the other managers around that player. The nested store keeps the
 * equalizer state on disk, and persistState writes it back. The service part keeps the process in
 * the foreground with the player notification once init has built it.
 */
package com.belmerix.radio.mgr;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.tellenix.bestradios.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

import kom.aacx.YPlayer;

import app.radio.AndroidPlatform;
import app.radio.AudioControlCallback;
import app.radio.AudioFocusController;
import app.radio.AudioFocusHelper;
import app.radio.FactoryHolder;
import app.radio.AdConfig2;
import app.radio.AdContainer;
import app.radio.AdManager;
import app.radio.AppWrapper;
import app.radio.AutoPlayManager;
import app.radio.BillingManager;
import app.radio.BookmarkStore;
import app.radio.ColorPalette;
import app.radio.ConfigManager;
import app.radio.DarkPalette;
import app.radio.DefaultUserManager;
import app.radio.EqualizerManager;
import app.radio.HashStore;
import app.radio.IconCache;
import app.radio.LightPalette;
import app.radio.Logger;
import app.radio.Logger2;
import app.radio.Logger3;
import app.radio.LogStore;
import app.radio.AppServices;
import app.radio.MediaSource;
import app.radio.MetaManager;
import app.radio.MetaProvider;
import app.radio.MetaSource;
import app.radio.PermissionHelper;
import app.radio.PlaybackHelper;
import app.radio.PlaybackLock;
import app.radio.PlayerApi;
import app.radio.PlayerBridge;
import app.radio.PlayerNotification;
import app.radio.PlayerUiController;
import app.radio.PushManager;
import app.radio.RadioPlayer;
import app.radio.RecordingManager;
import app.radio.ServiceLocator;
import app.radio.SleepTimer;
import app.radio.SleepTimerControl;
import app.radio.Station;
import app.radio.StationRepository;
import app.radio.Tagged;
import app.radio.ThemeManager;
import app.radio.TrafficMonitor;
import app.radio.UserManager;
import app.radio.VolumeManager;
import app.radio.WakeupController;
import app.radio.WakeupManager;

public class RadioSvc extends Service {
    public static PushManager pushManager;
    public static AdConfig2 adConfig;
    public static MetaSource metaSource;
    public static AdManager adContainer;
    public static WakeupController wakeupTimer;
    public static UserManager userManager;
    public static VolumeManager volumeManager;
    public static AudioFocusHelper audioFocusHelper;
    public static PlayerApi playerApi;
    public static RadioPlayer player;
    /**
     * It has a single permit, so at most one holder can have it acquired at a time.
     */
    public static final java.util.concurrent.Semaphore syncLock = new java.util.concurrent.Semaphore(1);
    public static StationRepository stationRepository;
    public static PlaybackHelper playbackHelper;
    public static AudioControlCallback audioControl;
    public static EqualizerManager equalizerManager;
    public static IconCache iconCache;
    public static TrafficMonitor trafficMonitor;
    public static MetaProvider metaProvider;
    public static PlayerUiController uiController;
    public static BillingManager billingManager;
    public static ConfigManager configManager;
    private static Application application;
    private static Context appContext;
    public static SleepTimerControl sleepTimer;
    /**
     * The constructor sets this field, so if more than one service object is created, the last one
     * constructed is kept.
     */
    public static RadioSvc instance;
    public static MainActivity mainActivity;
    private static AppWrapper wrapper;
    public static Handler handler;
    public static MediaSource mediaSource;
    public static LogStore logStore;
    private static final String TAG=RadioSvc.class.getSimpleName();
    public static PlayerNotification notificationFactory;
    public static PlaybackLock playbackLock;
    private static PrefsStore prefsStore;
    public static boolean debugEnabled=false;
    public static PermissionHelper permissionHelper;
    public static Tagged epgManager;
    public static AutoPlayManager autoPlayManager;
    public static ThemeManager themeManager;
    public static BookmarkStore bookmarkStore;
    public static ColorPalette colorPalette;
    public static long lastTick=-1;
    /**
     * This id is passed to startForeground in onStartCommand.
     */
    public static int NOTIFICATION_ID=123456;

    /**
     * This is a per-object flag: a repeated onCreate on the same object logs a message and
     * returns.
     */
    private boolean created=false;
    /**
     * COUNTRY_CODES, COUNTRY_NAMES and DOC_IDS are parallel arrays, where index i in each belongs
     * together, so all three must keep the same length and order.
     */
    private static final String COUNTRY_CODES[] =
            { "au", "hk", "id", "my", "sg", "tw" };

    private static final String COUNTRY_NAMES[] =
            { "aus", "hong", "indo", "mala", "sing", "taiw" };
    private static final String DOC_IDS[] =
            {
                    "1m_QQEsaF_jr99TfIO6RFSgiLDD5_CiqdE_BDC9WODWk/edit",
                    "1REbzezI6z6YeBXbIxC_nq_Xy3r4M1I4DHEwm6EXfIpM/edit",
                    "1QA2XUapwiQOZV3SWLj_Xl6IYKLlrrX3eB9-XyLOto-E/edit",
                    "1y83XxS37IlFUAAYFvR3lqnmLf-yXGgZWijk78qhuIgo/edit",
                    "1RNjVcYcldcZNS057zHJuEeHrPIwcGzVTM0pB9fzDW0Y/edit",
                    "1Uvgub6pEAYBcABRysAAo288Z-7BRbuTkSWqrSu9posY/edit"
            };
    public static String packageName="";
    /**
     * The index-0 entries stay in force when no package name matches or when init finds no
     * context.
     */
    private static String languageCode = COUNTRY_CODES[0];
    private static String docId=DOC_IDS[0];

    /**
     * Saves the equalizer switch and bands, then the bookmarks. It does nothing before init
     * has created prefsStore.
     */
    public static void persistState(){
        // prefsStore stays null until init runs, and the other objects used below are also created
        // by init.
        if(prefsStore==null){
            return;
        }
        int[] equalizerBands = playerApi.getBands();
        prefsStore.put(PrefsStore.EQUALIZER_ENABLED, playerApi.isEqualizerEnabled());
        prefsStore.put(PrefsStore.EQUALIZER_BANDS, equalizerBands);
        // save writes the whole map, including keys not touched here, over the previous file.
        prefsStore.save();
        bookmarkStore.saveIfChanged();
    }
    public static void setApplication(Application app){
        application=app;
    }
    /**
     * Storing the context before init lets init read the package name and the files directory
     * through getAppContext.
     */
    public static void setContext(Context ctx){
        appContext=ctx;
        init();
    }

    /**
     * The activity argument is not kept, so init finds a context only if another setter or the
     * service constructor stored one.
     */
    public static void initFromActivity(Activity activity){
        init();
    }
    public static void attachMainActivity(MainActivity activity){
        mainActivity=activity;
        init();
    }

    public static String getLanguageCode(){
        return languageCode;
    }
    /**
     * Joins the document id chosen by init onto a fixed base address; before init it uses the
     * first entry.
     */
    public static String getDocUrl(){
        String result="https://docs.google.com/document/d/"+docId;
        return result;
    }
    public RadioSvc(){
        instance=this;
    }
    /**
     * Stops this service object through stopSelf; the static fields keep their objects.
     */
    public void stopService(){
        stopSelf();
    }
    private static boolean initStarted = false;

    private static boolean ready=false;
    /**
     * Because init is synchronized and guarded by initStarted, the first caller builds everything
     * and a concurrent caller waits for the lock, then returns at once. Later calls also return at
     * once, so the objects are never rebuilt.
     */
    private static synchronized void  init(){
        Logger3.logDebug(TAG, "init");
        if(initStarted){
            return;
        }
        initStarted=true;
        long start=System.currentTimeMillis();
        Logger2.setEnabled(false);
        Logger3.setEnabled(false);
        Logger.setEnabled(false);
        YPlayer.ensureLoaded();

        YPlayer.setLogOn(0);
        Context ctx = getAppContext();
        if(ctx!=null){
            packageName = ctx.getPackageName();
            // the package name tells which country's stations this build serves
            for(int i=0;i<COUNTRY_NAMES.length;i++){
                String lang=COUNTRY_NAMES[i];
                // The first match wins. Example: a package name containing "mala" matches index 3,
                // which gives the language code "my" and the fourth document id.
                if(packageName.contains(lang)) {
                    languageCode = COUNTRY_CODES[i];
                    docId=DOC_IDS[i];
                    break;
                }
            }
        }

        // The store starts with defaults and load overlays any saved values, so it must load
        // before the player receives its equalizer settings below.
        prefsStore = new PrefsStore();
        prefsStore.load();

        AppServices endManager = AppServices.getInstance();
        ServiceLocator serviceLocator = ServiceLocator.getInstance();

        configManager = new ConfigManager();
        adConfig = configManager.getConfig();

        logStore = new LogStore();

        // The repository is built for the chosen country code, so the package-name lookup above
        // must run first.
        stationRepository = new StationRepository(languageCode);

        Station station;
        Station emptyStation = new Station();
        List<Station> playlist = stationRepository.getCurrentStations();
        // With no stored stations, the player starts on an empty Station instead of calling get(0)
        // on an empty list.
        if(playlist!=null && playlist.size() > 0){
            station=stationRepository.getCurrentStations().get(0);
        }
        else {
            station = emptyStation;
        }
        // The same player object is also assigned to metaSource and playerApi below.
        RadioPlayer player = new RadioPlayer(station);
        RadioSvc.player = player;

        metaSource = player;

        // These casts rely on the defaults put by the store's constructor, which keep both keys
        // present even when no file was loaded.
        boolean equalizerEnabled = (boolean) prefsStore.get(PrefsStore.EQUALIZER_ENABLED);
        int[] equalizerBands = (int[]) prefsStore.get(PrefsStore.EQUALIZER_BANDS);
        playerApi = player;

        playerApi.setEqualizerEnabled(equalizerEnabled);
        playerApi.setBands(equalizerBands);

        metaProvider = new MetaManager(player,serviceLocator.getStorage());

        trafficMonitor=new TrafficMonitor(player);

        adContainer=new AdContainer(languageCode,false);

        sleepTimer=new SleepTimer();

        // RecordingManager takes playerApi and metaSource, which are both the player, so it must
        // follow those assignments.
        mediaSource=new RecordingManager(endManager.getConfigMgr(),playerApi,metaSource);

        notificationFactory = new PlayerNotification(playerApi,mediaSource);
        wrapper = new AppWrapper(application);
        playbackLock = new PlaybackLock(playerApi);
        playbackHelper = new PlaybackHelper();
        autoPlayManager = new AutoPlayManager();
        // The wake-up manager uses playbackLock, which is created just above, together with the
        // stored preferences.
        wakeupTimer=new WakeupManager(playbackLock,serviceLocator.getStorage().getPreferences(),endManager.getChanMgr());
        bookmarkStore=new BookmarkStore(serviceLocator.getStorage().getPreferences());

        permissionHelper=new PermissionHelper();

        FactoryHolder.setFactory(new AndroidPlatform(application));
        // This uses the work directory of metaProvider, so it must follow the creation of
        // metaProvider.
        iconCache = new IconCache(metaProvider.getWorkDir());

        epgManager=new HashStore();


        endManager.getEventMgr().getValue(languageCode);
        endManager.getCacheStore().register();


        themeManager=new ThemeManager();

        uiController = new PlayerUiController(application,endManager);

        userManager = new DefaultUserManager();
        audioFocusHelper = new AudioFocusHelper(application);
        volumeManager = new VolumeManager(application);
        AudioControlCallback playerSessionManager = new AudioFocusController(application);
        audioControl = playerSessionManager;
        equalizerManager = new EqualizerManager();
        billingManager = new BillingManager(application);
        pushManager = new PushManager(application);

        // ready turns true before PlayerBridge.init and the timing log run, so isReady can report
        // true while those two steps are still running.
        ready=true;
        long endTime=System.currentTimeMillis();
        PlayerBridge.init(getAppContext());
        Logger3.logDebug(TAG, "total time: "+(endTime-start));
    }

    /**
     * This needs audioControl, which init sets.
     */
    public static void refreshSession(){
        audioControl.refresh();
    }

    public static boolean isReady(){
        return ready;
    }

    /**
     * Example: "tw" gives the light palette, "hk" the dark one, and any other code the base
     * palette. colorPalette stays null until this method is called, and init does not call it.
     */
    public static void selectRegion(String countryCode) {
        if(countryCode.equals("tw")){
            colorPalette =new LightPalette();
        }
        else if(countryCode.equals("hk")){
            colorPalette =new DarkPalette();
        }
        else{
            colorPalette =new ColorPalette();
        }
    }
    /**
     * Prefers an activity, then falls back to the application, the service and the stored context,
     * in that order; it returns null when none is set.
     */
    public static Context getBestContext(){
        Context result=null;
        if(result==null && mainActivity!=null){
            result=mainActivity;
        }
        if(result==null && application!=null){
            result=application;
        }
        if(result==null && instance!=null){
            result=instance;
        }
        if(result==null && appContext!=null){
            result=appContext;
        }
        return result;
    }
    /**
     * Uses the same sources as getBestContext but in a different order: application, service,
     * activity, then the stored context. init and the preference file both depend on it.
     */
    public static Context getAppContext(){
        Context result=null;
        if(result==null && application!=null){
            result=application;
        }
        if(result==null && instance!=null){
            result=instance;
        }
        if(result==null && mainActivity!=null){
            result=mainActivity;
        }
        if(result==null && appContext!=null){
            result=appContext;
        }
        return result;
    }

    /**
     * Small key-value store, serialized as one HashMap to RadioSvc.dat in the files directory. The
     * defaults are the equalizer off and ten equalizer bands of zero.
     */
    static class PrefsStore{

        /**
         * Keys are ints boxed to Integer, so get and put with the same constant reach the same map
         * entry. The saved file stores these numbers, so changing them leaves old values under the
         * old keys.
         */
        public static final int EQUALIZER_ENABLED =0;
        public static final int EQUALIZER_BANDS =1;

        public PrefsStore(){
            put(EQUALIZER_ENABLED,false);
            put(EQUALIZER_BANDS,new int[]{0,0,0,0,0,0,0,0,0,0});
        }
        /**
         * The field initializer runs before the constructor body, so the map exists when the
         * constructor puts the defaults.
         */
        private HashMap<Object, Object> values = new HashMap<>();

        public Object get(int id){
            return values.get(id);
        }
        public void put(int id, Object val){
            values.put(id,val);
        }
        /**
         * Any I/O or serialization error is printed and dropped, so callers cannot tell whether
         * the save worked.
         */
        public void save(){
            Logger3.logDebug(TAG,"save");
            try {
                FileOutputStream fos = new FileOutputStream(getFile());
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(values);
                os.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        public void load(){
            Logger3.logDebug(TAG,"load");
            try {
                File file = getFile();
                // A missing file returns early, which leaves only the defaults.
                if(file.exists()==false){
                    return;
                }
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream is = new ObjectInputStream(fis);
                Object obj = is.readObject();
                fis.close();
                HashMap map = (HashMap) obj;
                // Saved entries are copied over the defaults one by one, so keys missing from the
                // file keep their default values; any read or cast error is printed and the
                // defaults stay.
                for (Object key : map.keySet()) {
                    values.put(key,map.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * This needs a context from getAppContext. With none, the call throws inside the try of
         * save or load, which just prints the error.
         */
        private File getFile() {
            File dirFiles = RadioSvc.getAppContext().
                  getFilesDir();
            File file = new File(dirFiles,"RadioSvc.dat");
            return file;
        }
    }
    @Override
    public void onCreate(){
        if(created==true){
            Logger3.logDebug(TAG,"!!!!!!!!!!!! AGAIN onCreate()");
            return;
        }
        Logger3.logDebug(TAG,"onCreate() obj="+this);
        created=true;
    }
    @Override
    public void onDestroy(){
        Logger3.logDebug(TAG,"onDestroy()");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Logger3.logDebug(TAG,"onStartCommand()");
        // notificationFactory is set by init, so a start before init runs without promotion to the
        // foreground.
        if(RadioSvc.notificationFactory!=null){
            Notification notification = RadioSvc.notificationFactory.getNotification(this);
            startForeground(NOTIFICATION_ID, notification);
        }
        // Not sticky: if the system kills the process, it does not restart the service for this
        // start.
        return START_NOT_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent){
        Logger3.logDebug(TAG,"onBind()");
        // Returns a bare Binder with no interface, so a bound client gets nothing to call on it.
        Binder binder = new Binder();
        return binder;
    }
}
