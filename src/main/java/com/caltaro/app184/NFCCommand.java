/*
 * Builds ISO 15693 request frames for the logger and sends them over NfcV. Every public command
 * goes through exchange, which opens one connection, sends the frames in order and reduces a
 * failure to a single answer. The Get System Info call must come first, because it stores on the
 * DataDevice whether block numbers need two bytes, and frame() reads that flag for every Write or
 * Read frame built later. Block addresses arrive from callers high byte first but go into frames
 * low byte first, as the standard orders them.
 */
package com.caltaro.app184;

import android.nfc.Tag;
import android.nfc.tech.NfcV;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * ISO 15693 commands sent to the data logger through NfcV. Each answer begins with the tag's flags
 * byte, 0 on success and 1 with an error code behind it when the tag flags an error. When the tag
 * can't be reached (no tag, tag gone, IOException) the answer is {1}, as for an error flag.
 */
public class NFCCommand {

    /**
     * Request flag bits of ISO 15693: 0x20 is the slot flag, valid only together with the
     * inventory flag.
     */
    private static final byte FLAG_HIGH_DATA_RATE = 0x02;
    private static final byte FLAG_INVENTORY = 0x04;
    private static final byte FLAG_PROTOCOL_EXTENSION = 0x08;
    private static final byte FLAG_ONE_SLOT = 0x20;

    private static final byte CMD_INVENTORY = 0x01;
    private static final byte CMD_WRITE_SINGLE_BLOCK = 0x21;
    private static final byte CMD_READ_MULTIPLE_BLOCKS = 0x23;
    private static final byte CMD_GET_SYSTEM_INFO = 0x2B;

    /** Blocks asked for in one Read Multiple Blocks frame. */
    private static final int BLOCKS_PER_FRAME = 32;

    /**
     * Inventory, one slot, no mask.
     * @return flags, DSFID and the 8-byte UID
     */
    public static byte[] SendInventoryCommand(Tag tag) {
        // The frame is 0x26, 0x01, and a mask length of 0, so every tag in the field answers in a
        // single slot.
        return exchange(tag, new byte[]{FLAG_HIGH_DATA_RATE | FLAG_INVENTORY | FLAG_ONE_SLOT, CMD_INVENTORY, 0x00})[0];
    }

    /**
     * Get System Info, with the protocol extension flag so that the block count comes in two bytes.
     * Stores the memory size (last block number, 4 hex digits) and the address width on ma.
     */
    public static byte[] SendGetSystemInfoCommandCustom(Tag tag, DataDevice ma) {
        // Without the protocol extension flag the tag would report the block count in one byte,
        // and large memories could not be told apart.
        byte[] answer = exchange(tag, new byte[]{FLAG_HIGH_DATA_RATE | FLAG_PROTOCOL_EXTENSION, CMD_GET_SYSTEM_INFO})[0];
        // 12 bytes is the smallest successful answer: flags, info flags, the 8-byte UID and at
        // least two more bytes; a shorter or error answer leaves ma untouched.
        if (answer[0] == 0 && answer.length >= 12) {
            // flags, info flags, UID (8 bytes), then DSFID, AFI and memory size where the info flags
            // say they are present
            int pos = 10;
            // Bit 0 of the info flags means a DSFID byte follows and bit 1 an AFI byte; each moves
            // the memory-size position one further.
            if ((answer[1] & 0x01) != 0) pos++;
            if ((answer[1] & 0x02) != 0) pos++;
            // With the extension flag the memory size takes three bytes, a two-byte block count
            // low byte first and then the block size, hence the pos + 3 check.
            if ((answer[1] & 0x04) != 0 && answer.length >= pos + 3) {
                int lastBlock = (answer[pos] & 0xFF) | (answer[pos + 1] & 0xFF) << 8;
                // Stored as four lowercase hex digits, e.g. a last block of 0x07FF gives "07ff".
                ma.setMemorySize(String.format("%04x", lastBlock));
                // Any last block above 0xFF (over 256 blocks) cannot be addressed in one byte, so
                // every later frame switches to two-byte addresses.
                ma.setBasedOnTwoBytesAddress(lastBlock > 0xFF);
            }
        }
        return answer;
    }

    /**
     * Write Single Block.
     * @param address block number, two bytes, high byte first
     * @param data the four bytes of the block
     */
    public static byte[] SendWriteSingleBlockCommand(Tag tag, byte[] address, byte[] data, DataDevice ma) {
        // Address 0x0105 arrives as {0x01, 0x05}, becomes 261, and frame() writes it back as 0x05,
        // 0x01.
        byte[] frame = frame(CMD_WRITE_SINGLE_BLOCK, toInt(address), ma, data);
        return exchange(tag, frame)[0];
    }

    /**
     * Reads count blocks from start with Read Multiple Blocks, in as many frames as it takes.
     * @param start first block, two bytes, high byte first
     * @param count number of blocks, two bytes, high byte first
     * @return status 0 followed by the bytes of every block in order, or the failing answer
     */
    public static byte[] SendReadMultipleBlockCommandCustom2(Tag tag, byte[] start, byte[] count, DataDevice ma) {
        int first = toInt(start);
        int blocks = toInt(count);
        // Rounds up: for 70 blocks, (70 + 31) / 32 gives 3 frames.
        byte[][] frames = new byte[(blocks + BLOCKS_PER_FRAME - 1) / BLOCKS_PER_FRAME][];
        for (int i = 0; i < frames.length; i++) {
            // The parameter is the number of blocks minus one. For 70 blocks starting at s, the
            // frames ask for 32 from s, 32 from s + 32 and 6 from s + 64, sending 31, 31 and 5.
            byte[] lastOfFrame = {(byte) (Math.min(BLOCKS_PER_FRAME, blocks - i * BLOCKS_PER_FRAME) - 1)};
            frames[i] = frame(CMD_READ_MULTIPLE_BLOCKS, first + i * BLOCKS_PER_FRAME, ma, lastOfFrame);
        }
        // All frames share one connection, and exchange stops at the first failure, so a partial
        // read never reaches the caller.
        byte[][] answers = exchange(tag, frames);
        // On failure exchange returns a single answer, which is the one handed back.
        if (answers[0][0] != 0) return answers[0];
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // Gives the result one leading status byte 0, as a single-frame answer would have.
        all.write(0);
        // Copying from offset 1 drops each frame's own flags byte, so the block bytes follow one
        // another with no gaps.
        for (byte[] answer : answers) all.write(answer, 1, answer.length - 1);
        return all.toByteArray();
    }

    /**
     * flags, command code and block address, low byte first (two bytes for tags over 256 blocks),
     * followed by the parameters
     */
    private static byte[] frame(byte command, int block, DataDevice ma, byte[] parameters) {
        // The protocol extension flag tells the tag that the block number has two bytes.
        byte[] head = ma.isBasedOnTwoBytesAddress()
                ? new byte[]{FLAG_HIGH_DATA_RATE | FLAG_PROTOCOL_EXTENSION, command, (byte) block, (byte) (block >> 8)}
                : new byte[]{FLAG_HIGH_DATA_RATE, command, (byte) block};
        // copyOf pads the head with zeros up to the full length, and those zeros are then
        // overwritten by the parameters.
        byte[] frame = Arrays.copyOf(head, head.length + parameters.length);
        System.arraycopy(parameters, 0, frame, head.length, parameters.length);
        return frame;
    }

    private static int toInt(byte[] twoBytes) {
        // Reads two bytes high byte first: {0x01, 0x05} gives 261.
        return (twoBytes[0] & 0xFF) << 8 | (twoBytes[1] & 0xFF);
    }

    /**
     * Sends the frames in one connection. Returns every answer, or a single one that is the first
     * error answer, or {1} when the tag can't be reached.
     */
    private static byte[][] exchange(Tag tag, byte[]... frames) {
        // Slots stay null for frames not sent, but only a fully filled array is ever returned.
        byte[][] answers = new byte[frames.length][];
        NfcV nfcv = null;
        try {
            nfcv = NfcV.get(tag);
            nfcv.connect();
            for (int i = 0; i < frames.length; i++) {
                answers[i] = nfcv.transceive(frames[i]);
                // An empty answer carries no flags byte to test, so it is reported like an
                // unreachable tag.
                if (answers[i].length == 0) return new byte[][]{{1}};
                // A flagged error ends the exchange at once; the frames after it are never sent.
                if (answers[i][0] != 0) return new byte[][]{answers[i]};
            }
            return answers;
        } catch (Exception e) {
            // no tag, tag gone or IOException
            return new byte[][]{{1}};
        } finally {
            try {
                // The connection is closed on every path, including the early returns; a failure
                // to close is only printed and the answer already chosen is still returned.
                if (nfcv != null) nfcv.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
