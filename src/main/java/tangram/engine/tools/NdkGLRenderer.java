package tangram.engine.tools;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the game's GL view. All three callbacks run in the native engine, which draws each
 * frame and drains the input queued in systools.
 */
public class NdkGLRenderer implements GLSurfaceView.Renderer {
    public native void onSurfaceCreated(GL10 gl, EGLConfig config);
    public native void onSurfaceChanged(GL10 gl, int width, int height);
    public native void onDrawFrame(GL10 gl);
}
