package com.norlavex.lib;

/**
 * STAND-IN for the game engine's text input (a native library), not rebuilt: the text is recorded
 * in DemoRenderer.calls and the game stops asking for input.
 */
public class AInputConnection {

    public static void nativeSetInputString(String text) {
        DemoRenderer.receiveInput(text);
    }
}
