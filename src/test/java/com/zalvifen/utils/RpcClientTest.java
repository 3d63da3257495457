/*
 * Checks one SOAP login call from start to finish against a local HTTP server. The server's
 * handler records the SOAPAction header and the posted body, then replies with a fixed
 * LoginResponse envelope. RpcClient's answer comes back as a Message on a Handler bound to the
 * main looper. The test does not assume the reply is synchronous: it polls that looper until a
 * message arrives, then checks the parsed answer, the message code and what was sent. The server
 * is stopped in a finally block, so a failing assertion does not leave the port bound.
 */
package com.zalvifen.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SOAP round trip the smart-switch login rests on: envelope out, answer back into a SoapObject. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RpcClientTest {

    @Test
    public void loginPostsTheEnvelopeAndHandsTheAnswerToTheHandler() throws Exception {
        final AtomicReference<String> sent = new AtomicReference<>();
        final AtomicReference<String> action = new AtomicReference<>();
        // Port 0 lets the OS pick a free port, and the real port is read back from getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Service.asmx", exchange -> {
            // These are written on the server's thread and read on the test thread, and
            // AtomicReference makes the writes visible there.
            action.set(exchange.getRequestHeaders().getFirst("SOAPAction"));
            sent.set(read(exchange.getRequestBody()));
            byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
                    + "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<LoginResponse xmlns=\"http://tempuri.org/\"><LoginResult>42</LoginResult>"
                    + "<ErrMsg /></LoginResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // Giving the exact byte length makes the server send a Content-Length header instead
            // of a chunked body.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            final AtomicReference<Message> received = new AtomicReference<>();
            // Message.obtain(msg) keeps a copy because the looper recycles the dispatched message
            // once the callback returns, and returning true marks it handled.
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                received.set(Message.obtain(msg));
                return true;
            });
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.asmx";
            new RpcClient("http://tempuri.org/", url, "Login", "http://tempuri.org/", handler)
                    .login("dev-1", "a&b", "secret", 0, "", 7);
            // The loop polls up to 200 times at 25 ms, about 5 seconds in all, and idles the
            // paused Robolectric main looper each round so a posted message gets dispatched.
            for (int i = 0; i < 200 && received.get() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no answer reached the handler", received.get());
            assertEquals(7, received.get().what);
            SoapObject answer = (SoapObject) received.get().obj;
            assertEquals("42", answer.getProperty("LoginResult").toString());
            // Property index 1 is the self-closing ErrMsg element, which reads back as an empty
            // string.
            assertEquals("", answer.getProperty(1).toString());
            assertEquals("\"http://tempuri.org/Login\"", action.get());
            assertTrue(sent.get(), sent.get().contains("<Login xmlns=\"http://tempuri.org/\""));
            // The ampersand must arrive escaped as &amp;, and UserCode must come directly before
            // UserPass.
            assertTrue(sent.get(), sent.get().contains("<UserCode>a&amp;b</UserCode><UserPass>secret</UserPass>"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Drains the stream until read returns -1 and decodes everything as UTF-8 once at the end, so
     * a multi-byte character split across two reads still decodes intact.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
