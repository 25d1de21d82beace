/*
 * Receives the billing result for a purchase started by PayManager.pay. Every result clears
 * PayManager.paying, so another purchase can begin. Result code 1 reports the matching purchase
 * code to UMGameAgent.pay and then calls systools.sstl.yayoCallback(1). Every other code calls
 * yayoCallback(0).
 */
package tangram.engine.tools;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.analytics.game.UMGameAgent;

final class PayCallback implements GameInterface.IPayCallback {

    public final void onResult(final int resultCode, final String purCode, final Object obj) {
        switch (resultCode) {
            // Any result code other than 1 lands here.
            default:
                // The flag is cleared before the game callback, so a new purchase is allowed
                // again.
                PayManager.paying = false;
                systools.sstl.yayoCallback(0);
                break;
            case 1:
                PayManager.paying = false;
                // Each listed code sends its own fixed figures to the analytics call. An unlisted
                // code skips the report but still reaches yayoCallback(1).
                if (purCode.equals("001")) {
                    UMGameAgent.pay(2.0d, "01", 1, 20.0d, 5);
                } else if (purCode.equals("002")) {
                    UMGameAgent.pay(4.0d, "02", 1, 50.0d, 5);
                } else if (purCode.equals("003")) {
                    UMGameAgent.pay(6.0d, "03", 1, 80.0d, 5);
                } else if (purCode.equals("004")) {
                    UMGameAgent.pay(8.0d, "04", 1, 120.0d, 5);
                } else if (purCode.equals("006")) {
                    UMGameAgent.pay(10.0d, "06", 1, 150.0d, 5);
                } else if (purCode.equals("007")) {
                    UMGameAgent.pay(10.0d, "07", 1, 160.0d, 5);
                } else if (purCode.equals("008")) {
                    UMGameAgent.pay(6.0d, "08", 1, 0, 5);
                } else if (purCode.equals("009")) {
                    UMGameAgent.pay(29.0d, "09", 1, 300.0d, 5);
                } else if (purCode.equals("010")) {
                    UMGameAgent.pay(2.0d, "10", 1, 0.0d, 5);
                } else if (purCode.equals("005")) {
                    UMGameAgent.pay(0.1d, "05", 1, 0.0d, 5);
                }
               systools.sstl.yayoCallback(1);
               break;
        }
    }
}
