/*
 * Shows one page in a WebView, titled from the intent. The two static starters each put the title
 * and either a url or a text into the intent. onCreate loads the url when it is present, and
 * otherwise shows the text as plain text.
 */
package sdk.eula;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a title and a WebView with either a bundled text or a url.
 */
public class WebViewActivity extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void startWithContent(Activity activity, String title, String content) {
        start(activity, title, EXTRA_CONTENT, content);
    }

    public static void startWithUrl(Activity activity, String title, String url) {
        start(activity, title, EXTRA_URL, url);
    }

    /**
     * The key decides which extra is set; the other stays absent, and onCreate relies on that.
     */
    private static void start(Activity activity, String title, String key, String value) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        webView = new WebView(this);
        setContentView(webView);
        String url = intent.getStringExtra(EXTRA_URL);
        // A missing url extra means the page was started with content.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // The text is shown as plain UTF-8 text with no base url.
            webView.loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_CONTENT), "text/plain", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first goes back through the pages the url led to, then closes the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
