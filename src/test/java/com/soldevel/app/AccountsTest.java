/*
 * Robolectric tests for the main page's completion line, the full account list, the column search
 * and the account summary. Before each test two accounts are stored one degree of latitude apart
 * at the same longitude. Only the second account gets a field visit remark, and only the first
 * gets a follow-up.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldevel.app.Database.VFVDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void twoAccountsOneVisited() throws Exception {
        // The first account lies exactly at the fix used later, and the second lies one degree
        // further north. Their expected distances are therefore 0 and about 111.2 km.
        Screens.account(1, 101, "Ahmad bin Ali", "800101-14-5555", "3.10,101.60");
        Screens.account(2, 102, "Tan Mei Ling", "750505-10-1234", "4.10,101.60");
        // This remark is what the tests expect to make the second account count as completed and
        // show the done mark.
        Screens.insert("VolareFieldVisitRemark", "debtorid", 2, "DebtorContactID", 102, "remark", "met her");
        // This follow-up is read back as a line in the summary test.
        Screens.insert("VolareFollowup", "debtorid", 1, "debtorcontactid", 101, "followupdatetime",
                "2026-11-02 10:00", "remark", "promised to pay", "remarkby", "siti", "status", "PTP");
    }

    private static TextView field(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void theMainPageSaysHowManyAccountsAreCompletedAndWhichServerIsUsed() throws Exception {
        // Two accounts with one remark are expected to read as 1/2 completed. The server line is
        // expected to show the host and port without the scheme.
        MainPage main = Screens.logIn("http://127.0.0.1:8080", "pw1");

        String shown = Screens.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1/2 Completed\nUsing Server: 127.0.0.1:8080\n"));
        // The same state gives one incomplete account.
        assertEquals(1, new AccountStatusSummary(main).getIncompleteAccountCount());
    }

    @Test
    public void allAccountsAreListedWithDistanceAndTheDoneMarkOnTheVisitedOne() throws Exception {
        // Gives only the second account an old IC, so the row reuse check below has one to reveal.
        ContentValues oldic = new ContentValues();
        oldic.put("oldic", "A1234567");
        VFVDBHelper helper = new VFVDBHelper(Screens.context());
        helper.getWritableDatabase().update("VolareAccount", oldic, "debtorid=2", null);
        helper.close();
        MainPage main = Screens.logIn("http://127.0.0.1:1", "pw1");
        // The fix sits on the first account's stored coordinates.
        Screens.fix(3.10, 101.60);

        Screens.click(main, "All accounts");
        SearchResult result = Screens.follow(main, SearchResult.class);

        ListView list = (ListView) result.findViewById(R.id.listAccounts);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Ahmad bin Ali", field(first, R.id.txtCustomerNameShow).getText().toString());
        assertEquals("800101-14-5555", field(first, R.id.txtNewICShow).getText().toString());
        // The address line joins address, city, postcode and state with commas, in that order.
        assertEquals("1 Jalan Ampang,Kuala Lumpur,50450,WP", field(first, R.id.txtAddress).getText().toString());
        assertEquals("101", field(first, R.id.txtDebtorContactIDShow).getText().toString());
        // The first account has no old IC, so its whole old IC group is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.llOldIC).getVisibility());
        assertEquals("~ 0.0KM", field(first, R.id.txtdistanceShow).getText().toString());
        // 6371 km × π/180 is about 111.195 km for one degree of latitude, and SearchResult rounds
        // that to 111.2.
        assertEquals("~ 111.2KM", field(second, R.id.txtdistanceShow).getText().toString());
        // An unvisited row hides the done mark with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.imageviewdone).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.imageviewdone).getVisibility());
        // a row that hid the old IC, reused for an account that has one
        View reused = list.getAdapter().getView(1, first, list);
        assertEquals("A1234567", field(reused, R.id.txtOldICShow).getText().toString());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.llOldIC).getVisibility());
    }

    @Test
    public void aSearchListsOnlyTheAccountsWhoseFieldHoldsTheText() throws Exception {
        MainPage main = Screens.logIn("http://127.0.0.1:1", "pw1");
        Screens.click(main, "Search");
        SearchPage search = Screens.follow(main, SearchPage.class);

        ((Spinner) search.findViewById(R.id.spnSearchField)).setSelection(1);
        ((EditText) search.findViewById(R.id.txtSearchText)).setText("10-12");
        // Position 1 is the new IC column, and the text occurs only in the second account's
        // number.
        Screens.click(search, "Search");
        SearchResult result = Screens.follow(search, SearchResult.class);

        ListView list = (ListView) result.findViewById(R.id.listAccounts);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tan Mei Ling", field(row, R.id.txtCustomerNameShow).getText().toString());
    }

    @Test
    public void theSummaryShowsTheAccountAndOpensEachFieldVisitScreen() throws Exception {
        AccountSummary summary = Screens.firstAccountSummary();

        String shown = Screens.texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Name: Ahmad bin Ali"));
        assertTrue(shown, shown.contains("Account no: AC101"));
        // The balance is printed with two decimals.
        assertTrue(shown, shown.contains("Outstanding balance: 900.50"));
        assertTrue(shown, shown.contains("2026-11-02 10:00 [PTP] promised to pay - siti"));

        // Each button label paired with the activity class it must start.
        String[][] buttons = {{"Survey", Survey.class.getName()}, {"Add remark", AddRemark.class.getName()},
                {"Add phone", AddPhone.class.getName()}, {"Images", FieldVisitImage.class.getName()},
                {"Recordings", ListAudios.class.getName()}};
        for (String[] button : buttons) {
            Screens.click(summary, button[0]);
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own.
            Intent next = shadowOf(summary).getNextStartedActivity();
            assertEquals(button[1], next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("debtorId"));
            assertEquals("101", next.getStringExtra("debtorcontactId"));
        }
        // Clicked a second time because only the survey intent carries the survey format.
        Screens.click(summary, "Survey");
        assertEquals("IWK", shadowOf(summary).getNextStartedActivity().getStringExtra("surveyFormat"));
    }
}
