/*
 * Holds a single registry of lifecycle services keyed by integer id, filled on the first
 * getInstance call, and returns them through typed getters that cast the stored entry. The
 * registry implements the same lifecycle interface and passes each call on to every registered
 * service that reports itself active. Services are visited in registration order, and each
 * service's exception is logged and swallowed so the others still run. start also records a
 * reversed copy of that order, and stop walks it so services shut down last-started-first, then
 * empties the registry so the next getInstance registers new service objects.
 */
package com.cyvotia.app654206;

import android.content.Context;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.ActionRouter;
import com.cyvotia.app654206.log2.AdManager;
import com.cyvotia.app654206.log2.TransportModule;
import com.cyvotia.app654206.log2.ConfigService;
import com.cyvotia.app654206.log2.ConnectivityService;
import com.cyvotia.app654206.log2.ContentSwitcher;
import com.cyvotia.app654206.log2.DatabaseModule;
import com.cyvotia.app654206.log2.FeedLoaderRegistry;
import com.cyvotia.app654206.log2.FeedService;
import com.cyvotia.app654206.log2.FlurryService;
import com.cyvotia.app654206.log2.ImageCacheService;
import com.cyvotia.app654206.log2.LocationService;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.log2.ResourceService;
import com.cyvotia.app654206.log2.ServiceLifecycle;
import com.cyvotia.app654206.log2.SessionModule;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ManagerRegistry implements ServiceLifecycle {

	private static ManagerRegistry instance = new ManagerRegistry();

	/**
	 * These ids only key managersById; start order follows the register calls, not the numeric
	 * order of the ids.
	 */
	public static int LOGGER_ID = 10;
	public static int RESOURCE_ID = 20;
	public static int CONFIG_ID = 30;
	public static int TRANSPORT_ID = 40;
	public static int IMAGE_CACHE_ID = 50;
	public static int FEED_LOADER_ID = 60;
	public static int ACTION_ROUTER_ID = 70;
	public static int AD_MANAGER_ID = 80;
	public static int FLURRY_ID = 90;
	public static int CONTENT_SWITCHER_ID = 100;
	public static int SESSION_ID = 110;
	public static int CONNECTIVITY_ID = 120;
	public static int DATABASE_ID = 130;
	public static int FEED_ID = 140;
	public static int LOCATION_ID = 150;
	
	/**
	 * A second register with the same id would replace the map entry, while the managers list
	 * would keep both services.
	 */
	private Map<Integer, ServiceLifecycle> managersById = new TreeMap<Integer, ServiceLifecycle>();

	/**
	 * Insertion order here drives start, resume, pause, onStart and onStop.
	 */
	private List<ServiceLifecycle> managers = Collections
			.synchronizedList(new LinkedList<ServiceLifecycle>());
	/**
	 * Filled only by start, so calling stop without an earlier start stops no service but still
	 * clears the registry.
	 */
	private List<ServiceLifecycle> startOrder = Collections
			.synchronizedList(new LinkedList<ServiceLifecycle>());

	private boolean initialized = false;

	private ManagerRegistry() {
	}

	public static ManagerRegistry getInstance() {

		// Runs on the first call and again on the first call after stop, registering fifteen
		// services; DATABASE_ID is registered before FEED_LOADER_ID despite its higher value.
		if (!instance.initialized) {

			instance.register(LOGGER_ID, new LoggerService());
			instance.register(RESOURCE_ID, new ResourceService());
			instance.register(CONFIG_ID, new ConfigService());
			instance.register(TRANSPORT_ID, new TransportModule());
			instance.register(IMAGE_CACHE_ID, new ImageCacheService());
			instance.register(DATABASE_ID, new DatabaseModule());
			instance.register(FEED_LOADER_ID, new FeedLoaderRegistry());
			instance.register(ACTION_ROUTER_ID, new ActionRouter());
			instance.register(AD_MANAGER_ID, new AdManager());
			instance.register(FLURRY_ID, new FlurryService());
			instance.register(CONTENT_SWITCHER_ID, new ContentSwitcher());
			instance.register(SESSION_ID, new SessionModule());
			instance.register(CONNECTIVITY_ID, new ConnectivityService());
			instance.register(FEED_ID, new FeedService());
			instance.register(LOCATION_ID, new LocationService());
			instance.initialized = true;

		}

		return instance;
	}

	@Override
	public final boolean isActive() {
		// The registry counts as always active.
		return true;
	}

	public final LoggerService getLogger() {
		// The getters return null when the id has no entry, for example on a reference kept across
		// stop, because stop clears the map.
		return (LoggerService) getManager(LOGGER_ID);
	}

	public final ResourceService getResourceService() {
		return (ResourceService) getManager(RESOURCE_ID);
	}

	public final ConfigService getConfig() {
		return (ConfigService) getManager(CONFIG_ID);
	}

	public final TransportModule getTransport() {
		return (TransportModule) getManager(TRANSPORT_ID);
	}

	public final ImageCacheService getImageCache() {
		return (ImageCacheService) getManager(IMAGE_CACHE_ID);
	}

	public final FeedLoaderRegistry getFeedLoaderRegistry() {
		return (FeedLoaderRegistry) getManager(FEED_LOADER_ID);
	}

	public final ActionRouter getActionRouter() {
		return (ActionRouter) getManager(ACTION_ROUTER_ID);
	}
	
	public final AdManager getAdManager() {
		return (AdManager) getManager(AD_MANAGER_ID);
	}

	public final FlurryService getFlurryService() {
		return (FlurryService) getManager(FLURRY_ID);
	}

	public final ContentSwitcher getContentSwitcher() {
		return (ContentSwitcher) getManager(CONTENT_SWITCHER_ID);
	}

	public final ConnectivityService getConnectivityService() {
		return (ConnectivityService) getManager(CONNECTIVITY_ID);
	}

	public final DatabaseModule getDatabaseModule() {
		return (DatabaseModule) getManager(DATABASE_ID);
	}

	public final FeedService getFeedService() {
		return (FeedService) getManager(FEED_ID);
	}
    
    public final LocationService getLocation() {
        return (LocationService) getManager(LOCATION_ID);
    }

	private void register(int id, ServiceLifecycle l) {
		managersById.put(id, l);
		managers.add(l);
	}

	public final ServiceLifecycle getManager(int id) {
		return managersById.get(id);
	}

	@Override
	public final synchronized void start(Context context) {

		// Rebuilt on every start so a repeated start doesn't duplicate entries: LOGGER, RESOURCE,
		// …, LOCATION becomes LOCATION, …, LOGGER, so the logger is stopped last.
		startOrder.clear();
		startOrder.addAll(managers);
		Collections.reverse(startOrder);

		for (ServiceLifecycle l : managers) {
			try {
				if (l.isActive()) {
					LoggerService.getLogger().info("Creating " + l.getClass().getSimpleName() );
					l.start(context);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}

		LoggerService.getLogger().info("System Manager Created");
	}

	@Override
	public final synchronized void stop(Context context) {
		// loop through in reverse
		for ( ServiceLifecycle l : startOrder) {
			try {
				if (l.isActive()) {
					LoggerService.getLogger().info("Destroying " + l.getClass().getSimpleName() );
					l.stop(context);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}

		// With the maps emptied and initialized reset, the next getInstance creates fresh
		// services; startOrder keeps the old ones until the next start.
		managersById.clear();
		managers.clear();
		initialized = false;

		LoggerService.getLogger().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void resume(Context context) {

		for (ServiceLifecycle l : managers) {
			try {
				if (l.isActive()) {
					l.resume(context);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}

	}

	@Override
	public final synchronized void pause(Context context) {
		// pause, resume, onStart and onStop all walk the forward order, unlike stop.
		for (ServiceLifecycle l : managers) {
			try {
				if (l.isActive()) {
					l.pause(context);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}

	}

    @Override
    public final synchronized void onStart(Context context) {
        for (ServiceLifecycle l : managers) {
            try {
                if (l.isActive()) {
                    l.onStart(context);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

    }
    
    @Override
    public final synchronized void onStop(Context context) {
        for (ServiceLifecycle l : managers) {
            try {
                if (l.isActive()) {
                    l.onStop(context);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

    }
}
