package com.mivinia.africafoot;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.evrodex.nativeads.repository.AdRepository;
import com.google.android.gms.ads.AdInventory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import host.AppHost;

/**
 * Boots the app as its process would start, and drops the process-wide singletons after each test,
 * since Robolectric keeps one class loader for all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void bootApp() throws Exception {
        AppHost.boot();
    }

    @After
    public void endProcess() throws Exception {
        FirebaseApp.clearInstancesForTest();
        // ViewModelProviders keeps the factory, with the application, of the first test.
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        clearStatic(AdRepository.class, "INSTANCE");
        clearStatic(FirebaseDatabase.class, "instance");
        clearStatic(AdInventory.class, "ads");
        java.lang.reflect.Field next = AdInventory.class.getDeclaredField("next");
        next.setAccessible(true);
        next.setInt(null, 0);
        System.clearProperty("firebase.database.file");
        System.clearProperty("ads.inventory.file");
    }

    protected static void clearStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads
     * (the API server, Room); fails after ten seconds.
     */
    protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        org.junit.Assert.assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
