/*
 * Dismisses the shared exit dialog when the user taps its negative button, and the game keeps
 * running.
 */
package yayo.net.game.mobile;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        YayoGameMidlet.mdialog.dismiss();
    }
}
