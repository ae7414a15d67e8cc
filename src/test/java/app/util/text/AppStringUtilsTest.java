/*
 * Checks the helpers of AppStringUtils under Robolectric, so Parcel, Xml and RecyclerView work on
 * the JVM. The helpers cover string joins with and without a sizing hint, offset arithmetic, and
 * parser and view descriptions appended to a caller's builder. They also cover a RemoteException
 * factory and reading a binder interface back from a Parcel. Each test builds its own inputs and
 * asserts exact results.
 */
package app.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import c.e.b.a.c.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class AppStringUtilsTest {

    @Test
    public void joinsAndSizedBuilders() {
        assertEquals("abc", AppStringUtils.concatThree("a", "b", "c"));
        assertEquals("ab", AppStringUtils.concatTwo("a", "b"));
        // The leading int acts only as a sizing hint: a hint of 1 still yields the full
        // two-character join.
        assertEquals("ab", AppStringUtils.concatTwoSized(1, "a", "b"));
        assertEquals("abc", AppStringUtils.concatThreeSized(1, "a", "b", "c"));
        assertEquals("row7", AppStringUtils.concatWithInt(2, "row", 7));
        // Ints are appended with their sign and no separator, so "x" + -3 + ", y" + 12 gives "x-3,
        // y12".
        assertEquals("x-3, y12", AppStringUtils.concatWithTwoInts(2, "x", -3, ", y", 12));
        assertEquals("abcd", AppStringUtils.newSizedBuilderFour(2, "a", "b", "c", "d").toString());
        assertEquals("a", AppStringUtils.newSeededBuilder("a").toString());
    }

    @Test
    public void scaleAndMeasureOffsets() {
        assertEquals(10f, AppStringUtils.scaleOffset(5, 2, 3, 1), 0f);
        assertEquals(5, AppStringUtils.measureOffset("abc", 2));
        // A null string is accepted; with an offset of 1 it gives the same 5 that "abc" gives with
        // 2.
        assertEquals(5, AppStringUtils.measureOffset(null, 1));
    }

    @Test
    public void appendParserPositionKeepsTheBuildersEarlierText() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<duct/>"));
        // Moves past START_DOCUMENT onto the duct start tag, so the position description names a
        // real location.
        parser.next();
        StringBuilder builder = new StringBuilder("Unexpected tag ");
        String text = AppStringUtils.appendParserPosition(parser, builder, " in duct");
        assertEquals("Unexpected tag " + parser.getPositionDescription() + " in duct", text);
        // The returned text equals the builder's, so the helper appends into the given builder
        // rather than into a new one.
        assertEquals(text, builder.toString());
    }

    @Test
    public void createRemoteExceptionReturnsABareException() {
        RemoteException exception = AppStringUtils.createRemoteException("remote call failed", new IllegalStateException());
        // Both the message and the cause passed in are dropped.
        assertNull(exception.getMessage());
        assertNull(exception.getCause());
    }

    @Test
    public void readBinderInterfaceGivesTheLocalObjectOrNull() {
        // An anonymous Stub is a local binder, so reading it back in the same process must return
        // this very object.
        a_2 local = new a_2.Stub() {};
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(local.asBinder());
        // Rewinds the parcel so the read starts at the binder just written.
        parcel.setDataPosition(0);
        assertSame(local, AppStringUtils.readBinderInterface(parcel));

        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        // A null binder reads back as null rather than throwing.
        assertNull(AppStringUtils.readBinderInterface(empty));
    }

    @Test
    public void appendViewDescription() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        // The RecyclerView's own description must follow the builder's text directly.
        assertEquals("No adapter attached;" + view.exceptionLabel(),
                AppStringUtils.appendViewDescription(view, new StringBuilder("No adapter attached;")));
    }
}
