package yapl.android.gui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import yapl.android.Yapl;
import yapl.js.jscnative.JSCFunction;

/**
 * One native view that a script builds and refers to by id. The element is the listener of its own
 * view and forwards clicks, checked changes, editor actions and focus changes to the script's
 * callbacks.
 */
public class YaplElement implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		TextView.OnEditorActionListener, View.OnFocusChangeListener
{
	public View view;
	public String type;
	public int id;

	public JSCFunction onClick;
	public JSCFunction onChange;
	public JSCFunction onReturn;
	public JSCFunction onFocus;
	public JSCFunction onBlur;
	public JSCFunction onLoad;
	public JSCFunction beforeLoad;

	/** While the keyboard is shown, this element gets the keyboard height as bottom padding. */
	public YaplElement elementToResizeOnKeyboardOpen;
	/** How far the scrollable parent scrolls when the keyboard opens over this element. */
	public int marginFromKeyboard;

	protected int paddingLeft;
	protected int paddingTop;
	protected int paddingRight;
	protected int paddingBottom;

	private ElementLayout layout = new ElementLayout(0, 0, 0, 0);
	private YaplContainer rootContainer;
	private YaplElement parentElement;

	protected YaplElement()
	{
	}

	public YaplElement(View view, String type)
	{
		this.view = view;
		this.type = type;
		configure();
	}

	protected void configure()
	{
		view.setOnClickListener(this);
		paddingLeft = view.getPaddingLeft();
		paddingTop = view.getPaddingTop();
		paddingRight = view.getPaddingRight();
		paddingBottom = view.getPaddingBottom();
	}

	public void setFontColor(int color)
	{
		if (view instanceof TextView)
		{
			((TextView) view).setTextColor(color);
		}
	}

	public void setLayout(int x, int y, int width, int height)
	{
		layout = new ElementLayout(x, y, width, height);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
	}

	public ElementLayout getLayout()
	{
		return new ElementLayout(layout.x, layout.y, layout.width, layout.height);
	}

	/** Changes the bottom padding of the view only; paddingBottom stays the backup. */
	public void setPaddingBottom(int bottom)
	{
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
	}

	public int getPaddingBottomBackup()
	{
		return paddingBottom;
	}

	public void setVisibility(boolean visible)
	{
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isEditableText()
	{
		return view instanceof EditText;
	}

	public boolean isScrollable()
	{
		return view instanceof ScrollView;
	}

	public YaplContainer getRootContainer()
	{
		return rootContainer;
	}

	public void setRootContainer(YaplContainer rootContainer)
	{
		this.rootContainer = rootContainer;
	}

	public YaplElement getParentElement()
	{
		return parentElement;
	}

	public void setParentElement(YaplElement parentElement)
	{
		this.parentElement = parentElement;
	}

	/** Takes the view out of its container and drops the script's callbacks. */
	public void destroy()
	{
		if (parentElement instanceof YaplContainer)
		{
			((YaplContainer) parentElement).removeElement(this);
		}
		else if (view.getParent() instanceof ViewGroup)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(null);
		onClick = null;
		onChange = null;
		onReturn = null;
		onFocus = null;
		onBlur = null;
		onLoad = null;
		beforeLoad = null;
	}

	@Override
	public void onClick(View v)
	{
		Yapl.callJSFunction(onClick);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		Yapl.callJSFunction(onChange, isChecked);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (onReturn == null)
		{
			return false;
		}
		Yapl.callJSFunction(onReturn, "" + v.getText());
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			Yapl.callJSFunction(onFocus);
		}
		else
		{
			Yapl.callJSFunction(onBlur, "" + ((TextView) v).getText());
		}
	}
}
