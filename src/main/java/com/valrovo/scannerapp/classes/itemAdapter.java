/*
 * Array adapter over boundAdapter items. For each position it lets ArrayAdapter build or reuse the
 * row view, then replaces that view's text with the item's getValue(). It does this both for the
 * closed spinner and for its drop-down list.
 */
package com.valrovo.scannerapp.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows each boundAdapter by its value, in the list and in its drop-down.
 */
public class itemAdapter extends ArrayAdapter<boundAdapter> {

	public itemAdapter(Context context, int resource, boundAdapter[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only when the resource given to the constructor is a layout whose root is
		// a TextView. The base class first fills it with toString(), and the next line overwrites
		// that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}
}
