/*
 * Two hooks; ViewGroups and ViewSingle implement both as empty methods.
 */
package com.evmetix.qsports.widget;

public interface Lifecycle {

	void refresh();

	void reset();
}
