/*
 * Handler base that reads the response body as a String, so subclasses only implement the result
 * callbacks.
 */
package com.galdarix.library.net.callback;

import com.galdarix.library.net.Response;

import java.io.IOException;

public abstract class StringResponseHandler extends ResponseHandler<String> {

    public StringResponseHandler() {
    }

    @Override
    public String parse(Response response) throws IOException {
        return parseString(response);
    }

    public String parseString(Response response) throws IOException {
        // Reads the whole body; this must happen in parse, before CallbackAdapter closes it.
        return response.body().string();
    }
}
