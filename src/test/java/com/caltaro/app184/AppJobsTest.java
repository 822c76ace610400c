/*
 * Runs the app under Robolectric through Phone. Each test starts the app with a given NFC state,
 * taps a StandInLogger built from an image file, and checks screens, dialogs, toasts, outgoing
 * intents and the data the logger received. Most tests go through read(), the usual two-tap path:
 * the first tap writes a command to block zero and opens ScanRead, and the second reads the memory
 * and opens TabHostActivity. Logger subclasses override transceive to break one command, matched
 * on the command code at frame index 1, so that NFCCommand.exchange failures reach the screens.
 * The T, H and G images are shared with DataDeviceTest.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.nfc.TransceiveResult;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.app184.stubs.Phone;
import com.caltaro.app184.stubs.StandInLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of the app, run as a user runs them: from the start, with the stand-in logger. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Image paths read by StandInLogger.readImage. The tests expect H to decode with a humidity
     * channel and G with humidity and shock, while T has temperature only.
     */
    static final String T = "stubs/logger-t.txt";
    static final String H = "stubs/logger-h.txt";
    static final String G = "stubs/logger-g.txt";

    /**
     * Builds a logger on the image as read; tests that need changed memory read the image
     * themselves and patch the array before building.
     */
    private static StandInLogger logger(String image) throws IOException {
        return new StandInLogger(StandInLogger.readImage(image));
    }

    /** Start, first tap (write) and second tap (read): the tab screen. */
    private static Phone read(StandInLogger logger) {
        // Both taps use the same logger, so the write and the read are recorded on one object that
        // a test can inspect afterwards.
        Phone phone = new Phone("on");
        phone.start();
        phone.tap(logger);
        phone.tap(logger);
        return phone;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares resource ids rather than drawables, because Robolectric's ShadowDrawable records
     * which resource each drawable was created from.
     */
    private static int image(Activity activity, int id) {
        return ((ShadowDrawable) Shadow.extract(((ImageView) activity.findViewById(id)).getDrawable())).getCreatedFromResId();
    }

    /** The dialog's message as shown (a progress dialog has a message view of its own). */
    private static String message(Dialog dialog) {
        // Searching from the decor view finds the message wherever the dialog's layout puts it.
        return shownMessage(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first view with id android.R.id.message that is shown. Requiring
     * isShown skips an inflated but hidden message view, so the text found is the one on screen;
     * the result is null when none is shown.
     */
    private static String shownMessage(View view) {
        if (view.getId() == android.R.id.message && view.isShown()) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String message = shownMessage(((ViewGroup) view).getChildAt(i));
            if (message != null) return message;
        }
        return null;
    }

    /**
     * Only the newest toast is checked, so earlier toasts of the same flow don't matter; an empty
     * list makes get throw.
     */
    private static String last(java.util.List<String> toasts) {
        return toasts.get(toasts.size() - 1);
    }

    private static String row(ListView list, int position) {
        // position is a child index, so it reaches only rows that the ListView has laid out as
        // children.
        return Phone.rowText(list.getChildAt(position));
    }

    /**
     * With NFC on, the version line comes from the package's version name and the progress bar
     * stays invisible until a logger is tapped.
     */
    @Test
    public void start_showsVersionAndWaitsForLogger() {
        Phone phone = new Phone("on");
        phone.start();
        assertTrue(phone.front() instanceof MainActivity);
        assertEquals("Version: 1.0", text(phone.front(), R.id.main_version_name));
        assertEquals(View.INVISIBLE, phone.front().findViewById(R.id.progressBar1).getVisibility());
    }

    /**
     * Without NFC hardware the trans screen opens a dialog, and its ok button leaves no activity
     * in front.
     */
    @Test
    public void start_withoutNfcHardware_warnsAndOkCloses() {
        Phone phone = new Phone("none");
        phone.start();
        assertTrue(phone.front() instanceof trans);
        assertEquals("SORRY, your device dosen't support NFC!", message(phone.dialog()));
        phone.button("ok");
        assertNull(phone.front());
    }

    /**
     * setting sends the NFC settings intent and closes. A second start closed with exit sends
     * nothing, so leaving() still holds that one intent.
     */
    @Test
    public void start_withNfcOff_settingOpensNfcSettingsAndExitCloses() {
        Phone phone = new Phone("off");
        phone.start();
        assertEquals("Please open NFC in settings of your device!", message(phone.dialog()));
        phone.button("setting");
        assertEquals(Settings.ACTION_NFC_SETTINGS, phone.leaving().get(0).getAction());
        assertNull(phone.front());

        phone.start();
        phone.button("exit");
        assertNull(phone.front());
        assertEquals(1, phone.leaving().size());
    }

    /**
     * The first tap writes once: the four bytes asserted below as block data, followed by the
     * success toast and ScanRead.
     */
    @Test
    public void firstTap_writesCommandToBlockZeroAndOpensReadScreen() throws IOException {
        StandInLogger logger = logger(T);
        Phone phone = new Phone("on");
        phone.start();
        phone.tap(logger);
        assertEquals(1, logger.commands().size());
        assertArrayEquals(new byte[]{0x12, 0x21, 0x00, 0x00}, logger.commands().get(0));
        assertEquals("Write success.", last(phone.toasts()));
        assertTrue(phone.front() instanceof ScanRead);
    }

    /**
     * Shows that a lost tag leads back to the waiting screen.
     */
    @Test
    public void firstTap_loggerGoneBeforeWrite_saysNoTagAnswer() throws IOException {
        // answers the first Get System Info, then is taken away
        StandInLogger logger = new StandInLogger(StandInLogger.readImage(T)) {
            int systemInfos;

            @Override
            public TransceiveResult transceive(int handle, byte[] frame, boolean raw) {
                // Counts Get System Info frames (code 0x2B). From the second one on, the answer is
                // tag-lost, which NfcV raises as an exception and exchange reduces to {1}.
                if (frame[1] == 0x2B && ++systemInfos > 1) return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
                return super.transceive(handle, frame, raw);
            }
        };
        Phone phone = new Phone("on");
        phone.start();
        phone.tap(logger);
        // Besides the toast, the app must return to MainActivity with the progress bar hidden
        // again.
        assertEquals("No tag answer.Please try again.", last(phone.toasts()));
        assertTrue(phone.front() instanceof MainActivity);
        assertEquals(View.INVISIBLE, phone.front().findViewById(R.id.progressBar1).getVisibility());
    }

    /**
     * Unlike the tag-lost case, a flagged answer gives the generic error toast.
     */
    @Test
    public void firstTap_errorFlagOnEveryWrite_saysError() throws IOException {
        StandInLogger logger = new StandInLogger(StandInLogger.readImage(T)) {
            @Override
            public TransceiveResult transceive(int handle, byte[] frame, boolean raw) {
                // Every Write Single Block (0x21) gets an error flag plus an error code, and
                // exchange hands that answer back unchanged.
                if (frame[1] == 0x21) return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[]{1, 0x12});
                return super.transceive(handle, frame, raw);
            }
        };
        Phone phone = new Phone("on");
        phone.start();
        phone.tap(logger);
        assertEquals("ERROR.Please try again.", last(phone.toasts()));
        assertTrue(phone.front() instanceof MainActivity);
    }

    @Test
    public void read_decodesDumpAndOpensTabScreen() throws IOException {
        Phone phone = read(logger(T));
        assertTrue(phone.front() instanceof TabHostActivity);
        assertEquals("SUCCESS! ", last(phone.toasts()));
        // The decoded serial number is read from the application object, which the tests cast to
        // DataDevice.
        assertEquals("41234567", ((DataDevice) RuntimeEnvironment.getApplication()).getSN());
    }

    /**
     * Walks the retry limit of a read that keeps failing.
     */
    @Test
    public void read_blockZeroStillHoldsCommand_asksAgainWithEnableWritesThenGivesUp() throws IOException {
        byte[] image = StandInLogger.readImage(T);
        // Byte 0 takes 0x12, the first byte of the command written on the first tap, so block zero
        // still looks like the unanswered command.
        image[0] = 0x12;
        StandInLogger logger = new StandInLogger(image);
        Phone phone = read(logger);
        assertTrue(phone.front() instanceof ScanRead);
        assertEquals("Sorry, Read data failed! Please replace again!", message(phone.dialog()));
        // A tap while the failure dialog is up writes the command again, a second entry in
        // commands().
        phone.tap(logger);
        assertEquals(2, logger.commands().size());
        assertEquals("Write success.", last(phone.toasts()));
        // Five more taps keep ScanRead in front. The sixth gives up with a toast and returns to
        // MainActivity, with four command writes recorded in all.
        for (int i = 0; i < 5; i++) phone.tap(logger);
        assertTrue(phone.front() instanceof ScanRead);
        phone.tap(logger);
        assertEquals("Sorry, Read data failed!", last(phone.toasts()));
        assertEquals(4, logger.commands().size());
        assertTrue(phone.front() instanceof MainActivity);
    }

    @Test
    public void read_commandAnswerWithAllFFBlock_asksAgain() throws IOException {
        byte[] image = StandInLogger.readImage(T);
        // Memory bytes 40 to 43 form one whole four-byte block set to 0xFF. DataDeviceTest shows
        // ifFF catching exactly such a block-aligned group, and the read is refused the same way
        // as a stale command.
        for (int i = 40; i < 44; i++) image[i] = (byte) 0xFF;
        Phone phone = read(new StandInLogger(image));
        assertTrue(phone.front() instanceof ScanRead);
        assertEquals("Sorry, Read data failed! Please replace again!", message(phone.dialog()));
    }

    /**
     * radio_button0 to radio_button3 select Overview, Confi, Statistic and Alarms, and going back
     * to 0 restores the overview.
     */
    @Test
    public void tabs_radioButtonsSwitchTabs() throws IOException {
        Phone phone = read(logger(T));
        assertTrue(phone.tab() instanceof OverviewActivity);
        phone.click("radio_button1");
        assertTrue(phone.tab() instanceof ConfiActivity);
        phone.click("radio_button2");
        assertTrue(phone.tab() instanceof StatisticActivity);
        phone.click("radio_button3");
        assertTrue(phone.tab() instanceof AlarmsActivity);
        phone.click("radio_button0");
        assertTrue(phone.tab() instanceof OverviewActivity);
    }

    /**
     * Values are checked on tab(), the activity inside the tab host. After the alarm icon is
     * clicked, front() itself is AlarmsActivity.
     */
    @Test
    public void overview_showsLoggerStateAndAlarmIconOpensAlarms() throws IOException {
        Phone phone = read(logger(T));
        Activity overview = phone.tab();
        assertTrue(text(overview, R.id.o_type_value).endsWith("184 T3  V1.07"));
        assertEquals("41234567", text(overview, R.id.o_sn_value));
        assertEquals("REC", text(overview, R.id.o_cm_value));
        assertEquals("4.5\u00B0C", text(overview, R.id.o_lmv_value));
        assertEquals("ALARM", text(overview, R.id.o_alarm_text));
        assertEquals(R.drawable.alarmbut, image(overview, R.id.o_alarm_icon));
        assertEquals("Temp.", text(overview, R.id.o_a1_value));
        assertEquals(R.drawable.alarmbut, image(overview, R.id.o_alarm_image_1));
        // The T logger has one alarm channel, so the second alarm row's title is blank.
        assertEquals("", text(overview, R.id.o_alarm2_title));
        assertEquals("86d", text(overview, R.id.o_bat_value));
        assertEquals(R.drawable.batall, image(overview, R.id.o_bat_image));
        phone.click("o_alarm_image_1");
        assertTrue(phone.front() instanceof AlarmsActivity);
    }

    /**
     * H has two alarm rows and a half-full battery icon. G has three rows, its last value joins
     * three readings with slashes, and its battery icon is the lowest shown here.
     */
    @Test
    public void overview_alarmRowsAndBatteryByDeviceKind() throws IOException {
        Activity h = read(logger(H)).tab();
        assertEquals("Temp./MKT", text(h, R.id.o_a1_value));
        assertEquals(R.drawable.okbut, image(h, R.id.o_alarm_image_1));
        assertEquals("Hum.", text(h, R.id.o_a2_value));
        assertEquals(R.drawable.alarmbut, image(h, R.id.o_alarm_image_2));
        assertEquals("", text(h, R.id.o_alarm3_title));
        assertEquals(R.drawable.bat50, image(h, R.id.o_bat_image));

        Activity g = read(logger(G)).tab();
        assertEquals("6.5\u00B0C/48.0%/1.2g", text(g, R.id.o_lmv_value));
        assertEquals(R.drawable.alarmbut, image(g, R.id.o_alarm_image_1));
        assertEquals(R.drawable.okbut, image(g, R.id.o_alarm_image_2));
        assertEquals("Shock", text(g, R.id.o_a3_value));
        assertEquals(R.drawable.alarmbut, image(g, R.id.o_alarm_image_3));
        assertEquals(R.drawable.bat10, image(g, R.id.o_bat_image));
    }

    /**
     * The configuration tab is reached through radio_button1, with every value decoded from the T
     * image.
     */
    @Test
    public void confi_showsConfiguration() throws IOException {
        Phone phone = read(logger(T));
        phone.click("radio_button1");
        Activity confi = phone.tab();
        assertEquals("Temp.", text(confi, R.id.c_ca_value));
        assertEquals("15 min", text(confi, R.id.c_mi_value));
        assertEquals("Button/TIME", text(confi, R.id.c_ss_value));
        assertEquals("15.03.2026", text(confi, R.id.c_cd_value));
        assertEquals("qa.t@example.com", text(confi, R.id.c_mt_value));
    }

    /**
     * The stop date is "--" because the T logger is in REC, as the overview shows, and
     * DataDeviceTest shows that REC drops the stop date. The humidity title is blank, and
     * separator line s_line5 is hidden by a background color of 0, which is fully transparent.
     */
    @Test
    public void statistic_showsTemperatureStatistics() throws IOException {
        Phone phone = read(logger(T));
        phone.click("radio_button2");
        Activity statistic = phone.tab();
        assertEquals("12.12.2026\n08:30, UTC +01:00", text(statistic, R.id.s_start_date_value));
        assertEquals("--", text(statistic, R.id.s_stop_date_value));
        assertEquals("73.0h", text(statistic, R.id.s_rd_value));
        assertEquals("292", text(statistic, R.id.s_nov_value));
        assertEquals("9.1\u00B0C  [13.12.2026  14:05]", text(statistic, R.id.s_max_t_value));
        assertEquals("2.2\u00B0C  [12.12.2026  22:40]", text(statistic, R.id.s_min_t_value));
        assertEquals("5.3\u00B0C", text(statistic, R.id.s_avg_t_value));
        assertEquals("5.6\u00B0C", text(statistic, R.id.s_mkt_value));
        assertEquals("", text(statistic, R.id.s_max_hum_title));
        assertEquals(0, ((ColorDrawable) statistic.findViewById(R.id.s_line5).getBackground()).getColor());
    }

    /**
     * H has a stop date and a humidity maximum but no shock row. G adds the humidity average and
     * shock maximum, and its record duration is in minutes where T's is in hours.
     */
    @Test
    public void statistic_humidityAndShockRowsByDeviceKind() throws IOException {
        Phone h = read(logger(H));
        h.click("radio_button2");
        assertEquals("15.12.2026  09:45", text(h.tab(), R.id.s_stop_date_value));
        assertEquals("78.2%  [14.12.2026  03:10]", text(h.tab(), R.id.s_max_h_value));
        assertEquals("", text(h.tab(), R.id.s_shock_title));

        Phone g = read(logger(G));
        g.click("radio_button2");
        assertEquals("45min", text(g.tab(), R.id.s_rd_value));
        assertEquals("50.5%", text(g.tab(), R.id.s_avg_h_value));
        assertEquals("7.8g  [14.12.2026  11:20]", text(g.tab(), R.id.s_shock_value));
    }

    /**
     * G fills eight channel rows in each table. Row 1 differs only in its violation count, 2 since
     * start against 1 since the mark, and rowText joins a row's texts with " | ".
     */
    @Test
    public void alarms_showsBothTablesAndRowsFollowHeaderDrag() throws IOException {
        Phone phone = read(logger(G));
        phone.click("radio_button3");
        Activity alarms = phone.tab();
        ListView sinceStart = (ListView) alarms.findViewById(R.id.listView1);
        ListView sinceMark = (ListView) alarms.findViewById(R.id.listView2);
        assertEquals(8, sinceStart.getChildCount());
        assertEquals(" | Temp. | \u2193 | 1 | 2.0\u00B0C | single | -- | 2 | -- | --", row(sinceStart, 1));
        assertEquals(" | Temp. | \u2193 | 1 | 2.0\u00B0C | single | -- | 1 | -- | --", row(sinceMark, 1));
        assertEquals(" | Shock | \u2191 | 1 | 5.0g | sin. | -- | 3 | -- | --", row(sinceStart, 7));

        View head = alarms.findViewById(R.id.head);
        HorizontalScrollView headScroll = (HorizontalScrollView) head.findViewById(R.id.item_horizontalScrollView1);
        long now = SystemClock.uptimeMillis();
        // A drag from x 20 to -180 over 150 ms moves the finger left, which scrolls the header
        // right, so its scrollX must become positive.
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 10, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, -80, 10, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, -180, 10, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, -180, 10, 0));
        assertTrue(headScroll.getScrollX() > 0);
        // HolderAdapter's listener has moved every registered row to the header's x, so all eight
        // rows match.
        for (int i = 0; i < 8; i++) {
            HorizontalScrollView rowScroll = (HorizontalScrollView) sinceStart.getChildAt(i).findViewById(R.id.item_horizontalScrollView1);
            assertEquals(headScroll.getScrollX(), rowScroll.getScrollX());
        }
    }

    /**
     * The chooser wraps an ACTION_SEND intent whose recipient, subject and body come from the
     * decoded dump, and the body is exactly sendEmailText().
     */
    @Test
    public void email_opensChooserWithReport() throws IOException {
        Phone phone = read(logger(T));
        phone.click("sendem_button");
        Intent chooser = phone.leaving().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"qa.t@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("T184 Report", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(((DataDevice) RuntimeEnvironment.getApplication()).sendEmailText(), email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Refresh keeps TabHostActivity in front and writes nothing until the next tap. That write
     * differs from the first-tap command in its second byte, and the read after it returns to the
     * tab screen.
     */
    @Test
    public void refresh_waitsForLoggerWritesCommandAndReadsAgain() throws IOException {
        StandInLogger logger = logger(T);
        Phone phone = read(logger);
        phone.click("refresh_button");
        assertTrue(phone.front() instanceof TabHostActivity);
        assertEquals(1, logger.commands().size());
        phone.tap(logger);
        assertArrayEquals(new byte[]{0x12, 0x31, 0x00, 0x00}, logger.commands().get(1));
        assertTrue(phone.front() instanceof ScanRead);
        phone.tap(logger);
        assertTrue(phone.front() instanceof TabHostActivity);
    }

    /**
     * Back dismisses the waiting dialog, and a later tap writes nothing, so commands() still holds
     * only the first write.
     */
    @Test
    public void refresh_backOnWaitingDialogStopsWaiting() throws IOException {
        StandInLogger logger = logger(T);
        Phone phone = read(logger);
        phone.click("refresh_button");
        phone.back();
        assertNull(phone.dialog());
        phone.tap(logger);
        assertEquals(1, logger.commands().size());
        assertTrue(phone.front() instanceof TabHostActivity);
    }

    /**
     * Each tab, and MainActivity after back, must offer the action_settings item.
     */
    @Test
    public void optionsMenu_showsOnEveryScreenThatInflatesIt() throws IOException {
        Phone phone = read(logger(T));
        for (String radio : new String[]{"radio_button0", "radio_button1", "radio_button2", "radio_button3"}) {
            phone.click(radio);
            assertNotNull(Phone.optionsMenu(phone.tab()).findItem(R.id.action_settings));
        }
        phone.back();
        assertTrue(phone.front() instanceof MainActivity);
        assertNotNull(Phone.optionsMenu(phone.front()).findItem(R.id.action_settings));
    }
}
