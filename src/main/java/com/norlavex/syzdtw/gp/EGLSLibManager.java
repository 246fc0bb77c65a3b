/*
 * Supplies the native command handler that the activity gives the helper; the handler passes each
 * command to the base handleMessage and adds nothing, since its switch has only a default case.
 */
package com.norlavex.syzdtw.gp;

import com.norlavex.manager.bean.AGMCommander;
import com.norlavex.manager.components.AGMNativeHandler;

public class EGLSLibManager {

    public static final int MESSAGE_EXTRA = 1100;

    /**
     * Handler回调，统一处理游戏内调用sdk事件。
     */
    public static AGMNativeHandler getAGMNativeHandler() {
        return new AGMNativeHandler() {
            @Override
            public void handleMessage(AGMCommander.AGMCommand agmCmd) {
                super.handleMessage(agmCmd);

                switch (agmCmd.getCommandId()) {
                    default:
                        break;
                }
            }
        };
    }

}
