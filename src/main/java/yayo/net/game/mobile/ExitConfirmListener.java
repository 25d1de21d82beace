/*
 * Handles the exit dialog's positive button by ending the game through the engine with code 0.
 */
package yayo.net.game.mobile;

import android.content.DialogInterface;

import tangram.engine.tools.systools;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        systools.TGRM_ExitGame(0);
    }
}
