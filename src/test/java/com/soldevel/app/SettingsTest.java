/*
 * Robolectric tests of the settings screen reached from the launcher's Settings button. They cover
 * saving typed values into the Setting table, the confirmation shown when the stored user changes,
 * the warning about unsent rows before the screen opens, and Get password against the
 * AndroidService server. Each test serves a fresh copy of stubs/data on a free port, and AsyncTask
 * work runs inline, so an idle of the main looper finishes a request. Results are read back from
 * SQL rows, toasts, dialogs and stored preference values.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Database.GeneralFunctions;
import com.soldevel.app.Objects.Setting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: Settings > Save, and Settings > Get password against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test gets a new folder, so no test sees the files another one's server wrote.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startTheStandIn() throws Exception {
        server = Screens.stub(folder.getRoot().toPath());
        // Runnable::run executes each AsyncTask's background work directly on the calling thread,
        // so it has finished by the time execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopTheStandIn() {
        // A delay of 0 closes the server without waiting for open exchanges, which frees the port.
        server.stop(0);
    }

    /**
     * This requires that no unsent rows exist; otherwise the Settings click shows a warning
     * instead of starting the screen, as the second test shows.
     */
    private static SettingPage settings() throws Exception {
        Activity login = Screens.launch();
        Screens.click(login, "Settings");
        return Screens.follow(login, SettingPage.class);
    }

    @Test
    public void saveStoresTheSettingsAndAChangedUserClearsTheDataOnceConfirmed() throws Exception {
        SettingPage page = settings();
        Screens.type(page, R.id.txtCompanyName, "Soldevel");
        Screens.type(page, R.id.txtServerAddress, "http://127.0.0.1:8080");
        Screens.type(page, R.id.txtUserName, "ali");
        Screens.type(page, R.id.txtPassword, "ali123");
        Screens.click(page, "Save");
        // The collector ID and external address are empty strings, so rows prints nothing between
        // their bars.
        assertEquals("[|Soldevel|ali|http://127.0.0.1:8080||ali123]", Screens.rows("SELECT collectorid, companyname,"
                + " loginname, localserviceaddress, externalserviceaddress, password FROM Setting").toString());

        // The account row gives the user change some data to clear.
        Screens.account(1, 101, "Ahmad bin Ali", "800101-14-5555", "3.10,101.60");
        Screens.type(page, R.id.txtUserName, "siti");
        Screens.click(page, "Save");
        // Saving under a different login name asks for confirmation first, and the account is
        // still stored until the positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Change user detected!"));
        assertEquals(1, Screens.rows("SELECT * FROM VolareAccount").size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted to the main looper before the tables are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, Screens.rows("SELECT * FROM VolareAccount").size());
        // After the confirmed change, the password column is empty even though the field still
        // held a password.
        assertEquals("[siti|]", Screens.rows("SELECT loginname, password FROM Setting").toString());
    }

    @Test
    public void unsentDataIsWarnedOfBeforeSettingsOpenAndKeptWhenGetPasswordFails() throws Exception {
        // One unsent remark is enough to trigger the warning.
        Screens.insert("VolareFieldVisitRemark", "debtorid", 1, "DebtorContactID", 101, "remark", "not sent yet");
        Activity login = Screens.launch();

        Screens.click(login, "Settings");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", shadowOf(dialog).getTitle().toString());
        // Until the warning is answered, no screen has been started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer starts the settings screen that the first click held back.
        SettingPage page = Screens.follow(login, SettingPage.class);

        Screens.type(page, R.id.txtServerAddress, Screens.address(server));
        Screens.type(page, R.id.txtUserName, "ali");
        Screens.type(page, R.id.txtPassword, "guess");
        Screens.click(page, "Get password");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to sync! Please check your username and password.", ShadowToast.getTextOfLatestToast());
        // The rejected request leaves the unsent remark in place.
        assertEquals(1, Screens.rows("SELECT * FROM VolareFieldVisitRemark").size());
    }

    private SettingPage getPassword(String user, String password) throws Exception {
        SettingPage page = settings();
        Screens.type(page, R.id.txtServerAddress, Screens.address(server));
        Screens.type(page, R.id.txtUserName, user);
        Screens.type(page, R.id.txtPassword, password);
        ((Spinner) page.findViewById(R.id.hiresimage)).setSelection(1);
        Screens.click(page, "Get password");
        // With AsyncTask inline, one idle completes both the request and the result handling
        // posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Setting stored() {
        // get(0) requires at least one stored Setting row.
        return new DataAccess(Screens.context()).GetSettings().get(0);
    }

    @Test
    public void getPasswordStoresTheCollectorAndItsServerSettings() throws Exception {
        SettingPage page = getPassword("ali", "ali123");

        assertEquals("Retrieved successfully!", ShadowToast.getTextOfLatestToast());
        // A successful fetch finishes the settings screen.
        assertTrue(page.isFinishing());
        Setting s = stored();
        assertEquals(7, s.getCollectorID());
        assertEquals("ali", s.getLoginName());
        assertEquals("ali123", s.getPassword());
        assertEquals(Screens.address(server), s.getInternalServiceAddress());
        // The external address comes from the server's reply, while the internal address stays the
        // one typed.
        assertEquals("127.0.0.1:8080", s.getExternalServiceAddress());
        assertEquals("#C1#", GeneralFunctions.getSettingsValue(page, "HideFinancialFields", ""));
        assertEquals("Low Compression", GeneralFunctions.getSettingsValue(page, "hiresimage", ""));
    }

    @Test
    public void aWrongPasswordSaysSoAndStoresNoCollector() throws Exception {
        getPassword("ali", "guess");

        assertEquals("Failed to sync! Please check your username and password.", ShadowToast.getTextOfLatestToast());
        // A collector ID of 0 shows that the failed fetch saved no collector.
        assertEquals(0, stored().getCollectorID());
    }

    private static void answerAdminPassword(String key) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdminKeyMustBeAnsweredBeforeTheCollectorIsSaved() throws Exception {
        getPassword("siti", "siti123");
        // A wrong key is refused and leaves no collector.
        answerAdminPassword("admin41");
        assertEquals("Password incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().getCollectorID());

        // The whole Get password step is repeated, and this time the right key stores collector 8.
        getPassword("siti", "siti123");
        answerAdminPassword("admin42");
        assertEquals("Retrieved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(8, stored().getCollectorID());
    }
}
