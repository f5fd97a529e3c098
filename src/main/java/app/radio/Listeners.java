/*
 * Keeps registered listeners in a linked list; addListener appends each one in call order without
 * checking for duplicates.
 */
package app.radio;

import java.util.LinkedList;
import java.util.List;

/**
 * A simple container to hold listeners.
 *
 */
public class Listeners implements Listener {
	
	private Object lock;
	private List<Object> listeners;
	boolean active;

	public Listeners() {
		this.lock = new Object();
		this.listeners = new LinkedList<Object>();
		this.active = false;
	}

	public void addListener(Listener listener) {
		this.listeners.add(listener);
	}
}
