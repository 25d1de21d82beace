/*
 * Dispatches by message code: 10 posts systoolsex.putXml_ex to systoolsex.httpUrl_ex through
 * HttpSender, 11 calls SDK_ExitGame_ex, and other codes are ignored. Both strings are read when
 * the message is handled.
 */
package tangram.engine.tools;

import android.os.Handler;
import android.os.Message;

final class SystoolsexHandler extends Handler {
    final systoolsex owner;

    SystoolsexHandler(systoolsex refSysToolsEx) {
        owner = refSysToolsEx;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                HttpSender.postRequest(systoolsex.putXml_ex, systoolsex.httpUrl_ex);
                break;
            case 11:
                systoolsex.SDK_ExitGame_ex();
                break;
            default:break;
        }
    }
}
