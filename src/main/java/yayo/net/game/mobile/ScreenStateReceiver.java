/*
 * Tracks screen power and unlock broadcasts for the game activity and stores the screen-off state
 * in a static flag that the activity reads in onResume. Sound is restarted only on unlock, and
 * only while the activity is in front, so sound stays paused while the phone is locked.
 */
package yayo.net.game.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tangram.engine.tools.systools;

final class ScreenStateReceiver extends BroadcastReceiver {
    final YayoGameMidlet midlet;
    private String lastAction = null;

    ScreenStateReceiver(YayoGameMidlet midlet) {
        this.midlet = midlet;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.lastAction = intent.getAction();

        // SCREEN_ON changes nothing, so the flag stays true until USER_PRESENT and sound stays
        // paused while the lock screen is showing.
        if (!"android.intent.action.SCREEN_ON".equals(this.lastAction)) {
            if ("android.intent.action.SCREEN_OFF".equals(this.lastAction)) {
                YayoGameMidlet.isscreenoff = true;
            } else {
                if ("android.intent.action.USER_PRESENT".equals(this.lastAction)) {
                    YayoGameMidlet.isscreenoff = false;
                    if (YayoGameMidlet.inFront)
                        systools.tt_sound.resumeSound();
                }
            }
        }
    }
}
