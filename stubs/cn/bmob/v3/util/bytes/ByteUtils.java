// Plain stand-in for the old Bmob SDK's cn.bmob.v3.util.bytes.ByteUtils, with the members that the
// com.bmob file-transfer fragment calls: big-endian numbers, UTF-8 text, gzip.
package cn.bmob.v3.util.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class ByteUtils {
    /** The low two bytes of value, high byte first. */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The four bytes of value, high byte first. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The bytes read as an unsigned big-endian number (up to four bytes). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes)
            value = (value << 8) | (b & 0xff);
        return value;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Gzips everything read from in into out. */
    public static void compress(InputStream in, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            gzip.write(buffer, 0, n);
        gzip.finish();
    }
}
