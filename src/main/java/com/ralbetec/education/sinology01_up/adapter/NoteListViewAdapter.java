/*
 * Adds no behaviour to SimpleAdapter; the constructor passes everything through, and from[i] names
 * the map key whose value fills the view with id to[i].
 */
package com.ralbetec.education.sinology01_up.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Binds each row's map values to the views of the row layout, key by key.
 */
public class NoteListViewAdapter extends SimpleAdapter {

	public NoteListViewAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
