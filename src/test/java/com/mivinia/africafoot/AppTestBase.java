package com.mivinia.africafoot;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.evrodex.nativeads.repository.AdRepository;
import com.google.android.gms.ads.AdInventory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import footballapi.FootballApiServer;
import host.AppHost;

/**
 * Boots the app as its process would start, and drops the process-wide singletons after each test,
 * since Robolectric keeps one class loader for all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FootballApiServer apiServer;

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
        if (apiServer != null) apiServer.stop();
        System.clearProperty("africafoot.api_base_url");
    }

    /**
     * Writes json to a file and points the stand-in that reads the property (firebase.database.file,
     * ads.inventory.file) at it.
     */
    protected void data(String property, String json) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(property, f.getPath());
    }

    /**
     * Starts the football API server on 127.0.0.1 and points the app at it; its answers are the
     * files the test writes into the returned seasons folder.
     */
    protected File apiServer() throws Exception {
        File seasons = tmp.newFolder("seasons");
        apiServer = FootballApiServer.start(0, tmp.getRoot());
        System.setProperty("africafoot.api_base_url", "http://127.0.0.1:" + apiServer.getPort() + "/ajax/");
        return seasons;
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
