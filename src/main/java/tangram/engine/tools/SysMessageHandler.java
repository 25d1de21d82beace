/*
 * Runs work on the handler's thread, chosen by message code. Code 1 shows a prompt dialog, code 2
 * passes the bundle's type and message strings to PushService.handleMessage, and code 3 calls the
 * owner's mwlDownload. Other codes are ignored.
 */
package tangram.engine.tools;

import android.os.Handler;
import android.os.Message;

final class SysMessageHandler extends Handler {
    final systools owner;

    SysMessageHandler(systools refSysTools) {
        owner = refSysTools;
    }

    @Override
    public final void handleMessage(Message message) {
        final String type;
        switch (message.what) {
            case 1:
                systools.onShowPromptDialog();
                break;
            case 2:
                type = message.getData().getString("type");
                final String data = message.getData().getString("message");
                PushService.handleMessage(type, data);
                break;
            case 3:
                owner.mwlDownload();
                break;
            default:break;
        }
    }
}
