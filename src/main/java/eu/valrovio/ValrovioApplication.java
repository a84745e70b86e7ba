/*
 * Gives the shared image loader its default configuration, built from the application context,
 * when the application process is created.
 */
package eu.valrovio;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ValrovioApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Image Loader must be set up once before any screen displays an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
