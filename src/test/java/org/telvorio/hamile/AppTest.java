package org.telvorio.hamile;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telvorio.hamile.services.Database;
import org.telvorio.hamile.services.DatabaseNew;

/**
 * Each test starts on a fresh install: the database singletons, which keep the first context they
 * are given for the life of the process, are dropped.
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
    }
}
