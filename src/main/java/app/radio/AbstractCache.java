/*
 * Caches resources of type RES keyed by descriptors of type DESC in a shared BoundedMap, and loads
 * missing items through two job queues. Subclasses supply both loadFromSource variants, putEntry
 * and sameKey. Every access to store shown here holds the store's own monitor, so resize and the
 * puts made by load never interleave. Jobs in PrimaryCache run the one-argument load, jobs in
 * FallbackCache run the JobAware variant, and both queues use sameKey to decide whether two jobs
 * are for the same item.
 */
package app.radio;

import java.io.FileNotFoundException;

/**
 * General agnostic cache.
 *
 */
public abstract class AbstractCache<DESC,RES> {

	private static final String TAG = AbstractCache.class.getSimpleName();
	protected BoundedMap<Object, Object> store; // underlying resource
	protected boolean loading; // when set, resize always applies the new size
	private JobQueue<DESC,RES> primary; // jobs load items directly
	private JobQueue<DESC,RES> secondary; // queue used by fetchAsync
	
	public AbstractCache(BoundedMap<Object, Object> store,
			JobExecutor primaryExec, JobExecutor secondaryExec) {
		this.loading = false;
		this.store = store;
		this.primary = new PrimaryCache(primaryExec);
		this.secondary = new FallbackCache(secondaryExec);

	}

	/**
	 * Both queues take the new limit, but the store only grows unless loading is set: with a store
	 * limit of 50, resize(20) leaves 50 while resize(80) sets 80; with loading true, resize(20)
	 * shrinks it to 20.
	 */
	public void resize(int size) {
		synchronized(this.store) {
			this.primary.setMaxQueued(size);
			this.secondary.setMaxQueued(size);
			if(this.loading || size > this.store.getMaxSize()) {
				this.store.setMaxSize(size);
			}
		}
	}

	public RES load(DESC item) throws FileNotFoundException {
		RES res = this.loadFromSource(item);
		// A null result is returned without touching the store, so nothing is cached for it.
		if(res != null) {
			synchronized(this.store) {
				this.putEntry(this.store, item, res);
			}
		}
		return res;
	}

	public RES load(DESC item, JobAware ja) throws StreamException {
		RES res = this.loadFromSource(item, ja);
		if(res != null) {
			synchronized(this.store) {
				this.putEntry(this.store, item, res);
			}
		}
		return res;
	}

	public void fetchAsync(DESC item, ResultHandler<RES> rh) {
		this.secondary.offer(item, rh);
	}

	protected abstract RES loadFromSource(DESC item) throws FileNotFoundException;

	protected abstract RES loadFromSource(DESC item, JobAware ja) throws StreamException;

	protected abstract void putEntry(BoundedMap<Object, Object> s, DESC item, RES res);

	protected abstract boolean sameKey(DESC a, DESC b);

	/**
	 * Job queue whose jobs load items with their JobAware.
	 */
	class FallbackCache extends JobQueue<DESC,RES> {

		public FallbackCache(JobExecutor exec) {
			super(exec);
		}

		@Override
		protected RES process(DESC item, JobAware ja) throws StreamException {
			return AbstractCache.this.load(item, ja);
		}

		@Override
		protected boolean isSameJob(DESC a, DESC b) {
			return AbstractCache.this.sameKey(a, b);
		}
	}

	/**
	 * Job queue whose jobs load items directly.
	 */
	class PrimaryCache extends JobQueue<DESC,RES> {

		public PrimaryCache(JobExecutor exec) {
			super(exec);
		}

		@Override
		protected RES process(DESC item, JobAware ja) throws FileNotFoundException {
			return AbstractCache.this.load(item);
		}

		@Override
		protected boolean isSameJob(DESC a, DESC b) {
			return AbstractCache.this.sameKey(a, b);
		}
	}
}
