/*
 * Each static method only passes its name and arguments to DemoRenderer.record, so
 * nativeKeyRock(3, 4) is stored as "nativeKeyRock(3, 4)". The constructor only sets a background
 * colour.
 */
package com.norlavex.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * STAND-IN for the game engine's GL view and its native input calls, not rebuilt: a plain View,
 * and each native call is recorded in DemoRenderer.calls.
 */
public class DemoGLSurfaceView extends View {

    public DemoGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 60, 40));
    }

    public static void nativePause() {
        DemoRenderer.record("nativePause");
    }

    public static void nativeResume() {
        DemoRenderer.record("nativeResume");
    }

    public static void nativeKeyDown(int keyCode) {
        DemoRenderer.record("nativeKeyDown", keyCode);
    }

    public static void nativeKeyUp(int keyCode) {
        DemoRenderer.record("nativeKeyUp", keyCode);
    }

    public static void nativeKeyRock(int x, int y) {
        DemoRenderer.record("nativeKeyRock", x, y);
    }

    public static void nativeKeyRockSecond(int x, int y) {
        DemoRenderer.record("nativeKeyRockSecond", x, y);
    }

    public static void nativePointerReleased(int index, int x, int y) {
        DemoRenderer.record("nativePointerReleased", index, x, y);
    }

    public static void nativePointerDragged(int index, int x, int y) {
        DemoRenderer.record("nativePointerDragged", index, x, y);
    }

    public static void nativePointerPressed(int index, int x, int y) {
        DemoRenderer.record("nativePointerPressed", index, x, y);
    }

    public static void nativeSetString(String key, String value) {
        DemoRenderer.record("nativeSetString", key, value);
    }

    public static void nativeSetVirtualPointerEnable(int enable) {
        DemoRenderer.record("nativeSetVirtualPointerEnable", enable);
    }

    public static void nativeVirtualPointerMove(int x, int y) {
        DemoRenderer.record("nativeVirtualPointerMove", x, y);
    }

    public static void nativeVirtualPointerPressed(int x, int y) {
        DemoRenderer.record("nativeVirtualPointerPressed", x, y);
    }

    public static void nativeVirtualPointerReleased(int x, int y) {
        DemoRenderer.record("nativeVirtualPointerReleased", x, y);
    }

    public static void nativeVirtualPointerDragged(int x, int y) {
        DemoRenderer.record("nativeVirtualPointerDragged", x, y);
    }
}
