/*
 * Creates a toggle widget, using Switch when the platform provides it and a CheckBox otherwise,
 * and records which class was used.
 */
package yapl.android.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

public class YSwitch
{
    public TextView instance;

    /**
     * Static, so it holds the class chosen by the most recent construction and is shared by all
     * instances.
     */
    public static Object classType;

    @SuppressLint("NewApi")
	public YSwitch(Context context)
    {
        try
        {
	        	// Where Switch is absent, loading it throws NoClassDefFoundError, which the catch
	        	// turns into the CheckBox fallback.
	        	instance = new Switch(context);
	        	classType = Switch.class;
        }
        catch (NoClassDefFoundError e)
        {
        	instance = new CheckBox(context);
        	classType = CheckBox.class;
        }
    }
}
