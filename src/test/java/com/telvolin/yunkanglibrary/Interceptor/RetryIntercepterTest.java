package com.telvolin.yunkanglibrary.Interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric because the intercepter logs through Bugly, which logs through Android. */
@RunWith(RobolectricTestRunner.class)
public class RetryIntercepterTest {
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new RetryIntercepter(3)).retryOnConnectionFailure(false).build();

    @After
    public void shutDown() throws IOException {
        server.shutdown();
    }

    private int get() throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            return response.code();
        }
    }

    @Test
    public void aFailingOrThrowingRequestIsTriedAgainUntilItSucceeds() throws IOException {
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.enqueue(new MockResponse().setResponseCode(200));
        assertEquals(200, get());
        assertEquals(4, server.getRequestCount());

        // The next request on the same client gets its own retries.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        server.enqueue(new MockResponse().setResponseCode(200));
        assertEquals(200, get());
    }

    @Test
    public void retriesEndWithTheLastFailure() throws IOException {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500 + i));
        }
        assertEquals(503, get());
        assertEquals(4, server.getRequestCount());

        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        }
        assertThrows(IOException.class, this::get);
        assertEquals(8, server.getRequestCount());
    }

    @Test
    public void callsMadeAtOnceEachGetTheirOwnRetries() throws Exception {
        CountDownLatch secondCallDone = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                int n = requests.incrementAndGet();
                if (n == 1) {
                    secondCallDone.await(); // the first call's first try is answered last
                }
                // The first call's first try and the second call's first three tries fail.
                return new MockResponse().setResponseCode(n <= 4 ? 500 : 200);
            }
        });
        FutureTask<Integer> firstCall = new FutureTask<>(this::get);
        new Thread(firstCall).start();
        while (requests.get() == 0) {
            Thread.sleep(10);
        }
        assertEquals(200, get());
        secondCallDone.countDown();
        assertEquals(200, (int) firstCall.get());
    }
}
