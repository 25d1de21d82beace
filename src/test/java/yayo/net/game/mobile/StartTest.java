/*
 * Checks that starting the game sends the engine one init call sized to the display metrics and
 * sets up the surface, font sizes and render timer.
 */
package yayo.net.game.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

import tangram.engine.tools.systools;

public class StartTest extends GameTest {

    @Test
    public void startsTheEngineWithTheDisplayAndTheRenderTimer() {
        // The whole call record must match, so any other engine call made during start fails this
        // test.
        assertEquals("[yayoInitMidlet(" + YayoGameMidlet.dm.widthPixels + ", " + YayoGameMidlet.dm.heightPixels + ")]",
                calls.toString());
        assertSame(game.findViewById(R.id.yayoGame), systools.YayoAndroidSurface.getParent());
        assertEquals(8, systools.fontwsys);
        assertTrue(systools.fontminsys > 0);
        assertNotNull(systools.mTimer);
    }
}
