/*
 * Static helpers turn hex text into bytes and bytes back into two-digit hex, copy a slice out of a
 * dump, and rebuild a little-endian float from four dump bytes. They share no state, so any can be
 * called alone.
 */
package com.caltaro.app184;

import java.util.Locale;

/**
 * Conversions between hex strings, bytes and the values of a memory dump. Multi-byte values of
 * the dump are stored low byte first.
 */
public class Helper {

    /**
     * @param hex hex digits, two a byte, e.g. "00C0"
     * @return the bytes, e.g. {0x00, (byte) 0xC0}
     */
    public static byte[] ConvertStringToHexBytes(String hex) {
        // Each pair of digits becomes one byte. An odd-length string loses its last digit because
        // the length is halved with flooring, and a non-hex pair makes parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * @return the length bytes of data from offset on, as a new array
     */
    public static byte[] assignByteDataLangth(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        // arraycopy throws if offset plus length runs past the end of data, so callers must keep
        // the slice inside the dump.
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }

    /**
     * @return the byte as two hex digits, e.g. "0A" or "FF"
     */
    public static String ConvertDecByteToHex(byte value) {
        // Masking with 0xFF turns the signed byte into 0 to 255 first, so (byte) 0xC0 prints as
        // "C0".
        return String.format("%02X", value & 0xFF);
    }

    /**
     * @return the value of a hex string, e.g. "0102" gives 258
     */
    public static int hexStringConvertDecimal(String hex) {
        // Expects digits with no "0x" prefix; a value above 0x7FFFFFFF makes parseInt throw.
        return Integer.parseInt(hex, 16);
    }

    /**
     * @return the four bytes at offset, low byte first, as an IEEE 754 float with one decimal
     */
    public static String byte2floatString(byte[] data, int offset) {
        // Assembles the bits low byte first: the bytes 00 00 90 40 give 0x40900000, which is 1.125
        // × 2² = 4.5.
        int bits = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
        // Locale.US keeps the decimal point a '.' on any device; %.1f rounds half up, so 4.45
        // prints as "4.5".
        return String.format(Locale.US, "%.1f", Float.intBitsToFloat(bits));
    }

    /**
     * @return the byte at index as two hex digits
     */
    public static String ConvertHexByteArrayToString(byte[] data, int index) {
        return ConvertDecByteToHex(data[index]);
    }
}
