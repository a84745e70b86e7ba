/*
 * Robolectric tests checking how Config builds tool URLs from a two-letter language code, and that
 * the numeric language id follows the stored current language.
 */
package eu.valrovio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	@Test
	public void urlsTakeTheLanguageCode() {
		// In most configurator URLs the code "us" becomes an en_US path segment.
		assertEquals("https://tools.vendor.example/soundproof-glass-configurator/en_US/mobile/android", Config.getConfiguratorAcousticGlassUrl("us"));
		assertEquals("https://tools.vendor.example/solar-control-glass-configurator/en_US/mobile/android", Config.getConfiguratorSunGlassUrl("us"));
		assertEquals("https://nds.vendor.example:8080/en_US/webview", Config.getNoiseSuppressionUrl("us"));
		// Codes other than "us", such as "de", pass into the path unchanged.
		assertEquals("https://nds.vendor.example:8080/de/webview", Config.getNoiseSuppressionUrl("de"));
		// The spandrel page has no suffix for "pl" but index_de for "de", so the code picks a page
		// name rather than a path segment.
		assertEquals("https://tools.vendor.example/spandrel-configurator/index.php", Config.getSpandrelUrl("pl"));
		assertEquals("https://tools.vendor.example/spandrel-configurator/index_de.php", Config.getSpandrelUrl("de"));
		// The screen-print page keeps "us" as written inside the file name.
		assertEquals("https://tools.vendor.example/silk-screen-printing-configurator/mobile/wzory_android_us.html", Config.getConfiguratorScreenPrintsUrl("us"));
		assertEquals("https://ce.vendor.example/us/mobile/android", Config.getDeclarationsCeUrl("us"));
		assertEquals("https://tools.vendor.example/mobile_common/polityka-prywatnosci.php?android=1&lang=de", Config.getPrivacyUrl("de"));
	}

	@Test
	public void languageIdFollowsTheCurrentLanguage() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Writing through the application context and reading it back checks that the language is
		// stored, not just returned.
		Config.setCurrentLanguage(ctx, "us");
		assertEquals("us", Config.getCurrentLanguage(ctx));
		assertEquals(13, Config.getLanguageId(ctx));
		// The id is asserted again after the change, so it must be derived from the stored
		// language on each call.
		Config.setCurrentLanguage(ctx, "ja");
		assertEquals(1, Config.getLanguageId(ctx));
	}
}
