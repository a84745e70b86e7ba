/*
 * Shows one image full screen in a zoomable view, loaded from the URL of the Image passed in the
 * launching Intent; the action bar's up arrow closes the screen.
 */
package eu.valrovio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import eu.valrovio.model.Image;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class GalleryActivity extends Activity {
	/**
	 * Extras key for the Parcelable Image. Launchers must put the image under this name, or
	 * onCreate fails on a null image.
	 */
	public static final String ARG_IMAGE = "images";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		setContentView (R.layout.activity_gallery);

		// Hides the title and shows the up arrow, which onOptionsItemSelected handles.
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Needs the extras bundle to be present. A missing bundle or key throws a
		// NullPointerException here or on the next use of image.
		Image image = getIntent().getExtras().getParcelable(ARG_IMAGE);

		ImageViewTouch imageView = findViewById(R.id.image);
		Log.d(getClass().getName(), image.getImage());
		// Loads asynchronously with the shared options. ImageLoader must already be initialised
		// with a configuration before displayImage is called.
		ImageLoader.getInstance().displayImage(image.getImage(), imageView, Config.OPTIONS);


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Finishing returns to the activity underneath instead of starting a new one.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
