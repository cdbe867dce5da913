/*
 * Defines the schema of the local VFV.db SQLite file, version 20, by building CREATE TABLE strings
 * and running them with execSQL. onCreate builds nine tables. onUpgrade has two paths: from
 * version 19 it adds the survey table and rebuilds the remark and contact-number tables in place.
 * From any other version, and on every downgrade, it drops all nine tables and calls onCreate.
 * ClearData drops and recreates every table except Setting, so stored settings survive a data
 * reset. onCreate, onUpgrade and ClearData each repeat the same column lists, so a schema change
 * must be made in all three.
 */
package com.soldevel.app.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VFVDBHelper extends SQLiteOpenHelper
{
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file when it is first opened.
	 * A file at 19 gets onUpgrade(db, 19, 20) and takes the migration branch. A file at 18 takes
	 * the branch that drops every table. A file at 21 goes through onDowngrade.
	 */
	public final static int DB_VERSION = 20;
	public final static String DB_NAME = "VFV.db";
	  
	public VFVDBHelper(Context ctx)
	{
		 // A null CursorFactory means queries return the framework's default cursor type.
		 super(ctx, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * The framework calls this only when VFV.db does not exist yet, on the first
	 * getWritableDatabase or getReadableDatabase call. onUpgrade's rebuild branch also calls it,
	 * after its drops have emptied the file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Here debtorid and debtorcontactid are INTEGER, while the other tables declare them TEXT.
		// Under SQLite type affinity a number written to a TEXT column is stored as text. Queries
		// on those tables therefore compare the ids as strings, as DBFieldVisitAudio does with
		// quoted values.
		String crtVolareAccount="CREATE TABLE VolareAccount ";		
				// An INTEGER PRIMARY KEY column is an alias for the rowid. Inserts that omit _id
				// get the next id automatically, and Android cursor adapters expect a column with
				// this name.
				crtVolareAccount+="(_id INTEGER PRIMARY KEY,";
				crtVolareAccount+="debtorid INTEGER,";
				crtVolareAccount+="name TEXT,";
				crtVolareAccount+="newic TEXT,";
				crtVolareAccount+="oldic TEXT,";
				crtVolareAccount+="batchno TEXT,";
				crtVolareAccount+="accountno TEXT,";
				crtVolareAccount+="cardno TEXT,";
				crtVolareAccount+="collector TEXT,";
				crtVolareAccount+="serviceno TEXT,";
				crtVolareAccount+="filenumber TEXT,";
				crtVolareAccount+="downloadeddate TEXT,";
				crtVolareAccount+="expirydate TEXT,";
				crtVolareAccount+="surveyFormat TEXT,";
				crtVolareAccount+="TotalDebt REAL,";
				crtVolareAccount+="OutstandingBalance REAL,";
				crtVolareAccount+="deposit REAL,";
				crtVolareAccount+="contactid INTEGER,";
				crtVolareAccount+="address TEXT,";
				crtVolareAccount+="city TEXT,";
				crtVolareAccount+="state TEXT,";
				crtVolareAccount+="geocode TEXT,";
				crtVolareAccount+="debtorcontactid INTEGER,";
				// The last column has no trailing comma before the closing parenthesis; adding a
				// column after it needs one.
				crtVolareAccount+="postcode TEXT ";
				crtVolareAccount+=")";
				
		db.execSQL(crtVolareAccount);
		
		String crtVolareFollowup="CREATE TABLE VolareFollowup ";		
				crtVolareFollowup+="(_id INTEGER PRIMARY KEY,";
				crtVolareFollowup+="debtorid TEXT,";
				crtVolareFollowup+="debtorcontactid TEXT,";
				crtVolareFollowup+="followupdatetime TEXT,";
				crtVolareFollowup+="remark TEXT,";
				crtVolareFollowup+="remarkby TEXT,";
				crtVolareFollowup+="status TEXT,";
				crtVolareFollowup+="telno TEXT ";				
				crtVolareFollowup+=")";
		db.execSQL(crtVolareFollowup);
		
		String crtVolarePayment="CREATE TABLE VolarePayment ";		
				crtVolarePayment+="(_id INTEGER PRIMARY KEY,";
				crtVolarePayment+="debtorid TEXT,";
				crtVolarePayment+="debtorcontactid TEXT,";
				crtVolarePayment+="paymentdate TEXT,";
				crtVolarePayment+="amountpaid TEXT,";
				crtVolarePayment+="receiptno TEXT,";
				crtVolarePayment+="remarks TEXT ";				
				crtVolarePayment+=")";
		db.execSQL(crtVolarePayment);
		
		 
		String crtVolareContactNo="CREATE TABLE VolareContactNo ";		 
				crtVolareContactNo+="(_id INTEGER PRIMARY KEY,";
				crtVolareContactNo+="debtorid TEXT,";
				crtVolareContactNo+="debtorcontactid TEXT,";
				crtVolareContactNo+="fvdatetime TEXT,";
				crtVolareContactNo+="contactno TEXT,";
				crtVolareContactNo+="contacttype TEXT,";
				crtVolareContactNo+="occupiername TEXT,";
				crtVolareContactNo+="flagoccupier INTEGER,";
				// The default of 0 counts a row as not yet sent to the server even when the insert
				// leaves the column out.
				crtVolareContactNo+="IsUpdatedToVolareServer INTEGER DEFAULT 0  ";				
				crtVolareContactNo+=")";
		
		db.execSQL(crtVolareContactNo);
		
		String crtVolareFieldVisitImages="CREATE TABLE VolareFieldVisitImages ";		 
				crtVolareFieldVisitImages+="(_id INTEGER PRIMARY KEY,";
				crtVolareFieldVisitImages+="debtorid TEXT,";
				crtVolareFieldVisitImages+="debtorcontactid TEXT,";
				crtVolareFieldVisitImages+="createddate TEXT,";
				crtVolareFieldVisitImages+="imagepath TEXT,";
				// Rows keep both a file path and an optional BLOB copy of the image in image1.
				crtVolareFieldVisitImages+="isupdatedtovolareserver INTEGER DEFAULT 0 ,";				
				crtVolareFieldVisitImages+="image1 BLOB,";
				crtVolareFieldVisitImages+="latcoordinate TEXT,";
				crtVolareFieldVisitImages+="longcoordinate TEXT ";				
				crtVolareFieldVisitImages+=")";
		
		db.execSQL(crtVolareFieldVisitImages);
		
		String crtVolareFieldVisitRemark="CREATE TABLE VolareFieldVisitRemark ";
		crtVolareFieldVisitRemark+="(_id INTEGER PRIMARY KEY,";
		crtVolareFieldVisitRemark+="debtorid TEXT,";
		// SQLite column names are case-insensitive, so queries may name this column
		// debtorcontactid.
		crtVolareFieldVisitRemark+="DebtorContactID TEXT,";
		crtVolareFieldVisitRemark+="remark TEXT,";
		crtVolareFieldVisitRemark+="status TEXT,";
		crtVolareFieldVisitRemark+="classcode TEXT,";
		crtVolareFieldVisitRemark+="IsUpdatedToVolareServer INTEGER DEFAULT 0 ,";
		crtVolareFieldVisitRemark+="createddatetime TEXT ";
		crtVolareFieldVisitRemark+=")";
		
		db.execSQL(crtVolareFieldVisitRemark);
		
		// Holds the login details and the two service addresses. It is the only table that
		// ClearData leaves in place.
		String crtSetting="CREATE TABLE Setting ";		
				crtSetting += "(_id INTEGER PRIMARY KEY,";
				crtSetting += "collectorid INTEGER,";
				crtSetting += "companyname TEXT,";
				crtSetting += "loginname TEXT,";
				crtSetting += "localserviceaddress TEXT,";
				crtSetting += "externalserviceaddress TEXT,";
				crtSetting += "password TEXT ";				
				crtSetting += ")";
		db.execSQL(crtSetting);
		
		String crtVolareFieldVisitAudio="CREATE TABLE VolareFieldVisitAudio ";		 
				crtVolareFieldVisitAudio+="(_id INTEGER PRIMARY KEY,";
				crtVolareFieldVisitAudio+="debtorid TEXT,";
				crtVolareFieldVisitAudio+="debtorcontactid TEXT,";
				crtVolareFieldVisitAudio+="createddate TEXT,";
				crtVolareFieldVisitAudio+="audiopath TEXT,";				
				// Defaults to 0, and DBFieldVisitAudio.CreateRecord also writes 0 explicitly.
				crtVolareFieldVisitAudio+="isupdatedtovolareserver INTEGER DEFAULT 0  ";				
				crtVolareFieldVisitAudio+=")";
		
		db.execSQL(crtVolareFieldVisitAudio);
		
		String crtVolareIWKSurvey="CREATE TABLE VolareIWKSurvey ";		
				crtVolareIWKSurvey+="(_id INTEGER PRIMARY KEY,";
				crtVolareIWKSurvey+="debtorid TEXT,";
				crtVolareIWKSurvey+="debtorcontactid TEXT,";
				crtVolareIWKSurvey+="fvdatetime TEXT,";
				crtVolareIWKSurvey+="nbcode TEXT,";
				crtVolareIWKSurvey+="shopname TEXT,";
				crtVolareIWKSurvey+="newowner TEXT,";
				crtVolareIWKSurvey+="occupier INTEGER,";
				crtVolareIWKSurvey+="classcode TEXT,";
				crtVolareIWKSurvey+="class INTEGER,";
				crtVolareIWKSurvey+="flagPropAddChanged INTEGER,";
				crtVolareIWKSurvey+="propaddchanged TEXT,";
				crtVolareIWKSurvey+="occupiercountry TEXT,";
				crtVolareIWKSurvey+="wateraccount TEXT,";
				crtVolareIWKSurvey+="watermeterno TEXT,";				
				crtVolareIWKSurvey+="others TEXT,";
				crtVolareIWKSurvey+="condition INTEGER,";
				crtVolareIWKSurvey+="wmconnection INTEGER,";
				crtVolareIWKSurvey+="IsUpdatedToVolareServer INTEGER DEFAULT 0  ";								
				crtVolareIWKSurvey+=")";
		db.execSQL(crtVolareIWKSurvey);
		
		
	}
	
	/**
	 * SQLiteOpenHelper runs this inside a transaction and records the new version only on success.
	 * If any statement throws, the whole migration rolls back and the file keeps its old version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Only a version 19 file is migrated without losing data. Every other old version falls
		// through to the full rebuild below.
		if(oldVersion==19)
		{		
			// Assumes a version 19 file has no VolareIWKSurvey table yet, because a plain CREATE
			// TABLE throws when the table already exists.
			String crtVolareIWKSurvey="CREATE TABLE VolareIWKSurvey ";		
					crtVolareIWKSurvey+="(_id INTEGER PRIMARY KEY,";
					crtVolareIWKSurvey+="debtorid TEXT,";
					crtVolareIWKSurvey+="debtorcontactid TEXT,";
					crtVolareIWKSurvey+="fvdatetime TEXT,";
					crtVolareIWKSurvey+="nbcode TEXT,";
					crtVolareIWKSurvey+="shopname TEXT,";
					crtVolareIWKSurvey+="newowner TEXT,";
					crtVolareIWKSurvey+="occupier INTEGER,";
					crtVolareIWKSurvey+="classcode TEXT,";
					crtVolareIWKSurvey+="class INTEGER,";
					crtVolareIWKSurvey+="flagPropAddChanged INTEGER,";
					crtVolareIWKSurvey+="propaddchanged TEXT,";
					crtVolareIWKSurvey+="occupiercountry TEXT,";
					crtVolareIWKSurvey+="wateraccount TEXT,";
					crtVolareIWKSurvey+="watermeterno TEXT,";				
					crtVolareIWKSurvey+="others TEXT,";
					crtVolareIWKSurvey+="condition INTEGER,";
					crtVolareIWKSurvey+="wmconnection INTEGER,";
					crtVolareIWKSurvey+="IsUpdatedToVolareServer INTEGER DEFAULT 0  ";								
					crtVolareIWKSurvey+=")";
			db.execSQL(crtVolareIWKSurvey);
			
			// Both tables are dropped before they are recreated, so any rows they held are
			// discarded. The CREATE statements below have no IF NOT EXISTS and need the old tables
			// gone.
			db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitRemark");
			db.execSQL("DROP TABLE IF EXISTS VolareContactNo");
			
			String crtVolareFieldVisitRemark="CREATE TABLE VolareFieldVisitRemark ";
			crtVolareFieldVisitRemark+="(_id INTEGER PRIMARY KEY,";
			crtVolareFieldVisitRemark+="debtorid TEXT,";
			crtVolareFieldVisitRemark+="DebtorContactID TEXT,";
			crtVolareFieldVisitRemark+="remark TEXT,";
			crtVolareFieldVisitRemark+="status TEXT,";
			crtVolareFieldVisitRemark+="classcode TEXT,";
			crtVolareFieldVisitRemark+="IsUpdatedToVolareServer INTEGER DEFAULT 0 ,";
			crtVolareFieldVisitRemark+="createddatetime TEXT ";
			crtVolareFieldVisitRemark+=")";
			
			db.execSQL(crtVolareFieldVisitRemark);
			
			String crtVolareContactNo="CREATE TABLE VolareContactNo ";		 
					crtVolareContactNo+="(_id INTEGER PRIMARY KEY,";
					crtVolareContactNo+="debtorid TEXT,";
					crtVolareContactNo+="debtorcontactid TEXT,";
					crtVolareContactNo+="fvdatetime TEXT,";
					crtVolareContactNo+="contactno TEXT,";
					crtVolareContactNo+="contacttype TEXT,";
					crtVolareContactNo+="occupiername TEXT,";
					crtVolareContactNo+="flagoccupier INTEGER,";
					crtVolareContactNo+="IsUpdatedToVolareServer INTEGER DEFAULT 0  ";				
					crtVolareContactNo+=")";
			
			db.execSQL(crtVolareContactNo);
		}
		else
		{
			// Every table is dropped, including Setting, so all local data and stored settings are
			// lost. IF EXISTS keeps the drops from failing on an older file that lacks some of
			// these tables.
			db.execSQL("DROP TABLE IF EXISTS VolareAccount");
			db.execSQL("DROP TABLE IF EXISTS VolareFollowup");
			db.execSQL("DROP TABLE IF EXISTS VolarePayment");
			db.execSQL("DROP TABLE IF EXISTS VolareContactNo");
			db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitImages");
			db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitRemark");			
			db.execSQL("DROP TABLE IF EXISTS Setting");
			db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitAudio");
			db.execSQL("DROP TABLE IF EXISTS VolareIWKSurvey");
			// Rebuilds all nine tables from the same definitions a fresh install uses.
			onCreate(db);
		}
				
	}
	
	/**
	 * The base class throws on a downgrade. This override sends it to onUpgrade instead, where an
	 * old version above 20 can never equal 19. Every downgrade therefore wipes and rebuilds the
	 * file.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		onUpgrade(db, oldVersion, newVersion);
	}
	
	/**
	 * Static, so it needs an already open writable database from the caller. It drops the eight
	 * data tables and recreates them with onCreate's definitions, leaving Setting and its rows in
	 * place.
	 */
	public static void ClearData(SQLiteDatabase db)
	{
		// No table declares foreign keys, so the drops can run in any order.
		db.execSQL("DROP TABLE IF EXISTS VolareAccount");
		db.execSQL("DROP TABLE IF EXISTS VolareFollowup");
		db.execSQL("DROP TABLE IF EXISTS VolarePayment");
		db.execSQL("DROP TABLE IF EXISTS VolareContactNo");
		db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitImages");
		db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitRemark");
		db.execSQL("DROP TABLE IF EXISTS VolareFieldVisitAudio");
		db.execSQL("DROP TABLE IF EXISTS VolareIWKSurvey");
		
		// These definitions must stay identical to onCreate's. Otherwise a cleared database would
		// differ from a freshly created one while both report version 20.
		String crtVolareAccount="CREATE TABLE VolareAccount ";		
				
				crtVolareAccount+="(_id INTEGER PRIMARY KEY,";
				crtVolareAccount+="debtorid INTEGER,";
				crtVolareAccount+="name TEXT,";
				crtVolareAccount+="newic TEXT,";
				crtVolareAccount+="oldic TEXT,";
				crtVolareAccount+="batchno TEXT,";
				crtVolareAccount+="accountno TEXT,";
				crtVolareAccount+="cardno TEXT,";
				crtVolareAccount+="collector TEXT,";
				crtVolareAccount+="serviceno TEXT,";
				crtVolareAccount+="filenumber TEXT,";
				crtVolareAccount+="downloadeddate TEXT,";
				crtVolareAccount+="expirydate TEXT,";				
				crtVolareAccount+="surveyFormat TEXT,";
				crtVolareAccount+="TotalDebt REAL,";
				crtVolareAccount+="OutstandingBalance REAL,";
				crtVolareAccount+="deposit REAL,";
				crtVolareAccount+="contactid INTEGER,";
				crtVolareAccount+="address TEXT,";
				crtVolareAccount+="city TEXT,";
				crtVolareAccount+="state TEXT,";
				crtVolareAccount+="geocode TEXT,";
				crtVolareAccount+="debtorcontactid INTEGER,";
				crtVolareAccount+="postcode TEXT ";
				crtVolareAccount+=")";
				
		db.execSQL(crtVolareAccount);
		
		String crtVolareFollowup="CREATE TABLE VolareFollowup ";		
				
				crtVolareFollowup+="(_id INTEGER PRIMARY KEY,";
				crtVolareFollowup+="debtorid TEXT,";
				crtVolareFollowup+="debtorcontactid TEXT,";
				crtVolareFollowup+="followupdatetime TEXT,";
				crtVolareFollowup+="remark TEXT,";
				crtVolareFollowup+="remarkby TEXT,";
				crtVolareFollowup+="status TEXT,";
				crtVolareFollowup+="telno TEXT ";				
				crtVolareFollowup+=")";
		db.execSQL(crtVolareFollowup);
		
		String crtVolarePayment="CREATE TABLE VolarePayment ";		
				
				crtVolarePayment+="(_id INTEGER PRIMARY KEY,";
				crtVolarePayment+="debtorid TEXT,";
				crtVolarePayment+="debtorcontactid TEXT,";
				crtVolarePayment+="paymentdate TEXT,";
				crtVolarePayment+="amountpaid TEXT,";
				crtVolarePayment+="receiptno TEXT,";
				crtVolarePayment+="remarks TEXT ";				
				crtVolarePayment+=")";
		db.execSQL(crtVolarePayment);
		
		 
		String crtVolareContactNo="CREATE TABLE VolareContactNo ";		
				
				crtVolareContactNo+="(_id INTEGER PRIMARY KEY,";
				crtVolareContactNo+="debtorid TEXT,";
				crtVolareContactNo+="debtorcontactid TEXT,";
				crtVolareContactNo+="fvdatetime TEXT,";
				crtVolareContactNo+="contactno TEXT,";
				crtVolareContactNo+="contacttype TEXT,";
				crtVolareContactNo+="occupiername TEXT,";
				crtVolareContactNo+="flagoccupier INTEGER,";
				crtVolareContactNo+="IsUpdatedToVolareServer INTEGER DEFAULT 0  ";				
				crtVolareContactNo+=")";
		
		db.execSQL(crtVolareContactNo);
		
		String crtVolareFieldVisitImages="CREATE TABLE VolareFieldVisitImages ";		
				
				crtVolareFieldVisitImages+="(_id INTEGER PRIMARY KEY,";
				crtVolareFieldVisitImages+="debtorid TEXT,";
				crtVolareFieldVisitImages+="debtorcontactid TEXT,";
				crtVolareFieldVisitImages+="createddate TEXT,";
				crtVolareFieldVisitImages+="imagepath TEXT,";
				crtVolareFieldVisitImages+="isupdatedtovolareserver INTEGER DEFAULT 0 ,";				
				crtVolareFieldVisitImages+="image1 BLOB,";				
				crtVolareFieldVisitImages+="latcoordinate TEXT,";
				crtVolareFieldVisitImages+="longcoordinate TEXT ";				
				crtVolareFieldVisitImages+=")";
		
		db.execSQL(crtVolareFieldVisitImages);
		
		String crtVolareFieldVisitRemark="CREATE TABLE VolareFieldVisitRemark ";
		crtVolareFieldVisitRemark+="(_id INTEGER PRIMARY KEY,";
		crtVolareFieldVisitRemark+="debtorid TEXT,";
		crtVolareFieldVisitRemark+="DebtorContactID TEXT,";
		crtVolareFieldVisitRemark+="remark TEXT,";
		crtVolareFieldVisitRemark+="status TEXT,";
		crtVolareFieldVisitRemark+="classcode TEXT,";
		crtVolareFieldVisitRemark+="IsUpdatedToVolareServer INTEGER DEFAULT 0 ,";
		crtVolareFieldVisitRemark+="createddatetime TEXT ";
		crtVolareFieldVisitRemark+=")";
		
		db.execSQL(crtVolareFieldVisitRemark);
		
		// Recreating the audio table empties it, so DBFieldVisitAudio's count and cursor queries
		// return no rows until new records are saved.
		String crtVolareFieldVisitAudio="CREATE TABLE VolareFieldVisitAudio ";		
				
				crtVolareFieldVisitAudio+="(_id INTEGER PRIMARY KEY,";
				crtVolareFieldVisitAudio+="debtorid TEXT,";
				crtVolareFieldVisitAudio+="debtorcontactid TEXT,";
				crtVolareFieldVisitAudio+="createddate TEXT,";
				crtVolareFieldVisitAudio+="audiopath TEXT,";				
				crtVolareFieldVisitAudio+="isupdatedtovolareserver INTEGER DEFAULT 0  ";				
				crtVolareFieldVisitAudio+=")";
		
		db.execSQL(crtVolareFieldVisitAudio);
		
		String crtVolareIWKSurvey="CREATE TABLE VolareIWKSurvey ";		
				
				crtVolareIWKSurvey+="(_id INTEGER PRIMARY KEY,";
				crtVolareIWKSurvey+="debtorid TEXT,";
				crtVolareIWKSurvey+="debtorcontactid TEXT,";
				crtVolareIWKSurvey+="fvdatetime TEXT,";
				crtVolareIWKSurvey+="nbcode TEXT,";
				crtVolareIWKSurvey+="shopname TEXT,";
				crtVolareIWKSurvey+="newowner TEXT,";
				crtVolareIWKSurvey+="occupier INTEGER,";
				crtVolareIWKSurvey+="classcode TEXT,";
				crtVolareIWKSurvey+="class INTEGER,";
				crtVolareIWKSurvey+="flagPropAddChanged INTEGER,";
				crtVolareIWKSurvey+="propaddchanged TEXT,";
				crtVolareIWKSurvey+="occupiercountry TEXT,";
				crtVolareIWKSurvey+="wateraccount TEXT,";
				crtVolareIWKSurvey+="watermeterno TEXT,";				
				crtVolareIWKSurvey+="others TEXT,";
				crtVolareIWKSurvey+="condition INTEGER,";
				crtVolareIWKSurvey+="wmconnection INTEGER,";
				crtVolareIWKSurvey+="IsUpdatedToVolareServer INTEGER DEFAULT 0  ";								
				crtVolareIWKSurvey+=")";
		db.execSQL(crtVolareIWKSurvey);
	}
	
	
}
