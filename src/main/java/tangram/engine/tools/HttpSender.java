/*
 * Holds one shared sender whose busy flag each HttpSendTask checks. initialize must run before
 * postRequest, which sets busy and starts a new thread for each request.
 */
package tangram.engine.tools;

public final class HttpSender {
    private static HttpSender instance;

    boolean busy = false;
    
    public static void initialize() {
        instance = new HttpSender();
    }
    
    public static void postRequest(String put, String url) {
        instance.busy = true;
        Thread t = new Thread(new HttpSendTask(instance, put, url));
        t.start();
    }
    
}
