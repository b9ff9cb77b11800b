/*
 * Loads the page whose URL arrives in the Intent extra "detailurl" into the layout's WebView; the
 * extra is read only once, in onCreate.
 */
package com.sh.shoe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.shoe.R;

/**
 * 新闻详情：在WebView中显示新闻页面
 */
public class NewsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		WebView wvNews = (WebView) findViewById(R.id.wv_news);
		// 在本页面中打开链接，而不是跳到浏览器
		wvNews.setWebViewClient(new WebViewClient());
		wvNews.loadUrl(getIntent().getStringExtra("detailurl"));
	}
}
