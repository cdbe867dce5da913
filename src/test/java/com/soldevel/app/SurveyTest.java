/*
 * Robolectric tests of the survey screen opened from an account summary. They cover loading a
 * stored survey and its contact numbers into locked fields, radio buttons enabling the fields they
 * control, Cancel clearing only the editable fields, and Save inserting, then later updating, the
 * survey, contact and remark rows. Every test starts with one account and reaches the survey
 * through Screens by logging in, opening the account list and picking its first entry. A rotated
 * survey screen and an empty form are covered too, with results read back as SQL rows and toasts.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Job 13: AccountSummary > Survey. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Every test needs this account, because firstAccountSummary clicks the first row of the
     * account list.
     */
    @Before
    public void oneAccount() {
        Screens.account(1, 101, "Ahmad bin Ali", "800101-14-5555", "3.10,101.60");
    }

    private static Survey openSurvey() throws Exception {
        AccountSummary summary = Screens.firstAccountSummary();
        Screens.click(summary, "Survey");
        Survey survey = Screens.follow(summary, Survey.class);
        // Idling lets anything the survey posts while loading run before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        return survey;
    }

    private static EditText text(Survey survey, int id) {
        return (EditText) survey.findViewById(id);
    }

    /**
     * This seeds one survey plus three numbers for the account. The number with no contact type is
     * not expected in any field below.
     */
    private static void storedSurvey() {
        Screens.insert("VolareIWKSurvey", "debtorid", 1, "debtorcontactid", 101, "newowner", "Ahmad bin Ali",
                "wmconnection", 1, "flagPropAddChanged", 1, "propaddchanged", "5 Jalan Baru", "occupier", 1,
                "shopname", "", "nbcode", "NB-1", "wateraccount", "WA-1", "watermeterno", "", "class", 2,
                "condition", 1, "occupiercountry", "Malaysian", "others", "", "classcode", "");
        // a number from the Add phone screen, which has no contact type
        Screens.insert("VolareContactNo", "debtorid", 1, "debtorcontactid", 101, "contactno", "0198887777");
        // The mobile with flagoccupier 1 is expected in txtMobile.
        Screens.insert("VolareContactNo", "debtorid", 1, "debtorcontactid", 101, "contactno", "0121111111",
                "contacttype", "mobile", "flagoccupier", 1, "occupiername", "Ahmad bin Ali");
        // The phone with flagoccupier 0 is expected in the tenant phone and tenant name fields.
        Screens.insert("VolareContactNo", "debtorid", 1, "debtorcontactid", 101, "contactno", "0322222222",
                "contacttype", "phone", "flagoccupier", 0, "occupiername", "Tan Ah Beng");
    }

    @Test
    public void aStoredSurveyIsLoadedLockedAndCancelClearsOnlyTheOpenFields() throws Exception {
        storedSurvey();
        Survey survey = openSurvey();

        assertEquals("Ahmad bin Ali", text(survey, R.id.txtName).getText().toString());
        assertEquals("5 Jalan Baru", text(survey, R.id.txtAddChanged).getText().toString());
        assertEquals("0121111111", text(survey, R.id.txtMobile).getText().toString());
        assertEquals("0322222222", text(survey, R.id.txtTenantPhone).getText().toString());
        assertEquals("Tan Ah Beng", text(survey, R.id.txtTenantName).getText().toString());
        assertTrue(((RadioButton) survey.findViewById(R.id.radConnected)).isChecked());
        assertTrue(((RadioButton) survey.findViewById(R.id.radOwner)).isChecked());
        // The stored class 2 shows as spinner position 2.
        assertEquals(2, ((Spinner) survey.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("Malaysian", ((Spinner) survey.findViewById(R.id.nat_spinner)).getSelectedItem());
        // Every field filled from the stored survey must be disabled. The assertion message gives
        // the failing view's resource entry name.
        for (int id : new int[]{R.id.txtName, R.id.txtAddChanged, R.id.txtMobile, R.id.txtTenantPhone, R.id.txtNB,
                R.id.txtWaterAccount, R.id.radConnected, R.id.radDisconnected, R.id.spinner, R.id.nat_spinner}) {
            assertFalse(survey.getResources().getResourceEntryName(id), survey.findViewById(id).isEnabled());
        }
        // txtPhone and the remark stay open for input.
        assertTrue(text(survey, R.id.txtPhone).isEnabled());
        assertTrue(text(survey, R.id.txtIWKRemark).isEnabled());

        text(survey, R.id.txtPhone).setText("0333333333");
        text(survey, R.id.txtIWKRemark).setText("typed by mistake");
        // Cancel empties only the editable fields and leaves the loaded, locked values as they
        // were.
        Screens.click(survey, "Cancel");
        assertEquals("", text(survey, R.id.txtPhone).getText().toString());
        assertEquals("", text(survey, R.id.txtIWKRemark).getText().toString());
        assertEquals("Ahmad bin Ali", text(survey, R.id.txtName).getText().toString());
        assertEquals("0121111111", text(survey, R.id.txtMobile).getText().toString());
    }

    @Test
    public void theRadioButtonsOpenTheFieldsTheyGovern() throws Exception {
        Survey survey = openSurvey();
        // With no stored survey, the changed-address field starts disabled.
        assertFalse(text(survey, R.id.txtAddChanged).isEnabled());

        survey.findViewById(R.id.radNo).performClick();
        assertTrue(text(survey, R.id.txtAddChanged).isEnabled());
        survey.findViewById(R.id.radYes).performClick();
        assertFalse(text(survey, R.id.txtAddChanged).isEnabled());

        // The name field is disabled by hand first, so the assertion shows that choosing tenant
        // re-enables it.
        text(survey, R.id.txtName).setEnabled(false);
        survey.findViewById(R.id.radTenant).performClick();
        assertTrue(text(survey, R.id.txtName).isEnabled());
    }

    @Test
    public void saveInsertsTheSurveyWithContactsAndARemarkThenUpdatesItOnTheNextVisit() throws Exception {
        Survey survey = openSurvey();
        survey.findViewById(R.id.radOwner).performClick();
        text(survey, R.id.txtName).setText("Ahmad bin Ali");
        text(survey, R.id.txtPhone).setText("0311112222");
        text(survey, R.id.txtTenantMobile).setText("0199998888");
        text(survey, R.id.txtTenantName).setText("Tan Ah Beng");
        ((Spinner) survey.findViewById(R.id.spinner)).setSelection(1);
        text(survey, R.id.txtIWKRemark).setText("Spoke to the tenant");
        text(survey, R.id.txtDRCode).setText("DR-5");

        Screens.click(survey, "Save");

        assertEquals("Save Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(survey.isFinishing());
        // IsUpdatedToVolareServer 0 marks the new survey as not yet sent.
        assertEquals("[1|101|Ahmad bin Ali|1|1|0]", Screens.rows("SELECT debtorid, debtorcontactid, newowner,"
                + " occupier, class, IsUpdatedToVolareServer FROM VolareIWKSurvey").toString());
        // txtPhone is stored as type phone with flagoccupier 1 and the owner's name. The tenant
        // mobile is stored as mobile with flagoccupier 0 and the tenant's name. ORDER BY _id keeps
        // insertion order.
        assertEquals("[0311112222|phone|1|Ahmad bin Ali, 0199998888|mobile|0|Tan Ah Beng]", Screens.rows(
                "SELECT contactno, contacttype, flagoccupier, occupiername FROM VolareContactNo ORDER BY _id").toString());
        // The status column holds the code typed into txtDRCode.
        assertEquals("[Spoke to the tenant|DR-5|0]", Screens.rows(
                "SELECT remark, status, IsUpdatedToVolareServer FROM VolareFieldVisitRemark").toString());

        // On reopening, the saved survey is found and txtPhone is locked.
        survey = openSurvey();
        assertFalse(text(survey, R.id.txtPhone).isEnabled());
        text(survey, R.id.txtWaterMeterNo).setText("WM-9");
        text(survey, R.id.txtFax).setText("0355556666");
        // The second save updates the single survey row. The fax number adds one contact, taking
        // the count from two to three, and the remark count stays at one.
        Screens.click(survey, "Save");

        assertEquals("Save Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("[Ahmad bin Ali|WM-9]", Screens.rows("SELECT newowner, watermeterno FROM VolareIWKSurvey").toString());
        assertEquals(3, Screens.rows("SELECT * FROM VolareContactNo").size());
        assertEquals(1, Screens.rows("SELECT * FROM VolareFieldVisitRemark").size());
    }

    @Test
    public void aSurveySavedAfterARotationIsStoredForItsAccount() throws Exception {
        AccountSummary summary = Screens.firstAccountSummary();
        Screens.click(summary, "Survey");
        // The survey is recreated from saved state, so the row only carries debtor 1 and contact
        // 101 if the account ids survive the recreation.
        Survey survey = Screens.followRotated(summary, Survey.class);
        text(survey, R.id.txtNB).setText("NB-2");

        Screens.click(survey, "Save");

        assertEquals("[1|101|NB-2]", Screens.rows("SELECT debtorid, debtorcontactid, nbcode FROM VolareIWKSurvey").toString());
    }

    @Test
    public void anEmptyFormSavesNothing() throws Exception {
        Survey survey = openSurvey();

        Screens.click(survey, "Save");

        // With nothing entered, Save writes no survey, shows no success toast and leaves the
        // screen open.
        assertEquals(0, Screens.rows("SELECT * FROM VolareIWKSurvey").size());
        assertNotEquals("Save Successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(survey.isFinishing());
    }
}
