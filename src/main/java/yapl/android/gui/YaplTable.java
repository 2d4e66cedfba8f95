package yapl.android.gui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import yapl.android.Yapl;
import yapl.js.jscnative.JSCFunction;

/**
 * A list of text rows. Rows are offered for deletion through the activity's context menu (long
 * press) when the script has given a delete callback; deleting hands the row's position to it.
 */
public class YaplTable extends LinearLayout
{
	private final ListView listView;
	private final ArrayAdapter<String> adapter;
	private String deleteButtonTitle;
	private JSCFunction onDeleteRow;

	public YaplTable(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Yapl.getActivity().registerForContextMenu(listView);
	}

	public ListView getListView()
	{
		return listView;
	}

	public void setRows(List<String> rows)
	{
		adapter.clear();
		adapter.addAll(rows);
	}

	public void setOnDeleteRow(String title, JSCFunction callback)
	{
		deleteButtonTitle = title;
		onDeleteRow = callback;
	}

	public boolean canDeleteRow(int position)
	{
		return onDeleteRow != null && position >= 0 && position < adapter.getCount();
	}

	public String getDeleteButtonTitle()
	{
		return deleteButtonTitle;
	}

	public void notifyDeleteRow(int position)
	{
		adapter.remove(adapter.getItem(position));
		Yapl.callJSFunction(onDeleteRow, position);
	}
}
