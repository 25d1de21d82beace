package tangram.engine.tools;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import yayo.net.game.mobile.GameTest;

public class PayExitTest extends GameTest {

    private static String lastPayLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMGameAgent");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void unpaidAnswerReachesTheEngineAsZero() {
        systools.TGRM_Pay(3);
        assertEquals("yayoCallback(0)", calls.get(1));
        assertFalse(PayManager.paying);
    }

    @Test
    public void paidAnswerReachesTheEngineAsOneWithItsPayCode() {
        GameInterface.answerPaid(true);
        try {
            systools.TGRM_Pay(3);
            assertEquals("yayoCallback(1)", calls.get(1));
            assertTrue(lastPayLog(), lastPayLog().contains(" x 03 "));
            systools.TGRM_Pay(42);
            assertTrue(lastPayLog(), lastPayLog().contains(" x 01 "));
        } finally {
            GameInterface.answerPaid(false);
        }
    }

    @Test
    public void whilePayingKeysTouchesAndPaysReachNothing() {
        PayManager.paying = true;
        game.onKeyDown(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        game.onKeyUp(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        systools.YayoAndroidSurface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        systools.TGRM_Pay(1);
        frame();
        assertEquals(1, calls.size());
        assertTrue(PayManager.paying);
    }

    @Test
    public void backKeyExitsThroughTheSdk() {
        playLoopingMusic();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(systools.tt_sound.mediaPlayer);
        assertTrue(game.isFinishing());
    }

    @Test
    public void sysExitGameExitsThroughMessageEleven() {
        systoolsex.GAME_sysExitGame();
        assertFalse(game.isFinishing());
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void musicEnabledIsTheSdks() {
        assertEquals(GameInterface.isMusicEnabled(), systoolsex.GAME_IsMusicEnabled());
    }
}
