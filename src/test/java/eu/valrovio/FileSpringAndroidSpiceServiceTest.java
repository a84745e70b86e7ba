/*
 * Tests FileSpringAndroidSpiceService against a local HTTP server with two endpoints. Robolectric
 * does not start the service by itself, so each test binds the service's binder in by hand, then
 * starts a SpiceManager on it. run() executes one Spring request and polls the main looper until a
 * listener stores the outcome. The tests check that a byte array body arrives unchanged and that a
 * String result with a cache key is fetched again from the network.
 */
package eu.valrovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSpringAndroidSpiceServiceTest {

	/**
	 * The test compares these bytes exactly, so any text conversion of the response body would
	 * fail it.
	 */
	private static final byte[] FILE = {0, 1, -1, 13, 10, 26, 127};

	private HttpServer server;
	/**
	 * Counts hits on /text. Each reply embeds the count, so a repeated body would reveal a cached
	 * answer.
	 */
	private final AtomicInteger textCalls = new AtomicInteger();
	private SpiceManager spiceManager = new SpiceManager(FileSpringAndroidSpiceService.class);

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which run() reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, FILE.length);
			exchange.getResponseBody().write(FILE);
			exchange.close();
		});
		server.createContext("/text", exchange -> {
			byte[] body = ("call " + textCalls.incrementAndGet()).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();

		Application application = RuntimeEnvironment.getApplication();
		FileSpringAndroidSpiceService service = Robolectric.buildService(FileSpringAndroidSpiceService.class).create().get();
		// Makes bindService deliver this service's binder, so spiceManager.start can reach the
		// service.
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, FileSpringAndroidSpiceService.class), service.onBind(new Intent()));
		spiceManager.start(application);
	}

	@After
	public void stop() {
		// Runs callbacks still queued on the main looper before the manager is told to stop.
		shadowOf(Looper.getMainLooper()).idle();
		spiceManager.shouldStop();
		server.stop(0);
	}

	/**
	 * The result slot holds either data or a SpiceException. type.cast throws when an exception is
	 * stored, and null comes back if nothing arrives within 100 rounds of 50 ms (5 s).
	 */
	private <T> T run(Class<T> type, String path, Object cacheKey) throws Exception {
		AtomicReference<Object> result = new AtomicReference<Object>();
		RequestListener<T> listener = new RequestListener<T>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				result.set(e);
			}

			@Override
			public void onRequestSuccess(T data) {
				result.set(data);
			}
		};
		SpringAndroidSpiceRequest<T> request = new SpringAndroidSpiceRequest<T>(type) {
			@Override
			public T loadDataFromNetwork() {
				return getRestTemplate().getForObject("http://127.0.0.1:" + server.getAddress().getPort() + path, type);
			}
		};
		// A null cache key, as in returnsRawBodies, bypasses the cache. A key with one-hour expiry
		// would allow a cached reply.
		spiceManager.execute(request, cacheKey, DurationInMillis.ONE_HOUR, listener);
		// Listener callbacks are posted to the main looper, which Robolectric runs only when
		// idled, so the loop sleeps and then idles.
		for (int i = 0; i < 100 && result.get() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return type.cast(result.get());
	}

	@Test
	public void returnsRawBodies() throws Exception {
		assertArrayEquals(FILE, run(byte[].class, "/file", null));
	}

	@Test
	public void stringResultsAlwaysComeFromTheNetwork() throws Exception {
		assertEquals("call 1", run(String.class, "/text", "text"));
		// The same key within the hour still yields "call 2", proving String results are not
		// served from the cache.
		assertEquals("call 2", run(String.class, "/text", "text"));
		assertEquals(2, textCalls.get());
	}
}
