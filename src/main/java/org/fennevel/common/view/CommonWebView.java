/*
 * WebView subclass that turns on JavaScript, installs a HelpWebViewClient and, if the layout gives
 * a "webview_url" attribute, loads it during construction. URLs starting with "http" load as they
 * are. URLs containing the asset prefix load with an anchor from AppUtils.getAnchor. Any other
 * value is read from the assets as UTF-8 text and loaded as HTML with the asset folder as base
 * URL. All three constructors route through init, so the settings are the same however the view is
 * created.
 */
package org.fennevel.common.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import unnamed.AppUtils;
import unnamed.HelpWebViewClient;

public class CommonWebView extends WebView {
    /**
     * 22, the length of the asset URL prefix. loadAssetHtml drops this many leading characters
     * from the URL to get the asset path.
     */
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();

    private void init(Context context, AttributeSet attributeSet) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        this.setWebViewClient(new HelpWebViewClient(this, context));
        this.setBackgroundColor(0xff000000);
        if(attributeSet != null) {
            // The attribute is read with a null namespace, so it must be written without a
            // namespace prefix in the layout XML.
            String url = attributeSet.getAttributeValue(null, "webview_url");
            if(url != null) {
                if(url.startsWith("http")) {
                    this.loadUrl(url);
                }
                else if(url.contains("file:///android_asset/")) {
                    // The anchor lets one shared asset page open at the section for the current
                    // app.
                    this.loadUrl(url + "#" + AppUtils.getAnchor(context));
                }
                else {
                    // read the asset and load its content directly
                    this.loadAssetHtml(url);
                }
            }
        }
        // The cache is cleared after the load is requested, and the background is then set to
        // transparent so the parent's background shows through.
        this.clearCache(true);
        setBackgroundColor(0x00000000);
    }

	private void loadAssetHtml(String url) {
		AssetManager am = getContext().getAssets();
		try {
			InputStream stream = am.open(url.substring(ASSET_PREFIX_LENGTH), AssetManager.ACCESS_BUFFER);
			String html = readStream(stream);
			stream.close();
			// Loading with the asset base URL lets relative links and images in the HTML resolve
			// against the bundled assets.
			loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
		} catch (IOException e) {
			// A missing or unreadable asset is only logged, and the view stays empty.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole stream as UTF-8, 1024 chars at a time, into a string. A null stream yields
	 * "". The caller closes the stream.
	 */
	private static String readStream(InputStream stream) throws IOException {
		if (stream != null) { 
	        Writer writer = new StringWriter();
	
	        char[] buffer = new char[1024];
	        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
	        int n;
	        while ((n = reader.read(buffer)) != -1) {
	            writer.write(buffer, 0, n);
	        }
		    return writer.toString();
		} else {
			return "";
		}
	}

    public CommonWebView(Context context) {
        super(context);
        init(context, null);
    }

    public CommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
}
