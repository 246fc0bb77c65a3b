package com.norlavex.manager.components;

/**
 * The game's callback scripts, kept from the commands that name them.
 */
public class AGMBase {

    public static String loginCallbackScript;

    public static String shareCallbackScript;
}
