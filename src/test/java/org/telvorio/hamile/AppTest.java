package org.telvorio.hamile;

import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telvorio.hamile.services.Database;
import org.telvorio.hamile.services.DatabaseNew;

/**
 * Each test starts on a fresh install: the database singletons, which keep the first context they
 * are given for the life of the process, are dropped, and so are FileProvider's roots, which keep
 * the first test's folders. Robolectric creates the manifest's content
 * providers only when they are queried, so Picasso's, which a device creates at start, is set up
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() throws Exception {
        for (Class<?> type : new Class<?>[]{Database.class, DatabaseNew.class}) {
            Field instance = type.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.setupContentProvider(PicassoProvider.class, "org.telvorio.hamile.com.squareup.picasso");
    }
}
