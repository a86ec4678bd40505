/*
 * Checks that user property edits are held until applyUserProperties publishes them as one
 * analytic_user_properties event. It also checks how each rule combines with earlier edits.
 * setUserProperties with a JSON string publishes at once, and clearUserProperties drops the held
 * values.
 */
package com.obrinex.unityanalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obrinex.rxbase.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPropertiesTest {

    @Test
    public void applyPublishesThePropertiesAsTheRulesLeaveThem() {
        List<Map<String, Object>> published = new ArrayList<>();
        Wrapper.events.filter(event -> "analytic_user_properties".equals(event.get("id"))).subscribe(published::add);

        UnityAnalytic.setUserProperty("level", 3);
        UnityAnalytic.setOnceUserProperty("level", 9);
        UnityAnalytic.setOnceUserProperty("first_day", 5);
        UnityAnalytic.addUserProperty("level", 2);
        UnityAnalytic.setUserProperty("score", 1.5f);
        UnityAnalytic.addUserProperty("score", 2);
        UnityAnalytic.addUserProperty("wins", 1);
        UnityAnalytic.appendUserProperty("items", "sword");
        UnityAnalytic.appendUserProperty("items", "shield");
        UnityAnalytic.prependUserProperty("items", "bow");
        UnityAnalytic.setUserProperty("vip", true);
        UnityAnalytic.unsetUserProperty("vip");
        UnityAnalytic.setUserProperty("name", "Ann");
        // No edit publishes anything by itself.
        assertEquals(0, published.size());

        UnityAnalytic.applyUserProperties();
        assertEquals(1, published.size());
        Map<String, Object> properties = published.get(0);
        // level is 3 from set, 3 after the ignored setOnce of 9, then 3 + 2 = 5. first_day was
        // never set before, so setOnce stores 5.
        assertEquals(5, properties.get("level"));
        assertEquals(5, properties.get("first_day"));
        // score is 1.5f + 2 = 3.5f. wins had no value, so adding 1 gives 1. items is appended to
        // twice, and then bow is put in front.
        assertEquals(3.5f, properties.get("score"));
        assertEquals(1, properties.get("wins"));
        assertEquals(Arrays.asList("bow", "sword", "shield"), properties.get("items"));
        // vip was set and then unset, so it is left out of the published map.
        assertFalse(properties.containsKey("vip"));
        assertFalse(properties.containsKey("name"));

        UnityAnalytic.clearUserProperties();
        UnityAnalytic.setUserProperties("{\"coins\": 7}");
        // The JSON string is published without an apply, as the second event.
        assertEquals(7, published.get(1).get("coins"));
        UnityAnalytic.applyUserProperties();
        // After clear, the next apply no longer carries level.
        assertFalse(published.get(2).containsKey("level"));
    }
}
