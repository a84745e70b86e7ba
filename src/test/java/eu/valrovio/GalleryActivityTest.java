/*
 * Robolectric tests for GalleryActivity against a local server. The server returns a 30 by 20 PNG
 * at /photo.png and a 404 with an empty body elsewhere, counting those misses. open() starts the
 * activity with an Image extra pointing at the server. waitFor then polls the main looper until
 * the asynchronous load settles. The tests check the loaded image size, the up navigation, and
 * that a failed load keeps the placeholder.
 */
package eu.valrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import eu.valrovio.model.Image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	private HttpServer server;
	private final AtomicInteger misses = new AtomicInteger();

	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Different width and height let the size checks catch swapped dimensions.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().equals("/photo.png")) {
				exchange.sendResponseHeaders(200, png.size());
				exchange.getResponseBody().write(png.toByteArray());
			} else {
				// A length of -1 sends no body. The miss count tells the failure test that its
				// request reached the server.
				exchange.sendResponseHeaders(404, -1);
				misses.incrementAndGet();
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private GalleryActivity open(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
				.putExtra(GalleryActivity.ARG_IMAGE, new Image("http://127.0.0.1:" + server.getAddress().getPort() + path));
		// setup() takes the activity through create, start and resume, so the image load has begun
		// when it returns.
		return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up silently after 100 rounds of 50 ms (5 s), leaving the assertions that follow to
		// report a timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsTheImageAndUpCloses() throws Exception {
		GalleryActivity activity = open("/photo.png");
		ImageView view = activity.findViewById(R.id.image);
		// The view holds the placeholder until loading finishes, so the wait ends only once a
		// 30-pixel-wide drawable is set.
		waitFor(() -> view.getDrawable().getIntrinsicWidth() == 30);
		assertEquals(30, view.getDrawable().getIntrinsicWidth());
		assertEquals(20, view.getDrawable().getIntrinsicHeight());

		// Masks both flags and expects home-as-up set with the title hidden.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getActionBar().getDisplayOptions() & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingImageLeavesThePlaceholder() throws Exception {
		GalleryActivity activity = open("/missing.png");
		waitFor(() -> misses.get() > 0);
		// The 404 reaches the server before the loader posts its failure, so the extra wait lets
		// any late image swap happen before the check.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView view = activity.findViewById(R.id.image);
		// The Robolectric shadow reports which resource the drawable was created from.
		assertEquals(R.drawable.placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
