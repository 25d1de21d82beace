package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the carrier's game billing SDK, which no registry serves. It bills nothing: every
 * billing answers unpaid, unless a test's own call to answerPaid says otherwise. Exit is confirmed
 * at once and music is reported enabled.
 */
public class GameInterface {
    // 1 is paid; any other code is unpaid.
    private static int billingResult = 2;

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    /** For tests only: makes the next billings answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean paid) {
        billingResult = paid ? 1 : 2;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        callback.onResult(billingResult, billingIndex, null);
    }

    public static void exit(Context context, GameExitCallback callback) {
        callback.onConfirmExit();
    }

    public static boolean isMusicEnabled() {
        return true;
    }
}
