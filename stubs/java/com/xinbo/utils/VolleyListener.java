// Stand-in for the com.xinbo.utils helper library, which is not available: one listener that
// receives both the success and the error callback of a Volley string request.
package com.xinbo.utils;

import com.android.volley.Response;

public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener {
}
