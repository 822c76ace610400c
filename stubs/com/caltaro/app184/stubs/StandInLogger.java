/*
 * Plays an NfcV logger for tests: tag() wraps this service in a Tag, transceive hands each frame
 * to answer() on a memory copy, and setPresent(false) makes connect and transceive report a lost
 * tag.
 */
package com.caltaro.app184.stubs;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the data logger, a device that can't be had here. It is an ISO 15693 (NfcV) tag:
 * {@link #tag()} makes a real android.nfc.Tag whose service answers the frames that the app sends
 * (Inventory, Get System Info, Read Multiple Blocks, Write Single Block) from a memory image, as an
 * ISO 15693 tag does. Unknown commands and blocks out of range get the error answer (flags 0x01,
 * error code). Block 0 is the logger's command mailbox: four bytes written there that begin with
 * 0x12 are a command that the logger takes, after which block 0 holds the image's bytes again.
 */
public class StandInLogger extends INfcTag.Stub {

    private static final int BLOCK_SIZE = 4;
    private static final byte ERROR_NOT_SUPPORTED = 0x01;
    private static final byte ERROR_NOT_RECOGNIZED = 0x02;
    private static final byte ERROR_BLOCK_NOT_AVAILABLE = 0x10;

    private final byte[] image;
    private final byte[] memory;
    private final byte[] uid = {(byte) 0x84, 0x33, 0x21, 0x10, 0x5A, 0x0B, 0x16, (byte) 0xE0};
    private final List<byte[]> commands = new ArrayList<byte[]>();
    private volatile boolean present = true;

    public StandInLogger(byte[] image) {
        this.image = image.clone();
        this.memory = image.clone();
    }

    /** Reads a memory image: hex bytes, four a block; text after '#' is a comment. */
    public static byte[] readImage(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            for (String hex : line.replaceAll("#.*", "").trim().split("\\s+")) {
                if (!hex.isEmpty()) bytes.write(Integer.parseInt(hex, 16));
            }
        }
        if (bytes.size() % BLOCK_SIZE != 0 || bytes.size() < 192 * BLOCK_SIZE) {
            throw new IOException(path + ": want at least 192 blocks of four bytes, not " + bytes.size() + " bytes");
        }
        return bytes.toByteArray();
    }

    /** The logger as Android hands it to the app: a Tag with the NfcV technology. */
    public Tag tag() {
        Bundle extras = new Bundle();
        extras.putByte("respflags", (byte) 0);
        extras.putByte("dsfid", (byte) 0);
        Tag tag = new Tag(uid, new int[]{TagTechnology.NFC_V}, new Bundle[]{extras}, 1, 1L, this);
        // Robolectric's shadow of NfcV's connect does not reach this service, so the tag comes
        // connected to NfcV; transceive then reaches answer() below.
        tag.setConnectedTechnology(TagTechnology.NFC_V);
        return tag;
    }

    /** Holds the logger to the phone, or takes it away. */
    public void setPresent(boolean present) {
        this.present = present;
    }

    /** The commands taken from the mailbox, in order. */
    public synchronized List<byte[]> commands() {
        return new ArrayList<byte[]>(commands);
    }

    /** The logger's answer to one ISO 15693 request frame. */
    synchronized byte[] answer(byte[] frame) {
        if (frame.length < 2) return error(ERROR_NOT_RECOGNIZED);
        boolean twoByteAddress = (frame[0] & 0x08) != 0;
        // The block number is read right after the command code and the address flag (0x20) is
        // ignored, whereas a real ISO 15693 tag in addressed mode expects the eight UID bytes
        // there.
        int address = 2 + (twoByteAddress ? 2 : 1);
        int blocks = memory.length / BLOCK_SIZE;
        switch (frame[1]) {
            case 0x01: // Inventory
                if ((frame[0] & 0x04) == 0) return error(ERROR_NOT_RECOGNIZED);
                return concat(new byte[]{0, 0}, uid);
            case 0x2B: { // Get System Info: DSFID, AFI, memory size and IC reference present
                int last = blocks - 1;
                byte[] size = twoByteAddress ? new byte[]{(byte) last, (byte) (last >> 8), BLOCK_SIZE - 1}
                        : new byte[]{(byte) Math.min(last, 0xFF), BLOCK_SIZE - 1};
                return concat(concat(new byte[]{0, 0x0F}, uid), concat(new byte[]{0, 0}, concat(size, new byte[]{1})));
            }
            case 0x23: { // Read Multiple Blocks
                // The option flag (0x40) is not looked at either; a real tag adds a block security
                // status byte before each block when it is set.
                if (frame.length != address + 1) return error(ERROR_NOT_RECOGNIZED);
                int first = block(frame, twoByteAddress);
                int count = (frame[address] & 0xFF) + 1;
                if (first + count > blocks) return error(ERROR_BLOCK_NOT_AVAILABLE);
                byte[] data = new byte[count * BLOCK_SIZE];
                System.arraycopy(memory, first * BLOCK_SIZE, data, 0, data.length);
                return concat(new byte[]{0}, data);
            }
            case 0x21: { // Write Single Block
                if (frame.length != address + BLOCK_SIZE) return error(ERROR_NOT_RECOGNIZED);
                int block = block(frame, twoByteAddress);
                if (block >= blocks) return error(ERROR_BLOCK_NOT_AVAILABLE);
                byte[] data = new byte[BLOCK_SIZE];
                System.arraycopy(frame, address, data, 0, BLOCK_SIZE);
                if (block == 0 && data[0] == 0x12) {
                    commands.add(data);
                    System.arraycopy(image, 0, memory, 0, BLOCK_SIZE);
                } else {
                    System.arraycopy(data, 0, memory, block * BLOCK_SIZE, BLOCK_SIZE);
                }
                return new byte[]{0};
            }
            default:
                return error(ERROR_NOT_SUPPORTED);
        }
    }

    private static int block(byte[] frame, boolean twoByteAddress) {
        return twoByteAddress ? (frame[2] & 0xFF) | (frame[3] & 0xFF) << 8 : frame[2] & 0xFF;
    }

    private static byte[] error(byte code) {
        return new byte[]{0x01, code};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    // INfcTag: what NfcV's connect, transceive and close call.

    @Override
    public int connect(int nativeHandle, int technology) {
        return present ? 0 : -1;
    }

    @Override
    public int reconnect(int nativeHandle) {
        return 0;
    }

    @Override
    public boolean isPresent(int nativeHandle) {
        return present;
    }

    @Override
    public TransceiveResult transceive(int nativeHandle, byte[] data, boolean raw) {
        if (!present) return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer(data));
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 253;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    // The rest of INfcTag is not used by the app.

    @Override
    public int[] getTechList(int nativeHandle) {
        return new int[]{TagTechnology.NFC_V};
    }

    @Override
    public boolean isNdef(int nativeHandle) {
        return false;
    }

    @Override
    public NdefMessage ndefRead(int nativeHandle) {
        return null;
    }

    @Override
    public int ndefWrite(int nativeHandle, NdefMessage msg) {
        return -1;
    }

    @Override
    public int ndefMakeReadOnly(int nativeHandle) {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int nativeHandle) {
        return false;
    }

    @Override
    public int formatNdef(int nativeHandle, byte[] key) {
        return -1;
    }

    @Override
    public Tag rediscover(int nativehandle) {
        return null;
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return 0;
    }

    @Override
    public int getTimeout(int technology) {
        // Always 0, whatever setTimeout was given, unlike the real NFC service, which gives back
        // the timeout set for the technology.
        return 0;
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }
}
