/*
 * Custom dialog that shows a title, a message and a tappable list of options, then reports the
 * chosen index to a script callback. The setters only store values, and onCreate reads them when
 * the dialog is first shown, so they must be called before show. Selecting an item dismisses the
 * dialog first and then calls the callback.
 */
package yapl.android.gui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.js.jscnative.JSCFunction;

public class YaplListDialog extends Dialog
{
	private String[] 		optionList;
	private String			title;
	private String			message;
	private JSCFunction 	callback;
	
	public YaplListDialog(Activity owner)
	{
		super(owner);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Activity activity = Yapl.getActivity();
		
		// Must come before setContentView; the layout's own title view is used instead of the
		// window title.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = LayoutInflater.from(activity).inflate(R.layout.yapl_list_dialog, null);
		
		this.setContentView(rootView);

		TextView titleView = this.findViewById(R.id.title);
		titleView.setText(this.title);
		
		TextView messageView = this.findViewById(R.id.message);
		messageView.setText(this.message);
		
		ListView list = this.findViewById(R.id.list);
		// Each option string becomes one row in the order given.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.yapl_list_item, optionList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// The callback receives the zero-based position: tapping the third option passes
				// 2.
				YaplListDialog.this.dismiss();
				Object[] value = {position};
				Yapl.js_call(YaplListDialog.this.callback, value);
			}
		});
		
	}

	public void setOptionList(String[] optionList)
	{
		this.optionList = optionList;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setCallback(JSCFunction callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Overloads Dialog.setTitle rather than overriding it; a String argument only stores the text
	 * for the custom title view read in onCreate.
	 */
	public void setTitle(String 	title)
	{
		this.title = title;
	}
}
