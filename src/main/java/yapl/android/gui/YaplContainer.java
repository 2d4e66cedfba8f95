/*
 * Holds child elements in a RelativeLayout. The layout is either the element's view itself or
 * wrapped in a ScrollView, depending on ContainerType. addElement and removeElement keep the
 * Android view tree and the elements' root and parent links in step. In a scrolling container, a
 * table child gets a touch listener so its list can scroll inside the outer ScrollView. Disabling
 * the container makes its content layout swallow all touches before they reach children.
 */
package yapl.android.gui;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import yapl.android.Yapl;

public class YaplContainer extends YaplElement
{
    public enum ContainerType
    {
        SCROLL,
        NO_SCROLL
    }

	private ScrollView scrollView;
	private ContainerType containerType;
	private YaplContentView contentView;
	
	public YaplContainer(ContainerType containerType)
	{
		this(containerType, Yapl.getActivity());
	}
	
	public YaplContainer(ContainerType containerType, Activity activity)
	{
		type="container";
		this.containerType = containerType;
		if (containerType == ContainerType.NO_SCROLL)
		{
			contentView = new YaplContentView(activity);
			// Without scrolling, the content layout itself is the element's view and scrollView
			// stays null.
			view = contentView;								
		}
		else
		{
	        scrollView = new ScrollView(activity);
	        view = scrollView;
	        // Full width but content height, so the inner layout can grow taller than the
	        // ScrollView and be scrolled.
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        contentView = new YaplContentView(activity);
	        contentView.setLayoutParams(lp);
	        scrollView.addView(contentView);
	    
		}
		// Runs after view is assigned in both branches.
		configure();
	}
	
	public ElementLayout getLayout()
	{
		ElementLayout l = super.getLayout(); 
		// Reports the inner size without padding: width 320 with paddings 10 and 10 gives 300.
		l.width -= (paddingLeft+paddingRight);
		l.height -= (paddingTop+paddingBottom);
		return l;
	}
    
    public void addElement(YaplElement element)
    {
        contentView.addView(element.view);
        element.setRootContainer(this);
        element.setParentElement(this);
        // Only table children in a scrolling container need this; in a NO_SCROLL container
        // scrollView is null.
        if (element.type.equals("table") && (containerType==ContainerType.SCROLL))
        {
        	((YaplTable)element.view).getListView().setOnTouchListener(new View.OnTouchListener()
		    {
		        // Setting on Touch Listener for handling the touch inside ScrollView
    			public boolean onTouch(View v, MotionEvent event)
			    {
				  // Disallow the touch request for parent scroll on touch of child view
			    	int action = event.getAction();
			        if (action == MotionEvent.ACTION_DOWN)
			        {
			        	// On touch-down the outer ScrollView stops intercepting, so the list gets
			        	// the drag; touch-up lets it intercept again.
			        	scrollView.requestDisallowInterceptTouchEvent(true);
			        	
			        }
			        else if (action == MotionEvent.ACTION_UP)
							  // Allow the touch request for parent scroll on touch of child view
			        {
			        	scrollView.requestDisallowInterceptTouchEvent(false);
			        }
				  // Handling the touch event for child view
			    	v.onTouchEvent(event);
					// The listener passes the event to the list itself and reports it consumed.
					return true;
	    		}
        	});
        }
        // TODO Is it really using in JS???????
        else if ("dialog".equalsIgnoreCase(element.type))
        {
        	// Adding a dialog element shows the activity's generic dialog instead of only adding a
        	// view.
        	Yapl.getActivity().showDialog(Yapl.DIALOG_GENERIC_ID);
        }
    }
    
    void removeElement(YaplElement element)
    {
    	// The view is disabled and hidden before removal, and the links are cleared so the element
    	// no longer points at this container.
    	element.view.setEnabled(false);
    	element.view.setVisibility(View.GONE);
    	contentView.removeView(element.view);
    	
        element.setRootContainer(null);
        element.setParentElement(null);
    }

    public ScrollView getScrollView()
    {
        return scrollView;
    }

    public RelativeLayout getContentView()
    {
        return contentView;
    }
	
	public void setEnabled(boolean v)
	{
		// Only the content layout changes; YaplContentView then intercepts every touch while
		// disabled.
		contentView.setEnabled(v);	
	}

    ContainerType getContainerType()
    {
        return containerType;
    }

    class YaplContentView extends RelativeLayout
    {
        public YaplContentView(Context context)
        {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev)
        {
            // Intercepting means the children never get touch events while the layout is disabled.
            return !isEnabled();
        }
    }
}
