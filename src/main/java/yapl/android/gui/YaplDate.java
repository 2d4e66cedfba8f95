package yapl.android.gui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import yapl.android.Yapl;

/**
 * A date field: a text view showing the date as yyyy-MM-dd that opens a date picker (the activity's
 * dialog with this element's id) when tapped. The picked date becomes the text and is handed to the
 * script's onChange callback.
 */
public class YaplDate extends YaplElement implements DatePickerDialog.OnDateSetListener
{
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private final TextView textView;
	private final Calendar calendar = Calendar.getInstance();
	private DatePickerDialog dialog;

	public YaplDate()
	{
		type = "date";
		textView = new TextView(Yapl.getInstance());
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		view = textView;
		configure();
		textView.setText(format());
	}

	public String getText()
	{
		return "" + textView.getText();
	}

	/** Takes a yyyy-MM-dd date; text that does not parse is logged and leaves the date unchanged. */
	public void setText(String text)
	{
		try
		{
			calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text));
			textView.setText(format());
		}
		catch (ParseException e)
		{
			Yapl.logAlert("YaplDate: unable to parse date '" + text + "'");
		}
	}

	public Dialog getDialog()
	{
		dialog = new DatePickerDialog(Yapl.getActivity(), this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	/** Called before each showing, so the picker opens on the current date of the field. */
	public void prepareDialog()
	{
		if (dialog != null)
		{
			dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	public void onClick(View v)
	{
		Yapl.getActivity().showDialog(id);
		Yapl.callJSFunction(onClick);
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
	{
		calendar.set(year, month, dayOfMonth);
		textView.setText(format());
		Yapl.callJSFunction(onChange, getText());
	}

	private String format()
	{
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
	}
}
