/*
 * Performs one HTTP request on the worker thread that HttpSender.postRequest starts. It posts the
 * stored form-encoded data to the URL and reads the whole response body into one string. It hands
 * that string to systools.returnHttp only when no I/O error occurred. The owner's busy flag
 * decides whether the task runs, and the finally block clears it whether or not the request
 * succeeded.
 */
package tangram.engine.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpSendTask implements Runnable {
    final HttpSender owner;
    /**
     * Always true, so the request is a POST with a body and the GET branch is never taken.
     */
    private final boolean usePost = true;
    private final String data;
    private final String url;

    HttpSendTask(HttpSender sender, String requestData, String urlStr) {
        owner = sender;
        data = requestData;
        url = urlStr;
    }

    @Override
    public final void run() {
        // If the sender is no longer busy, the task returns at once and returnHttp is not called.
        if (!owner.busy) return;
        try {
            // There is a 100 ms pause before connecting. An interrupt here goes to the outer
            // catch, and the request is never sent.
            Thread.sleep(100L);
            String response = null;
            int errorCode = 0;
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(usePost);
                connection.setDoInput(true);
                connection.setRequestMethod(usePost ? "POST" : "GET");
                // Connecting and each read are limited to ten seconds. A timeout is an
                // InterruptedIOException, so the first catch handles it as error 1.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                if (usePost) {
                    OutputStream out = connection.getOutputStream();
                    out.write(data.getBytes());
                    out.close();
                }
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so a multi-line body is joined without
                    // separators.
                    sb.append(line);
                }
                response = sb.toString();
            } catch(InterruptedIOException e) {
                e.printStackTrace();
                errorCode = 1;
            } catch(IOException e) {
                e.printStackTrace();
                errorCode = 2;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
                // The flag is cleared on success and on failure alike.
                owner.busy = false;
            }
            // Failures are only logged, and the caller gets no callback for them.
            if (response != null && errorCode == 0) {
                systools.returnHttp(response);
            }
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }
}
