/*
 * Tests the Login screen. The first start must create a single settings row, and the login name
 * must match in any case. A wrong password must fail. The debug password must work only after a
 * successful login. Successful logins are checked through the static fields of GeneralData.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Objects.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void firstStartCreatesTheSettingRowAndLaterStartsFillInTheLoginName() throws Exception {
        // The launcher activity is expected to be Login.
        Activity login = Screens.launch();
        assertTrue(login instanceof Login);
        DataAccess da = new DataAccess(login);
        // The first start creates exactly one settings row, with an empty login name.
        assertEquals(1, da.GetSettings().size());
        assertEquals("", da.GetSettings().get(0).getLoginName());

        Setting s = da.GetSettings().get(0);
        s.setLoginName("ali");
        da.SaveSetting(s, false);

        // A second launch must not add a row, and it must fill the name field from the stored one.
        login = Screens.launch();
        assertEquals(1, da.GetSettings().size());
        assertEquals("ali", ((EditText) login.findViewById(R.id.txtLoginName)).getText().toString());
    }

    @Test
    public void theStoredNameInAnyCaseAndPasswordOpenTheMainPage() throws Exception {
        Login login = Screens.loginWithSettings("http://127.0.0.1:8080", "pw1");
        // Typed in upper case against a lower-case stored name; GeneralData must receive the
        // stored lower-case form.
        Screens.type(login, R.id.txtLoginName, "ALI");
        Screens.type(login, R.id.txtPassword, "pw1");

        Screens.click(login, "Login");

        Screens.follow(login, MainPage.class);
        assertEquals("ali", GeneralData.UserName);
        assertEquals("pw1", GeneralData.Password);
        assertEquals(7, GeneralData.LoginID);
        assertEquals("http://127.0.0.1:8080", GeneralData.webserviceaddress);
    }

    @Test
    public void aWrongPasswordFails() throws Exception {
        Login login = Screens.loginWithSettings("http://127.0.0.1:8080", "pw1");
        Screens.type(login, R.id.txtLoginName, "ali");
        Screens.type(login, R.id.txtPassword, "pw2");

        Screens.click(login, "Login");

        assertEquals("Login failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theSuperdebugPasswordShowsWhatTheTablesHoldOnceTheCollectorHasLoggedIn() throws Exception {
        Screens.insert("VolareContactNo", "debtorid", 1, "debtorcontactid", 101, "contactno", "0123456789",
                "contacttype", "mobile", "flagoccupier", 1, "occupiername", "Ali", "fvdatetime", "2026-12-01 10:00:00");
        // Cleared so that the debug password first meets a state with no password held.
        GeneralData.Password = "";
        Login login = Screens.loginWithSettings("http://127.0.0.1:8080", "pw1");
        Screens.type(login, R.id.txtPassword, "superdebug");
        Screens.click(login, "Login");
        // Before any login, the debug password fails like a wrong password and opens no dialog.
        assertEquals("Login failed!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Screens.type(login, R.id.txtLoginName, "ali");
        Screens.type(login, R.id.txtPassword, "pw1");
        Screens.click(login, "Login");
        Screens.follow(login, MainPage.class);
        // The same Login instance is used again after the successful login.
        Screens.type(login, R.id.txtPassword, "superdebug");
        Screens.click(login, "Login");

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Debug info", dialog.getTitle().toString());
        // The dialog lists the table name, then its column names joined by commas, then each row's
        // values in that column order, where 0 is the not-sent flag.
        assertTrue(dialog.getMessage().toString().startsWith("VolareContactNo \noccupiername,contactno,"
                + "contacttype,debtorcontactid,debtorid,flagoccupier,fvdatetime,IsUpdatedToVolareServer\n"
                + "Ali,0123456789,mobile,101,1,1,2026-12-01 10:00:00,0\n"));
        // The debug path must show the dialog without starting another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
