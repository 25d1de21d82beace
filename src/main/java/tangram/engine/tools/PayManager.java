/*
 * Starts paid purchases through the billing SDK's GameInterface. initialize registers the app
 * activity with the SDK and must run before pay. pay turns an item number into a three-digit pay
 * code and sets the paying flag, so further calls are ignored until PayCallback clears it. It then
 * hands the code and a new PayCallback to GameInterface.doBilling.
 */
package tangram.engine.tools;

import android.os.Handler;

import cn.cmgame.billing.api.GameInterface;

import yayo.net.game.mobile.YayoGameMidlet;

public final class PayManager {
    private static PayManager instance;
    /**
     * Its handleMessage ignores every message.
     */
    public static Handler handler = new IdleHandler();
    private static int currentPayIndex;
    public static boolean paying = false;

    public static void initialize() {
        GameInterface.initializeApp(YayoGameMidlet.ygm);
        instance = new PayManager();
        paying = false;
    }
    
    public static void pay(final int id) {
        // While a purchase is still open, this call is dropped without any callback.
        if (!paying) {
            paying = true;
            currentPayIndex = id;
            String paycode = "001";
            // Ids 1 to 10 map to their zero-padded code, so 7 gives "007". Any other id keeps the
            // default "001".
            switch (id) {
                default:
                    break;
                case 1:
                    paycode = "001";
                    break;
                case 2:
                    paycode = "002";
                    break;
                case 3:
                    paycode = "003";
                    break;
                case 4:
                    paycode = "004";
                    break;
                case 5:
                    paycode = "005";
                    break;
                case 6:
                    paycode = "006";
                    break;
                case 7:
                    paycode = "007";
                    break;
                case 8:
                    paycode = "008";
                    break;
                case 9:
                    paycode = "009";
                    break;
                case 10:
                    paycode = "010";
                    break;
            }
            GameInterface.doBilling(YayoGameMidlet.ygm, true, true, paycode, null, new PayCallback());
        }
    }
    
}
