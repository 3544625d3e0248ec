/*
 * Builds a plain-text send intent from an optional title, content and link, then opens the system
 * chooser for it. Builder collects the values and build fixes them in an instance. share then
 * sends the content and link joined by getShareText.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a text and a link through the apps that the system offers for plain text.
 */
public class ShareTools {

    private final Context context;
    private final String title;
    private final String content;
    private final String targetUrl;

    private ShareTools(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.content = builder.content;
        this.targetUrl = builder.targetUrl;
    }

    /**
     * The text that is shared: the content, then the link.
     */
    String getShareText() {
        // Either part may be null or empty, and with both missing the result is the empty string.
        // Example: content "Hi" and link "L" give "Hi L"; only the link gives "L".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(targetUrl);
        }
        return text.toString();
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, getShareText());
        // The title serves both as the subject extra and as the chooser's heading.
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String content;
        private String targetUrl;

        /**
         * Only the context is required; title, content and link stay null until set.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public ShareTools build() {
            return new ShareTools(this);
        }
    }
}
