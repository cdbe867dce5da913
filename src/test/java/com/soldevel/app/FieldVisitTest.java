/*
 * Each test opens the stored account's summary, clicks one field visit button and checks the
 * started screen against the local tables. The remark and phone screens must refuse an empty entry
 * with a toast and stay open. A valid entry must be saved as not yet sent, and the screen must
 * close. The image and recording screens are checked by how many items they show for the account.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevel.app.Database.DBAccess.DBFieldVisitAudio;
import com.soldevel.app.Objects.FieldVisitAudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 12, 14 and 15, each from the account's summary; the first three after a rotation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldVisitTest {

    @Before
    public void oneAccount() {
        // A single account with debtor id 1 and contact id 101; the saved rows below must carry
        // both.
        Screens.account(1, 101, "Ahmad bin Ali", "800101-14-5555", "3.10,101.60");
    }

    @Test
    public void addRemarkStoresAnUnsentRemarkAndRefusesAnEmptyOne() throws Exception {
        AccountSummary summary = Screens.firstAccountSummary();
        Screens.click(summary, "Add remark");
        AddRemark screen = Screens.followRotated(summary, AddRemark.class);

        // With the field still empty, the click must only show the toast.
        Screens.click(screen, "Add remark");
        assertEquals("Please insert the remark!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Screens.type(screen, R.id.txtRemark, "Debtor not at home");
        Screens.click(screen, "Add remark");
        assertTrue(screen.isFinishing());
        // Rows come back joined by pipes in the selected column order. The trailing 0 is the
        // not-yet-sent flag.
        assertEquals("[1|101|Debtor not at home|0]", Screens.rows("SELECT debtorid, DebtorContactID, remark,"
                + " IsUpdatedToVolareServer FROM VolareFieldVisitRemark").toString());
    }

    @Test
    public void addPhoneStoresAnUnsentNumberAndRefusesAnEmptyOne() throws Exception {
        AccountSummary summary = Screens.firstAccountSummary();
        Screens.click(summary, "Add phone");
        AddPhone screen = Screens.followRotated(summary, AddPhone.class);

        // With the field still empty, the click must only show the toast.
        Screens.click(screen, "Add phone");
        assertEquals("Please insert the phone number!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Screens.type(screen, R.id.txtPhone, "0198887777");
        Screens.click(screen, "Add phone");
        assertTrue(screen.isFinishing());
        // Same layout as the remark row: both ids, the typed number, and 0 for not yet sent.
        assertEquals("[1|101|0198887777|0]", Screens.rows("SELECT debtorid, debtorcontactid, contactno,"
                + " IsUpdatedToVolareServer FROM VolareContactNo").toString());
    }

    @Test
    public void imagesShowsThePhotosStoredForTheAccount() throws Exception {
        String photo = BitmapUtilTest.photo("front.jpg").getPath();
        // Three image rows: two for this account, one of which names a path with no file, and one
        // for another account. The screen is expected to show two image views.
        Screens.insert("VolareFieldVisitImages", "debtorid", 1, "debtorcontactid", 101, "imagepath", photo);
        Screens.insert("VolareFieldVisitImages", "debtorid", 2, "debtorcontactid", 102, "imagepath", photo);
        Screens.insert("VolareFieldVisitImages", "debtorid", 1, "debtorcontactid", 101, "imagepath", "/gone.jpg");
        AccountSummary summary = Screens.firstAccountSummary();

        Screens.click(summary, "Images");
        FieldVisitImage screen = Screens.followRotated(summary, FieldVisitImage.class);

        LinearLayout images = (LinearLayout) screen.findViewById(R.id.LinearLayoutimages);
        assertEquals(2, images.getChildCount());
        // The first view holds the generated photo at its width of 320.
        assertEquals(320, ((ImageView) images.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void recordingsListsTheAudioFilesStoredForTheAccount() throws Exception {
        // Audio rows are created through the data access class for contact ids 101 and 102, with
        // debtor ids 1 and 2 derived by subtracting 100.
        DBFieldVisitAudio audios = new DBFieldVisitAudio(Screens.context());
        for (long dcid : new long[]{101, 102}) {
            FieldVisitAudio audio = new FieldVisitAudio();
            audio.setDebtorId(dcid - 100);
            audio.setDebtorContactId(dcid);
            audio.setAudioPath("/sdcard/visit-" + dcid + ".3gp");
            audios.CreateRecord(audio);
        }
        AccountSummary summary = Screens.firstAccountSummary();

        Screens.click(summary, "Recordings");
        ListAudios screen = Screens.follow(summary, ListAudios.class);

        ListView list = (ListView) screen.findViewById(R.id.listRecordings);
        // Only the recording of contact 101 may be listed.
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtFileName);
        assertEquals("/sdcard/visit-101.3gp", row.getText().toString());
    }
}
