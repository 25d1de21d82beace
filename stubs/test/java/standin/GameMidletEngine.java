package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tangram.engine.tools.NdkGLRenderer;
import tangram.engine.tools.systools;

/**
 * Stand-in for the native engine libGameMidlet, which is not rebuilt: a Robolectric shadow of the
 * natives that the Java side calls. It records and prints each call with its arguments, in order;
 * on each drawn frame it drains the queued touches, inputs and network messages, the engine's part
 * that the Java side relies on. No game logic.
 */
@Implements(systools.class)
public class GameMidletEngine {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static void record(String call) {
        System.out.println("engine: " + call);
        calls.add(call);
    }

    @Implementation protected void yayoCallback(int a) { record("yayoCallback(" + a + ")"); }
    @Implementation protected void yayoInitMidlet(int w, int h) { record("yayoInitMidlet(" + w + ", " + h + ")"); }
    @Implementation protected void yayoKeyPress(int keycode) { record("yayoKeyPress(" + keycode + ")"); }
    @Implementation protected void yayoKeyRelease(int keycode) { record("yayoKeyRelease(" + keycode + ")"); }
    @Implementation protected void yayoMouseDown(int x, int y) { record("yayoMouseDown(" + x + ", " + y + ")"); }
    @Implementation protected void yayoMouseUp(int x, int y) { record("yayoMouseUp(" + x + ", " + y + ")"); }
    @Implementation protected void yayoMouseMove(int x, int y) { record("yayoMouseMove(" + x + ", " + y + ")"); }
    @Implementation protected void yayoMouseDown2(int x, int y) { record("yayoMouseDown2(" + x + ", " + y + ")"); }
    @Implementation protected void yayoMouseUp2(int x, int y) { record("yayoMouseUp2(" + x + ", " + y + ")"); }
    @Implementation protected void yayoMouseMove2(int x, int y) { record("yayoMouseMove2(" + x + ", " + y + ")"); }
    @Implementation protected void yayoInput(String text, int type) { record("yayoInput(" + text + ", " + type + ")"); }
    @Implementation protected void yayoHttpOut(String reply) { record("yayoHttpOut(" + reply + ")"); }
    @Implementation protected void yayoNetMessage(String topic, byte[] payload) { record("yayoNetMessage(" + topic + ", " + new String(payload) + ")"); }
    @Implementation protected void yayoDownloadResult(boolean done) { record("yayoDownloadResult(" + done + ")"); }
    @Implementation protected void yayoGetFileprec(int percent) { record("yayoGetFileprec(" + percent + ")"); }

    /** The renderer's callbacks; a frame drains the queues in systools into the engine. */
    @Implements(NdkGLRenderer.class)
    public static class Renderer {
        @Implementation protected void onSurfaceCreated(GL10 gl, EGLConfig config) { record("onSurfaceCreated()"); }
        @Implementation protected void onSurfaceChanged(GL10 gl, int w, int h) { record("onSurfaceChanged(" + w + ", " + h + ")"); }

        @Implementation
        protected void onDrawFrame(GL10 gl) {
            systools.TGRM_returnFunMouse();
            systools.TGRM_returnFunInput();
            systools.TGRM_returnFunNet();
        }
    }
}
