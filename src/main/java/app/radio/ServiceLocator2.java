/*
 * Wires up one instance of each SDK component when the class is loaded and exposes them through
 * static getters. The protected constructor builds the defaults, most with new, deviceInfo from
 * akb.a with the platform SDK level, and lifecycleTracker from lj.d. It hands them to the private
 * constructor, which assigns them to final fields. The static instance is assigned only in its
 * initializer, so each getter returns the same object on every call.
 */
package app.radio;

import android.os.Build;

/**
 * Holds one shared instance of each SDK component, reachable through static getters.
 */
@SdkInternal
public final class ServiceLocator2 {
    /**
     * Built during class initialization, so the first use of the class constructs every component
     * at once.
     */
    private static ServiceLocator2 instance = new ServiceLocator2();

    private final gm settings;
    private final adv adLoader;
    private final gy networkClient;
    private final adm adManager;
    private final UrlPinger urlPinger;
    private final aud dataStore;
    private final akb deviceInfo;
    private final Clock clock;
    private final AdsRuntime runtime;
    private final ako appSettingsStore;
    private final dww eventBus;
    private final dwx analytics;
    private final lg lifecycleTracker;
    private final hp featureFlags;
    private final ps preferences;
    private final akw bannerCache;
    private final aey locationProvider;
    private final wm networkMonitor;
    private final aok alarmScheduler;
    private final wb logger;
    private final yg screenTracker;
    private final alv permissionChecker;
    private final hh sdkVersionInfo;
    private final hi appVersionInfo;
    private final zk audioController;
    private final alw videoController;
    private final act notificationManager;
    private final dxt crashReporter;
    private final ahr viewabilityTracker;
    private final ame adOverlayManager;
    private final aso rewardManager;
    private final aor memoryMonitor;

    protected ServiceLocator2() {
        // Arguments must follow the private constructor's parameter order, so a new component has
        // to be added at the same position in both places.
        this(new gm(), new adv(), new gy(), new adm(), new UrlPinger(), new aud(),
                akb.a(Build.VERSION.SDK_INT), new Clock(), new AdsRuntime(), new ako(),
                new dww(), new dwx(), lj.d(), new hp(), new ps(),
                new akw(), new aey(), new wm(), new aok(), new yg(), new alv(),
                new hh(), new hi(), new zk(), new alw(),
                new act(), new dxt(), new ahr(), new ame(),
                new aso(), new aor());
    }

    /**
     * Takes every component except logger, which is created here instead.
     */
    private ServiceLocator2(gm settings, adv adLoader, gy networkClient,
                            adm adManager, UrlPinger urlPinger, aud dataStore,
                            akb deviceInfo, Clock clock, AdsRuntime runtime,
                            ako appSettingsStore, dww eventBus,
                            dwx analytics, lg lifecycleTracker, hp featureFlags,
                            ps preferences, akw bannerCache,
                            aey locationProvider, wm networkMonitor, aok alarmScheduler,
                            yg screenTracker, alv permissionChecker,
                            hh sdkVersionInfo, hi appVersionInfo,
                            zk audioController, alw videoController,
                            act notificationManager,
                            dxt crashReporter, ahr viewabilityTracker,
                            ame adOverlayManager, aso rewardManager,
                            aor memoryMonitor) {
        this.settings = settings;
        this.adLoader = adLoader;
        this.networkClient = networkClient;
        this.adManager = adManager;
        this.urlPinger = urlPinger;
        this.dataStore = dataStore;
        this.deviceInfo = deviceInfo;
        this.clock = clock;
        this.runtime = runtime;
        this.appSettingsStore = appSettingsStore;
        this.eventBus = eventBus;
        this.analytics = analytics;
        this.lifecycleTracker = lifecycleTracker;
        this.featureFlags = featureFlags;
        this.preferences = preferences;
        this.bannerCache = bannerCache;
        this.locationProvider = locationProvider;
        this.networkMonitor = networkMonitor;
        this.alarmScheduler = alarmScheduler;
        // logger does not come from the caller; each locator gets a new wb.
        this.logger = new wb();
        this.screenTracker = screenTracker;
        this.permissionChecker = permissionChecker;
        this.sdkVersionInfo = sdkVersionInfo;
        this.appVersionInfo = appVersionInfo;
        this.audioController = audioController;
        this.videoController = videoController;
        this.notificationManager = notificationManager;
        this.crashReporter = crashReporter;
        this.viewabilityTracker = viewabilityTracker;
        this.adOverlayManager = adOverlayManager;
        this.rewardManager = rewardManager;
        this.memoryMonitor = memoryMonitor;
    }

    public static gm getSettings() {
        return instance.settings;
    }

    public static gy getNetworkClient() {
        return instance.networkClient;
    }

    /**
     * ClickTracker pings its tracking URLs through this.
     */
    public static UrlPinger getUrlPinger() {
        return instance.urlPinger;
    }

    public static aud getDataStore() {
        return instance.dataStore;
    }

    /**
     * Created from Build.VERSION.SDK_INT, so it reflects the platform level of the running device.
     */
    public static akb getDeviceInfo() {
        return instance.deviceInfo;
    }

    public static Clock getClock() {
        return instance.clock;
    }

    /**
     * AppSettingsCallback stores fetched app settings through this runtime.
     */
    public static AdsRuntime getRuntime() {
        return instance.runtime;
    }

    public static ako getAppSettingsStore() {
        return instance.appSettingsStore;
    }

    public static dwx getAnalytics() {
        return instance.analytics;
    }

    /**
     * Returns the object obtained from lj.d() rather than one constructed with new.
     */
    public static lg getLifecycleTracker() {
        return instance.lifecycleTracker;
    }

    public static hp getFeatureFlags() {
        return instance.featureFlags;
    }

    public static ps getPreferences() {
        return instance.preferences;
    }

    public static akw getBannerCache() {
        return instance.bannerCache;
    }

    public static aey getLocationProvider() {
        return instance.locationProvider;
    }

    public static aok getAlarmScheduler() {
        return instance.alarmScheduler;
    }

    public static yg getScreenTracker() {
        return instance.screenTracker;
    }

    public static alv getPermissionChecker() {
        return instance.permissionChecker;
    }

    public static act getNotificationManager() {
        return instance.notificationManager;
    }

    public static hh getSdkVersionInfo() {
        return instance.sdkVersionInfo;
    }

    public static hi getAppVersionInfo() {
        return instance.appVersionInfo;
    }

    public static zk getAudioController() {
        return instance.audioController;
    }

    public static alw getVideoController() {
        return instance.videoController;
    }

    public static dxt getCrashReporter() {
        return instance.crashReporter;
    }

    public static ame getAdOverlayManager() {
        return instance.adOverlayManager;
    }

    public static aso getRewardManager() {
        return instance.rewardManager;
    }

    public static aor getMemoryMonitor() {
        return instance.memoryMonitor;
    }

    public static ahr getViewabilityTracker() {
        return instance.viewabilityTracker;
    }

}
