/*
 * A String-typed MsgProcessor whose handleMsg does nothing; ShortMsgProcessor supplies the real
 * handling.
 */
package com.galdarix.starbox.lib.uhomelib.usdk.transparent;

import android.content.Context;

public class StringMsgProcessor implements MsgProcessor<String> {

	@Override
	public void handleMsg(Context context,String msg) {
	}
	
}
