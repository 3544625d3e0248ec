package com.galdarix.uhome.usdk.api.interfaces;

/** SDK-wide events: the session (token) is no longer valid, a business message came in. */
public interface IuSDKManagerListener {
    void onSessionException(String token);

    void onBusinessMessage(String message);
}
