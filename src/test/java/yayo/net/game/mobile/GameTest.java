package yayo.net.game.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.GameMidletEngine;
import tangram.engine.tools.NdkGLRenderer;
import tangram.engine.tools.systools;

/** Starts the game activity as the program starts it, with the engine stand-in recording. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<YayoGameMidlet> controller;
    protected YayoGameMidlet game;
    protected final List<String> calls = GameMidletEngine.calls;

    @Before
    public void startGame() {
        calls.clear();
        controller = Robolectric.buildActivity(YayoGameMidlet.class).setup();
        game = controller.get();
    }

    /** One frame drawn by the engine: it drains the queued input. */
    protected static void frame() {
        new NdkGLRenderer().onDrawFrame(null);
    }

    protected static int freePort() throws java.io.IOException {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Looping music at id 0 from the test asset tone.wav. */
    protected static void playLoopingMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        systools.TGRM_initSounds("tone.wav", (byte) 1, (short) 0);
        systools.TGRM_playSounds(0, -1);
    }

    protected static boolean musicPlaying() {
        MediaPlayer player = systools.tt_sound.mediaPlayer;
        return player != null && player.isLooping() && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Draws frames until the engine got the call, for at most 10 s. */
    protected void awaitCall(String call) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            frame();
            if (calls.contains(call))
                return;
            Thread.sleep(20);
        }
        fail(call + " never reached the engine: " + calls);
    }
}
