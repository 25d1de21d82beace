/*
 * Billing SDK exit callback: confirming exit calls systools.TGRM_ExitGame(0), and cancelling does
 * nothing.
 */
package tangram.engine.tools;

import cn.cmgame.billing.api.GameInterface;

final class ExitCallback implements GameInterface.GameExitCallback {

    @Override
    public final void onConfirmExit() {
        systools.TGRM_ExitGame(0);
    }

    @Override
    public final void onCancelExit() {}
}
