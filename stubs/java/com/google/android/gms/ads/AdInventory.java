// Part of the Google Mobile Ads stand-in (an ad service, not rebuilt): the local ad inventory that fills
// ad requests. It is a JSON array of ads read once from the file named by the system property
// "ads.inventory.file"; each request takes the next ad, and none is left without the file.
package com.google.android.gms.ads;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class AdInventory {
    public static final String FILE_PROPERTY = "ads.inventory.file";

    private static JsonArray ads;
    private static int next;

    private AdInventory() {
    }

    // The next ad of the inventory, or null when it has run out.
    public static synchronized JsonObject take() {
        if (ads == null) {
            ads = load();
        }
        if (next >= ads.size()) {
            return null;
        }
        return ads.get(next++).getAsJsonObject();
    }

    private static JsonArray load() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonArray.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
