/*
 * Listeners are registered at most once each (by equals) and are all called, in registration
 * order, with the same data object; nothing is ever removed, so every later notification reaches
 * them again.
 */
package an;

import java.util.ArrayList;
import java.util.List;

import event.DataLoadListener;

/**
 * Keeps the listeners that wait for the data loaded at start and tells them when it arrives.
 */
public class Helper {

	private final List<DataLoadListener> listeners = new ArrayList<DataLoadListener>();

	public void addListener(DataLoadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyDataLoaded(Object data) {
		// Iterating a copy lets a listener register another listener during its callback without a
		// ConcurrentModificationException; a listener added that way is first called on the next
		// notification.
		for (DataLoadListener listener : new ArrayList<DataLoadListener>(listeners)) {
			listener.onDataLoaded(data);
		}
	}
}
