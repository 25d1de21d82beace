/*
 * Timer task whose each run calls systools.YayoAndroidSurface.requestRender for one more frame.
 */
package tangram.engine.tools;

import java.util.TimerTask;

final class RenderTask extends TimerTask {

    @Override
    public final void run() {
        systools.YayoAndroidSurface.requestRender();
    }
    
}
