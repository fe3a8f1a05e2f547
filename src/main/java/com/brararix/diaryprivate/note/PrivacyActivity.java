/*
 * Shows the privacy text, held as an HTML string resource, in a WebView under a toolbar used as
 * the action bar with an up arrow. When DayNightTools reports night mode and the WebView supports
 * it, the page is drawn in forced dark. The up arrow and btnBack both close the activity.
 */
package com.brararix.diaryprivate.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.webkit.SafeBrowsingResponseCompat;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewClientCompat;
import androidx.webkit.WebViewFeature;

import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.databinding.PrivacyUsBinding;
import com.brararix.diaryprivate.utilskotlin.DayNightTools;

public class PrivacyActivity extends BaseActivity{
	ActionBar actionBar;
	Context con;
	private PrivacyUsBinding binding;
	String url = "";

		private WebView fweBview;
		private DayNightTools dayNightTools;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			binding=PrivacyUsBinding.inflate(getLayoutInflater());
			setContentView(binding.getRoot());
			con = this;
			dayNightTools=new DayNightTools(con);
			Toolbar toolbar = findViewById(R.id.toolbar);

			// The toolbar must be installed before getSupportActionBar is called, or that call
			// returns null.
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.mipmap.ic_launcher);
			actionBar.setTitle(getResources().getString(R.string.privacy));

			// Every override only calls super, so the behaviour is WebViewClientCompat's default.
			// With any client set, a tapped link loads inside this WebView instead of opening
			// another app.
			binding.webview.setWebViewClient(new WebViewClientCompat() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

				}

				@Override
				public void onPageCommitVisible(WebView view, String url) {
					super.onPageCommitVisible(view, url);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request,WebResourceErrorCompat error) {
					super.onReceivedError(view, request, error);
				}

				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					super.onReceivedHttpError(view, request, errorResponse);
				}

				@Override
				public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponseCompat callback) {
					super.onSafeBrowsingHit(view, request, threatType, callback);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					return super.shouldOverrideUrlLoading(view, request);
				}


			});
			// Forced dark is applied only while the app itself is in night mode, so day mode keeps
			// the page's own colours.
			if (dayNightTools.isNightModeActive()) {
				try {
					// setForceDark is used only when the WebView reports the feature, and the try
					// block also catches any error it raises.
					if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
						WebSettingsCompat.setForceDark(binding.webview.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The page comes from a string resource rather than the network. With a null base URL,
			// relative links in that HTML resolve against no site.
			binding.webview.loadDataWithBaseURL(null,getResources().getString(R.string.privacy_content), "text/html", "utf-8", null);
		}


		/**
		 * Loads any tapped URL in the same WebView and returns true to mark it handled.
		 */
		private  class HelloWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		}

/**
 * The public method taking a View is the form android:onClick handlers in layouts use.
 */
public void btnBack(View v){
	finish();
}

	public void btnHome(View v){

	}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_privacy, menu);
			return true;
		}
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();

			// android.R.id.home is the up arrow turned on with setDisplayHomeAsUpEnabled above.
			if (id == android.R.id.home) {

				finish();
				return true;
			}
	
			return super.onOptionsItemSelected(item);
		}
	
	}
