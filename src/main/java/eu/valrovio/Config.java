/*
 * Builds the locale-specific web addresses the app opens, maps the app's language codes to numeric
 * ids, switches the app's locale, and holds one shared set of image display options. Each URL
 * getter that takes a language code substitutes it into a fixed template, with some per-template
 * rules. getLanguageId reads the same Resources configuration that setCurrentLanguage writes. All
 * members are static, and the static block fills the language table and the options before first
 * use.
 */
package eu.valrovio;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Locale;

public class Config {

	private static final String CONFIGURATOR_SCREEN_PRINTS_URL = "https://tools.vendor.example/silk-screen-printing-configurator/mobile/wzory_android_?.html";
	private static final String CONFIGURATOR_ACOUSTIC_GLASS_URL = "https://tools.vendor.example/soundproof-glass-configurator/?/mobile/android";
	private static final String CONFIGURATOR_SUN_GLASS_URL = "https://tools.vendor.example/solar-control-glass-configurator/?/mobile/android";
	private static final String SPANDREL_URL = "https://tools.vendor.example/spandrel-configurator/index_?.php";
	private static final String GALLERY_URL = "https://tools.vendor.example/gallery";
	private static final String VERSION_URL = "https://tools.vendor.example/api.php?android=1";
	private static final String DECLARATIONS_CE_URL = "https://ce.vendor.example/?/mobile/android";
	private static final String NOISE_SUPPRESSION_URL = "https://nds.vendor.example:8080/?/webview";
	public static final String PRIVACY_URL = "https://tools.vendor.example/mobile_common/polityka-prywatnosci.php?android=1&lang=_?";
	/**
	 * Maps numeric id to language code. The keys are not contiguous (there is no 3 and no 7 to
	 * 10), so lookups walk the table with keyAt and valueAt rather than indexing by id.
	 */
	private static SparseArray<String> LANGUAGES = new SparseArray<String>();
	/**
	 * Shared by image displays such as GalleryActivity and built once in the static block.
	 */
	public static DisplayImageOptions OPTIONS;

	static {
		LANGUAGES.put(1, "pl");
		LANGUAGES.put(2, "en");
		LANGUAGES.put(4, "ru");
		LANGUAGES.put(5, "de");
		LANGUAGES.put(6, "fr");
		LANGUAGES.put(11, "it");
		LANGUAGES.put(12, "hr");
		LANGUAGES.put(13, "us");
		LANGUAGES.put(14, "sv");

		// RGB_565 stores 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes at an integer
		// subsampling factor; both lower memory use. Images are cached on disk only, and the
		// placeholder shows both while loading and on failure.
		OPTIONS = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.build();

	}

	public static String getDeclarationsCeUrl(String lang) {
		// String.replace swaps every "?" in the template, so "de" gives .../de/mobile/android.
		return DECLARATIONS_CE_URL.replace("?", lang);
	}

	public static String getConfiguratorScreenPrintsUrl(String lang) {
		return CONFIGURATOR_SCREEN_PRINTS_URL.replace("?", lang);
	}

	public static String getConfiguratorAcousticGlassUrl(String lang) {
		// The "us" code becomes "en_US" in the path, and any other code is inserted as is; for
		// example, "fr" gives .../fr/mobile/android.
		return CONFIGURATOR_ACOUSTIC_GLASS_URL.replace("?", lang.equals("us") ? "en_US" : lang);
	}

	public static String getConfiguratorSunGlassUrl(String lang) {
		return CONFIGURATOR_SUN_GLASS_URL.replace("?", lang.equals("us") ? "en_US" : lang);
	}

	public static String getNoiseSuppressionUrl(String lang) {
		return NOISE_SUPPRESSION_URL.replace("?", lang.equals("us") ? "en_US" : lang);
	}

	public static String getSpandrelUrl(String lang) {
		// For "pl" the whole "_?" is removed, giving index.php. Other codes fill only the "?", so
		// "en" yields index_en.php.
		return lang.equals("pl") ? SPANDREL_URL.replace("_?", "") : SPANDREL_URL.replace("?", lang);
	}

	public static String getPrivacyUrl(String lang) {
		// Only "_?" is replaced, so the query's leading "?" stays intact; "de" gives ...&lang=de.
		return PRIVACY_URL.replace("_?", lang);
	}

	public static String getCurrentLanguage(Context ctx) {

		// Returns the language of the configuration that setCurrentLanguage updates, for example
		// "pl".
		return ctx.getResources().getConfiguration().locale.getLanguage();

	}

	public static void setCurrentLanguage(Context ctx, String lang) {

		Locale locale = new Locale(lang);
		// Also changes the process-wide default Locale used by formatting calls that take no
		// explicit locale.
		Locale.setDefault(locale);
		// The fresh Configuration carries only the new locale. updateConfiguration applies it to
		// these Resources, so later resource lookups resolve in this language.
		Configuration config = new Configuration();
		// setLocale exists only from API 17, so older releases assign the public field directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
		ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());

	}

	public static int getLanguageId(Context ctx) {

		// Compares each stored code with the current locale language; for example, a current "ru"
		// matches and returns key 4.
		for (int i=0; i<LANGUAGES.size(); i++) {
			if (LANGUAGES.valueAt(i).equals(getCurrentLanguage(ctx))) {
				return LANGUAGES.keyAt(i);
			}
		}

		// An unmatched language falls back to id 1, the entry mapped to "pl".
		return 1;

	}

	public static String getGalleryUrl() {
		return GALLERY_URL;
	}

	public static String getVersionUrl() {
		return VERSION_URL;
	}
}
