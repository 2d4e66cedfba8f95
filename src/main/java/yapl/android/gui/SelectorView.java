/*
 * Drop-down selector backed by a growable list of strings; addValue appends entries in order,
 * duplicates included.
 */
package yapl.android.gui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;

public class SelectorView extends Spinner
{
	ArrayAdapter<String> mAdapter;
	public SelectorView(Context context)
	{
		// The context argument is ignored; the view and its adapter are both built on the current
		// activity.
		super(Yapl.getActivity());
		mAdapter = new ArrayAdapter<String>(Yapl.getActivity(), android.R.layout.simple_spinner_item);
		mAdapter.setDropDownViewResource(R.layout.wrapping_spinner_layout);
		setAdapter(mAdapter);
	}

	public void addValue(String value)
	{
		// ArrayAdapter.add notifies the spinner by default, so the new entry shows without a
		// separate refresh.
		mAdapter.add(value);
	}
}
