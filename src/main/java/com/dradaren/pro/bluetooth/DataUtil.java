package com.dradaren.pro.bluetooth;

/**
 * Byte helpers for the Glassy Zone band protocol. Values the band keeps (time, records) are
 * little-endian ({@link #intToBytes}); control commands and OAD block numbers are big-endian
 * ({@link #intToBytesRaw}, {@link #getShort}).
 */
public class DataUtil {

    /** Little-endian four bytes, the order the band stores its values in. */
    public static byte[] intToBytes(int value) {
        // Least significant byte first: 0x12345678 becomes 78 56 34 12.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Big-endian four bytes, the order of a command word (first byte is the command). */
    public static byte[] intToBytesRaw(int value) {
        // Most significant byte first: 0x12345678 becomes 12 34 56 78.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Unsigned big-endian value of the first two bytes. */
    public static int getShort(byte[] bytes) {
        // Masking each byte stops sign extension, so ff 10 gives 65296, never a negative value.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /** Unsigned little-endian 16-bit value at offset. */
    static int uint16(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }

    /** Little-endian 32-bit value at offset. */
    static int int32(byte[] bytes, int offset) {
        // The top byte is not masked off, so a value of 0x80000000 or more comes back negative;
        // callers needing an unsigned value widen it with & 0xFFFFFFFFL.
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8)
                | ((bytes[offset + 2] & 0xFF) << 16) | ((bytes[offset + 3] & 0xFF) << 24);
    }

    /** A packet of nothing but zeros marks the end of a download (the band's end record). */
    public static boolean isEmpty(byte[] bytes) {
        // A missing packet counts as the end record too.
        if (bytes == null) return true;
        for (byte b : bytes) {
            if (b != 0) return false;
        }
        return true;
    }

    /**
     * Lower-case hex pairs joined by single spaces: {1, -1} gives "01 ff"; null gives "".
     */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Two hex digits per byte, high digit first: "0aff" gives {0x0a, 0xff}. An odd last character
     * is ignored.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /** Whether pattern occurs in data between from (inclusive) and to (exclusive). */
    public static boolean contains(byte[] data, int from, int to, byte[] pattern) {
        // The last start tried is to - pattern.length, so matching never reads at or past to.
        for (int i = from; i + pattern.length <= to; i++) {
            boolean match = true;
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    match = false;
                    break;
                }
            }
            if (match) return true;
        }
        return false;
    }
}
