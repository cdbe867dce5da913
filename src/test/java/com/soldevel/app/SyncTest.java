package com.soldevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.soldevel.app.Database.DBAccess.DBFieldVisitAudio;
import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Database.GeneralFunctions;
import com.soldevel.app.Objects.FieldVisitAudio;
import com.soldevel.app.Objects.Setting;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 6: MainPage > Sync > Yes, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private Path received;

    @Before
    public void startTheStandIn() throws Exception {
        server = Screens.stub(folder.getRoot().toPath());
        received = folder.getRoot().toPath().resolve("received");
        // doInBackground runs on a thread of its own, as on a device, and is waited for
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        GeneralFunctions.setSettingsValue(Screens.context(), "HideFinancialFields", "#C1#");
        GeneralFunctions.setSettingsValue(Screens.context(), "hiresimage", "High Compression");
    }

    @After
    public void stopTheStandIn() {
        server.stop(0);
    }

    private static void sync(MainPage main) {
        Screens.click(main, "Sync");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String syncErrors() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return "Sync Error".contentEquals(shadowOf(dialog).getTitle()) ? shadowOf(dialog).getMessage().toString() : "";
    }

    private byte[] recording;
    private long photoSize;

    /** A visit to account 5001 that is not sent yet: a remark, a phone, a survey, a recording and a photo. */
    private void pendingVisit() throws Exception {
        Screens.account(1001, 5001, "Ahmad bin Ismail", "800101-14-5555", "3.1390,101.6869");
        Screens.insert("VolareFieldVisitRemark", "debtorid", 1001, "DebtorContactID", 5001,
                "remark", "Owner moved out", "createddatetime", "2026-12-01 10:00:00");
        Screens.insert("VolareContactNo", "debtorid", 1001, "debtorcontactid", 5001, "contactno", "0167778888",
                "contacttype", "mobile", "flagoccupier", 1, "fvdatetime", "2026-12-01 10:00:00");
        Screens.insert("VolareIWKSurvey", "debtorid", 1001, "debtorcontactid", 5001, "nbcode", "NB-77",
                "fvdatetime", "2026-12-01 10:00:00");

        File audio = new File(Screens.context().getFilesDir(), "visit.3gp");
        recording = "not really sound, but bytes all the same \u0000\u0001\u00ff".getBytes("ISO-8859-1");
        Files.write(audio.toPath(), recording);
        FieldVisitAudio record = new FieldVisitAudio();
        record.setDebtorId(1001);
        record.setDebtorContactId(5001);
        record.setAudioPath(audio.getPath());
        assertTrue(new DBFieldVisitAudio(Screens.context()).CreateRecord(record));

        File photo = BitmapUtilTest.photo("visit.jpg");
        photoSize = photo.length();
        Screens.insert("VolareFieldVisitImages", "debtorid", 1001, "debtorcontactid", 5001, "imagepath",
                photo.getPath(), "createddate", "2026-12-01 10:00:00", "latcoordinate", "3.139", "longcoordinate", "101.687");
        assertEquals(5, new DataAccess(Screens.context()).GetUnsyncNumber());
    }

    @Test
    public void syncSendsThePendingVisitAndDownloadsTheCollectorsAccounts() throws Exception {
        pendingVisit();
        MainPage main = Screens.logIn(Screens.address(server), "ali123");

        sync(main);

        assertEquals("New:3, Duplicate:0", ShadowToast.getTextOfLatestToast());
        assertEquals("", syncErrors());
        assertEquals(0, new DataAccess(main).GetUnsyncNumber());
        assertTrue(Files.readString(received.resolve("SynchFieldVisit.json")).contains("Owner moved out"));
        assertTrue(Files.readString(received.resolve("SynchContactNumber.json")).contains("0167778888"));
        assertTrue(Files.readString(received.resolve("SynchIWKSurvey.json")).contains("NB-77"));
        assertTrue(Files.readString(received.resolve("PostData.json")).contains("\"debtorcontactid\":\"5001\""));
        File[] recordings = received.resolve("recordings").toFile().listFiles();
        assertEquals(1, recordings.length);
        assertArrayEquals(recording, Files.readAllBytes(recordings[0].toPath()));
        assertTrue(Files.size(received.resolve("images/visit.jpg")) < photoSize / 2);

        assertEquals("[1234.43|1234.43|1234.43]", Screens.rows("SELECT TotalDebt, OutstandingBalance, deposit"
                + " FROM VolareAccount WHERE debtorcontactid=5001").toString());
        assertEquals("[820]", Screens.rows("SELECT TotalDebt FROM VolareAccount WHERE debtorcontactid=5002").toString());
        assertEquals(2, Screens.rows("SELECT * FROM VolareFollowup WHERE debtorcontactid='5003'").size());
        assertEquals("0/3 Completed", ((TextView) main.findViewById(R.id.txtAccountSummary)).getText().toString());
    }

    @Test
    public void aPhotoThatCannotBeSentKeepsTheAccountsPhotosPendingAndIsListedAsASyncError() throws Exception {
        MainPage main = Screens.logIn(Screens.address(server), "ali123");
        sync(main);
        assertEquals("New:3, Duplicate:0", ShadowToast.getTextOfLatestToast());

        Screens.insert("VolareFieldVisitImages", "debtorid", 1002, "debtorcontactid", 5002,
                "imagepath", BitmapUtilTest.photo("front.jpg").getPath(), "createddate", "2026-12-02 10:00:00");
        Screens.insert("VolareFieldVisitImages", "debtorid", 1002, "debtorcontactid", 5002,
                "imagepath", "/sdcard/gone.jpg", "createddate", "2026-12-02 11:00:00");
        sync(main);

        assertTrue(syncErrors(), syncErrors().contains("Image upload failed"));
        assertEquals("New:2, Duplicate:1", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new DataAccess(main).GetUnsyncNumber());
    }

    @Test
    public void aLocalServerThatAnswersIsUsedForTheSync() throws Exception {
        Login login = Screens.loginWithSettings("http://127.0.0.1:1", "ali123");
        Setting s = new DataAccess(login).GetSettings().get(0);
        s.setExternalServiceAddress(Screens.address(server).replace("http://", ""));
        new DataAccess(login).SaveSetting(s, false);
        Screens.type(login, R.id.txtLoginName, "ali");
        Screens.type(login, R.id.txtPassword, "ali123");
        Screens.click(login, "Login");
        MainPage main = Screens.follow(login, MainPage.class);

        sync(main);

        assertEquals("New:3, Duplicate:0", ShadowToast.getTextOfLatestToast());
        assertEquals("Using Server: " + s.getExternalServiceAddress(),
                ((TextView) main.findViewById(R.id.txtLocationUpdate)).getText().toString());
    }

    @Test
    public void aRecordingThatCannotBeReadIsNotSentAndStaysPending() throws Exception {
        pendingVisit();
        FieldVisitAudio lost = new FieldVisitAudio();
        lost.setDebtorId(1002);
        lost.setDebtorContactId(5002);
        lost.setAudioPath("/sdcard/gone.3gp");
        assertTrue(new DBFieldVisitAudio(Screens.context()).CreateRecord(lost));
        MainPage main = Screens.logIn(Screens.address(server), "ali123");

        sync(main);

        assertTrue(syncErrors(), syncErrors().contains("Prepare audio failed"));
        assertEquals(1, received.resolve("recordings").toFile().listFiles().length);
        assertEquals("[/sdcard/gone.3gp|0]", Screens.rows("SELECT audiopath, isupdatedtovolareserver"
                + " FROM VolareFieldVisitAudio").toString());
    }

    @Test
    public void anUnreachableServerListsEachRemarkNotSentAndKeepsEveryRowPending() throws Exception {
        pendingVisit();
        Screens.insert("VolareFieldVisitRemark", "debtorid", 1001, "DebtorContactID", 5001,
                "remark", "Came back later", "createddatetime", "2026-12-01 16:00:00");
        MainPage main = Screens.logIn("http://127.0.0.1:1", "ali123");

        sync(main);

        assertEquals(syncErrors(), 2, Pattern.compile("\\n\\d+:Error").matcher(syncErrors()).results().count());
        assertEquals(6, new DataAccess(main).GetUnsyncNumber());
    }

    @Test
    public void aWrongStoredPasswordSendsNothingAndKeepsEveryRowPending() throws Exception {
        pendingVisit();
        MainPage main = Screens.logIn(Screens.address(server), "ali999");

        sync(main);

        assertTrue(syncErrors(), syncErrors().contains("Get job failed"));
        assertEquals("New:0, Duplicate:0", ShadowToast.getTextOfLatestToast());
        assertEquals(5, new DataAccess(main).GetUnsyncNumber());
        assertFalse(Files.exists(received));
    }
}
