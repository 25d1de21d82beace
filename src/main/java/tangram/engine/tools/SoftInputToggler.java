package tangram.engine.tools;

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
        // "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) systools.tt_activity.getSystemService("input_method");
        if (show) {
            // Toggles, so calling it while the keyboard is already up hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
    }
}
