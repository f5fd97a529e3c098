/*
 * Wraps another item provider and converts each source item with the subclass's load, keeping
 * results in an array sized from the source count so each position is converted once. The array is
 * created lazily, once the source reports a count other than -1; until then getItem throws
 * NotReadyException. A null load result is stored as a marker object so it is not loaded again,
 * and callers still receive null.
 */
package app.radio;

public abstract class CachingProvider<S, D> implements ItemProvider<D> {
	private ItemProvider<S> source;
	// Stored in the cache for positions whose load returned null.
	private Object missing = new Object();
	private Object[] cache;

	public CachingProvider(ItemProvider<S> source) {
		this.source = source;
	}

	@Override
	public int count() {
		return source.count();
	}

	@Override
	public D getItem(int position) throws NotReadyException {

		if (!ensureCache()) throw  new NotReadyException();

		Object o = cache[position];
		if (o == null) {
			S s = source.getItem(position);
			o = load(s, position);
			if (o == null) o = missing;
			cache[position] = o;
		}
		return (o == missing)? null : (D) o;
	}

	@Override
	public int countAt(int position) throws LoadException {
		return source.countAt(position);
	}

	@Override
	public D getPaged(int page, int position) throws LoadException {
		if (!ensureCache()) {
			// The source's countAt is called before checking again, so a source that knows its
			// count after this call can have the array built.
			source.countAt(position);
			if (!ensureCache()) {
				// Count still unknown: load this item without caching it.
				return load(source.getPaged(page, position), page);
			}
		}

		Object o = cache[page];
		if (o == null) {
			S s = source.getPaged(page, position);
			// The page, not the position, serves as both the array index and the position passed
			// to load.
			D d = load(s, page);
			o = (d == null) ? missing : d;
			cache[page] = o;
		}
		return (o == missing)? null : (D) o;
	}

	private boolean ensureCache() {
		if (cache == null) {
			int count = source.count();
			if (count != -1) {
				cache = new Object[count];
			}
		}
		return cache != null;
	}

	protected abstract D load(S source, int position);
}
