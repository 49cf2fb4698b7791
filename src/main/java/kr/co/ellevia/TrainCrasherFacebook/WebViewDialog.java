/*
 * Builds a full-screen, untitled dialog holding a WebView that shows either a web URL or a file
 * under external storage, and shows it on request. makeDialog creates and configures the dialog,
 * ShowDialog displays it at full size, and loadWebUrl can later swap the page. Links open inside
 * the same WebView, and a page that closes its window dismisses the dialog.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewDialog {

	private Dialog webViewDialog;
	private WebView webView;
	String default_loadUrl = null;
	

	
	/**
	 * isFile decides whether url is passed on as the file path or as the web address; the other
	 * argument is null.
	 */
	public static WebViewDialog makeDialog(Context con, String url, boolean isFile) {
		WebViewDialog creatDialog = new WebViewDialog();
		if(isFile)
			creatDialog.CreateWebViewDialog(con, null, url);
		else
			creatDialog.CreateWebViewDialog(con, url, null);
		
		
		return creatDialog;
	}



	 @SuppressLint("SetJavaScriptEnabled")
	private void CreateWebViewDialog(Context con, String web_url, String file_url) {
			// With both null nothing is built, and webViewDialog and webView stay null.
			if(web_url == null && file_url == null)
				return;
			webViewDialog = new Dialog(con);
	    	webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	
	    	webViewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	

	    	webViewDialog.setContentView(R.layout.web_view);
	    	webViewDialog.setCancelable(true);
	    	
	    	webView = (WebView) webViewDialog.findViewById(R.id.webView1);
	    	
	    	webView.setScrollbarFadingEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUserAgentString("AndroidWebView"); 
			
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.setWebViewClient(new webClient());
			webView.setWebChromeClient(new webChromeClient());
			
			// Clears the cache, disk files included, before the first load so the page is fetched
			// fresh.
			webView.clearCache(true);

			if(web_url != null)
				webView.loadUrl(web_url);
			
			if(file_url != null)
			{
				// file_url is relative to the external storage root
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
				{  
	                String fullSDCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + file_url;
	                webView.loadUrl("file://" + fullSDCardDirPath);    
	            }
			}
	}
	        	
	 public void loadWebUrl(String url) {
		// Does nothing when no WebView was built; otherwise it clears the cache and view before
		// loading.
		if(webView != null)
		{
			webView.clearCache(true);
			webView.clearView();
			webView.loadUrl(url);
		}
	   }
	 public class webChromeClient extends WebChromeClient {    
			/**
			 * 현재 웹 페이지를 닫는다.
			 * */
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);

				// Runs when the page closes its own window; the WebView is stopped and cleared
				// before the dialog is dismissed.
				webView.stopLoading();
				webView.clearView();
				webView.clearCache(true);
				webViewDialog.dismiss();
			}
	 }
		
	 public class webClient extends WebViewClient {

	  	   /**
	  	    * Loads every navigated URL in this same WebView and returns true, so links stay inside
	  	    * the dialog.
	  	    */
	  	   @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) 
		   {
			   view.loadUrl(url);
		       return true;
		   }
		   
	   }
	 
	 public void ShowDialog()
	 {
		// Copies the window's current attributes, widens them to match_parent and applies them
		// after show(), so the dialog covers the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();	
		lp.copyFrom(webViewDialog.getWindow().getAttributes());	
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				
		webViewDialog.show();
		
		Window win = webViewDialog.getWindow();
		win.setAttributes(lp);
		
		
	 } 
}
