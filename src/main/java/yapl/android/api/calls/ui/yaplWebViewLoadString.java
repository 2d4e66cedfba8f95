/*
 * Loads an HTML string into an existing web view element and wires its callbacks to script
 * functions. The element is found by the id in args[1], and the passed element is not used.
 * args[2] holds the markup, args[3] the page-finished callback and args[4] the before-navigation
 * callback. Both callbacks are stored on the element. A touch listener and a WebViewClient are
 * installed before the markup is loaded, so the first page load already reports to the callbacks.
 */
package yapl.android.api.calls.ui;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fullstory.FS;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;
import yapl.android.api.YAPLUICommandHandler;
import yapl.android.gui.YaplElement;
import yapl.js.jscnative.JSCFunction;

public class yaplWebViewLoadString extends YAPLUICommandHandler
{
	/**
	 * Base URL for the loaded markup, so relative links and resources resolve inside the app's
	 * webviews asset folder.
	 */
	private static final String ASSET_PATH = "file:///android_asset/app/webviews/";
	public Object handleCommand(Object[] args, YaplElement element, int cmdEnv)
	{
		int id = YAPLCommandHandler.intCast(args[1]);
		final YaplElement webViewElement = Yapl.getInstance().getElementManager().getElement(id);
		// An unknown id does nothing and still returns null.
		if (null != webViewElement)
		{
			final String  htmlData = 	YAPLCommandHandler.stringCast(args[2]);  
			final JSCFunction parseResponse = 	(JSCFunction) args[3];
			final JSCFunction beforeLoad = 		(JSCFunction) args[4];
									
			final WebView wv = (WebView)webViewElement.view;
			webViewElement.onLoad = parseResponse;
	        webViewElement.beforeLoad = beforeLoad;			
            wv.requestFocus(View.FOCUS_DOWN);

	        // Report touches to JS and give the focus back to the webview on release
	        wv.setOnTouchListener(new View.OnTouchListener()
	        {
	        	@Override
	        	public boolean onTouch(View v, MotionEvent event)
	            {
                	// Touch-down calls the element's onClick script function; touch-up takes the
                	// focus back if the web view lost it.
                	switch (event.getAction()) 
	                {
	                    case MotionEvent.ACTION_DOWN:
	                    	Yapl.js_call(webViewElement.onClick, new Object[0]);
	                    	break;
	                    case MotionEvent.ACTION_UP:
	                        if (!v.hasFocus())
	                        {
	                        	v.requestFocus();
	                    	}
	                        break;
	                }
	                // Returning false leaves the event unconsumed, so the WebView still scrolls
	                // and handles taps itself.
	                return false;
	            }
	        });
            FS.setWebViewClient(wv, new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                	Object[] returnValue = new Object[1];
                	returnValue[0] = url;
                	// beforeLoad is only notified with the target URL; its return value is
                	// ignored, and the WebView always loads the link itself.
                	if (beforeLoad != null)
                    {
                    	Yapl.js_call(beforeLoad, returnValue);
                    }
					
                    return false;
                }
                
				@Override
				public void onPageFinished(WebView view, String url)
				{
             	   	Object[] returnValue = new Object[1];
                    returnValue[0] = url;

                    // Called with a one-element array holding the finished URL.
                    Yapl.js_call(parseResponse, returnValue);
					super.onPageFinished(view, url);
				}
            });
			
            wv.getSettings().setAllowFileAccess(true);//Allow access to file in webview
            wv.getSettings().setJavaScriptEnabled(true);
    		FS.trackWebView(wv);
	    	// A null encoding and a null history URL are passed along with the HTML; the base URL
	    	// decides where relative paths point.
	    	wv.loadDataWithBaseURL(ASSET_PATH, htmlData, "text/html", null, null);
		}
		return null;
	}
};
