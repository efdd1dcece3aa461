/*
 * Checks that MainActivity.setFlag keeps its argument in the flag field, and that
 * BaseRequest.sendGet and sendPost return the reply of a local server that echoes the method,
 * query and body.
 */
package com.quateza.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P7 (setFlag) and P8 (BaseRequest against a small HTTP server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    @Test
    public void setFlagKeepsTheFlag() {
        MainActivity activity = new MainActivity();
        activity.setFlag("paid-page");
        assertEquals("paid-page", activity.flag);
    }

    @Test
    public void getAndPostReturnTheBodyLineByLine() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = exchange.getRequestMethod() + "\n" + exchange.getRequestURI().getQuery() + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
        try {
            // The server sends "GET\na=1&b=2\n"; the expected text puts a newline before each line
            // read, so "\nGET\na=1&b=2" comes back with no trailing newline.
            assertEquals("\nGET\na=1&b=2", BaseRequest.sendGet(url, "a=1&b=2"));
            // A null query shows that sendPost sends its params as the body, not in the URL.
            assertEquals("\nPOST\nnull\na=1", BaseRequest.sendPost(url, "a=1"));
        } finally {
            server.stop(0);
        }
        // Once the server is stopped the calls fail, and each is expected to return an empty
        // string.
        assertEquals("", BaseRequest.sendGet(url, "a=1"));
        assertEquals("", BaseRequest.sendPost(url, "a=1"));
    }
}
