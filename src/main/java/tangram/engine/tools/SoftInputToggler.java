/*
 * Runnable that shows or hides the on-screen keyboard through the activity's InputMethodManager,
 * as chosen by the flag passed to the constructor.
 */
package tangram.engine.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SoftInputToggler implements Runnable {
    final systools owner;
    private final boolean show;
    private final EditText text;

    SoftInputToggler(systools refSysTools, boolean openSoftInput, EditText editText) {
        owner = refSysTools;
        show = openSoftInput;
        text = editText;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) systools.tt_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // toggleSoftInput flips the current state, so showing only works if the keyboard is
            // hidden when this runs.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
    }
}
