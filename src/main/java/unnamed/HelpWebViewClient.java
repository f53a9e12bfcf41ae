package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.fennevel.common.view.CommonWebView;

public class HelpWebViewClient extends WebViewClient {
	
	final CommonWebView webView;
	final Context context;
	private String pendingAnchor;

	public HelpWebViewClient(CommonWebView webView, Context context) {
		super();
		this.webView = webView;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
		// Returning false lets the WebView load the URL itself. That happens for links with no
		// host, such as asset pages.
		boolean handled = false;
		Uri uri = Uri.parse(urlString);
		String host = uri.getHost();
		// mailto: URIs have no host, so they need their own check to be opened outside.
		if (urlString.startsWith("mailto:")) {
			AppUtils.openUri(context, uri);
			handled = true;
		} else if (host != null && !host.equals("")) {
			// Link was external, so open in another package
			AppUtils.openUri(context, uri);
			handled = true;
		} 		
		return handled;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        /*
    	 * If there was an error when trying to load an asset URL with an
    	 * anchor (e.g. file:///android_asset/index.html#hello), remove the
    	 * anchor and load the file, and keep the anchor text so it can be
    	 * passed to fillVersion once the page has been loaded.
    	 */
        TextView errorTextView = new TextView(context);
        if (failingUrl.contains("file:///android_asset/")) {
        	int anchorIndex = failingUrl.indexOf("#");
        	this.pendingAnchor = failingUrl.substring(anchorIndex + 1);
        	webView.loadUrl(failingUrl.substring(0, anchorIndex));
        } else {
        	errorTextView.setText("\n\n\nCouldn't load web page.\nAre you connected to the internet?");
        	// Failures other than asset URLs add a message view to the WebView instead of
        	// retrying.
        	view.addView(errorTextView);
        }
    }

	@Override
    public void onPageFinished(WebView webView, String finishedUrl) {
	    if (pendingAnchor != null) {
	    	// Escape the text so it stays inside the script's string literal
	    	String escapedAnchor = pendingAnchor.replace("\\", "\\\\").replace("\"", "\\\"");
	    	// fillVersion must be defined by the loaded page. This runs after every finished page
	    	// while an anchor is pending.
	    	webView.loadUrl("javascript:fillVersion(\"" + escapedAnchor + "\")");
	    }
    }
}
