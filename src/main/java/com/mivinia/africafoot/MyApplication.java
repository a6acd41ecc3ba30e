/*
 * Application subclass that, at process start, sets up crash reporting and the native ad
 * repository and reads the device's ANDROID_ID, then offers it and a lazily created shared map of
 * API call parameters to the rest of the app.
 */
package com.mivinia.africafoot;

import android.provider.Settings;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.evrodex.nativeads.repository.AdRepository;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends MultiDexApplication {

    String device_uid;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        //Initializing AdRepository
        AdRepository.initialize(this, getString(R.string.ADMOB_NATIVE_AD_ID));

        //Getting the device id (UID)
        device_uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public String getDevice_uid() {
        return device_uid;
    }


    private Map<String, String> apiCallParams;

    public Map<String, String> getApiCallParams() {
        // Created on first request; later calls return the same map, so all callers share one set
        // of parameters.
        if (apiCallParams == null) apiCallParams = new HashMap<>();
        return apiCallParams;
    }
}
