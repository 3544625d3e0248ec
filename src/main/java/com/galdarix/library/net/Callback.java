package com.galdarix.library.net;

import java.io.IOException;

/**
 * Answer of an enqueued call, on the client's worker thread.
 */
public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
