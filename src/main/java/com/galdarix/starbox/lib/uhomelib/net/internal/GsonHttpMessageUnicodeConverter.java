package com.galdarix.starbox.lib.uhomelib.net.internal;

import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Gson converter for the cloud's JSON: writes UTF-8 without escaping non-ASCII text (Chinese names
 * and messages go out as they are) and reads JSON whatever media type the server names.
 */
public class GsonHttpMessageUnicodeConverter extends GsonHttpMessageConverter {

    public GsonHttpMessageUnicodeConverter() {
        super(new GsonBuilder().disableHtmlEscaping().create());
        List<MediaType> types = new ArrayList<MediaType>();
        types.add(new MediaType("application", "json", Charset.forName("UTF-8")));
        types.add(new MediaType("text", "plain", Charset.forName("UTF-8")));
        types.add(MediaType.ALL);
        setSupportedMediaTypes(types);
    }
}
