/*
 * Drives the "game" preference set through UnityPreferenceStorage with a listener attached. Three
 * keys from a JSON map and one from putString come back together from getAllMap, and each changed
 * key produces exactly one didChangeObjectForKey message. After removeListener, removing a key
 * shrinks the set without any further message.
 */
package com.obrinex.unitypreferencestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityPreferenceStorageTest {

    @Test
    public void putValuesComeBackAsJsonAndEachChangeReachesUnity() throws Exception {
        List<String> messages = new ArrayList<>();
        UnityPreferenceStorage storage = UnityPreferenceStorage.INSTANCE;
        storage.setDelegateHandler((message, data) -> messages.add(message + ":" + data), RuntimeEnvironment.getApplication());
        storage.addListener("game");

        storage.putMap("game", "{\"level\": 3, \"sound\": true, \"name\": \"Ann\"}");
        storage.putString("game", "mode", "hard");
        // Text that is not JSON must add no keys and throw nothing; the count of 4 below confirms
        // both.
        storage.putMap("game", "not json");
        // Change messages are posted to the main looper, so it is run to idle before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject all = new JSONObject(storage.getAllMap("game"));
        assertEquals(4, all.length());
        assertEquals(3, all.getInt("level"));
        assertTrue(all.getBoolean("sound"));
        assertEquals("Ann", all.getString("name"));
        assertEquals("hard", storage.getString("game", "mode"));
        // Four messages: level, sound and name from the map plus mode from putString, none from
        // the malformed map.
        assertEquals(4, messages.size());
        assertTrue(messages.containsAll(Arrays.asList("didChangeObjectForKey:level", "didChangeObjectForKey:sound",
                "didChangeObjectForKey:name", "didChangeObjectForKey:mode")));

        storage.removeListener("game");
        storage.removeKey("game", "mode");
        shadowOf(Looper.getMainLooper()).idle();
        // Still four, because the listener was removed before mode was deleted; the map drops from
        // 4 keys to 3.
        assertEquals(4, messages.size());
        assertEquals(3, new JSONObject(storage.getAllMap("game")).length());
    }
}
