/*
 * Android Handler whose handleMessage ignores every message it receives.
 */
package tangram.engine.tools;

import android.os.Handler;
import android.os.Message;

final class IdleHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {}
}
