/*
 * Defines a Volley request that turns the raw response body into an object of a given class with
 * Gson and hands it to a success listener. Network errors follow Volley's normal delivery path.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.nio.charset.Charset;

public class GsonRequest<T> extends Request<T> {
	private Gson mGson;
	private Class<T> mClass;
	private Response.Listener<T> mListener;
	
	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// method 1 is POST
		this(1, url, clazz, listener, errorListener);
	}
	
	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mClass = clazz;
		mListener = listener;
		mGson = new Gson();
	}
	
	public GsonRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			// Decodes the bytes with the platform default charset, not a charset read from the
			// response headers.
			String json = new String(response.data, Charset.defaultCharset());
			// Cache metadata is parsed from the response headers, so Volley's cache rules apply to
			// the parsed object.
			result = Response.success(mGson.fromJson(json, mClass), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}


	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
	
	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		volleyError.getMessage();
		return super.parseNetworkError(volleyError);
	}
	
	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}
}
