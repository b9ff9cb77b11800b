// Stand-in for the com.xinbo.utils helper library, which is not available: GET and form POST
// requests handed on to one shared Volley RequestQueue.
package com.xinbo.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class HTTPUtils {

	private static RequestQueue queue;

	private static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static void get(Context context, String url, VolleyListener listener) {
		getQueue(context).add(new StringRequest(Request.Method.GET, url, listener, listener));
	}

	public static void post(Context context, String url, Map<String, String> params, VolleyListener listener) {
		// Copied, so later changes to the caller's map do not alter a request still waiting to be sent.
		final Map<String, String> form = new HashMap<String, String>(params);
		getQueue(context).add(new StringRequest(Request.Method.POST, url, listener, listener) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}
		});
	}
}
