/*
 * Builds and holds the app's shared service objects, wiring them from one Host that supplies
 * storage, a holder and a context value. The constructor creates every service at once through
 * initServices, in an order where each object gets the ones it depends on. Callers reach the
 * services through getters, usually via the lazily created process-wide instance from getInstance.
 */
package app.radio;

import android.content.Context;

public class AppServices {
    private ChannelCacheStore chanMgr;
    private ConfigApi configMgr;
    private ChannelSource channelCache;
    private StoreHolder remoteClient;
    private FavoritesStore stationMgr;
    private Host services;
    private StoreProvider dataSource;
    private RecentChannels cacheStore;
    private IconProvider playerMgr;
    private ValueSource eventMgr;
    private StringLookup appStore;
    private static AppServices instance;

    public AppServices(Host services) {
        this.services = services;
        initServices();
    }

    public ChannelSource getChannelCache() {
        return channelCache;
    }

    public FavoritesStore getStationMgr() {
        return stationMgr;
    }

    public ConfigApi getConfigMgr() {
        return configMgr;
    }

    public StringLookup getAppStore() {
        return appStore;
    }

    public StoreProvider getDataSource() {
        return dataSource;
    }

    public IconSource getPlayerMgr() {
        return playerMgr;
    }

    public ValueSource getEventMgr() {
        return eventMgr;
    }

    public ChannelCacheStore getChanMgr() {
        return chanMgr;
    }

    public RecentChannels getCacheStore() {
        return cacheStore;
    }

    /**
     * Order matters: dataSource feeds remoteClient and the icon provider, channelCache needs both,
     * eventMgr needs channelCache, and chanMgr needs channelCache and eventMgr, so moving a line
     * above its inputs passes null into a constructor.
     */
    private void initServices() {
        dataSource = new CacheProvider(services.getStorage());
        remoteClient = new StoreHolder(dataSource);
        configMgr = new ConfigManager2(services.getStorage());
        channelCache = new ChannelCache(services.getStorage(), dataSource, remoteClient);
        eventMgr = new ValueCache(services.getHolder(), channelCache);
        chanMgr = new ChannelCacheManager(services.getStorage(), channelCache, eventMgr);
        cacheStore = new RecentChannels();
        stationMgr = new FavoritesManager(services.getStorage(), chanMgr);
        // Host.getValue() must return an Android Context here, or this cast throws
        // ClassCastException during construction.
        appStore = new ResourceStringLookup((Context) services.getValue());
        playerMgr = new IconProvider(services.getStorage(), services.getHolder(), dataSource);
    }

    /**
     * The first call builds the instance from ServiceLocator's instance and every later call
     * returns that same object.
     */
    public static AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices(ServiceLocator.getInstance());
        }
        return instance;
    }
}
