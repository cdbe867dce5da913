/*
 * Defines, for each local SQLite table, its name, its column names and a matching pair of
 * statements: one CREATE TABLE and one DROP TABLE IF EXISTS, all as compile-time string constants.
 * Each nested class implements BaseColumns, so it inherits _ID ("_id"), which every CREATE
 * statement declares first as INTEGER PRIMARY KEY. The statements are built by joining column
 * names with the type suffixes and separator kept privately in the outer class. Callers pass
 * SQL_CREATE_ENTRIES or SQL_DELETE_ENTRIES to a database and use the COLUMN_NAME_ constants as
 * keys when reading or writing rows. Several tables end with an IsUpdatedToVolareServer integer
 * that defaults to 0.
 */
package com.soldevel.app.Database;

import android.provider.BaseColumns;

/**
 * Final, so it cannot be subclassed. It holds no state and serves only as a namespace for the
 * nested table contracts and for the private SQL fragments they share.
 */
public final class Database {
	
	 /**
	  * Each type suffix begins with a space, so appending it straight after a column name gives,
	  * for example, "remark" + " TEXT" = "remark TEXT". Without the space the two would fuse into
	  * one identifier, "remarkTEXT", which SQLite would accept as a column name with no declared
	  * type.
	  */
	 private static final String TEXT_TYPE = " TEXT";
	    private static final String INTEGER_TYPE = " INTEGER";
	    /**
	     * REAL is SQLite's 8-byte floating-point storage class. Only VolareAccount uses it below,
	     * for its TotalDebt, OutstandingBalance and deposit columns.
	     */
	    private static final String REAL_TYPE=" REAL";
	    /**
	     * BLOB columns store bytes exactly as given, with no type conversion. Only the image1
	     * column of VolareFieldVisitImages uses it.
	     */
	    private static final String BLOB_TYPE=" BLOB";
	    /**
	     * The separator has no trailing space, so a column list reads "name TEXT,remark TEXT",
	     * which SQLite parses fine. The last column of each statement must be followed by " )"
	     * instead of this separator; otherwise the statement ends in a dangling comma and fails to
	     * parse.
	     */
	    private static final String COMMA_SEP = ",";

    
    /**
     * Contract for the Setting table. Its CREATE statement keeps the same column order as the
     * declarations, and collectorid is its only INTEGER column besides _id.
     */
    public static abstract class Setting implements BaseColumns {
        public static final String TABLE_NAME = "Setting";
        public static final String COLUMN_NAME_CollectorID = "collectorid";
        public static final String COLUMN_NAME_CompanyName = "companyname";
        public static final String COLUMN_NAME_LoginName= "loginname";
        public static final String COLUMN_NAME_LocalServiceAddress="localserviceaddress";
        public static final String COLUMN_NAME_ExternalServiceAddress="externalserviceaddress";
        public static final String COLUMN_NAME_Password="password";

        /**
         * The order of concatenation sets the column order of the created table. Traced, it begins
         * "CREATE TABLE Setting (_id INTEGER PRIMARY KEY,collectorid INTEGER,companyname TEXT,"
         * and ends "password TEXT )". Because _id is declared INTEGER PRIMARY KEY, SQLite makes it
         * an alias of the rowid and assigns the next number when an insert leaves it out.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + Setting.TABLE_NAME + " (" +
			        		Setting._ID + " INTEGER PRIMARY KEY," +
			        		Setting.COLUMN_NAME_CollectorID + INTEGER_TYPE + COMMA_SEP +
			        		Setting.COLUMN_NAME_CompanyName + TEXT_TYPE + COMMA_SEP +
			        		Setting.COLUMN_NAME_LoginName + TEXT_TYPE + COMMA_SEP +
			        		Setting.COLUMN_NAME_LocalServiceAddress + TEXT_TYPE + COMMA_SEP +
			        		Setting.COLUMN_NAME_ExternalServiceAddress + TEXT_TYPE + COMMA_SEP +
			        		Setting.COLUMN_NAME_Password + TEXT_TYPE + 
			        		" )";

        /**
         * IF EXISTS stops this statement from failing when the table was never created, so it can
         * run before SQL_CREATE_ENTRIES even on an empty database. Running it discards every
         * stored row of the table.
         */
        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + Setting.TABLE_NAME;
       

    }
    
    /**
     * Contract for field-visit remarks. Each row names a debtor and a debtor contact by TEXT ids,
     * and also holds a remark, a status, a class code and a creation time.
     */
    public static abstract class VolareFieldVisitRemark implements BaseColumns {
        public static final String TABLE_NAME = "VolareFieldVisitRemark";
        public static final String COLUMN_NAME_DebtorId= "debtorid";
        /**
         * Its value has mixed case, while sibling tables use "debtorcontactid". SQLite matches
         * identifiers without regard to case, so a query written with either spelling reaches this
         * column.
         */
        public static final String COLUMN_NAME_DebtorContactId= "DebtorContactID";
        public static final String COLUMN_NAME_Remark= "remark";
        public static final String COLUMN_NAME_Status= "status";
        public static final String COLUMN_NAME_ClassCode= "classcode";
        /**
         * Declared INTEGER with a default of 0 in the CREATE statement below. Rows inserted
         * without a value for it start at 0.
         */
        public static final String COLUMN_NAME_IsUpdatedToVolareServer= "IsUpdatedToVolareServer";
        public static final String COLUMN_NAME_CreatedDate= "createddatetime";

        /**
         * The " DEFAULT 0 " fragment sits between the type and the separator. This produces
         * "IsUpdatedToVolareServer INTEGER DEFAULT 0 ,createddatetime TEXT )", which SQLite parses
         * because the spaces around the default are ignored.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFieldVisitRemark.TABLE_NAME + " (" +
        		VolareFieldVisitRemark._ID + " INTEGER PRIMARY KEY," +
        		VolareFieldVisitRemark.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitRemark.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitRemark.COLUMN_NAME_Remark + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitRemark.COLUMN_NAME_Status + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitRemark.COLUMN_NAME_ClassCode + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitRemark.COLUMN_NAME_IsUpdatedToVolareServer + INTEGER_TYPE + " DEFAULT 0 " + COMMA_SEP +
        		VolareFieldVisitRemark.COLUMN_NAME_CreatedDate + TEXT_TYPE + 
        		" )";

        /**
         * Drops only this table. The other tables and their rows are left untouched.
         */
        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFieldVisitRemark.TABLE_NAME;


    }
    /**
     * Contract for audio records of a field visit. Each row stores a TEXT path, not the audio
     * bytes, together with the debtor ids, a creation date and the defaulted integer column.
     */
    public static abstract class VolareFieldVisitAudio implements BaseColumns {
        public static final String TABLE_NAME = "VolareFieldVisitAudio";
        public static final String COLUMN_NAME_DebtorId= "debtorid";
        public static final String COLUMN_NAME_DebtorContactId= "debtorcontactid";
        public static final String COLUMN_NAME_AUDIO_PATH= "audiopath";
        public static final String COLUMN_NAME_IsUpdatedToVolareServer= "isupdatedtovolareserver";
        public static final String COLUMN_NAME_CreatedDate= "createddate";

        /**
         * Columns are created in a different order from the declarations above: createddate comes
         * before audiopath, and the defaulted integer column comes last. That last column is
         * followed directly by " )" with no separator. Code that reads columns by position instead
         * of by name must follow this created order.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFieldVisitAudio.TABLE_NAME + " (" +
        		VolareFieldVisitAudio._ID + " INTEGER PRIMARY KEY," +
        		VolareFieldVisitAudio.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitAudio.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitAudio.COLUMN_NAME_CreatedDate + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitAudio.COLUMN_NAME_AUDIO_PATH + TEXT_TYPE + COMMA_SEP +
				VolareFieldVisitAudio.COLUMN_NAME_IsUpdatedToVolareServer + INTEGER_TYPE + " DEFAULT 0 "  +
				" )";

        /**
         * SQLite removes the table's data together with its definition, so recreating the table
         * afterwards starts it empty.
         */
        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFieldVisitAudio.TABLE_NAME;
    }
   
	/**
	 * Contract for images of a field visit. A row can hold both a TEXT path and raw bytes, plus
	 * two coordinate columns.
	 */
	public static abstract class VolareFieldVisitImages  implements BaseColumns {
        public static final String TABLE_NAME = "VolareFieldVisitImages";
        public static final String COLUMN_NAME_DebtorId= "debtorid";
        public static final String COLUMN_NAME_DebtorContactId= "debtorcontactid";
        public static final String COLUMN_NAME_IMAGE_PATH= "imagepath";
        /**
         * Its value is "image1", and the column is created as BLOB. The bytes are stored inside
         * the database row itself, whereas imagepath holds only a string.
         */
        public static final String COLUMN_NAME_IMAGE= "image1";
        public static final String COLUMN_NAME_IsUpdatedToVolareServer= "isupdatedtovolareserver";
        public static final String COLUMN_NAME_CreatedDate= "createddate";
        
        /**
         * Both coordinates are stored as TEXT, so they compare as strings, not as numbers. For
         * example, "10.5" sorts before "9.1" because '1' comes before '9'; numeric range queries
         * need a CAST.
         */
        public static final String COLUMN_NAME_latcoordinate="latcoordinate";
        public static final String COLUMN_NAME_longcoordinate="longcoordinate";
        
        /**
         * The created order is debtorid, debtorcontactid, createddate, imagepath,
         * isupdatedtovolareserver, image1, latcoordinate, longcoordinate. Here the defaulted
         * integer column sits in the middle, so a separator follows " DEFAULT 0 ".
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFieldVisitImages.TABLE_NAME + " (" +
        		VolareFieldVisitImages._ID + " INTEGER PRIMARY KEY," +
        		VolareFieldVisitImages.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_CreatedDate + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_IMAGE_PATH + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_IsUpdatedToVolareServer + INTEGER_TYPE + " DEFAULT 0 "+ COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_IMAGE + BLOB_TYPE + COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_latcoordinate + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitImages.COLUMN_NAME_longcoordinate + TEXT_TYPE + 
        		" )";
       
        /**
         * Dropping this table also deletes any image bytes held in its BLOB column.
         */
        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFieldVisitImages.TABLE_NAME;
    }
    /**
     * Contract for surveys. The created table has only two columns, _id and name.
     */
    public static abstract class VolareFieldVisitSurvey implements BaseColumns {
        public static final String TABLE_NAME = "VolareFieldVisitSurvey";
        public static final String COLUMN_NAME_ID= "id";
        public static final String COLUMN_NAME_NAME= "name";

        /**
         * Traced, this yields "CREATE TABLE VolareFieldVisitSurvey (_id INTEGER PRIMARY KEY,name
         * TEXT )".
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFieldVisitSurvey.TABLE_NAME + " (" +
        		VolareFieldVisitSurvey._ID + " INTEGER PRIMARY KEY," +
        		VolareFieldVisitSurvey.COLUMN_NAME_NAME + TEXT_TYPE + 
        		" )";

        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFieldVisitSurvey.TABLE_NAME;


    }
    /**
     * Contract for survey sections. A row links to a survey through SURVEY_ID, which is TEXT and
     * has no REFERENCES clause. SQLite therefore does not check that the survey exists, and
     * deleting a survey leaves its sections in place.
     */
    public static abstract class VolareFieldVisitSurveySection implements BaseColumns {
        public static final String TABLE_NAME = "VolareFieldVisitSurveySection";
        public static final String COLUMN_NAME_ID= "id";
        public static final String COLUMN_NAME_NAME= "NAME";
        public static final String COLUMN_NAME_SURVEY_ID= "SURVEY_ID";

        /**
         * SURVEY_ID is created before NAME, the reverse of the declaration order. Both names are
         * upper case, unlike the lower-case columns of the survey table.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFieldVisitSurveySection.TABLE_NAME + " (" +
        		VolareFieldVisitSurveySection._ID + " INTEGER PRIMARY KEY," +
        		VolareFieldVisitSurveySection.COLUMN_NAME_SURVEY_ID + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitSurveySection.COLUMN_NAME_NAME + TEXT_TYPE + 
        		" )";

        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFieldVisitSurveySection.TABLE_NAME;


    }
    /**
     * Contract for survey questions. Each row points to a section through SECTION_ID, a TEXT
     * column that SQLite does not check against any other table.
     */
    public static abstract class VolareFieldVisitSurveyQuestion implements BaseColumns {
        public static final String TABLE_NAME = "VolareFieldVisitSurveyQuestion";
        public static final String COLUMN_NAME_ID= "id";
        public static final String COLUMN_NAME_NAME= "NAME";
        public static final String COLUMN_NAME_SECTION_ID= "SECTION_ID";

        /**
         * The created table has _id, SECTION_ID and NAME, in that order.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFieldVisitSurveyQuestion.TABLE_NAME + " (" +
        		VolareFieldVisitSurveyQuestion._ID + " INTEGER PRIMARY KEY," +
        		VolareFieldVisitSurveyQuestion.COLUMN_NAME_SECTION_ID + TEXT_TYPE + COMMA_SEP +
        		VolareFieldVisitSurveyQuestion.COLUMN_NAME_NAME + TEXT_TYPE + 
        		" )";

        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFieldVisitSurveyQuestion.TABLE_NAME;


    }
    /**
     * Contract for recorded payments. Apart from _id, every column is TEXT, including the date and
     * the amount.
     */
    public static abstract class VolarePayment implements BaseColumns {
        public static final String TABLE_NAME = "VolarePayment";
        public static final String COLUMN_NAME_DebtorId = "debtorid";
        public static final String COLUMN_NAME_DebtorContactId = "debtorcontactid";
        public static final String COLUMN_NAME_PaymentDate = "paymentdate";
        /**
         * The amount is stored as TEXT. Ordering by it compares strings, so "100" comes before
         * "20". SUM() still works on values that look like numbers, because SQLite converts them
         * when it adds.
         */
        public static final String COLUMN_NAME_amountpaid = "amountpaid";
        public static final String COLUMN_NAME_receiptno = "receiptno";
        public static final String COLUMN_NAME_remarks = "remarks";
        
        /**
         * The columns are created in the same order as declared, and remarks closes the list
         * before " )".
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolarePayment.TABLE_NAME + " (" +
        		VolarePayment._ID + " INTEGER PRIMARY KEY," +
        		VolarePayment.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolarePayment.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolarePayment.COLUMN_NAME_PaymentDate + TEXT_TYPE + COMMA_SEP +
        		VolarePayment.COLUMN_NAME_amountpaid + TEXT_TYPE + COMMA_SEP +
        		VolarePayment.COLUMN_NAME_receiptno + TEXT_TYPE + COMMA_SEP +
        		VolarePayment.COLUMN_NAME_remarks + TEXT_TYPE + 
        		" )";

        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolarePayment.TABLE_NAME;
    }
    
    /**
     * Contract for follow-ups. Each row holds the debtor ids, a follow-up date-time, a remark, who
     * made the remark, a status and a telephone number, all as TEXT.
     */
    public static abstract class VolareFollowup implements BaseColumns {
        public static final String TABLE_NAME = "VolareFollowup";
        public static final String COLUMN_NAME_DebtorId = "debtorid";
        public static final String COLUMN_NAME_DebtorContactId = "debtorcontactid";
        public static final String COLUMN_NAME_FollowupDateTime = "followupdatetime";
        public static final String COLUMN_NAME_Remark = "remark";
        public static final String COLUMN_NAME_RemarkBy = "remarkby";
        public static final String COLUMN_NAME_Status = "status";
        public static final String COLUMN_NAME_TelNo = "telno";
        
        /**
         * Every column after _id is TEXT, so dates and phone numbers are stored exactly as the
         * caller passes them, with no numeric conversion.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareFollowup.TABLE_NAME + " (" +
        		VolareFollowup._ID + " INTEGER PRIMARY KEY," +
        		VolareFollowup.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolareFollowup.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolareFollowup.COLUMN_NAME_FollowupDateTime + TEXT_TYPE + COMMA_SEP +
        		VolareFollowup.COLUMN_NAME_Remark + TEXT_TYPE + COMMA_SEP +
        		VolareFollowup.COLUMN_NAME_RemarkBy + TEXT_TYPE + COMMA_SEP +
        		VolareFollowup.COLUMN_NAME_Status + TEXT_TYPE + COMMA_SEP +
        		VolareFollowup.COLUMN_NAME_TelNo + TEXT_TYPE + 
        		" )";

        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareFollowup.TABLE_NAME;
    }

    /**
     * Contract for a survey record per debtor. It mixes TEXT fields with INTEGER flags and codes.
     */
    public static abstract class VolareIWKSurvey implements BaseColumns {
        public static final String TABLE_NAME = "VolareIWKSurvey";
        public static final String COLUMN_NAME_DebtorId= "debtorid";
        public static final String COLUMN_NAME_DebtorContactId= "debtorcontactid";
        public static final String COLUMN_NAME_FVDateTime= "fvdatetime";
        public static final String COLUMN_NAME_NBCode= "nbcode";
        public static final String COLUMN_NAME_ShopName= "shopname";
        public static final String COLUMN_NAME_NewOwner= "newowner";
        /**
         * This constant maps to the column "occupier". The constant of the same name in
         * VolareContactNo maps to "flagoccupier", so the two tables use different column names for
         * it.
         */
        public static final String COLUMN_NAME_FlagOccupier= "occupier";
        public static final String COLUMN_NAME_ClassCode= "classcode";
        public static final String COLUMN_NAME_Class= "class";
        public static final String COLUMN_NAME_FlagPropAddChanged= "flagPropAddChanged";
        /**
         * Despite the constant's name, the column is "propaddchanged". It is a TEXT column,
         * separate from the INTEGER column "flagPropAddChanged" declared just above.
         */
        public static final String COLUMN_NAME_PropertyAddress= "propaddchanged";
        public static final String COLUMN_NAME_OccupierCountry= "occupiercountry";
        public static final String COLUMN_NAME_WaterAcc= "wateraccount";
        public static final String COLUMN_NAME_WaterMeterNo= "watermeterno";
        public static final String COLUMN_NAME_others= "others";
        public static final String COLUMN_NAME_Condition= "condition";
        public static final String COLUMN_NAME_FlagWMConnection= "wmconnection";
        public static final String COLUMN_NAME_IsUpdatedToVolareServer= "IsUpdatedToVolareServer";        

        /**
         * Five columns besides the defaulted one are INTEGER: occupier, class, flagPropAddChanged,
         * condition and wmconnection. With integer affinity, a value such as "1" inserted as a
         * string is stored as the integer 1. The remaining columns are TEXT, and the statement
         * closes with the IsUpdatedToVolareServer column, which defaults to 0.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareIWKSurvey.TABLE_NAME + " (" +
        		VolareIWKSurvey._ID + " INTEGER PRIMARY KEY," +
        		VolareIWKSurvey.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_FVDateTime + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_NBCode + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_ShopName + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_NewOwner + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_FlagOccupier + INTEGER_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_ClassCode + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_Class + INTEGER_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_FlagPropAddChanged + INTEGER_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_PropertyAddress + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_OccupierCountry + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_WaterAcc + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_WaterMeterNo + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_others + TEXT_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_Condition + INTEGER_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_FlagWMConnection + INTEGER_TYPE + COMMA_SEP +
        		VolareIWKSurvey.COLUMN_NAME_IsUpdatedToVolareServer + INTEGER_TYPE + " DEFAULT 0 "  + 
        		" )";
        		
  /**
   * Like the other drop statements, this succeeds even if the table is absent.
   */
  public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareIWKSurvey.TABLE_NAME;


    }
    /**
     * Contract for contact numbers gathered on a visit. It holds the number, its type, an occupier
     * name and an INTEGER occupier flag.
     */
    public static abstract class VolareContactNo implements BaseColumns {
        public static final String TABLE_NAME = "VolareContactNo";
        public static final String COLUMN_NAME_DebtorId= "debtorid";
        public static final String COLUMN_NAME_DebtorContactId= "debtorcontactid";
        public static final String COLUMN_NAME_FVDateTime= "fvdatetime";
        public static final String COLUMN_NAME_ContactNo= "contactno";
        public static final String COLUMN_NAME_ContactType= "contacttype";
        public static final String COLUMN_NAME_OccupierName= "occupiername";
        public static final String COLUMN_NAME_FlagOccupier= "flagoccupier";        
        public static final String COLUMN_NAME_IsUpdatedToVolareServer= "IsUpdatedToVolareServer";        

        /**
         * The created order matches the declarations, and the defaulted integer column comes last
         * with no separator before " )".
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareContactNo.TABLE_NAME + " (" +
        		VolareContactNo._ID + " INTEGER PRIMARY KEY," +
        		VolareContactNo.COLUMN_NAME_DebtorId + TEXT_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_DebtorContactId + TEXT_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_FVDateTime + TEXT_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_ContactNo + TEXT_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_ContactType + TEXT_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_OccupierName + TEXT_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_FlagOccupier + INTEGER_TYPE + COMMA_SEP +
        		VolareContactNo.COLUMN_NAME_IsUpdatedToVolareServer + INTEGER_TYPE + " DEFAULT 0 "  +
        		" )";
        		
  public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareContactNo.TABLE_NAME;



    }
    /**
     * Contract for debtor accounts. It is the widest table, with TEXT, INTEGER and REAL columns.
     */
    public static abstract class VolareAccount implements BaseColumns {
        public static final String TABLE_NAME = "VolareAccount";
        public static final String COLUMN_NAME_DebtorId = "debtorid";
        public static final String COLUMN_NAME_DebtorContactID = "debtorcontactid";
        public static final String COLUMN_NAME_ContactID = "contactid";
        public static final String COLUMN_NAME_Name = "name";
        public static final String COLUMN_NAME_NewIc = "newic";
        public static final String COLUMN_NAME_OldIC = "oldic";
        public static final String COLUMN_NAME_AccountNo = "accountno";
        public static final String COLUMN_NAME_CardNo = "cardno";
        public static final String COLUMN_NAME_Deposit = "deposit";
        public static final String COLUMN_NAME_Collector = "collector";
        public static final String COLUMN_NAME_ServiceNo = "serviceno";
        public static final String COLUMN_NAME_Address = "address";
        public static final String COLUMN_NAME_City = "city";
        public static final String COLUMN_NAME_State = "state";
        public static final String COLUMN_NAME_BatchNo = "batchno";
        public static final String COLUMN_NAME_GeoCode = "geocode";
        public static final String COLUMN_NAME_FileNumber = "filenumber";
        public static final String COLUMN_NAME_DownloadedDate = "downloadeddate";
        public static final String COLUMN_NAME_ExpiryDate = "expirydate";
        public static final String COLUMN_NAME_SurveyFormat = "surveyFormat";
        /**
         * TotalDebt, OutstandingBalance and deposit are REAL, which is binary floating point.
         * Adding 0.1 and 0.2 reads back as 0.30000000000000004, so totals need rounding before
         * they are displayed or compared for equality.
         */
        public static final String COLUMN_NAME_TotalDebt = "TotalDebt";
        public static final String COLUMN_NAME_OutstandingBalance = "OutstandingBalance";
        public static final String COLUMN_NAME_Postcode= "postcode";

        
        /**
         * All 23 declared columns are created, but not in declaration order: for example, batchno
         * follows oldic, and debtorcontactid comes just before postcode. debtorid, contactid and
         * debtorcontactid are INTEGER here, while other tables store debtorid as TEXT. Comparisons
         * between the two therefore rely on SQLite applying numeric affinity to the TEXT side.
         */
        public static final String 	SQL_CREATE_ENTRIES =	"CREATE TABLE " + VolareAccount.TABLE_NAME + " (" +
        		VolareAccount._ID + " INTEGER PRIMARY KEY," +
        		VolareAccount.COLUMN_NAME_DebtorId + INTEGER_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_Name + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_NewIc + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_OldIC + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_BatchNo + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_AccountNo + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_CardNo + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_Collector + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_ServiceNo + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_FileNumber + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_DownloadedDate + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_ExpiryDate + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_SurveyFormat + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_TotalDebt + REAL_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_OutstandingBalance + REAL_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_Deposit + REAL_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_ContactID + INTEGER_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_Address + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_City + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_State + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_GeoCode + TEXT_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_DebtorContactID + INTEGER_TYPE + COMMA_SEP +
        		VolareAccount.COLUMN_NAME_Postcode + TEXT_TYPE + 
        		" )";
        		
        /**
         * Dropping this table removes the downloaded account rows. Nothing here recreates them.
         */
        public static final String SQL_DELETE_ENTRIES =
        		"DROP TABLE IF EXISTS " + VolareAccount.TABLE_NAME;

    }
    
}
