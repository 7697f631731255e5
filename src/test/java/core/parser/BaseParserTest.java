/*
 * Tests how BaseParser turns a JSON reply into calls on its subclass. Each parser subclass just
 * records whatever reaches its object, list or error callback, and each test parses one string
 * through onSuccess and then inspects those fields. The tests show which statuses count as
 * success, how object, array, string and missing data are handed on, and that another status or
 * unparsable text reaches the error callback.
 */
package core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import core.po.CoreDomain;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseParserTest {
    public static class Item {
        public String name;
    }

    /** Records what the parser hands on: object, list, or error with its status. */
    static class ItemParser extends BaseParser<Item> {
        /**
         * Each field stays null until its callback runs, so a null field proves that callback was
         * not called.
         */
        Object obj;
        List<Item> list;
        String error;
        Integer errorStatus;

        @Override
        public void pareserAll(CoreDomain coreDomain, Item o) {
            obj = o;
        }

        @Override
        public void pareserAll(CoreDomain coreDomain, List<Item> objs) {
            list = objs;
        }

        @Override
        public void pareserError(CoreDomain coreDomain, String msg) {
            error = msg;
            // The domain is null-checked. For unparsable text the test expects no status, while a
            // parsed error reply keeps its own.
            errorStatus = coreDomain == null ? null : coreDomain.getStatus();
        }
    }

    /**
     * Overrides no error callback, so it is used only with success replies.
     */
    static class StringParser extends BaseParser<String> {
        String value;
        List<String> list;

        @Override
        public void pareserAll(CoreDomain coreDomain, String o) {
            value = o;
        }

        @Override
        public void pareserAll(CoreDomain coreDomain, List<String> objs) {
            list = objs;
        }
    }

    private ItemParser parse(String json) {
        ItemParser p = new ItemParser();
        p.onSuccess(json);
        return p;
    }

    @Test
    public void successStatusesHandObjectArrayStringAndEmptyData() {
        // Statuses 0, 10000 and 32101 all hand the object on without an error.
        for (int status : new int[]{0, 10000, 32101}) {
            ItemParser p = parse("{\"status\":" + status + ",\"message\":\"ok\",\"data\":{\"name\":\"a\"}}");
            assertEquals("a", ((Item) p.obj).name);
            assertNull(p.error);
        }
        ItemParser array = parse("{\"status\":0,\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        assertEquals(2, array.list.size());
        assertEquals("b", array.list.get(1).name);

        StringParser string = new StringParser();
        string.onSuccess("{\"status\":0,\"data\":\"abc\"}");
        assertEquals("abc", string.value);

        // With no data key, a string parser still gets a value: an empty string and an empty list,
        // not nulls.
        StringParser empty = new StringParser();
        empty.onSuccess("{\"status\":0,\"message\":\"ok\"}");
        assertEquals("", empty.value);
        assertEquals(0, empty.list.size());
    }

    @Test
    public void otherStatusAndMalformedJsonGoToError() {
        // Status -3 goes to the error callback with the reply's message and status. The empty data
        // array is not handed on as a list.
        ItemParser p = parse("{\"status\":-3,\"message\":\"暂无数据\",\"data\":[]}");
        assertEquals("暂无数据", p.error);
        assertEquals(Integer.valueOf(-3), p.errorStatus);
        assertNull(p.list);

        ItemParser bad = parse("not json");
        assertNull(bad.errorStatus);
        assertNull(bad.obj);
        assertNotNull(bad.error);
    }
}
