/*
 * Static bridge between Java callers and the native layer: each forwarding method passes its call
 * to DemoRenderer, DemoGLSurfaceView or AInputConnection only while the shared isLoaded flag is
 * true. When isLoaded is false, void calls are dropped and queries return a fallback of -1 or an
 * empty string. nativeInit runs native setup at most once per cleared isInitialized flag and
 * reports the outcome through OnNativeInitListener. Key/value strings can be stored with
 * setNativeCache before setup and pushed later with uploadNativeCache, which sends them through
 * nativeSetString.
 */
package com.norlavex.manager.natives;

import com.norlavex.lib.AInputConnection;
import com.norlavex.lib.DemoGLSurfaceView;
import com.norlavex.lib.DemoRenderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  java代码与JNI接口函数的帮助类
 */
public class AGMNativeHelper {

    /**
     * Key/value strings waiting to be sent to the native side; HashMap keeps one value per key, so
     * a repeated key keeps only the last value.
     */
    private static HashMap<String, String> nativeCache = new HashMap<>();

    /**
     * Set only through setLoaded; every forwarding method checks it first, so nothing reaches
     * native code until a caller sets it to true.
     */
    private static boolean isLoaded = false;
    /**
     * Becomes true when DemoRenderer.nativeInit succeeds, and blocks further nativeInit calls
     * until setInitialized(false) clears it.
     */
    private static boolean isInitialized = false;

    /**
     * 初始化native
     *
     * @param width
     * @param height
     */
    public static void nativeInit(int width, int height, OnNativeInitListener listener) {
        // Runs only when the library is marked loaded and setup has not succeeded yet; in any
        // other state it returns without calling the listener at all. The listener runs on the
        // caller's thread before this method returns.
        if (isLoaded && !isInitialized) {
            if (DemoRenderer.nativeInit(width, height)) {
                isInitialized = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                isInitialized = false;
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    }

    /**
     * 缓存native方法，待iniit完成后执行
     *
     * @param key
     * @param value
     */
    public static void setNativeCache(String key, String value) {
        // Null keys and values are stored as empty strings, so uploadNativeCache never passes null
        // to the native side.
        if (key == null) {
            key = "";
        }
        if (value == null) {
            value = "";
        }
        nativeCache.put(key, value);
    }

    /**
     * 执行缓存的native方法
     */
    public static void uploadNativeCache() {
        // Iterates in HashMap order, not insertion order. Entries stay in the map afterwards, so a
        // second call sends them again, and nothing is sent while isLoaded is false.
        for (Map.Entry<String, String> entry : nativeCache.entrySet()) {
            nativeSetString(entry.getKey(), entry.getValue());
        }
    }

    public static void nativeSetInputString(String text) {
        if (isLoaded) {
            AInputConnection.nativeSetInputString(text);
        }
    }

    public static void nativePause() {
        if (isLoaded) {
            DemoGLSurfaceView.nativePause();
        }
    }

    public static void nativeResume() {
        if (isLoaded) {
            DemoGLSurfaceView.nativeResume();
        }
    }

    public static void nativeKeyDown(int keyCode) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeKeyDown(keyCode);
        }
    }

    public static void nativeKeyRock(int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeKeyRock(x, y);
        }
    }

    public static void nativeKeyRockSecond(int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeKeyRockSecond(x, y);
        }
    }

    public static void nativeKeyUp(int keyCode) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeKeyUp(keyCode);
        }
    }

    public static void nativePointerReleased(int index, int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativePointerReleased(index, x, y);
        }
    }

    public static void nativePointerDragged(int index, int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativePointerDragged(index, x, y);
        }
    }

    public static void nativePointerPressed(int index, int x, int y) {

        if (isLoaded) {
            DemoGLSurfaceView.nativePointerPressed(index, x, y);
        }
    }

    /**
     * Also the route uploadNativeCache uses for every cached pair.
     */
    public static void nativeSetString(String key, String value) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeSetString(key, value);
        }
    }

    public static void nativeSetVirtualPointerEnable(int enable) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeSetVirtualPointerEnable(enable);
        }
    }

    public static void nativeVirtualPointerMove(int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeVirtualPointerMove(x, y);
        }
    }

    public static void nativeVirtualPointerPressed(int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeVirtualPointerPressed(x, y);
        }
    }

    public static void nativeVirtualPointerReleased(int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeVirtualPointerReleased(x, y);
        }
    }

    public static void nativeVirtualPointerDragged(int x, int y) {
        if (isLoaded) {
            DemoGLSurfaceView.nativeVirtualPointerDragged(x, y);
        }
    }

    public static void nativeReload(int width, int height) {
        if (isLoaded) {
        }

    }

    public static void nativeResize(int width, int height) {
        if (isLoaded) {
            DemoRenderer.nativeResize(width, height);
        }
    }

    public static void nativeRender() {
        if (isLoaded) {
            DemoRenderer.nativeRender();
        }
    }

    public static void nativeUpdate() {
        if (isLoaded) {
            DemoRenderer.nativeUpdate();
        }
    }

    public static void nativeDone() {
        if (isLoaded) {
            DemoRenderer.nativeDone();
        }
    }

    /**
     * -1 is the value returned when the library is not loaded.
     */
    public static int nativeGetInputState() {
        if (isLoaded) {
            return DemoRenderer.nativeGetInputState();
        }
        return -1;
    }

    public static void nativeRunScript(String name, String argv) {
        if (isLoaded) {
            DemoRenderer.nativeRunScript(name, argv);
        }
    }

    /**
     * Overload chosen when the script arguments are raw bytes; it calls the byte-array native
     * entry instead of the string one.
     */
    public static void nativeRunScript(String name, byte[] dataArray) {
        if (isLoaded) {
            DemoRenderer.nativeRunScriptByteArray(name, dataArray);
        }
    }

    /**
     * Returns an empty string rather than null when the library is not loaded; the other string
     * queries below follow the same rule.
     */
    public static String nativeGetInputString() {
        if (isLoaded) {
            return DemoRenderer.nativeGetInputString();
        }
        return "";
    }

    public static String nativeGetWord(int index) {
        if (isLoaded) {
            return DemoRenderer.nativeGetWord(index);
        }
        return "";
    }

    public static String nativeGetWords(String key) {
        if (isLoaded) {
            return DemoRenderer.nativeGetWords(key);
        }
        return "";
    }


    public static void nativeSendRecordData(byte[] data) {
        if (isLoaded) {
            DemoRenderer.nativeSendRecordData(data);
        }
    }

    public static String nativeGetMessage() {
        if (isLoaded) {
            return DemoRenderer.nativeGetMessage();
        }
        return "";
    }

    public static void nativeSendResult(String result) {
        if (isLoaded) {
            DemoRenderer.nativeSendResult(result);
        }
    }

    public static boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Must be called with true before any forwarding method or nativeInit has an effect.
     */
    public static void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Setting this to false lets nativeInit run native setup again.
     */
    public static void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    /**
     * Receives exactly one callback per nativeInit call that actually attempts setup.
     */
    public interface OnNativeInitListener {
        void onSuccess();

        void onFail();
    }
}
