/*
 * Input connection for the GL view that accepts input-method events without using them. Committed
 * text is dropped, key events are only logged with their key code, and both calls report success.
 */
package tangram.engine.tools;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

final class ImeInputConnection extends BaseInputConnection {
    final systools.YayoOpenGl3D owner;

    public ImeInputConnection(systools.YayoOpenGl3D outerView, systools.YayoOpenGl3D targetView) {
        // Passing false marks this connection as a dummy editor rather than a full one.
        super(targetView, false);
        owner = outerView;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        return true;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        Log.i("ime", "sendKeyEvent()" + event.getKeyCode());
        return true;
    }
    
}
