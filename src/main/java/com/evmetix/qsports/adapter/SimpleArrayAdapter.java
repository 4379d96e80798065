package com.evmetix.qsports.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 简单数值适配器
 */
public class SimpleArrayAdapter<T> extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;

	/** Contains the list of objects that represent the data of this ArrayAdapter. */
	List<T> items;

	private ItemFilter filter;

	ArrayList<T> originalValues;

	/** If the inflated resource is not a TextView, {@link #textViewResId} is used to specify
	 * the id of the TextView within the layout resource to be used. */
	private int textViewResId;

	private boolean notifyOnChange = true;

	/**
	 * Lock object kept for callers; no method here synchronizes on it.
	 */
	final Object lock = new Object();


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Reset after each notify so later changes notify again by default.
		notifyOnChange = true;
	}

	/** Context in which this adapter operates */
	private Context context;

	/** Layout resource used for the item views */
	private int layoutResId;
	/** Layout resource used for the drop down views */
	private int dropDownResId;

	public SimpleArrayAdapter (Context context, int resource, List<T> objects){
		// Passing 0 as the TextView id means the inflated layout itself must be a TextView.
		init(context, resource, 0, objects);

	}


	public SimpleArrayAdapter (Context context, int resource, T[] objects){
		// Arrays.asList gives a fixed-size view backed by the array, so items cannot be added or
		// removed later.
		init(context, resource, 0, Arrays.asList(objects));

	}

	/**
	 * Initialize the ArrayAdapter
	 *
	 * @param context the current context
	 * @param resource the resource ID for a layout file containing a TextView to use when
	 * instantiating views.
	 * @param textViewResourceId the id of the TextView within the layout resource to be populated
	 * @param objects the objects to represent in the ListView.
	 */
	private void init(Context context, int resource, int textViewResourceId, List<T> objects) {

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Drop-down rows use the same layout as normal rows.
		dropDownResId = layoutResId = resource;

		this.items = objects;
		textViewResId = textViewResourceId;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public T getItem(int position) {
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, this.layoutResId);
	}

	/**
	 * Creates a view from a layout resource. The default implementation is to
	 * inflate a TextView and use the String representation of the object or
	 * item as the text.
	 *
	 * @param position the item's position within the dataset
	 * @param convertView the recycled view to populate, may be null
	 * @param parent the parent container for the view
	 * @param resource the layout id to use for the view
	 * @return a view instance for the specified item
	 */
	private View createViewFromResource(int position, View convertView, ViewGroup parent,
			int resource) {
		View view;
		TextView text;

		// Inflate only when no recycled view is offered; otherwise reuse convertView as it is.
		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			if (textViewResId == 0) {
				//  If no custom field is assigned, assume the whole resource is a TextView
				text = (TextView) view;
			} else {
				//  Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textViewResId);
			}
		} catch (ClassCastException e) {
			// A layout that is not a TextView fails here with IllegalStateException, not silently.
			Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

		T item = getItem(position);

		// CharSequence keeps styled text; anything else is shown via toString, which throws on a
		// null item.
		if (item instanceof CharSequence) {
			text.setText((CharSequence) item);
		} else {
			text.setText(item.toString());
		}

		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownResId);
	}

	/**
	 * {@inheritDoc}
	 */
	public Filter getFilter() {
		if (filter == null) {
			// Built lazily once and reused on every later call.
			filter = new ItemFilter(this);
		}
		return filter;
	}


}
