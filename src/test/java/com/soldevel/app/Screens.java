/*
 * Test helpers that drive the app's activities under Robolectric. They launch the activity the
 * manifest names for the launcher, type into fields, click buttons found by their text, and turn
 * each intent a screen starts into the next activity. They also seed and read the app's SQLite
 * tables through VFVDBHelper, push a simulated GPS fix, reset UpdateLocation's static coordinates,
 * and serve a copy of stubs/data over HTTP through AndroidService. A test calls launch or logIn
 * first, then alternates click and follow, because follow reads the intent that the previous
 * screen started.
 */
package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Database.VFVDBHelper;
import com.soldevel.app.Objects.Setting;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import stubs.AndroidService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app's screens the way a collector does: from the launcher, by the buttons' texts. */
class Screens {

    /**
     * Every helper reaches the package manager, system services and database through this
     * application context, so they all work on the same database within a test.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, as the launcher does. */
    static Activity launch() throws Exception {
        // The test follows whichever activity the manifest marks as MAIN/LAUNCHER instead of
        // naming a class itself.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // already has its layout and listeners.
        return Robolectric.buildActivity(screen, launch).setup().get();
    }

    /** Opens Login from the launcher with a collector's settings stored. */
    static Login loginWithSettings(String serverAddress, String password) throws Exception {
        // The cast requires the launcher activity to be Login. Login is fully set up before the
        // settings row exists, so only actions taken after this call can see that row.
        Login login = (Login) launch();
        Setting s = new Setting();
        s.setCompanyName("Soldevel");
        s.setInternalServiceAddress(serverAddress);
        s.setExternalServiceAddress("");
        s.setLoginName("ali");
        s.setPassword(password);
        s.setCollectorID(7);
        // The row is stored through the app's own DataAccess, so it has the shape the app itself
        // writes.
        new DataAccess(login).SaveSetting(s, false);
        return login;
    }

    /**
     * This replaces the whole text. A wrong id gives a null or non-EditText view, and the cast or
     * the call then throws.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in from the launcher as the stored collector. */
    static MainPage logIn(String serverAddress, String password) throws Exception {
        // The same password is stored and typed, so the entered and stored credentials agree.
        Login login = loginWithSettings(serverAddress, password);
        type(login, R.id.txtLoginName, "ali");
        type(login, R.id.txtPassword, password);
        click(login, "Login");
        // This asserts that the click started MainPage. If the login is refused, no screen is
        // started and the assertion fails.
        return follow(login, MainPage.class);
    }

    /** From the app's start to the summary of the first account listed. */
    static AccountSummary firstAccountSummary() throws Exception {
        MainPage main = logIn("http://127.0.0.1:1", "pw1");
        click(main, "All accounts");
        SearchResult result = follow(main, SearchResult.class);
        ListView list = (ListView) result.findViewById(R.id.listAccounts);
        // performItemClick with a view built for position 0 fires the list's item-click listener
        // as a tap would. The list must hold at least one account, which callers insert
        // beforehand.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return follow(result, AccountSummary.class);
    }

    /** Each row of the query as its columns joined by "|". */
    static List<String> rows(String sql) {
        // Each call opens its own helper and closes it, so no connection stays open between a
        // test's steps.
        VFVDBHelper helper = new VFVDBHelper(context());
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Every column is read with getString, so numbers come back as SQLite text: a row
                // of 1 and 101 prints as "1|101".
                row.append(i > 0 ? "|" : "").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        helper.close();
        // Row order is whatever the query returns, so callers that compare several rows add ORDER
        // BY.
        return rows;
    }

    /** Inserts one row: insert("VolareAccount", "debtorid", 1, "name", "Ali", ...). */
    static void insert(String table, Object... columnsAndValues) {
        // Every value is stored as a string through String.valueOf, so 1500 and 900.5 go in as
        // "1500" and "900.5" and the column's affinity converts them.
        ContentValues values = new ContentValues();
        // Arguments alternate name and value. With an odd count, reading the value past the end
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        VFVDBHelper helper = new VFVDBHelper(context());
        SQLiteDatabase db = helper.getWritableDatabase();
        // insertOrThrow raises SQLException on a constraint failure, so a bad fixture fails at
        // once instead of returning -1.
        db.insertOrThrow(table, null, values);
        helper.close();
    }

    /**
     * The account number is derived from the contact id, so account(1, 101, ...) stores accountno
     * "AC101".
     */
    static void account(long debtorid, long debtorcontactid, String name, String newic, String geocode) {
        insert("VolareAccount", "debtorid", debtorid, "debtorcontactid", debtorcontactid, "name", name,
                "newic", newic, "oldic", "", "accountno", "AC" + debtorcontactid, "cardno", "",
                "address", "1 Jalan Ampang", "city", "Kuala Lumpur", "postcode", "50450", "state", "WP",
                "geocode", geocode, "surveyFormat", "IWK", "TotalDebt", 1500, "OutstandingBalance", 900.5,
                "deposit", 100);
    }

    /** A location fix as the GPS provider delivers it. */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to the location listeners registered for the
        // GPS provider.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling runs the callbacks posted to the main looper before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the fix that an earlier test left in UpdateLocation's static fields. */
    static void clearFix() throws Exception {
        for (String name : new String[]{"latitude", "longitude"}) {
            // getDeclaredField throws NoSuchFieldException if UpdateLocation no longer declares
            // either name, which fails the test.
            Field field = UpdateLocation.class.getDeclaredField(name);
            field.setAccessible(true);
            // The null target works only because both fields are static. Writing 0 to each is how
            // this helper forgets the fix.
            field.setDouble(null, 0);
        }
    }

    /** Starts the web-service stand-in on a free port, on a copy of stubs/data in {@code dir}. */
    static HttpServer stub(Path dir) throws Exception {
        // This is a relative path, resolved against the directory the tests run from.
        Path data = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(data)) {
            // Files.walk visits a directory before its entries, so each parent exists before a
            // file is copied into it. The walk root relativizes to "", which resolves to dir
            // itself.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(data.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    // With no copy options, Files.copy throws if the target exists, so dir must
                    // start empty.
                    Files.copy(from, to);
                }
            }
        }
        // Port 0 lets the OS pick a free port, and address() reads it back. Serving a copy keeps
        // whatever the server writes under dir out of stubs/data.
        return AndroidService.start(0, dir);
    }

    static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the screen that {@code from} asked for last, checking that it is {@code screen}. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return started(from, screen).get();
    }

    /** As follow, then re-created from its saved state, as a rotation does. */
    static <T extends Activity> T followRotated(Activity from, Class<T> screen) {
        // recreate saves instance state, destroys the activity and builds a new instance from that
        // state. get returns the new instance.
        return started(from, screen).recreate().get();
    }

    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow
        // for the same start finds nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // Class names are compared because the intent carries only a component name.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps its extras, so the new screen receives whatever
        // the previous one passed.
        return Robolectric.buildActivity(screen, next).setup();
    }

    static void click(Activity screen, String text) {
        // The search starts at the decor view, the root of the activity's window. Buttons in an
        // AlertDialog belong to another window and are not found here.
        View button = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        // The listener runs synchronously, but anything it posts to the main looper still needs an
        // idle.
        button.performClick();
    }

    private static View find(View view, String text) {
        // The match is exact and case-sensitive. Visibility is not checked, so a hidden button
        // with this text is still returned.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first in child order, so when two buttons share a text, the
                // first in layout order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts and hints on screen, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only the view's own visibility flag is checked, and children are visited regardless, so
        // a visible child of a hidden parent still appears. EditTexts and Buttons count as
        // TextViews.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                out.append(tv.getText()).append('\n');
            } else if (tv.getHint() != null) {
                // An empty field prints its hint in brackets, so a blank field with hint
                // "Password" gives "[Password]". An empty field with no hint prints nothing.
                out.append('[').append(tv.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
