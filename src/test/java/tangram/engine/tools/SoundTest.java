package tangram.engine.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import yayo.net.game.mobile.GameTest;

public class SoundTest extends GameTest {

    private static int playbacks() {
        SoundPool pool = ReflectionHelpers.getField(systools.tt_sound, "soundPool");
        return ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds").size();
    }

    @Test
    public void effectsPlayResumeAndPause() {
        systools.TGRM_initSounds("tone.wav", (byte) 0, (short) 5);
        systools.TGRM_playSounds(5, 0);
        assertEquals(1, playbacks());
        systools.TGRM_stopSounds(5);
        systools.TGRM_playSounds(5, 1);
        assertEquals("a started stream is resumed", 1, playbacks());
        systools.TGRM_playSounds(5, 0);
        assertEquals(2, playbacks());
    }

    @Test
    public void musicLoopsIsReplacedStopsAndIsReleased() {
        playLoopingMusic();
        MediaPlayer first = systools.tt_sound.mediaPlayer;
        assertTrue(musicPlaying());
        systools.TGRM_initSounds("tone.wav", (byte) 1, (short) 1);
        systools.TGRM_playSounds(1, -1);
        assertNotSame(first, systools.tt_sound.mediaPlayer);
        assertTrue(musicPlaying());
        systools.TGRM_stopSounds(1);
        assertNull(systools.tt_sound.mediaPlayer);
        playLoopingMusic();
        systools.TGRM_playSounds(1, 0);
        systools.TGRM_playSounds(0, -1);
        assertTrue("the loop starts again after music played once", musicPlaying());
        systools.TGRM_releaseSounds(0);
        assertNull(systools.tt_sound.mediaPlayer);
    }

    @Test
    public void musicAtIdZeroStopsOnPauseAndRestartsOnResume() {
        playLoopingMusic();
        controller.pause();
        assertNull(systools.tt_sound.mediaPlayer);
        controller.resume();
        assertTrue(musicPlaying());
    }

    @Test
    public void systemTextIsScaledColouredAndCleared() {
        int[] pixels = systools.TGRM_drawSysStr("H", 32, -1, (byte) 0);
        int fontsize = systools.fontminsys * 32 / systools.fontwsys;
        int lowest = -1;
        boolean colour = false;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0)
                lowest = i / 128;
            colour |= pixels[i] == 0xFFF0F0F0;
        }
        assertTrue(colour);
        assertTrue(lowest < fontsize && lowest > fontsize / 2);
        for (int pixel : systools.TGRM_drawSysStr(" ", 32, 0x123456, (byte) 1))
            assertEquals(0, pixel);
    }
}
