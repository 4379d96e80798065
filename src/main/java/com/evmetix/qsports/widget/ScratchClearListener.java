/*
 * Callback with no arguments, fired when a scratch coating counts as cleared.
 */
package com.evmetix.qsports.widget;

/**
 * 刮刮卡涂层被刮开（足够面积）时回调。
 */
public interface ScratchClearListener {
	void onScratchCleared();
}
