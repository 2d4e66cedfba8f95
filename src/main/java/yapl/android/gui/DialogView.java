/*
 * Keeps one static message text for a blocking, indeterminate progress dialog. getDialog builds
 * and shows the dialog with the stored text. setText stores new text and also updates whichever
 * dialog the activity base currently holds, so the text should be set before getDialog is called
 * for the first text to appear.
 */
package yapl.android.gui;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.misc.TypefaceUtils;

public class DialogView extends View
{
    private static String text;

	public DialogView(Context context)
	{
		super(context);
	}

    public static MaterialDialog getDialog()
    {
        Yapl.logInfo("Creating dialog object");
        // Shows an indeterminate spinner with no progress maximum; the user cannot dismiss it by
        // back press or an outside touch.
        return new MaterialDialog.Builder(Yapl.getActivity())
                    .content(getText())
                    .progress(true, 0)                    
                    .cancelable(false)
                    .widgetColorRes(R.color.brand_green)
                    .theme(Theme.LIGHT)                    
                    .show();

    }

    public static void setText(String text)
    {
        DialogView.text = text;

        // Assumes the activity's dialog, when present, is a MaterialDialog; a null dialog just
        // keeps the text for the next getDialog.
        MaterialDialog dialog = (MaterialDialog) YaplActivityBase.getDialog();
        if (dialog != null)
        {
            dialog.setContent(text);
            dialog.setTypeface(dialog.getContentView(), TypefaceUtils.Companion.getTypefaceRegular());
        }
    }

    public static String getText() {
        return text;
    }
}
