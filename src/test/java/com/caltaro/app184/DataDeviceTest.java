/*
 * Feeds dumps built from the logger images to DataDevice, the application object, and checks what
 * its getters format: device kinds, modes and dates, time zones, units, intervals, alarm tables,
 * the all-FF check, the e-mail report and the hex listing. dump() lays an image out like the
 * answer of NFCCommand's multi-block read, with a status byte first, so dump index n is memory
 * byte n-1. Tests patch the dump before calling setDispValue, since the getters read what that
 * call decoded.
 */
package com.caltaro.app184;

import com.caltaro.app184.stubs.StandInLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DataDevice's decoding rules, on dumps of the stand-in images (index n is memory byte n-1). */
@RunWith(RobolectricTestRunner.class)
public class DataDeviceTest {

    /**
     * The cast holds because the application object is a DataDevice; the state set by its setters
     * is read back through the same object.
     */
    private final DataDevice ma = (DataDevice) RuntimeEnvironment.getApplication();

    private static byte[] dump(String image) throws IOException {
        byte[] memory = StandInLogger.readImage(image);
        // The extra leading byte stays 0, the success status that leads a read answer.
        byte[] dump = new byte[memory.length + 1];
        System.arraycopy(memory, 0, dump, 1, memory.length);
        return dump;
    }

    @Test
    public void deviceKinds_selectChannels() throws IOException {
        // Codes 1 to 4 all give kind T. Codes 0 and 7 fall outside the known kinds and give
        // "error" with an empty channel list.
        String[] kinds = {"error", "T", "T", "T", "T", "H", "G", "error"};
        String[] channels = {"", "Temp.", "Temp.", "Temp.", "Temp.", "Temp./Hum.", "Temp./Hum./Shock", ""};
        for (int code = 0; code < kinds.length; code++) {
            ma.setDeviceN((byte) code);
            assertEquals(kinds[code], ma.getDeviceN());
            assertEquals(channels[code], ma.getChannelA());
        }
        // No dump has been decoded yet, so the last value is empty.
        assertEquals("", ma.getLastValue());

        ma.setDispValue(dump(AppJobsTest.T));
        // A T dump has neither maximum; H has a humidity maximum and prints a single dash for
        // shock rather than an empty string.
        assertEquals("", ma.getStartHumMaxT());
        assertEquals("", ma.getStartShockMaxT());
        ma.setDispValue(dump(AppJobsTest.H));
        assertEquals("78.2%  [14.12.2026  03:10]", ma.getStartHumMaxT());
        assertEquals("-", ma.getStartShockMaxT());
        // H's last value joins temperature and humidity with a slash, here in Fahrenheit.
        assertEquals("41.0\u00B0F/55.5%", ma.getLastValue());

        byte[] unknown = dump(AppJobsTest.T);
        // dump[5] is memory byte 4, the device code. With 9, an unknown code, the kind is error
        // and the type string keeps only its version part.
        unknown[5] = 9;
        ma.setDispValue(unknown);
        assertEquals("error", ma.getDeviceN());
        assertEquals("  V1.07", ma.getDT());
    }

    @Test
    public void modes_decideWhichDatesShow() throws IOException {
        String[] modes = {"RST", "SLEEP", "WAIT", "REC", "END", ""};
        for (int code = 0; code < modes.length; code++) assertEquals(modes[code], ma.getCurrentMode((byte) code));

        byte[] dump = dump(AppJobsTest.H);
        ma.setDispValue(dump);
        assertEquals("12.12.2026\n08:30, UTC -05:30", ma.getStD());
        assertEquals("15.12.2026  09:45", ma.getSpD());
        // dump[11] is memory byte 10, the mode. RST (0) drops the start date but keeps its time
        // zone, and REC (3) keeps the start date and drops the stop date.
        dump[11] = 0;
        ma.setDispValue(dump);
        assertEquals("--, UTC -05:30", ma.getStD());
        assertEquals("15.12.2026  09:45", ma.getSpD());
        dump[11] = 3;
        ma.setDispValue(dump);
        assertEquals("12.12.2026\n08:30, UTC -05:30", ma.getStD());
        assertEquals("--", ma.getSpD());
    }

    @Test
    public void waitMode_showsNoDatesAndZeroAlarms() throws IOException {
        byte[] dump = dump(AppJobsTest.T);
        // WAIT (2) shows neither date. Channel 1 shows zero counts and "0 min" times, while
        // channel 2 keeps "--".
        dump[11] = 2;
        ma.setDispValue(dump);
        assertEquals("--, UTC +01:00", ma.getStD());
        assertEquals("--", ma.getSpD());
        assertEquals("0", ma.getStStatus1());
        assertEquals("0", ma.getTmViolation1());
        assertEquals("0 min", ma.getStTotalT1());
        assertEquals("0 min", ma.getTmLongT1());
        assertEquals("--", ma.getStTotalT2());
    }

    @Test
    public void dates_formatAndRangeChecks() {
        // Seven bytes: the year as two bytes, low byte first, then month, day, hour and minute;
        // the last byte changes nothing shown. Format 1 puts a line break between date and time,
        // and format 0 puts two spaces.
        byte[] date = {(byte) 0xEA, 0x07, 12, 31, 23, 59, 0};
        assertEquals("31.12.2026\n23:59", ma.getDateTime(date, 1));
        assertEquals("31.12.2026  23:59", ma.getDateTime(date, 0));
        // Single-digit fields are zero-padded to two digits.
        assertEquals("02.01.2026  03:04", ma.getDateTime(new byte[]{(byte) 0xEA, 0x07, 1, 2, 3, 4, 0}, 0));
        // Month 13, day 32, hour 24 and minute 60 are out of range and each become two spaces,
        // while year 0 still prints as four zeros.
        assertEquals("  .  .0000    :  ", ma.getDateTime(new byte[]{0, 0, 13, 32, 24, 60, 0}, 0));
        // getCalTime takes only year, month and day.
        assertEquals("05.03.2025", ma.getCalTime(new byte[]{(byte) 0xE9, 0x07, 3, 5}));
    }

    @Test
    public void timeZones_signedQuarterHours() {
        // The offset is a signed count of quarter hours: 45 = 11 × 4 + 1 gives +11:15, and -22 =
        // -(5 × 4 + 2) gives -05:30. Zero prints as plain UTC.
        assertEquals("UTC", ma.getTimeZone((byte) 0));
        assertEquals("UTC +01:00", ma.getTimeZone((byte) 4));
        assertEquals("UTC +11:15", ma.getTimeZone((byte) 45));
        assertEquals("UTC +09:45", ma.getTimeZone((byte) 39));
        assertEquals("UTC -05:00", ma.getTimeZone((byte) -20));
        assertEquals("UTC -05:30", ma.getTimeZone((byte) -22));
        assertEquals("UTC -12:00", ma.getTimeZone((byte) -48));
    }

    @Test
    public void units() throws IOException {
        // An unknown unit code gives two spaces for temperature but an empty string for shock.
        assertEquals("\u00B0C", ma.getTempUnit((byte) 0));
        assertEquals("\u00B0F", ma.getTempUnit((byte) 1));
        assertEquals("  ", ma.getTempUnit((byte) 2));
        assertEquals("m/s\u00B2", ma.getShockUnit((byte) 0));
        assertEquals("g", ma.getShockUnit((byte) 1));
        assertEquals("", ma.getShockUnit((byte) 2));
        assertEquals("%", ma.getHumUnit((byte) 1));
        ma.setDispValue(dump(AppJobsTest.G));
        // Titles take their units from the decoded dump, here G's Celsius and g.
        assertEquals("Temperature(\u00B0C)", ma.getTempTitle());
        assertEquals("Acceleration(g)", ma.getShockTitle());
    }

    @Test
    public void intervals_minutesUpTo60ThenTruncatedHours() {
        // The interval is two bytes of minutes, low byte first. Up to 60 it prints minutes; above
        // that it prints hours with the second decimal cut off: 100 min is 1.66 h and prints 1.6,
        // and 0x0168 = 360 min prints 6.0.
        assertEquals("60 min", ma.getMinTime(new byte[]{60, 0}));
        assertEquals("1.0 h", ma.getMinTime(new byte[]{61, 0}));
        assertEquals("1.6 h", ma.getMinTime(new byte[]{100, 0}));
        assertEquals("6.0 h", ma.getMinTime(new byte[]{0x68, 0x01}));
    }

    @Test
    public void alarmTypes_cumulativeShowsTimes() throws IOException {
        String[] types = {"--", "single", "cum.", "--"};
        for (int code = 0; code < types.length; code++) assertEquals(types[code], ma.getAlarmType((byte) code));

        // Allowed times print with no space before "min", unlike total and longest times. Channels
        // without times show "--".
        ma.setDispValue(dump(AppJobsTest.T));
        assertEquals("30min", ma.getAllowedTime1());
        assertEquals("1.2 h", ma.getStTotalT1());
        assertEquals("40 min", ma.getStLongT1());
        assertEquals("20 min", ma.getTmTotalT1());
        assertEquals("--", ma.getAllowedTime2());
        assertEquals("--", ma.getStTotalT2());
        assertEquals("8.0\u00B0C", ma.getLimitValue5());

        // G's channel 4 is cumulative, and its limit is negative, printed with a minus sign.
        ma.setDispValue(dump(AppJobsTest.G));
        assertEquals("cum.", ma.getAlarmType4());
        assertEquals("45min", ma.getAllowedTime4());
        assertEquals("-2.0\u00B0C", ma.getLimitValue4());
        assertEquals("15.0\u00B0C", ma.getLimitValue3());
        assertEquals("120min", ma.getAllowedTime6());
    }

    @Test
    public void disabledChannels_showDashes() throws IOException {
        // Channel 4 of the T image is off: its direction shows one dash and its other columns two.
        ma.setDispValue(dump(AppJobsTest.T));
        assertEquals("-", ma.getDirect4());
        assertEquals("--", ma.getLimitValue4());
        assertEquals("--", ma.getStStatus4());
        assertEquals("--", ma.getTmViolation4());

        byte[] dump = dump(AppJobsTest.G);
        // dump[119] and dump[120] are memory bytes 118 and 119; clearing both turns channels 7 and
        // 8 of the G image off.
        dump[120] = 0;
        dump[119] = 0;
        ma.setDispValue(dump);
        assertEquals("-", ma.getDirect8());
        assertEquals("--", ma.getStStatus8());
        assertEquals("--", ma.getAllowedTime8());
        assertEquals("-", ma.getDirect7());
        assertEquals("--", ma.getTmStatus7());
    }

    @Test
    public void nfcDisabledDump_blanksEverything() throws IOException {
        // A full G dump is decoded first, so the blanks below prove that clearing memory bytes 4
        // to 7 wipes values already set rather than just leaving none.
        ma.setDispValue(dump(AppJobsTest.G));
        byte[] dump = dump(AppJobsTest.G);
        for (int i = 5; i <= 8; i++) dump[i] = 0;
        ma.setDispValue(dump);
        assertFalse(ma.ifNFC_enable());
        assertEquals("", ma.getDT());
        assertEquals("", ma.getSN());
        assertEquals("", ma.getEA());
        assertEquals("", ma.getStartTempMaxT());
        assertEquals("", ma.getStStatus1());
        assertEquals("", ma.getTotalStatus());
    }

    @Test
    public void totalStatus_alarmOkOrEmpty() throws IOException {
        byte[] g = dump(AppJobsTest.G);
        ma.setDispValue(g);
        assertEquals("ALARM", ma.getTotalStatus());
        byte[] t = dump(AppJobsTest.T);
        // The eight channel status bytes sit eight apart from dump index 230, and the second
        // table's copies lie 168 further on. Clearing all sixteen turns G's total from ALARM to
        // OK.
        for (int status = 230; status <= 286; status += 8) {
            g[status] = g[status + 168] = 0;
            t[status] = t[status + 168] = 0;
        }
        ma.setDispValue(g);
        assertEquals("OK", ma.getTotalStatus());
        // a T logger has no humidity or shock status, so it is never OK
        ma.setDispValue(t);
        assertEquals("", ma.getTotalStatus());
    }

    @Test
    public void sendEmailText_byDeviceKind() throws IOException {
        // Each alarm line gives channel and arrow, three values and the status, joined by " / ".
        // The humidity and acceleration sections appear only for kinds that have those channels.
        ma.setDispValue(dump(AppJobsTest.T));
        String t = ma.sendEmailText();
        assertTrue(t.contains("Serial Number : 41234567\n"));
        assertTrue(t.contains("Temp.\u2191 / 1.2 h / 3 / 40 min / ALARM\n"));
        assertFalse(t.contains("Humidity("));
        assertFalse(t.contains("Acceleration("));

        ma.setDispValue(dump(AppJobsTest.H));
        String h = ma.sendEmailText();
        assertTrue(h.contains("Humidity(%)\nLast Value : 55.5%\n"));
        assertTrue(h.contains("Hum.\u2191 / 2.1 h / 4 / 55 min / ALARM\n"));
        assertFalse(h.contains("Acceleration("));

        ma.setDispValue(dump(AppJobsTest.G));
        String g = ma.sendEmailText();
        assertTrue(g.contains("Acceleration(g)\nLast Value : 1.2g\n"));
        assertTrue(g.contains("Shock\u2191 / -- / 3 / -- / ALARM\n"));
        // The report always closes with the END line, after the last section.
        assertTrue(g.endsWith("-------------END--------------\n"));
    }

    @Test
    public void ifFF_findsOnlyAnAlignedAllFFGroup() throws IOException {
        // An unmodified T dump has no all-FF group. Groups start at dump index 1, 5, 9 and so on,
        // so 42 to 45 straddles two groups and nothing is found until dump[41] completes the group
        // 41 to 44.
        byte[] dump = dump(AppJobsTest.T);
        assertFalse(ma.ifFF(dump));
        for (int i = 42; i < 46; i++) dump[i] = (byte) 0xFF;
        assertFalse(ma.ifFF(dump));
        dump[41] = (byte) 0xFF;
        assertTrue(ma.ifFF(dump));

        byte[] last = dump(AppJobsTest.T);
        // 461 = 1 + 4 × 115, the group of memory bytes 460 to 463, is still checked, so the scan
        // reaches that far.
        for (int i = 461; i < 465; i++) last[i] = (byte) 0xFF;
        assertTrue(ma.ifFF(last));
    }

    @Test
    public void setAllValueForTest_dumpsHexBySection() throws IOException {
        // The listing has three sections of 121, 176 and 168 hex bytes, each followed by a marker
        // line; 168 is also the distance between the two status tables above.
        ma.setAllValueForTest(dump(AppJobsTest.T));
        String[] parts = ma.getAllValueForTest().split("\n");
        assertTrue(parts[0].startsWith("00 21 00 00 00 03 30 31 2E 30 37 03 "));
        assertEquals(121, parts[0].trim().split(" ").length);
        assertEquals("------------statistic record Start-----------", parts[1]);
        assertEquals(176, parts[2].trim().split(" ").length);
        assertEquals("---------statistic last time mark-------------", parts[3]);
        assertEquals(168, parts[4].trim().split(" ").length);
        assertEquals("---------------end------------------", parts[5]);
    }
}
