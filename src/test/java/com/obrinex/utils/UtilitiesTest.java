/*
 * Checks the colour conversion and the app, device, geo and time-zone helpers against
 * Robolectric's test application.
 */
package com.obrinex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;

import com.obrinex.utils.info.AppInfo;
import com.obrinex.utils.info.DeviceInfo;
import com.obrinex.utils.info.GeoInfo;

import java.io.IOException;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void rgbaColoursBecomeArgbAndOtherTextIsRefused() {
        // RRGGBBAA becomes #AARRGGBB: in "#11223344" the alpha 44 moves to the front, giving
        // "#44112233". A 0x prefix or no prefix is also accepted, and the letter case of the
        // digits is kept.
        assertEquals("#44112233", Color.rgbaToArgb("#11223344"));
        assertEquals("#FFaabbcc", Color.rgbaToArgb("0xaabbccFF"));
        assertEquals("#80000000", Color.rgbaToArgb("00000080"));
        // Six digits (no alpha) and a non-hex digit are both refused with an exception.
        assertThrows(RuntimeException.class, () -> Color.rgbaToArgb("#112233"));
        assertThrows(RuntimeException.class, () -> Color.rgbaToArgb("#1122334G"));
    }

    @Test
    public void appAndDeviceInfoAnswerFromTheRunningApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.obrinex.eco", AppInfo.getPackageName(app));
        assertEquals("1.0", AppInfo.getVersionName(app));
        assertEquals(1, AppInfo.getVersionCode(app));
        assertEquals("en-US", DeviceInfo.getDefaultLocale());
        // A copy is taken before getAppName and compared afterwards, so getAppName must leave the
        // app's resource configuration unchanged.
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        AppInfo.getAppName(app);
        assertEquals(configuration, app.getResources().getConfiguration());
        // Looking up the country for this location is expected to fail with IOException in this
        // environment.
        assertThrows(IOException.class, () -> GeoInfo.getCountryCode(app, new Location(LocationManager.NETWORK_PROVIDER)));
        TimeZone zone = TimeZone.getDefault();
        // Offsets come out as sign, hours and minutes, e.g. GMT-03:00 gives "-03:00". The finally
        // block restores the JVM default zone so that later tests are not affected.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            assertEquals("+05:30", DeviceInfo.getDeviceTimeZoneOffset());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
            assertEquals("-03:00", DeviceInfo.getDeviceTimeZoneOffset());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
