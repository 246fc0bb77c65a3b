package com.norlavex.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * STAND-IN for the game engine's renderer (a native library), not rebuilt. Each native call is
 * recorded in order in {@link #calls}; the game's side (messages, input state and text) is what
 * a run queues with {@link #queueMessage}, {@link #setInput}. nativeInit succeeds for a positive
 * size.
 */
public class DemoRenderer {

    /** Every native call made, in order, as "name(arg, arg)". */
    public static final List<String> calls = new ArrayList<>();

    private static final LinkedList<String> messages = new LinkedList<>();
    private static int inputState = 0;
    private static String inputString = "";

    /** The game's side: a message "commandId|field|..." for the app to read. */
    public static synchronized void queueMessage(String message) {
        messages.add(message);
    }

    /** The game's side: asks for text (state above 0) with the text to edit, or stops asking. */
    public static synchronized void setInput(int state, String text) {
        inputState = state;
        inputString = text;
    }

    /** Forgets the calls and everything queued. */
    public static synchronized void reset() {
        calls.clear();
        messages.clear();
        setInput(0, "");
    }

    static synchronized void record(String name, Object... args) {
        String list = Arrays.deepToString(args);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    static synchronized void receiveInput(String text) {
        record("nativeSetInputString", text);
        setInput(0, text);
    }

    public static boolean nativeInit(int width, int height) {
        record("nativeInit", width, height);
        return width > 0 && height > 0;
    }

    public static void nativeResize(int width, int height) {
        record("nativeResize", width, height);
    }

    public static void nativeRender() {
        record("nativeRender");
    }

    public static void nativeUpdate() {
        record("nativeUpdate");
    }

    public static void nativeDone() {
        record("nativeDone");
    }

    public static synchronized int nativeGetInputState() {
        return inputState;
    }

    public static void nativeRunScript(String name, String argv) {
        record("nativeRunScript", name, argv);
    }

    public static void nativeRunScriptByteArray(String name, byte[] dataArray) {
        record("nativeRunScriptByteArray", name, dataArray.length);
    }

    public static synchronized String nativeGetInputString() {
        return inputString;
    }

    public static String nativeGetWord(int index) {
        record("nativeGetWord", index);
        return "";
    }

    public static String nativeGetWords(String key) {
        record("nativeGetWords", key);
        return "";
    }

    public static void nativeSendRecordData(byte[] data) {
        record("nativeSendRecordData", data.length);
    }

    public static synchronized String nativeGetMessage() {
        return messages.isEmpty() ? "" : messages.removeFirst();
    }

    public static void nativeSendResult(String result) {
        record("nativeSendResult", result);
    }
}
