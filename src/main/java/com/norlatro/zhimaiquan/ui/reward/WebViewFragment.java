package com.norlatro.zhimaiquan.ui.reward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.zhimaiquan.R;

/**
 * A page that shows the web address given in its arguments under "url" (the game, cartoon and
 * fiction tabs of HappyWorkplaceActivity). Links open inside the page.
 */
public class WebViewFragment extends Fragment {

	public static final String KEY_URL = "url";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_view, container, false);
		WebView webView = (WebView) view.findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getArguments().getString(KEY_URL);
		if (url != null) {
			webView.loadUrl(url);
		}
		return view;
	}
}
