/*
 * Drives NFCCommand's tag commands against an in-memory logger tag built from a test image and
 * checks the answers byte by byte. Each answer starts with a status byte, 0 on success and 1 on
 * failure, followed by the data or the tag's error code. The system-info command also records on
 * the shared application whether block addresses take one or two bytes, so tests that read or
 * write send it first.
 */
package com.caltaro.app184;

import android.nfc.Tag;

import com.caltaro.app184.stubs.StandInLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NFCCommandTest {

    /**
     * Under Robolectric the application is the app's DataDevice, which every command method is
     * given as shared state.
     */
    private final DataDevice ma = (DataDevice) RuntimeEnvironment.getApplication();

    private static byte[] image() throws IOException {
        return StandInLogger.readImage(AppJobsTest.T);
    }

    @Test
    public void readMultipleBlocks_givesStatusThenEveryBlockInOrder() throws IOException {
        byte[] image = image();
        Tag tag = new StandInLogger(image).tag();
        assertEquals(0, NFCCommand.SendGetSystemInfoCommandCustom(tag, ma)[0]);
        byte[] answer = NFCCommand.SendReadMultipleBlockCommandCustom2(tag, new byte[]{0x00, 0x00}, new byte[]{0x00, (byte) 0xC0}, ma);
        // Count 0x00C0 is 192 blocks of four bytes, plus the status byte: 1 + 768 = 769.
        assertEquals(1 + 192 * 4, answer.length);
        assertEquals(0, answer[0]);
        assertArrayEquals(image, Arrays.copyOfRange(answer, 1, answer.length));
    }

    @Test
    public void writeSingleBlock_writesTheAddressedBlock() throws IOException {
        Tag tag = new StandInLogger(image()).tag();
        NFCCommand.SendGetSystemInfoCommandCustom(tag, ma);
        byte[] data = {0x0A, 0x0B, 0x0C, 0x0D};
        assertArrayEquals(new byte[]{0}, NFCCommand.SendWriteSingleBlockCommand(tag, new byte[]{0x00, 0x05}, data, ma));
        byte[] answer = NFCCommand.SendReadMultipleBlockCommandCustom2(tag, new byte[]{0x00, 0x04}, new byte[]{0x00, 0x02}, ma);
        // After the status byte, block 4 comes back as in the image and block 5 as just written.
        assertArrayEquals(new byte[]{0, (byte) 0xEA, 0x07, 0x03, 0x0F, 0x0A, 0x0B, 0x0C, 0x0D}, answer);
    }

    @Test
    public void getSystemInfo_choosesTwoByteAddressesOver256Blocks() throws IOException {
        // Zero padding to 512 blocks makes the tag larger than 256 blocks, so one-byte addresses
        // no longer reach every block.
        byte[] large = Arrays.copyOf(image(), 512 * 4);
        Tag tag = new StandInLogger(large).tag();
        byte[] info = NFCCommand.SendGetSystemInfoCommandCustom(tag, ma);
        assertEquals(0, info[0]);
        assertTrue(info.length >= 12);
        assertTrue(ma.isBasedOnTwoBytesAddress());
        byte[] data = {1, 2, 3, 4};
        // Block 0x012C is 300, above the one-byte range of 0 to 255.
        assertArrayEquals(new byte[]{0}, NFCCommand.SendWriteSingleBlockCommand(tag, new byte[]{0x01, 0x2C}, data, ma));
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4},
                NFCCommand.SendReadMultipleBlockCommandCustom2(tag, new byte[]{0x01, 0x2C}, new byte[]{0x00, 0x01}, ma));

        // The flag must drop back for the 192-block tag, since it stays on the application between
        // calls.
        NFCCommand.SendGetSystemInfoCommandCustom(new StandInLogger(image()).tag(), ma);
        assertFalse(ma.isBasedOnTwoBytesAddress());
    }

    @Test
    public void inventory_answersWithTheUid() throws IOException {
        byte[] answer = NFCCommand.SendInventoryCommand(new StandInLogger(image()).tag());
        assertEquals(0, answer[0]);
        // One status byte, then nine bytes of answer.
        assertEquals(10, answer.length);
    }

    @Test
    public void unreachableTagOrTagError_giveFirstByteOne() throws IOException {
        StandInLogger logger = new StandInLogger(image());
        Tag tag = logger.tag();
        byte[] start = {0x00, 0x00};
        byte[] data = {0x12, 0x21, 0x00, 0x00};
        // block out of range: the tag's error answer
        assertArrayEquals(new byte[]{1, 0x10}, NFCCommand.SendReadMultipleBlockCommandCustom2(tag, new byte[]{0x00, (byte) 0xBF}, new byte[]{0x00, 0x02}, ma));
        // Block 0xC0 is 192, one past the image's last block 191, so the write fails with the same
        // code as the read from 0xBF that runs past the end.
        assertArrayEquals(new byte[]{1, 0x10}, NFCCommand.SendWriteSingleBlockCommand(tag, new byte[]{0x00, (byte) 0xC0}, data, ma));

        // With the logger absent, and likewise with a null tag, every command answers just the
        // single failure byte 1.
        logger.setPresent(false);
        assertArrayEquals(new byte[]{1}, NFCCommand.SendInventoryCommand(tag));
        assertArrayEquals(new byte[]{1}, NFCCommand.SendGetSystemInfoCommandCustom(tag, ma));
        assertArrayEquals(new byte[]{1}, NFCCommand.SendWriteSingleBlockCommand(tag, start, data, ma));
        assertArrayEquals(new byte[]{1}, NFCCommand.SendReadMultipleBlockCommandCustom2(tag, start, new byte[]{0x00, (byte) 0xC0}, ma));
        assertArrayEquals(new byte[]{1}, NFCCommand.SendInventoryCommand(null));
        assertArrayEquals(new byte[]{1}, NFCCommand.SendReadMultipleBlockCommandCustom2(null, start, new byte[]{0x00, (byte) 0xC0}, ma));
        assertTrue(logger.commands().isEmpty());
    }
}
