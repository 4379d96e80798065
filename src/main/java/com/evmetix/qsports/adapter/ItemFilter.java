/*
 * Filters a SimpleArrayAdapter by prefix. performFiltering snapshots the adapter's items into
 * originalValues the first time it runs, then builds a case-insensitive match list from that
 * snapshot. publishResults then swaps the result into the adapter's items.
 */
package com.evmetix.qsports.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleArrayAdapter 的过滤器：保留文字以前缀开头的项，前缀为空时恢复全部。
 */
class ItemFilter<T> extends Filter {
	final SimpleArrayAdapter<T> adapter;

	ItemFilter(SimpleArrayAdapter<T> adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		synchronized (adapter.lock) {
			// The full list is copied only once, under the adapter's lock, so every later filter
			// starts from all items and not from an earlier filtered result.
			if (adapter.originalValues == null) {
				adapter.originalValues = new ArrayList<T>(adapter.items);
			}
		}
		ArrayList<T> values = new ArrayList<T>(adapter.originalValues);
		if (prefix != null && prefix.length() > 0) {
			String prefixText = prefix.toString().toLowerCase();
			ArrayList<T> matched = new ArrayList<T>();
			for (T value : values) {
				// Matching uses toString() with both sides lowercased: prefix "Ba" keeps
				// "Badminton" and "basketball" but drops "Tennis".
				if (value.toString().toLowerCase().startsWith(prefixText)) {
					matched.add(value);
				}
			}
			values = matched;
		}
		results.values = values;
		results.count = values.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (List<T>) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
