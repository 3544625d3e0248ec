/*
 * Android test that reads a cached XML file through the test context into memory, decodes it with
 * the platform default charset and logs it. It asserts nothing, and any exception is printed
 * rather than failing the test.
 */
package com.galdarix.uhome.starbox.module.device.model;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ParseTest extends AndroidTestCase {

	//InputStream返回String
	public void testParse(){
		try {
			String uri = "data/data/com.galdarix.uhome.waterheater/cache/e9.xml";
			Context context = this.getContext();
		    FileInputStream inStream = context.openFileInput(uri);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			// Reads in 1024-byte chunks until read returns -1, writing only len bytes each time so
			// a short final chunk adds no stale bytes.
			while((len = inStream.read(buffer)) != -1){
			     outStream.write(buffer, 0, len);
			}	
			byte[] content_byte = outStream.toByteArray();
			// Uses the platform default charset, so the text depends on the device setting.
			String content = new String(content_byte);
			Log.i("tag", "==="+content);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
}
