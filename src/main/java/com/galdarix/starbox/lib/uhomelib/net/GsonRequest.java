package com.galdarix.starbox.lib.uhomelib.net;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.i;
import com.android.volley.m;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * Volley request that turns the response body into an instance of mClass using Gson.
 */
public class GsonRequest<T> extends Request<T> {
	private Gson mGson;
	private Class<T> mClass;
	private m.b<T> mListener;
	
	public GsonRequest(String url, Class<T> clazz, m.b<T> listener,
			m.a errorListener) {
		// method 1 is POST
		this(1, url, clazz, listener, errorListener);
	}
	
	public GsonRequest(int method, String url, Class<T> clazz,
			m.b<T> listener, m.a errorListener) {
		super(method, url, errorListener);
		mClass = clazz;
		mListener = listener;
		mGson = new Gson();
	}
	
	/**
	 * Sets only the method, URL and error listener. mGson, mClass and mListener stay unset.
	 */
	public GsonRequest(int method, String url, m.a listener) {
		super(method, url, listener);
	}

	@Override
	protected m<T> parseNetworkResponse(i response) {
		m<T> result = null;
		try {
			// Decodes the body with the platform default charset, not a charset declared by the
			// response.
			String json = new String(response.b, Charset.defaultCharset());
			result = m.a(mGson.fromJson(json, mClass), com.android.volley.toolbox.i.a(response));
		} catch (Exception e) {
			// Any decoding or Gson exception comes back as a ParseError result rather than being
			// thrown.
			result = m.a(new ParseError(e));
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
