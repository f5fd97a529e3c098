package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonIoTest {

    private static final String TEXT = "{\"now\": {\"title\": \"Tab\\there \\\"quoted\\\" caf\\u00e9\", "
            + "\"tracks\": [{\"id\": 7, \"start\": 1700000000123}, {\"id\": -2, \"gain\": 1.5e2}], "
            + "\"live\": true, \"dj\": null, \"empty\": []}}";

    @Test
    public void readsNestedValuesAndWritesThemBack() {
        JsonObject root = JsonIo.parseObject(new StringReader(TEXT));
        JsonObject now = root.getObject("now");
        assertEquals("Tab\there \"quoted\" caf\u00e9", now.getString("title"));
        JsonArray tracks = now.getArray("tracks");
        assertEquals(7, tracks.getObject(0).getInt("id"));
        // 1700000000123 is beyond the int range, so it is read with getLong.
        assertEquals(1700000000123L, tracks.getObject(0).getLong("start"));
        assertEquals(-2, tracks.getObject(1).getInt("id"));
        // JsonPath walks dotted keys, with 1 used as an array index, and returns the number as
        // text: 1.5e2 comes back as 1.5E+2, the same form toString writes.
        assertEquals("1.5E+2", JsonPath.lookup(root, "now.tracks.1.gain"));
        assertEquals(JsonValue.TRUE_VALUE, now.get("live"));
        assertEquals(JsonValue.NULL_VALUE, now.get("dj"));

        String written = root.toString();
        // The written text has no spaces, keeps the tab escaped and writes é unescaped.
        assertEquals("{\"now\":{\"title\":\"Tab\\there \\\"quoted\\\" caf\u00e9\",\"tracks\":[{\"id\":7,"
                + "\"start\":1700000000123},{\"id\":-2,\"gain\":1.5E+2}],\"live\":true,\"dj\":null,\"empty\":[]}}", written);
        assertEquals(root, JsonIo.parseObject(new StringReader(written)));
    }

    @Test
    public void malformedInputFailsWithItsPlace() {
        for (String bad : new String[] {"{\"a\": [1, 2}", "{\"a\": 01}", "{\"a\": \"x}", "[tru]", "{'a': 1}"}) {
            try {
                JsonIo.parse(new StringReader(bad));
                fail("accepted " + bad);
            } catch (JsonParseException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("line no=1"));
            }
        }
    }
}
