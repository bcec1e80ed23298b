/*
 * Sends one JSON request over HttpURLConnection and parses the whole reply body as a single JSON
 * object. The constructor keeps nothing, so an instance holds no state and calls need no set
 * order.
 */
package ms.lticareer.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to a web-service method and returns the JSON it answers. Every failure is
 * thrown to the caller, which shows its message.
 */
public class AppHttpHelper {

    public AppHttpHelper(Context context) {
    }

    public JSONObject postResponse(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before getInputStream, which sends the
            // request and waits for the reply; an HTTP error status makes getInputStream throw, so
            // only a successful body reaches the parser.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // read returns -1 at end of stream; each pass copies only the n bytes just read, so a
            // short last chunk adds no stale bytes.
            for (int n; (n = in.read(chunk)) != -1; )
                buffer.write(chunk, 0, n);
            in.close();
            return new JSONObject(buffer.toString("UTF-8"));
        } finally {
            // Runs in finally, so the connection is released whether the reply parses or an
            // exception leaves the method.
            connection.disconnect();
        }
    }
}
