/*
 * Pins Helper's conversions between hex text, bytes and unsigned numbers, its copying slice and
 * its reading of four-byte floats at an offset.
 */
package com.caltaro.app184;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HelperTest {

    @Test
    public void hexStringsAndBytes() {
        assertArrayEquals(new byte[]{0x12, 0x21}, Helper.ConvertStringToHexBytes("1221"));
        assertArrayEquals(new byte[]{0x00, (byte) 0xC0}, Helper.ConvertStringToHexBytes("00C0"));
        assertEquals("0A", Helper.ConvertDecByteToHex((byte) 0x0A));
        assertEquals("FF", Helper.ConvertDecByteToHex((byte) 0xFF));
        // Hex text is read big-endian and unsigned: 0x01*256+0x02 = 258, and FFFF gives 65535.
        assertEquals(258, Helper.hexStringConvertDecimal("0102"));
        assertEquals(0xFFFF, Helper.hexStringConvertDecimal("FFFF"));
        assertEquals("C0", Helper.ConvertHexByteArrayToString(new byte[]{0x00, (byte) 0xC0}, 1));
    }

    @Test
    public void assignByteDataLangth_copiesTheSlice() {
        byte[] data = {1, 2, 3, 4, 5};
        byte[] part = Helper.assignByteDataLangth(data, 1, 3);
        assertArrayEquals(new byte[]{2, 3, 4}, part);
        // Changing the slice must leave data unchanged, so the helper returns a copy, not a view.
        part[0] = 9;
        assertEquals(2, data[1]);
    }

    @Test
    public void byte2floatString_readsLowByteFirstWithOneDecimal() {
        // The leading 0x7F only shifts the floats, so offsets 1 and 5 each start four bytes read
        // low byte first.
        byte[] data = {0x7F, 0x00, 0x00, (byte) 0xBC, 0x41, 0x00, 0x00, (byte) 0x90, (byte) 0xC1};
        assertEquals("23.5", Helper.byte2floatString(data, 1));
        assertEquals("-18.0", Helper.byte2floatString(data, 5));
        assertEquals("0.3", Helper.byte2floatString(new byte[]{(byte) 0x9A, (byte) 0x99, (byte) 0x99, 0x3E}, 0));
    }
}
