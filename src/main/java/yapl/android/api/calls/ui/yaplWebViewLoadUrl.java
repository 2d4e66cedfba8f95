/*
 * Loads a URL into an existing web view element, found by the id in args[1]. It sends the finished
 * page's body HTML back to script through the callback in args[3]. The URL is first normalized to
 * a file or asset URL unless it starts with "http". The WebView is then configured, and a
 * JavaScript bridge named HTMLOUT is registered. After each page finishes, a javascript: URL is
 * injected that passes document.body.innerHTML and the page URL to that bridge. The bridge posts
 * the callback to the UI thread. The optional callback in args[4] can veto a navigation.
 */
package yapl.android.api.calls.ui;

import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fullstory.FS;

import java.util.Arrays;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;
import yapl.android.api.YAPLUICommandHandler;
import yapl.android.gui.YaplElement;
import yapl.js.jscnative.JSCFunction;
import yapl.js.jscnative.JSCValue;

public class yaplWebViewLoadUrl extends YAPLUICommandHandler
{
	public Object handleCommand(Object[] args, YaplElement element, int cmdEnv)
	{
		int id = YAPLCommandHandler.intCast(args[1]);
		final YaplElement webViewElement = Yapl.getInstance().getElementManager().getElement(id);
		if (null != webViewElement)
		{
			String url = YAPLCommandHandler.stringCast(args[2]);  
			final JSCFunction parseResponse = 	(JSCFunction) args[3];
			final JSCFunction beforeLoad = 		(JSCFunction) args[4];
									
			final WebView wv = (WebView)webViewElement.view;

			if (url.startsWith("app/"))
            {
                url = "file:///android_asset/" + url;
            }
            else if (url.startsWith("/"))
            {
                url = "file://" + url;
            }
            else if (!url.startsWith("http"))
            {
                url = "file://" + Yapl.getInstance().getFilesDir().getPath() + "/" + url;
            }

            // Pinch zoom stays on while the on-screen zoom buttons are hidden; wide viewport plus
            // overview mode fit the page to the screen width.
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setDisplayZoomControls(false);
            wv.getSettings().setUseWideViewPort(true);
            wv.getSettings().setLoadWithOverviewMode(true);

            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setAllowFileAccess(true);//Allow access to file in webview
            // Registered under the name HTMLOUT, which the script injected in onPageFinished
            // calls.
            class WebViewJavaScriptInterface
            {
                private yaplWebViewLoadUrl context;
             
                @JavascriptInterface
                public void processHTML(final String html, final String pageUrl)
                {
                    // Here we process the extracted html and return it back to js
                    Runnable runnable = new Runnable()
    				{
    					@Override
    					public void run()
    					{
    		            	Object[] returnValue = new Object[2];
    				    	returnValue[0] = pageUrl;
    	                    returnValue[1] = html;
    	                    Yapl.js_call(parseResponse, returnValue);
    					}
    				};

    				// JavascriptInterface methods run off the UI thread, so the script callback is
    				// posted to the activity's UI thread.
    				Yapl.getActivity().runOnUiThread(runnable);
                }
            }
            wv.addJavascriptInterface(new WebViewJavaScriptInterface(), "HTMLOUT");
            String imageTypes[] = {"png", "jpg", "jpeg", "gif"};
            int i = url.lastIndexOf('.');
            if (i != -1)
            {
                String extension = url.substring(i+1, url.length()).toLowerCase();
                if (Arrays.asList(imageTypes).contains(extension))
                {
                    // No background
                    wv.setBackgroundColor(Color.TRANSPARENT);
                }
            
            }
            webViewElement.onLoad = parseResponse;
	        webViewElement.beforeLoad = beforeLoad;			
            wv.requestFocus(View.FOCUS_DOWN);

            FS.setWebViewClient(wv, new WebViewClient()
            {        
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{	
					Yapl.logAlert("Failed to load current url " + failingUrl +" in webview: code=" + errorCode);
					// On load failure the same parseResponse callback is invoked, with null in
					// place of the URL and HTML.
					Yapl.callJSFunction(parseResponse, null,  null, true);
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
			    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
				{
					super.onReceivedSslError(view, handler, error);
				}
				@Override
				public void onPageFinished(WebView view, String url)
				{
                    String scriptToInject;
                    // Skips URLs starting with "javascript", so the injected script's own load
                    // does not inject again.
                    if (!url.startsWith("javascript"))
                    {
                    	// The page URL is embedded between double quotes inside the script string.
                    	scriptToInject = "javascript:window.HTMLOUT.processHTML(document.body.innerHTML, \"" + url + "\");";
                        FS.trackWebView(view);
                    	view.loadUrl(scriptToInject);
                    }
					super.onPageFinished(view, url);
				}
				@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                	Object[] parameters = new Object[1];
                	parameters[0] = url;
                	
                	if (beforeLoad != null)
                    {
                    	// If beforeLoad returns true the navigation proceeds (false is returned);
                    	// if it returns false it is blocked (true); a null or non-boolean result
                    	// lets it proceed.
                    	JSCValue v = Yapl.js_call(beforeLoad, parameters);
                    	if (v != null)
                    	{
                    		Boolean b = v.getBoolValue();
                    		if (b != null)
                    			return !b.booleanValue();
                    	}
                    }
					
                    return false;
                }

            });
            FS.trackWebView(wv);
	    	wv.loadUrl(url);
		}
		return null;
	}
};
