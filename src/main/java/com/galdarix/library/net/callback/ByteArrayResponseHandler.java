/*
 * Handler base that turns a response into its raw body bytes, so subclasses only need to implement
 * onSuccess and onFailure.
 */
package com.galdarix.library.net.callback;

import com.galdarix.library.net.Response;

import java.io.IOException;

public abstract class ByteArrayResponseHandler extends ResponseHandler<byte[]> {

    public ByteArrayResponseHandler() {
    }

    @Override
    public byte[] parse(Response response) throws IOException {
        return parseBytes(response);
    }

    public byte[] parseBytes(Response response) throws IOException {
        // Reads the whole body into memory; CallbackAdapter closes the body afterwards, so this
        // must run inside parse.
        return response.body().bytes();
    }

}
