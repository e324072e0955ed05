/*
 * Checks MyApplication under Robolectric in two ways. A request through a copy of the app's
 * Retrofit client reaches a local JDK HttpServer that records its headers. The private activities
 * list, read by reflection, gains an activity on setup and loses it on destroy.
 */
package com.quaratia.vv.travel.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaratia.vv.travel.api2.ApiService;
import com.quaratia.vv.travel.ui.LoginActivity;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts from its manifest and its Retrofit client sends the Content-Type and token headers. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void appStartsAndRequestsCarryContentTypeAndToken() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AtomicReference<Headers> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.set(exchange.getRequestHeaders());
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // newBuilder keeps the app client's settings and changes only the base URL, so the
            // headers checked are the app's own.
            ApiService api = MyApplication.getInstance().getRetrofit().newBuilder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build()
                    .create(ApiService.class);
            // blockingFirst returns only after the reply, and the handler stores the headers
            // before replying, so seen is set before the asserts.
            api.getOpenPic().blockingFirst();
        } finally {
            server.stop(0);
        }
        assertEquals("application/json", seen.get().getFirst("Content-Type"));
        // Only the token header's presence is checked, not its value.
        assertTrue(seen.get().containsKey("token"));
    }

    @Test
    public void aClosedScreenIsNoLongerHeld() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Field field = MyApplication.class.getDeclaredField("activities");
        field.setAccessible(true);
        List<?> held = (List<?>) field.get(MyApplication.getInstance());
        assertTrue(held.contains(login.get()));
        login.pause().stop().destroy();
        // The list fetched before destroy is checked again, so this holds only if the app removes
        // from that same list rather than replacing it.
        assertFalse(held.contains(login.get()));
    }
}
