/*
 * A request signed by SignedRequestInterceptor must reach BackendServer and get a 200 answer. The
 * same request, with its body replaced after signing, must be refused with 401. Each test first
 * gives AppContextHolder the application and its package name, then starts the server, and stops
 * it afterwards. In the second client, interceptors run in the order they were added. So the
 * signer sees the original body, and the interceptor added after it swaps in a different ip just
 * before the request is sent.
 */
package com.telritix.quabevo.room.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dynamicload.framework.context.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The backend stand-in accepts what the app's interceptor signs and refuses a body changed after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedRequestInterceptorTest {

    /**
     * Both the request bodies and the tampered body use this media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json");

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, app.getPackageName());
        // A false return from start fails the test with this message, before any request is sent.
        assertTrue("backend ports free", BackendServer.start());
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server frees its ports so the next test's start can succeed.
        BackendServer.stop();
    }

    /**
     * The ip is pasted into the JSON text without escaping, so it must be a plain value with no
     * quotes.
     */
    private static Request countryRequest(String ip) {
        // any host: the interceptor points every call at the configured server
        return new Request.Builder().url("http://api.invalid/")
                .header("appId", "v.video.vcm.vcmService.getCountry")
                .header("method", "getCountry")
                .header("module", "vivalive-vcm")
                .post(RequestBody.create("{\"business\":{\"ip\":\"" + ip + "\"}}", JSON))
                .build();
    }

    @Test
    public void signedRequestIsAnsweredAndTamperedOneRefused() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignedRequestInterceptor()).build();
        try (Response response = client.newCall(countryRequest("10.91.0.7")).execute()) {
            assertEquals(200, response.code());
            String body = response.body().string();
            // The whole body is the assertion message, so a failure shows what the server actually
            // sent back.
            assertTrue(body, body.contains("\"isoCode\":\"IN\""));
        }

        OkHttpClient tampering = new OkHttpClient.Builder()
                .addInterceptor(new SignedRequestInterceptor())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .post(RequestBody.create("{\"business\":{\"ip\":\"10.0.0.1\"}}", JSON)).build()))
                .build();
        try (Response response = tampering.newCall(countryRequest("10.91.0.7")).execute()) {
            assertEquals(401, response.code());
        }
    }
}
