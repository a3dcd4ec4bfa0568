/*
 * Checks the two tracking SDKs through the lines written under the "AppsFlyer" and "Tapjoy" log
 * tags. Launch starts both, and Tapjoy connects only after the main looper idles for a second.
 * Login, level and event calls are then checked for which log lines they produce.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TrackingTest extends GameHarness {
    private static final int TAPJOY_EVENT = 200;

    @Test
    public void bothStartWithTheirKeysAndTapjoyConnectsAfterOneSecond() {
        launch();
        assertEquals(Arrays.asList("startTracking PLACEHOLDER_APPSFLYER_KEY"), logs("AppsFlyer"));
        assertTrue(logs("Tapjoy").contains("setGcmSender PLACEHOLDER_SENDER_ID"));
        // No connect is logged yet, because it waits for the one-second idle below.
        assertFalse(logs("Tapjoy").stream().anyMatch(m -> m.startsWith("connect ")));

        idleFor(Duration.ofSeconds(1));
        assertTrue(logs("Tapjoy").contains("connect PLACEHOLDER_TAPJOY_KEY {TJC_OPTION_ENABLE_LOGGING=true}"));
        // The connect is expected to end in onConnectFailure, logged under "TapjoySdk".
        assertTrue(logs("TapjoySdk").contains("onConnectFailure"));
    }

    @Test
    public void loginAndLevelSetTheUserWhenTheLevelIsANumber() {
        launch();
        // This drops the launch-time lines, so the lists below hold only what the calls add.
        ShadowLog.clear();

        call("u1|12|acc|srv", AbstractTrackingSdk.LOG_LOGIN);
        // Worked example: "u1|12|acc|srv" gives four Tapjoy lines, with fields 3 and 4 as cohort
        // variables 1 and 2.
        assertEquals(Arrays.asList("setUserID u1", "setUserLevel 12", "setUserCohortVariable 1 acc", "setUserCohortVariable 2 srv"), logs("Tapjoy"));
        assertEquals(Arrays.asList("setCustomerUserId u1"), logs("AppsFlyer"));

        call("u2|twelve|acc|srv", AbstractTrackingSdk.LOG_LOGIN);
        call("u3|x", AbstractTrackingSdk.LOG_LEVEL);
        call("u1|12", AbstractTrackingSdk.LOG_LOGIN);
        // Still four: a non-numeric level, a LOG_LEVEL with "x" and a two-field login each add no
        // Tapjoy line.
        assertEquals(4, logs("Tapjoy").size());
        // AppsFlyer still gets the user id for the first two of those calls, but none for the
        // two-field login.
        assertEquals(Arrays.asList("setCustomerUserId u1", "setCustomerUserId u2", "setCustomerUserId u3"), logs("AppsFlyer"));

        call("u4|5", AbstractTrackingSdk.LOG_LEVEL);
        // A numeric level on LOG_LEVEL adds setUserID and setUserLevel, as entries 4 and 5.
        assertEquals(Arrays.asList("setUserID u4", "setUserLevel 5"), logs("Tapjoy").subList(4, 6));
    }

    @Test
    public void tapjoyEventsAreTrackedWithBlankFieldsAsNull() {
        launch();
        ShadowLog.clear();

        call("cls|name|p1|p2|9", TAPJOY_EVENT);
        call("cls|name||p2", TAPJOY_EVENT);
        call("cls|name|p1|p2|x", TAPJOY_EVENT);
        call("cls|name|||7", TAPJOY_EVENT);
        call("cls|name||", TAPJOY_EVENT);
        call("cls|name|p1", TAPJOY_EVENT);
        call("|name|p1|p2", TAPJOY_EVENT);
        // The expected lines show the rules. Blank fields become null, as in "cls|name||p2". A
        // trailing value that is not a number is dropped, as in "...|x". The last three calls
        // track nothing.
        assertEquals(Arrays.asList("trackEvent cls|name|p1|p2|9", "trackEvent cls|name|null|p2", "trackEvent cls|name|p1|p2", "trackEvent cls|name|null|null|7"), logs("Tapjoy"));
        assertEquals(Collections.emptyList(), logs("AppsFlyer"));
    }
}
