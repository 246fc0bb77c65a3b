/*
 * Starting MainActivity must register it as EglsBase.gameActivity and set AGPConfig.gameVersion to
 * "1.0.0". It must also put a DemoGLSurfaceView first in the content frame's first child.
 */
package com.norlavex.syzdtw.gp;

import android.view.ViewGroup;

import com.norlavex.lib.DemoGLSurfaceView;
import com.norlavex.platform.components.AGPConfig;
import com.norlavex.support.components.EglsBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends GameRun {

    @Test
    public void startsTheGameAndInitialisesThePlatform() {
        startGame();
        // assertSame demands the very instance, not an equal one.
        assertSame(game, EglsBase.gameActivity);
        assertEquals("1.0.0", AGPConfig.gameVersion);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof DemoGLSurfaceView);
    }
}
