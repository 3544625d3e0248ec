/*
 * Runs round trips through the JSON library. A JsonObject tree built key by key, holding escapes,
 * non-ASCII text, nested arrays and a null value, must print and parse back to the same text.
 * Reading must also accept numbers given as strings and objects given as embedded JSON text. Plain
 * classes map through their fields: JsonField renames a field or keeps it out. ParamBuilder writes
 * its pairs as a single object in put order, and parseObject refuses anything that is not a
 * complete object.
 */
package com.galdarix.library.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galdarix.library.data.ParamBuilder;
import com.galdarix.library.json.annotation.JsonField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * JSON of the SDK's messages: trees built key by key come back the same from their text, plain
 * classes are read and written by their fields with the JsonField names, and text that is no
 * JSON is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    /**
     * The fields cover the plain name, the renamed name, the excluded field and an int array.
     */
    static class Answer {
        String retCode;
        /**
         * Read from and written to the key "info" instead of the field name.
         */
        @JsonField(name = "info")
        String retInfo;
        /**
         * Kept out in both directions: the test expects the initializer to survive input
         * containing "secret".
         */
        @JsonField(serialize = false)
        String secret = "kept out";
        int[] codes;
    }

    @Test
    public void treeComesBackFromItsText() {
        JsonObject body = new JsonObject();
        body.put("devId", "0007A8B1C2D3");
        body.put("errNo", 0);
        // A quote, a backslash and non-ASCII text check escaping both ways.
        body.put("name", "quote \" and \\ and 中文");
        JsonArray attrs = new JsonArray();
        JsonObject attr = new JsonObject(2);
        attr.put("name", "20200a");
        attr.put("value", "1");
        attrs.add(attr);
        body.put("attrs", attrs);
        body.put("subDev", new JsonArray(Arrays.asList(1, 2)));
        // A null value still creates the key, which containsKey reports after the round trip.
        body.put("none", null);

        JsonObject back = JsonObject.parse(body.toJsonString());

        assertEquals("0007A8B1C2D3", back.getString("devId"));
        assertEquals(Integer.valueOf(0), back.getInteger("errNo"));
        assertEquals("quote \" and \\ and 中文", back.getString("name"));
        assertEquals("20200a", back.getJsonArray("attrs").getJsonObject(0).getString("name"));
        assertEquals(2, back.getJsonArray("subDev").size());
        assertTrue(back.containsKey("none"));
        assertNull(back.get("none"));
        // Equal text after the round trip shows key order and escaping are kept exactly.
        assertEquals(body.toJsonString(), back.toJsonString());
    }

    @Test
    public void numbersReadFromStringsAndNestedTextAreAccepted() {
        // "code" holds the string "403" and "data" holds a string of escaped JSON; getInteger and
        // getJsonObject must read both as number and object.
        JsonObject json = Json.parseObject("{\"code\":\"403\",\"data\":\"{\\\"list\\\":[{\\\"mac\\\":\\\"a\\\"}]}\"}");
        assertEquals(Integer.valueOf(403), json.getInteger("code"));
        assertEquals("a", json.getJsonObject("data").getJsonArray("list").getJsonObject(0).getString("mac"));
    }

    @Test
    public void classesAreReadAndWrittenByTheirFieldNames() {
        Answer a = Json.parse("{\"retCode\":\"00000\",\"info\":\"ok\",\"secret\":\"x\",\"codes\":[1,2]}", Answer.class);
        assertEquals("00000", a.retCode);
        assertEquals("ok", a.retInfo);
        // The input's "x" is ignored, so the field keeps its initial value.
        assertEquals("kept out", a.secret);
        assertEquals(2, a.codes[1]);

        JsonObject written = Json.parseObject(Json.toJson(a));
        assertEquals("ok", written.getString("info"));
        assertFalse(written.containsKey("retInfo"));
        assertFalse(written.containsKey("secret"));
        // Empty text gives null from JsonUtils.fromJson instead of an exception.
        assertNull(JsonUtils.fromJson("", Answer.class));
    }

    @Test
    public void textThatIsNoJsonObjectIsRefused() {
        // The inputs are plain text, an array, a truncated object and null; each must throw
        // IllegalArgumentException.
        for (String bad : new String[]{"not json", "[1,2]", "{\"a\":", null}) {
            try {
                Json.parseObject(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }

    @Test
    public void parametersAreWrittenAsOneObjectInOrder() {
        String text = new ParamBuilder().put("ssid", "home \"5G\"").put("timeout", 60).put("domain", null).build();
        // Keys come out in put order, the quotes in the value are escaped, and the null value is
        // written as JSON null.
        assertEquals("{\"ssid\":\"home \\\"5G\\\"\",\"timeout\":60,\"domain\":null}", text);
    }
}
