package com.galdarix.uhome.usdk.api;

/** Where AsyncUsdkCallbackTask delivers its result: at once on the main thread, or queued there. */
enum CallbackStage {
    BACKGROUND,
    MAIN,
    POST_MAIN
}
