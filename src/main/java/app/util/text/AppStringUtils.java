/*
 * Small static helpers that join strings and numbers, optionally into a StringBuilder presized to
 * a given capacity. One helper applies an offset-and-scale formula and one measures text length.
 * Others append an XML parser's position or a RecyclerView label to a builder. Two Binder helpers
 * build a RemoteException and read an interface from a Parcel.
 */
package app.util.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import c.e.b.a.b.k.d;

import org.xmlpull.v1.XmlPullParser;

public class AppStringUtils {
    public static float scaleOffset(float value, float origin, float factor, float addend) {
        // Subtracts origin, multiplies, then adds; for example (5 − 1) × 2 + 3 = 11.
        return (value - origin) * factor + addend;
    }

    public static int measureOffset(String text, int offset) {
        // String.valueOf turns a null text into "null", so measureOffset(null, 2) returns 6 rather
        // than throwing.
        return String.valueOf(text).length() + offset;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendParserPosition(
            XmlPullParser parser,
            StringBuilder builder,
            String name
    ) {
        builder.append(parser.getPositionDescription());
        builder.append(name);
        return builder.toString();
    }

    public static StringBuilder newSizedBuilderFour(
            int capacity,
            String field0,
            String field1,
            String field2,
            String field3
    ) {
        // Capacity only presizes the builder; longer content still fits, because StringBuilder
        // grows as needed.
        return new StringBuilder(capacity).append(field0).append(field1).append(field2).append(field3);
    }

    public static StringBuilder newSeededBuilder(String field0) {
        return new StringBuilder().append(field0);
    }

    public static RemoteException createRemoteException(String remoteFailureStr, Throwable cause) {
        // Passes the message and cause to d.k1; the returned RemoteException carries neither.
        d.k1(remoteFailureStr, cause);
        return new RemoteException();
    }

    public static c.e.b.a.c.a_2 readBinderInterface(Parcel parcel) {
        c.e.b.a.c.a_2 binderInterface = c.e.b.a.c.a_2.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not read from or reuse it after this
        // call.
        parcel.recycle();
        return binderInterface;
    }

    public static String concatWithInt(int capacity, String field0, int field1) {
        // The int is appended in decimal form; for example capacity 8, "id=" and 42 give "id=42".
        return new StringBuilder(capacity).append(field0).append(field1).toString();
    }

    public static String concatWithTwoInts(
            int capacity,
            String field0,
            int field1,
            String field2,
            int field3
    ) {
        return new StringBuilder(capacity).append(field0).append(field1).append(field2).append(field3).toString();
    }

    public static String concatTwoSized(int capacity, String field0, String field1) {
        return new StringBuilder(capacity).append(field0).append(field1).toString();
    }

    public static String concatThreeSized(
            int capacity,
            String field0,
            String field1,
            String field2
    ) {
        return new StringBuilder(capacity).append(field0).append(field1).append(field2).toString();
    }

    public static String appendViewDescription(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }

    public static String concatTwo(String field0, String field1) {
        return field0 + field1;
    }
}
