/*
 * Shows the page named by the "url" extra in a WebView, with the "title" extra as its heading. A
 * progress bar follows page loading, a refresh icon reloads the page, and tapping web_Fra closes
 * the screen. The back key first steps back through the WebView history and only leaves the
 * activity when there is none.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;

public class WebActivity extends AppCompatActivity {
    private String url;
    private WebView webview;
    private ProgressBar myProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blacks);
        initView();
    }

    public void initView() {
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        TextView mIdtext = (TextView) findViewById(R.id.mIdtext);
        FrameLayout web_Fra = (FrameLayout) findViewById(R.id.web_Fra);
        ImageView web_refresh = (ImageView) findViewById(R.id.web_refresh);
        mIdtext.setText(title);
        webview = (WebView) findViewById(R.id.webview);
        webview.requestFocusFromTouch();

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);

        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webview.loadUrl(url);
        webview.requestFocus();

        final WebChromeClient chromeClient = new WebChromeClientImpl();
        webview.setWebChromeClient(chromeClient);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webview.setWebViewClient(new WebViewClient());


        web_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webview.reload();
            }
        });

        web_Fra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.this.finish();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key so the activity stays open while the page history
        // has entries.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means loading is done, so the bar is hidden. Any lower value brings it back if
            // hidden, for example after a refresh, then updates its value.
            if (newProgress == 100) {
                myProgressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == myProgressBar.getVisibility()) {
                    myProgressBar.setVisibility(View.VISIBLE);
                }
                myProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
