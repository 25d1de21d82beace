/*
 * Receives the billing SDK's result after the back key is pressed. Confirming ends the game
 * through the engine, and cancelling does nothing.
 */
package yayo.net.game.mobile;

import cn.cmgame.billing.api.GameInterface;

import tangram.engine.tools.systools;

final class ExitCallback implements GameInterface.GameExitCallback {
    final YayoGameMidlet midlet;

    ExitCallback(YayoGameMidlet midlet) {
        this.midlet = midlet;
    }

    public void onCancelExit() {
    }

    public void onConfirmExit() {
        systools.TGRM_ExitGame(0);
    }
}
