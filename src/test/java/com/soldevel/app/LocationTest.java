/*
 * Tests the next-nearest choice and the location plumbing, each starting with the stored fix
 * cleared. The nearest test places three accounts around a fix, marks the closest as visited and
 * expects the next-closest account's ids to be sent. Without a fix, the same button must only show
 * a toast.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void noFixYet() throws Exception {
        Screens.clearFix();
    }

    @Test
    public void nextNearestOpensTheNearestAccountThatIsNotVisitedYet() throws Exception {
        Screens.account(1, 101, "Far", "A1", "3.30,101.80");
        // About 3.1 km from the fix, against about 31 km for the far account.
        Screens.account(2, 102, "Near", "A2", "3.12,101.62");
        // This account sits exactly at the fix, so it would win on distance if visited accounts
        // were not skipped.
        Screens.account(3, 103, "Visited", "A3", "3.10,101.60");
        Screens.insert("VolareFieldVisitRemark", "debtorid", 3, "DebtorContactID", 103, "remark", "met him",
                "IsUpdatedToVolareServer", 0);
        MainPage main = Screens.logIn("http://127.0.0.1:1", "pw1");
        Screens.fix(3.10, 101.60);

        Screens.click(main, "Next nearest");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountSummary.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("debtorId"));
        assertEquals("102", next.getStringExtra("debtorcontactId"));
    }

    @Test
    public void nextNearestWithoutAFixAsksForTheLocationService() throws Exception {
        Screens.account(1, 101, "Far", "A1", "3.30,101.80");
        MainPage main = Screens.logIn("http://127.0.0.1:1", "pw1");

        Screens.click(main, "Next nearest");

        assertEquals("Please ensure the location service is enabled!", ShadowToast.getTextOfLatestToast());
        // No screen may be started without a fix.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aBroadcastToMyReceiverStartsLocationUpdates() {
        Screens.context().sendBroadcast(new Intent(Screens.context(), MyReceiver.class));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // fix is set.
        shadowOf(Looper.getMainLooper()).idle();

        Screens.fix(5.41, 100.33);

        // The tolerance only absorbs double rounding; the values are expected to pass through
        // unchanged.
        assertEquals(5.41, UpdateLocation.getLatitude(), 1e-9);
        assertEquals(100.33, UpdateLocation.getLongitude(), 1e-9);
    }
}
