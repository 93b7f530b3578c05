/*
 * In-app browser. It loads the page named by the "url" intent extra into a WebView with JavaScript
 * on, and offers close and reload buttons. Loading progress drives a progress bar through the
 * inner WebChromeClientImpl, which also answers JavaScript alerts without showing a dialog. The
 * back key first walks back through the WebView's history and only falls through to the normal
 * behaviour when there is no page to return to.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;

public class BaseWebAcitivity extends AppCompatActivity {

    private WebView mBaseWebview;
    private ImageView mbaseBack;
    private ProgressBar mBase_myProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_acitivity);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.blacks);
        initView();
    }

    public void initView() {
       String url= getIntent().getStringExtra("url");
        mBaseWebview = (WebView) findViewById(R.id.mBaseWebview);
        mbaseBack = (ImageView) findViewById(R.id.mbaseBack);
        final ImageView mBase_web_refresh = (ImageView) findViewById(R.id.mBase_web_refresh);
        mBase_myProgressBar = (ProgressBar) findViewById(R.id.mBase_myProgressBar);
        mBaseWebview.requestFocusFromTouch();
        /** 初始化WebView特性 */
        // 使用javaScript
        WebSettings webSettings = mBaseWebview.getSettings();
        // Lets scripts open windows without a user gesture, in addition to enabling JavaScript
        // itself on the next line.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);//支持缩放
        // Together with overview mode below, this makes the page lay out at its declared viewport
        // width and then scale to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 在当前页面显示
        mBaseWebview.loadUrl(url);
        // 设置焦点
        mBaseWebview.requestFocus();

        WebChromeClient chromeClient = new WebChromeClientImpl();

        mBaseWebview.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to an external browser.
        mBaseWebview.setWebViewClient(new WebViewClient());


        /** 返回键 */
        mbaseBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        /** 刷新键 */
        mBase_web_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloading restarts progress reports, so the bar that was hidden at 100 appears
				// again.
				mBaseWebview.reload();
			}
		});
    }



    /** 处理网页返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: after following two links, the first two back presses go back one page each and
        // the third falls through to super, closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBaseWebview.canGoBack()) {
            mBaseWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }





    public class WebChromeClientImpl extends WebChromeClient {


        // 进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only exactly 100 hides the bar. Any lower value re-shows it if hidden, so a new load
            // after completion shows progress again.
            if (newProgress == 100)
            {// 加载完成
                mBase_myProgressBar.setVisibility(View.GONE);
            }
            else
            {// 加载中
                if (View.GONE == mBase_myProgressBar.getVisibility())
                {
                    mBase_myProgressBar.setVisibility(View.VISIBLE);
                }
                mBase_myProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 处理JavaScript的alert
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirming right away and returning true tells the WebView the alert was handled, so
            // no default dialog is shown and the page's script continues at once.
            result.confirm();
            return true;

        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> mUploadCallbackAboveL,
                                         FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback uploadMsg) {
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> mUploadCallbackBelow,
                                    String acceptType, String capture) {
        }

    }
}
