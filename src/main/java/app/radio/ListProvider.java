/*
 * Item provider over an in-memory list. Both counts are the list size, and paged access ignores
 * position and uses page as the index.
 */
package app.radio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListProvider<T> implements ItemProvider<T> {
	private List<T> items;

	public ListProvider() {
		this.items = new ArrayList<T>();
	}

	/**
	 * Uses the given list directly, so later changes to it show through.
	 */
	public ListProvider(List<T> items) {
		this.items = items;
	}

	/**
	 * The array is copied into a new ArrayList.
	 */
	public ListProvider(T[] items) {
		this.items = new ArrayList<T>(Arrays.asList(items));
	}

	@Override
	public int count() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public int countAt(int position) {
		return items.size();
	}

	@Override
	public T getPaged(int page, int position) {
		return items.get(page);
	}
}
