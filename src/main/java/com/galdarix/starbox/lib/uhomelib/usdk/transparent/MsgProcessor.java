/*
 * Generic handler contract that takes an Android Context and a message of type T.
 */
package com.galdarix.starbox.lib.uhomelib.usdk.transparent;

import android.content.Context;

public interface MsgProcessor<T> {

	void handleMsg(Context context,T msg);

}
