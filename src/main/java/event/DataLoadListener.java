/*
 * A single callback that receives the loaded data as a plain Object.
 */
package event;

/**
 * Told when data the app loads at start (the dictionaries) has arrived.
 */
public interface DataLoadListener {

	void onDataLoaded(Object data);
}
