/*
 * Configures the RoboSpice service that runs Spring REST requests in the background. Its
 * RestTemplate can return raw bytes, and its cache manager holds one String persister that keeps
 * nothing. Saves just hand the data back and every lookup reports a miss, so String results are
 * fetched fresh instead of being served from a cache.
 */
package eu.valrovio;

import android.app.Application;

import com.octo.android.robospice.SpringAndroidSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.ObjectPersister;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;

import java.util.List;

import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class FileSpringAndroidSpiceService extends SpringAndroidSpiceService {

    @Override
    public RestTemplate createRestTemplate() {
        // Passing true keeps Spring's default converters. The byte-array converter is appended
        // after them so that requests typed to byte[] receive the body unconverted.
        RestTemplate template = new RestTemplate(true);
        List<HttpMessageConverter<?>> messageConverters = template.getMessageConverters();
        messageConverters.add(new ByteArrayHttpMessageConverter());
        template.setMessageConverters(messageConverters);
        return template;
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        // Registered for String.class, so String-typed request results are routed to this
        // persister.
        ObjectPersister<String> strPers = new ObjectPersister<String>(application, String.class) {
            @Override
            public List<Object> getAllCacheKeys() {
                // Returns null rather than an empty list, so callers listing keys must handle
                // null.
                return null;
            }

            @Override
            public void removeAllDataFromCache() {

            }

            @Override
            public List<String> loadAllDataFromCache() throws CacheLoadingException {
                return null;
            }

            @Override
            public long getCreationDateInCache(Object cacheKey) throws CacheLoadingException {
                // Returns 0 as the creation date because nothing is ever stored.
                return 0;
            }

            @Override
            public String loadDataFromCache(Object cacheKey, long maxTimeInCache) throws CacheLoadingException {
                return null;
            }

            @Override
            public boolean isDataInCache(Object cacheKey, long maxTimeInCache) {
                // Always false, so a String result is never treated as cached and the request goes
                // to the network.
                return false;
            }

            @Override
            public boolean removeDataFromCache(Object cacheKey) {
                return false;
            }

            @Override
            public String saveDataToCacheAndReturnData(String data, Object cacheKey) throws CacheSavingException {
                // Returns the data unchanged without storing it. That is why loadDataFromCache has
                // nothing to return and yields null.
                return data;
            }
        };
        cacheManager.addPersister(strPers);
        return cacheManager;
    }
}
