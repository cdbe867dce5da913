/*
 * Counts distinct debtor contacts in the local account table, split by whether each contact has at
 * least one field-visit remark. Each public method adds its own remark-count condition to the
 * shared base query. It then opens its own readable database through VFVDBHelper, reads the single
 * count column and closes the helper. Any exception leaves the result at 0. The completed filter
 * tests for more than zero remarks and the incomplete filter tests for exactly zero, so those two
 * counts add up to the total when all three queries succeed.
 */
package com.soldevel.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldevel.app.Database.VFVDBHelper;

public class AccountStatusSummary {
    Context ctx;

    public AccountStatusSummary(Context _ctx) {
        this.ctx = _ctx;
    }

    /**
     * The base query counts each debtorcontactid once. Its self-comparison on debtorid drops rows
     * whose debtorid is NULL, because NULL = NULL is not true in SQL. It also lets callers append
     * conditions that begin with " and".
     */
    private String BuildSqlQuery(boolean istotalcount) {
        String sqlQuery = "Select count(distinct VolareAccount.debtorcontactid) from VolareAccount";
        sqlQuery += " WHERE VolareAccount.debtorid=VolareAccount.debtorid";
        return sqlQuery;
    }

    public int getCompletedAccountCount() {
        int val = 0;
        String SqlQuery = BuildSqlQuery(false);
        // A contact counts as completed when the remark table holds one or more rows with its
        // DebtorContactID. For example, a contact with two remarks passes because 2 > 0.
        SqlQuery += " and (SELECT COUNT(VolareFieldVisitRemark.debtorid) FROM VolareFieldVisitRemark WHERE DebtorContactID=VolareAccount.debtorcontactid) > 0";
        try {
            VFVDBHelper mDbHelper = new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor accounts = db.rawQuery(SqlQuery, null);
            // An aggregate query without GROUP BY returns exactly one row, so moving to the first
            // row is enough before reading column 0.
            accounts.moveToFirst();
            val = accounts.getInt(0);
            accounts.close();
            mDbHelper.close();
        } catch (Exception ex) {
        }
        return val;
    }

    public int getTotalAccountCount() {
        int val = 0;
        String SqlQuery = BuildSqlQuery(true);
        try {
            VFVDBHelper mDbHelper = new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor accounts = db.rawQuery(SqlQuery, null);
            accounts.moveToFirst();
            val = accounts.getInt(0);
            accounts.close();
            mDbHelper.close();
        } catch (Exception ex) {
            Log.d("", ex.getMessage());
        }
        return val;
    }

    public int getIncompleteAccountCount() {
        int val = 0;
        String SqlQuery = BuildSqlQuery(false);
        // This is the complement of the completed filter: it keeps contacts that have no remark
        // rows at all.
        SqlQuery += " and (SELECT COUNT(VolareFieldVisitRemark.debtorid) FROM VolareFieldVisitRemark WHERE DebtorContactID=VolareAccount.debtorcontactid) = 0";
        try {
            VFVDBHelper mDbHelper = new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor accounts = db.rawQuery(SqlQuery, null);
            accounts.moveToFirst();
            val = accounts.getInt(0);
            accounts.close();
            mDbHelper.close();
        } catch (Exception ex) {
        }
        return val;
    }
}
