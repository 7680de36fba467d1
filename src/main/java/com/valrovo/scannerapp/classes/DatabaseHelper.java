/*
 * Keeps the scanner's inventory data in a local SQLite database with five tables: finished goods
 * looked up by label, locations, void reasons, users and scan transactions. onCreate runs the
 * schema strings built from the column constants once. The add methods insert rows through
 * ContentValues, the Exist methods test for a row by one key column, and the get methods read rows
 * into HashMaps keyed by a GUID or label. Users and transactions carry an IsSynced flag:
 * getAllUsers picks users at 0 and setUserSynced moves one to 1, while getAllTransactions picks
 * transactions at 1 and setTransactionSynced moves one to 0. Most methods close the helper's
 * shared database after use, so a later call reopens it through SQLiteOpenHelper.
 */
package com.valrovo.scannerapp.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper{


	/**
	 * Passed to SQLiteOpenHelper. onCreate runs only when no database file exists yet, so a change
	 * to a CREATE string reaches an existing install only if this number is raised and onUpgrade
	 * handles it.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * File name of the database in the app's database directory; getpath returns its full path.
	 */
	private static final String DATABASE_NAME = "InventoryFTP";
	
	//Table Names
	private static final String TABLE_TBLFINSHEDGOODS="tblFinishedGoods";
	private static final String TABLE_LOCATIONS = "Locations";
	private static final String TABLE_TRANSACTIONS = "Transactions";
	private static final String TABLE_USERS = "Users";
	private static final String TABLE_VOID = "Void";

	//Goods Table - Columns names
	private static final String COLUMN_TBLFINSHEDGOODS_ROWID = "RowID";
	private static final String COLUMN_TBLFINSHEDGOODS_BRUTO = "Bruto";
	private static final String COLUMN_TBLFINSHEDGOODS_CASETYPE = "CaseType";
	private static final String COLUMN_TBLFINSHEDGOODS_CPNUM = "CPNum";
	private static final String COLUMN_TBLFINSHEDGOODS_CHIP = "Chip";
	private static final String COLUMN_TBLFINSHEDGOODS_COLOR = "Color";
	private static final String COLUMN_TBLFINSHEDGOODS_COUNT = "Count";
	private static final String COLUMN_TBLFINSHEDGOODS_CREW = "Crew";
	private static final String COLUMN_TBLFINSHEDGOODS_DENIER = "Denier";
	private static final String COLUMN_TBLFINSHEDGOODS_FILAMENT = "Filament";
	/**
	 * The stored column is named FileDenier, not FinalDenier; addgoods fills it from its
	 * FINALDENIER argument, so any raw SQL against this column must use FileDenier.
	 */
	private static final String COLUMN_TBLFINSHEDGOODS_FINALDENIER = "FileDenier";
	private static final String COLUMN_TBLFINSHEDGOODS_FINISH = "Finish";
	private static final String COLUMN_TBLFINSHEDGOODS_GROSSWEIGHT = "GrossWeight";
	private static final String COLUMN_TBLFINSHEDGOODS_LABEL = "Label";
	private static final String COLUMN_TBLFINSHEDGOODS_LINE = "Line";
	private static final String COLUMN_TBLFINSHEDGOODS_LOCATOR = "Locator";
	private static final String COLUMN_TBLFINSHEDGOODS_LOCATION = "Location";
	private static final String COLUMN_TBLFINSHEDGOODS_LUSTER = "Luster";
	/**
	 * getgoods selects this column by the literal name FGMerge and returns it under the same map
	 * key, so renaming the constant alone does not change that query.
	 */
	private static final String COLUMN_TBLFINSHEDGOODS_FGMERGE = "FGMerge";
	private static final String COLUMN_TBLFINSHEDGOODS_NETWEIGHT = "NetWeight";
	private static final String COLUMN_TBLFINSHEDGOODS_PACKAGES  = "Packages";
	private static final String COLUMN_TBLFINSHEDGOODS_PACKDATE  = "PackDate";
	private static final String COLUMN_TBLFINSHEDGOODS_PACKER  = "Packer";
	private static final String COLUMN_TBLFINSHEDGOODS_PACKTYPE  = "PackType";
	private static final String COLUMN_TBLFINSHEDGOODS_POLIMER  = "Polimer";
	private static final String COLUMN_TBLFINSHEDGOODS_POSITION  = "Position";
	private static final String COLUMN_TBLFINSHEDGOODS_PRODUCTIONDATE  = "ProductionDate";
	private static final String COLUMN_TBLFINSHEDGOODS_QUALITY  = "Quality";
	private static final String COLUMN_TBLFINSHEDGOODS_REPACK  = "Repack";
	private static final String COLUMN_TBLFINSHEDGOODS_RETURNDATE  = "ReturnDate";
	private static final String COLUMN_TBLFINSHEDGOODS_RPDATE  = "RpDate";
	private static final String COLUMN_TBLFINSHEDGOODS_SHIPDATE  = "ShipDate";
	private static final String COLUMN_TBLFINSHEDGOODS_SHIPMENT  = "Shipment";
	private static final String COLUMN_TBLFINSHEDGOODS_SITE  = "Site";
	private static final String COLUMN_TBLFINSHEDGOODS_STACK  = "Stack";
	private static final String COLUMN_TBLFINSHEDGOODS_STATUS  = "Status";
	private static final String COLUMN_TBLFINSHEDGOODS_TARO  = "Taro";
	/**
	 * The column name is TareWeight; getgoods reads it by that literal name, and addgoods stores
	 * it as a Double or 0.
	 */
	private static final String COLUMN_TBLFINSHEDGOODS_TAREWIGHT  = "TareWeight";
	private static final String COLUMN_TBLFINSHEDGOODS_TRANSFER  = "Transfer";
	private static final String COLUMN_TBLFINSHEDGOODS_TRANSFERDATE  = "TransferDate";
	private static final String COLUMN_TBLFINSHEDGOODS_TUBECOLOR  = "TubeColor";
	private static final String COLUMN_TBLFINSHEDGOODS_TYPE  = "Type";
	private static final String COLUMN_TBLFINSHEDGOODS_UPDATED  = "Updated";
	private static final String COLUMN_TBLFINSHEDGOODS_VOIDCODE  = "VoidCode";
	private static final String COLUMN_TBLFINSHEDGOODS_VOIDDATE  = "VoidDate";
	private static final String COLUMN_TBLFINSHEDGOODS_WEIGHER  = "Weigher";
	private static final String COLUMN_TBLFINSHEDGOODS_XSECTION  = "XSection";
	
	//Locations Table - Columns names
	private static final String COLUMN_LOCATIONS_ID = "ID";
	private static final String COLUMN_LOCATIONS_LOCATION = "Location";
	private static final String COLUMN_LOCATIONS_GUID = "LocationGuid";
	private static final String COLUMN_LOCATIONS_TYPE = "LocationType";

	// Transactions Table - Column names
	private static final String COLUMN_TRANSACTIONS_ID = "ID";
	private static final String COLUMN_TRANSACTIONS_LABEL = "Label";
	private static final String COLUMN_TRANSACTIONS_TRANSACTIONDATE = "TransactionDate";
	private static final String COLUMN_TRANSACTIONS_TRANSACTIONTYPE = "TransactionType";
	private static final String COLUMN_TRANSACTIONS_SHIPMENT = "Shipment";
	private static final String COLUMN_TRANSACTIONS_TRANSFER = "Transfer";
	private static final String COLUMN_TRANSACTIONS_TRANSACTIONGUID = "TransactionGUID";
	private static final String COLUMN_TRANSACTIONS_USERGUID= "UserGUID";
	private static final String COLUMN_TRANSACTIONS_ISSYNCED = "IsSynced";
	private static final String COLUMN_TRANSACTIONS_LOCATIONGUID = "LocationGUID";
	private static final String COLUMN_TRANSACTIONS_VOIDGUID = "VoidGuid";
	
	// Users Table - Column names
	private static final String COLUMN_USERS_ID = "ID";
	private static final String COLUMN_USERS_FIRST = "First";
	private static final String COLUMN_USERS_LAST = "Last";
	private static final String COLUMN_USERS_ISSYNCED = "IsSynced";
	private static final String COLUMN_USERS_USERGUID = "UserGuid";

	//Void Table - Column names
	private static final String COLUMN_VOID_ID = "ID";
	private static final String COLUMN_VOID_CODE = "Code";
	private static final String COLUMN_VOID_REASON = "Reason";
	private static final String COLUMN_VOID_VOIDGUID = "VoidGuid";
	private static final String COLUMN_VOID_EXPLANATION = "Explanation";

	
	// Finished Goods table create statement
	private static final String CREATE_TBLFINSHEDGOODS_TABLE = "CREATE TABLE "+ 
																TABLE_TBLFINSHEDGOODS + " ("+ 
																COLUMN_TBLFINSHEDGOODS_ROWID +" INTEGER NOT NULL, " +
																COLUMN_TBLFINSHEDGOODS_BRUTO +" REAL  ,"  +
																COLUMN_TBLFINSHEDGOODS_CASETYPE +" TEXT, " + COLUMN_TBLFINSHEDGOODS_CPNUM +" TEXT, "+							
																COLUMN_TBLFINSHEDGOODS_CHIP +" TEXT, " + COLUMN_TBLFINSHEDGOODS_COLOR +" TEXT, " + 			
																COLUMN_TBLFINSHEDGOODS_COUNT +" INTEGER, " + COLUMN_TBLFINSHEDGOODS_CREW +" TEXT, " + 			
																COLUMN_TBLFINSHEDGOODS_DENIER +" TEXT, " + COLUMN_TBLFINSHEDGOODS_FILAMENT +" TEXT, " + 			
																COLUMN_TBLFINSHEDGOODS_FINALDENIER +" TEXT, " + COLUMN_TBLFINSHEDGOODS_FINISH +" TEXT, " + 			
																COLUMN_TBLFINSHEDGOODS_GROSSWEIGHT +" TEXT, " + COLUMN_TBLFINSHEDGOODS_LABEL +" TEXT, " +  			
																COLUMN_TBLFINSHEDGOODS_LINE +" TEXT, " + COLUMN_TBLFINSHEDGOODS_LOCATOR +" TEXT, " + 			
																COLUMN_TBLFINSHEDGOODS_LOCATION +" TEXT, " + COLUMN_TBLFINSHEDGOODS_LUSTER +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_FGMERGE +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_NETWEIGHT +" FLOAT, " + 
																COLUMN_TBLFINSHEDGOODS_PACKAGES +" FLOAT, " +
																COLUMN_TBLFINSHEDGOODS_PACKDATE +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_PACKER +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_PACKTYPE +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_POLIMER +" TEXT, " +  
																COLUMN_TBLFINSHEDGOODS_POSITION +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_PRODUCTIONDATE +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_QUALITY +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_REPACK +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_RETURNDATE +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_RPDATE +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_SHIPDATE +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_SHIPMENT +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_SITE +" TEXT, " +   
																COLUMN_TBLFINSHEDGOODS_STACK +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_STATUS +" TEXT, " +  
																COLUMN_TBLFINSHEDGOODS_TARO +" FLOAT, " + 
																COLUMN_TBLFINSHEDGOODS_TAREWIGHT +" REAL, " +  
																COLUMN_TBLFINSHEDGOODS_TRANSFER +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_TRANSFERDATE +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_TUBECOLOR +" TEXT, " +  
																COLUMN_TBLFINSHEDGOODS_TYPE +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_UPDATED +" TEXT, " +
																COLUMN_TBLFINSHEDGOODS_VOIDCODE +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_VOIDDATE +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_WEIGHER +" TEXT, " + 
																COLUMN_TBLFINSHEDGOODS_XSECTION +" TEXT )" + " ; "; 
	 
	 
	/**
	 * IsSynced defaults to 0, which is the value getAllUsers looks for, so a user row inserted
	 * without the flag counts as not yet synced.
	 */
	private static final String CREATE_USERS_TABLE = "CREATE TABLE " + 
													 TABLE_USERS + " (" + 
													 COLUMN_USERS_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
													 COLUMN_USERS_FIRST+ " TEXT NOT NULL, " + 
													 COLUMN_USERS_LAST + " TEXT NOT NULL, "	 + 
													 COLUMN_USERS_ISSYNCED + " INTEGER DEFAULT 0, " + 
													 COLUMN_USERS_USERGUID + " TEXT NOT NULL )" + " ";
	 
	 /**
	  * LocationGuid is declared with no type, so SQLite gives it no type affinity and stores each
	  * value as given. locationExist and getLocations read rows by this column.
	  */
	 private static final String CREATE_LOCATIONS_TABLE = "CREATE TABLE " + 
			 												TABLE_LOCATIONS + " (" + 
			 												COLUMN_LOCATIONS_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			 												COLUMN_LOCATIONS_LOCATION+ " TEXT NOT NULL, " +
			 												COLUMN_LOCATIONS_GUID + " NOT NULL , " +
			 												COLUMN_LOCATIONS_TYPE + " INTEGER NOT NULL )" + ";";

	 /**
	  * Only Explanation may be NULL; addVoid passing null for Code, Reason or the GUID makes the
	  * insert fail.
	  */
	 private static final String CREATE_VOID_TABLE = "CREATE TABLE " + 
				TABLE_VOID + " (" + 
				COLUMN_VOID_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				COLUMN_VOID_CODE+ " TEXT NOT NULL, " +
				COLUMN_VOID_REASON + " TEXT NOT NULL, " +
				COLUMN_VOID_VOIDGUID + " TEXT NOT NULL, " +
				COLUMN_VOID_EXPLANATION + " TEXT )" + "; " ;
	 
	 /**
	  * TransactionType has INTEGER affinity, so the numeric text that addTransaction passes in,
	  * such as "2", is stored as the integer 2; getAllTransactions parses it back with
	  * Integer.valueOf. IsSynced has no default here, unlike Users, so addTransaction always sets
	  * it.
	  */
	 private static final String CREATE_TRANSACTIONS_TABLE = "CREATE TABLE " + 
				TABLE_TRANSACTIONS + " (" + 
				COLUMN_TRANSACTIONS_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				COLUMN_TRANSACTIONS_LABEL+ " TEXT NOT NULL, " +
				COLUMN_TRANSACTIONS_TRANSACTIONDATE + " TEXT NOT NULL, " +
				COLUMN_TRANSACTIONS_TRANSACTIONTYPE + " INTEGER NOT NULL, " +
				COLUMN_TRANSACTIONS_SHIPMENT + " TEXT, " +
				COLUMN_TRANSACTIONS_TRANSFER + " TEXT, " +
				COLUMN_TRANSACTIONS_TRANSACTIONGUID + " TEXT NOT NULL, " +
				COLUMN_TRANSACTIONS_USERGUID +" TEXT , "+
				COLUMN_TRANSACTIONS_ISSYNCED +" INTEGER , "+
				COLUMN_TRANSACTIONS_LOCATIONGUID +" TEXT , "+
				COLUMN_TRANSACTIONS_VOIDGUID +" TEXT )" + "; "; 
	
	/**
	 * The database file is not opened here; SQLiteOpenHelper creates or opens it on the first
	 * getReadableDatabase or getWritableDatabase call and runs onCreate at that point if the file
	 * is new.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	/**
	 * The five tables declare no foreign keys, so their order does not matter to SQLite. If one
	 * statement throws, the statements after it are skipped and the error is only logged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		try{
			db.execSQL(CREATE_USERS_TABLE);
			db.execSQL(CREATE_LOCATIONS_TABLE);
			db.execSQL(CREATE_VOID_TABLE);
			db.execSQL(CREATE_TRANSACTIONS_TABLE);
			db.execSQL(CREATE_TBLFINSHEDGOODS_TABLE);
		}
		catch (Exception ex) {
			Log.e(Constants.LOG_APP_KEY, "DatabaseHelper.onCreate", ex);
		}
			
	}

	/**
	 * Does nothing, so with version 1 the schema stays as onCreate built it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
	// Check if user already exist in the DB
	public boolean userExist(String GUID)
	{
		// Runs a bound query on UserGuid; any matching row makes the result true. An exception,
		// including one from closing a null cursor, is swallowed and leaves false. The database is
		// left open.
		SQLiteDatabase db = this.getReadableDatabase();
		boolean isExist = false;
		try{
				Cursor c = db.rawQuery("Select First from Users where UserGuid = ?", new String[]{GUID});
				if(c != null && c.moveToNext())
					isExist = true;
				c.close();
			}
		catch(Exception ex){}
			
			return isExist;
	
	}
	
	/**
	 * count(*) always yields exactly one row, so count takes its value. It stays 0 only on an
	 * exception.
	 */
	public int usersCount()
	{
			SQLiteDatabase db = this.getReadableDatabase();
			int count = 0;
			try{
				Cursor c = db.rawQuery("Select count(*) from Users", null);
				if(c != null && c.moveToNext())
					count = c.getInt(0);
				c.close();
			}
			catch(Exception ex){}
		
			return count;
	}
	
	/**
	 * Inserts one finished-goods row from string fields. Any exception, such as a non-numeric
	 * ROWID or TAREWIGHT, is logged and no row is written. The trailing isSync argument is not
	 * stored. Each call opens and closes the writable database.
	 */
	public void addgoods(	String ROWID,
							String BRUTO,
							String CASETYPE,
							String CPNUM,
							String CHIP,
							String COLOR,
							String COUNT,
							String CREW,
							String DENIER,
							String FILAMENT,
							String FINALDENIER,
							String FINISH,
							String GROSSWEIGHT,
							String LABEL,
							String LINE,
							String LOCATOR,
							String LOCATION,
							String LUSTER,
							String FGMERGE,
							String NETWEIGHT,
							String PACKAGES,
							String PACKDATE,
							String PACKER,
							String PACKTYPE,
							String POLIMER,
							String POSITION,
							String PRODUCTIONDATE,
							String QUALITY,
							String REPACK,
							String RETURNDATE,
							String RPDATE,
							String SHIPDATE,
							String SHIPMENT,
							String SITE,
							String STACK,
							String STATUS,
							String TARO,
							String TAREWIGHT,
							String TRANSFER,
							String TRANSFERDATE,
							String TUBECOLOR,
							String TYPE,
							String UPDATED,
							String VOIDCODE,
							String VOIDDATE,
							String WEIGHER,
							String XSECTION,
							int isSync
						)
	{    
		try{
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues valObj = new ContentValues();
				// ROWID must be decimal integer text. "42" stores 42, and "4x" throws
				// NumberFormatException, which skips the whole insert.
				valObj.put(COLUMN_TBLFINSHEDGOODS_ROWID, Integer.valueOf(ROWID));
				// A missing weight given as null, an empty string or the literal text "null" is
				// stored as 0. Any other text is passed through and left to the column's REAL
				// affinity; for example "12.5" becomes 12.5.
				if(BRUTO == null || BRUTO.equals("") || BRUTO.equals("null"))
				{
					valObj.put(COLUMN_TBLFINSHEDGOODS_BRUTO, 0);
				}
				else
				{
					valObj.put(COLUMN_TBLFINSHEDGOODS_BRUTO, BRUTO);
				}
				valObj.put(COLUMN_TBLFINSHEDGOODS_CASETYPE, CASETYPE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_CPNUM, CPNUM);
				valObj.put(COLUMN_TBLFINSHEDGOODS_CHIP, CHIP);
				valObj.put(COLUMN_TBLFINSHEDGOODS_COLOR, COLOR);
				// COUNT is passed as text; the INTEGER affinity of the column converts numeric
				// text such as "10" to 10 and keeps anything else as text.
				valObj.put(COLUMN_TBLFINSHEDGOODS_COUNT, COUNT);
				valObj.put(COLUMN_TBLFINSHEDGOODS_CREW, CREW);
				valObj.put(COLUMN_TBLFINSHEDGOODS_DENIER, DENIER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_FILAMENT, FILAMENT);
				valObj.put(COLUMN_TBLFINSHEDGOODS_FINALDENIER, FINALDENIER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_FINISH, FINISH);
				valObj.put(COLUMN_TBLFINSHEDGOODS_GROSSWEIGHT, GROSSWEIGHT);
				valObj.put(COLUMN_TBLFINSHEDGOODS_LABEL, LABEL);
				valObj.put(COLUMN_TBLFINSHEDGOODS_LINE, LINE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_LOCATOR, LOCATOR);
				valObj.put(COLUMN_TBLFINSHEDGOODS_LOCATION, LOCATION);
				valObj.put(COLUMN_TBLFINSHEDGOODS_LUSTER, LUSTER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_FGMERGE, FGMERGE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_NETWEIGHT, NETWEIGHT);
				valObj.put(COLUMN_TBLFINSHEDGOODS_PACKAGES, PACKAGES);
				valObj.put(COLUMN_TBLFINSHEDGOODS_PACKDATE, PACKDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_PACKER, PACKER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_PACKTYPE, PACKTYPE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_POLIMER, POLIMER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_POSITION, POSITION);
				valObj.put(COLUMN_TBLFINSHEDGOODS_PRODUCTIONDATE, PRODUCTIONDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_QUALITY, QUALITY);
				valObj.put(COLUMN_TBLFINSHEDGOODS_REPACK, REPACK);
				valObj.put(COLUMN_TBLFINSHEDGOODS_RETURNDATE, RETURNDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_RPDATE, RPDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_SHIPDATE, SHIPDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_SHIPMENT, SHIPMENT);
				valObj.put(COLUMN_TBLFINSHEDGOODS_SITE, SITE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_STACK, STACK);
				valObj.put(COLUMN_TBLFINSHEDGOODS_STATUS, STATUS);
				valObj.put(COLUMN_TBLFINSHEDGOODS_TARO, TARO);
				// Same null, empty-string and "null" handling as BRUTO, but other text is parsed
				// here with Double.valueOf. "3.2" stores 3.2, while "abc" throws and the row is
				// not inserted.
				if(TAREWIGHT == null || TAREWIGHT.equals("") || TAREWIGHT.equals("null"))
				{
					valObj.put(COLUMN_TBLFINSHEDGOODS_TAREWIGHT, 0);
				}
				else
				{
					valObj.put(COLUMN_TBLFINSHEDGOODS_TAREWIGHT, Double.valueOf(TAREWIGHT));
				}
				valObj.put(COLUMN_TBLFINSHEDGOODS_TRANSFER, TRANSFER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_TRANSFERDATE, TRANSFERDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_TUBECOLOR, TUBECOLOR);
				valObj.put(COLUMN_TBLFINSHEDGOODS_TYPE, TYPE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_UPDATED, UPDATED);
				valObj.put(COLUMN_TBLFINSHEDGOODS_VOIDCODE, VOIDCODE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_VOIDDATE, VOIDDATE);
				valObj.put(COLUMN_TBLFINSHEDGOODS_WEIGHER, WEIGHER);
				valObj.put(COLUMN_TBLFINSHEDGOODS_XSECTION, XSECTION);
				// RowID is NOT NULL but not a key, so inserting the same goods twice stores two
				// rows; callers can check labelExist first.
				db.insert(TABLE_TBLFINSHEDGOODS, COLUMN_TBLFINSHEDGOODS_ROWID, valObj);
				db.close();
			}
		catch(Exception ex){Log.e("ex",ex.getMessage());}
		
	}
	
	
	/**
	 * Looks up a label and returns eight of its columns as strings under their own names. The
	 * result is null when no row matches or when the query throws. Only the first matching row is
	 * read.
	 */
	public HashMap<String, String> getgoods(String Label) {
		
		SQLiteDatabase db = this.getReadableDatabase();
		HashMap<String, String> data = null;
		try{
				// The getString indexes below follow this column order exactly; adding or moving a
				// column here means shifting those indexes.
				Cursor c = db.rawQuery("select Location , FGMerge , NetWeight , TareWeight , GrossWeight , Status , ReturnDate , VoidCode from " + TABLE_TBLFINSHEDGOODS + " where " + COLUMN_TBLFINSHEDGOODS_LABEL	+ " = ?", new String[]{Label}); 
				if (c != null && c.moveToNext()) {
						 data = new HashMap<String, String>();
						 
						 data.put("Location", c.getString(0));
						 data.put("FGMerge", c.getString(1));
						 data.put("NetWeight", c.getString(2));
						 data.put("TareWeight", c.getString(3));
						 data.put("GrossWeight", c.getString(4));
						 data.put("Status", c.getString(5));
						 data.put("ReturnDate", c.getString(6));
						 data.put("VoidCode", c.getString(7));
				}
				c.close();
				db.close();
			
		}
		catch (Exception e) {
		
			data = null;
		}
		return data;
	}
	
	/**
	 * Has no try block, so errors opening the database reach the caller. A null name or GUID
	 * breaks a NOT NULL constraint; insert then returns -1 and that result is not checked.
	 */
	public void addUsers(	String FirstName,
							String LastName,
							String GUID,
							int isSync
						)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues valObj = new ContentValues();
		
		valObj.put(COLUMN_USERS_FIRST, FirstName);
		valObj.put(COLUMN_USERS_LAST, LastName);
		valObj.put(COLUMN_USERS_USERGUID, GUID);
		valObj.put(COLUMN_USERS_ISSYNCED, isSync);
		
		db.insert(TABLE_USERS, COLUMN_USERS_ID, valObj);
		db.close();
		
	}
	
	/**
	 * Builds a map from each UserGuid to "First Last". If the query throws, null is returned
	 * instead of an empty map.
	 */
	public HashMap<String, String> getUsers() {
		
		HashMap<String, String> reqs = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_USERS_USERGUID +" , " + COLUMN_USERS_FIRST + "," +COLUMN_USERS_LAST +"  from " + TABLE_USERS, null); 
				if (c != null) {
					while (c.moveToNext()) {
						 // A later row with the same GUID replaces an earlier one. The names are
						 // joined with one space; for a first name "X" and last name "Y" the value
						 // is "X Y", and a NULL last name gives "X null" through string
						 // concatenation.
						 reqs.put(c.getString(0), c.getString(1) + " " + c.getString(2));
					}
				}
				c.close();
				db.close();
			
		}
		catch (Exception e) {
			reqs = null;
		}
		return reqs;
	}
	
	/**
	 * Returns LocationGuid mapped to Location for every row of the given type, or null if the
	 * query throws. The type is an int written into the SQL text, so it can only add digits and a
	 * sign there.
	 */
	public HashMap<String, String> getLocations(int LocationType) {
		
		HashMap<String, String> reqs = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_LOCATIONS_GUID +" , " + COLUMN_LOCATIONS_LOCATION + " " +
									   " from " + TABLE_LOCATIONS + " where " + COLUMN_LOCATIONS_TYPE + " = " + LocationType ,
											   null); 
				if (c != null) {
					while (c.moveToNext()) {
						 reqs.put(c.getString(0), c.getString(1));
					}
				}
				c.close();
				db.close();
			
		}
		catch (Exception e) {
			reqs = null;
		}
		return reqs;
	}

	/**
	 * Stores a location with its GUID and numeric type. Errors are logged and the row is skipped.
	 * No duplicate check is made here; locationExist tests by GUID.
	 */
	public void addLocation(	String LOCATIONS_LOCATION,
			 					String LOCATIONS_GUID,
			 					int LOCATIONS_TYPE)
	{    
		try{
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues valObj = new ContentValues();
				
				valObj.put(COLUMN_LOCATIONS_LOCATION, LOCATIONS_LOCATION);
				valObj.put(COLUMN_LOCATIONS_GUID, LOCATIONS_GUID);
				valObj.put(COLUMN_LOCATIONS_TYPE, LOCATIONS_TYPE);
				
				db.insert(TABLE_LOCATIONS, COLUMN_LOCATIONS_ID, valObj);
				db.close();
			}
		catch(Exception ex){Log.e("Ex",ex.getMessage());}
		
	}
	
	/**
	 * True when at least one finished-goods row has this label. Exceptions are swallowed and leave
	 * false.
	 */
	public boolean labelExist(String label)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		boolean isExist = false;
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_TBLFINSHEDGOODS_LABEL + 
									   " from " + TABLE_TBLFINSHEDGOODS + 
									   " where " + COLUMN_TBLFINSHEDGOODS_LABEL +" = ?", 
										new String[]{label});
				if(c != null && c.moveToNext())
					isExist = true;
				c.close();
			}
		catch(Exception ex){}
			
			return isExist;
	
	}
	
	/**
	 * True when a location row has this GUID, matched through a bound argument. The database is
	 * not closed.
	 */
	public boolean locationExist(String GUID)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		boolean isExist = false;
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_LOCATIONS_LOCATION + 
									   " from " + TABLE_LOCATIONS + 
									   " where " + COLUMN_LOCATIONS_GUID	+ " = ?", 
										new String[]{GUID});
				if(c != null && c.moveToNext())
					isExist = true;
				c.close();
			}
		catch(Exception ex){}
			
			return isExist;
	
	}
	
	/**
	 * True when a void row has this GUID. Errors give false.
	 */
	public boolean voidExist(String GUID)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		boolean isExist = false;
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_VOID_REASON + 
									   " from " + TABLE_VOID + 
									   " where " + COLUMN_VOID_VOIDGUID	+ " = ?", 
										new String[]{GUID});
				if(c != null && c.moveToNext())
					isExist = true;
				c.close();
			}
		catch(Exception ex){}
			
			return isExist;
	
	}
	

	/**
	 * Explanation may be null because its column is the only nullable one in Void; the other three
	 * must be set for the insert to succeed.
	 */
	public void addVoid(	String Code,
							String Reason,
							String Explanation,
							String GUID)
	{    
		try{
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues valObj = new ContentValues();
				valObj.put(COLUMN_VOID_CODE, Code);
				valObj.put(COLUMN_VOID_REASON, Reason);
				valObj.put(COLUMN_VOID_EXPLANATION, Explanation);
				valObj.put(COLUMN_VOID_VOIDGUID, GUID);
				
				db.insert(TABLE_VOID, COLUMN_VOID_ID, valObj);
				db.close();
			}
		catch(Exception ex){Log.e("Ex",ex.getMessage());}
		
	}
	
	
	/**
	 * Returns 1 when the row is written, and -1 when insert fails or an exception is thrown.
	 */
	public int addTransaction(	String pLabel,
										String pTransactionDate ,
										String pTransactionType ,
										String pShimpent ,
										String pTransfer ,
										String pTransactionGUID ,
										String pLocationGUID,
										String pUserGUID ,
										int pIsSynced,
										String pVoidGUID ) {
		// Starts as success and is only lowered, either by a failed insert or by an exception.
		int flag = 1;
			
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues valObj = new ContentValues();
				
				valObj.put(COLUMN_TRANSACTIONS_LABEL, pLabel);
				valObj.put(COLUMN_TRANSACTIONS_TRANSACTIONDATE, pTransactionDate);
				valObj.put(COLUMN_TRANSACTIONS_TRANSACTIONTYPE, pTransactionType);
				valObj.put(COLUMN_TRANSACTIONS_SHIPMENT, pShimpent);
				valObj.put(COLUMN_TRANSACTIONS_TRANSFER, pTransfer);
				valObj.put(COLUMN_TRANSACTIONS_TRANSACTIONGUID, pTransactionGUID);
				valObj.put(COLUMN_TRANSACTIONS_LOCATIONGUID, pLocationGUID);
				// With no void GUID the key is left out of the values, so the column is stored as
				// NULL.
				if(pVoidGUID != null)
					valObj.put(COLUMN_TRANSACTIONS_VOIDGUID, pVoidGUID);
				valObj.put(COLUMN_TRANSACTIONS_ISSYNCED, pIsSynced);
				valObj.put(COLUMN_TRANSACTIONS_USERGUID, pUserGUID);
				
				// SQLiteDatabase.insert returns -1 rather than throwing when a constraint fails,
				// for example a null label, date, type or transaction GUID, so the return value
				// must be checked here as well as the catch.
				if (db.insert(TABLE_TRANSACTIONS, COLUMN_TRANSACTIONS_ID, valObj) == -1)
					flag = -1;
				db.close();
			} catch (Exception ex) {
				flag = -1;
				Log.e("exception", ex.getMessage());
		
		}
		return flag;
	}
	
	/**
	 * Maps each VoidGuid to its Reason for all void rows. A duplicate GUID keeps the last row
	 * read. Errors return null.
	 */
	public HashMap<String, String> getVoids() {
		HashMap<String, String> reqs = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_VOID_VOIDGUID +" , " + COLUMN_VOID_REASON + " " +
									   " from " + TABLE_VOID  ,
											   null); 
				if (c != null) {
					while (c.moveToNext()) {
						 reqs.put(c.getString(0), c.getString(1));
					}
				}
				c.close();
				db.close();
			
		}
		catch (Exception e) {
			reqs = null;
		}
		return reqs;
	}
	
	public void DeleteRequest(int requestId){
	}
	
	/**
	 * Opening through getReadableDatabase may create the database and run onCreate. The handle is
	 * not closed.
	 */
	public String getpath()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String path = db.getPath();
		
		return path;
	}

	/**
	 * Returns the highest RowID in the finished-goods table, or 0 if the query throws, because
	 * result is only assigned after the cursor is read and closed.
	 */
	public int  GetGoodsMaxId() {
		int result = 0;
		int maxid = 0;
		SQLiteDatabase db;
		try
		{
			db = this.getReadableDatabase();

			// An aggregate MAX with no GROUP BY returns exactly one row, so LIMIT 1 does not
			// change the result and moveToFirst always lands on that row.
			Cursor c = db.rawQuery("Select MAX(" + COLUMN_TBLFINSHEDGOODS_ROWID + ") From " + TABLE_TBLFINSHEDGOODS + " LIMIT 1", null);
			if(c != null)
			{
				c.moveToFirst();
				maxid = c.getInt(0);

			}
			
			c.close();
			db.close();
			result = maxid;
		}
		catch(Exception ex)
		{
			Log.e("ex",ex.getMessage());
		}
		
		return result;
	}
	
	public HashMap<String, String> GetRequest(int requestId) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		HashMap<String, String> postData = new HashMap<String, String>();
		db.close();

		return postData;
	}

	public void AddRequest(int RequestCode ,HashMap<String, String> postData  ) {
	}
	
	/**
	 * Sets IsSynced to 1 for the user with this GUID, which takes that user out of what
	 * getAllUsers returns. Errors are swallowed.
	 */
	public void  setUserSynced(String uid) {

		SQLiteDatabase db = this.getReadableDatabase();
			  
		try{
				// The update only runs once the cursor is stepped through
				Cursor c = db.rawQuery("update " + TABLE_USERS +
									   " set " + COLUMN_USERS_ISSYNCED + " ='1'  " +
									   " where " + COLUMN_USERS_USERGUID +" = ?",
										new String[]{uid}); 
				// The loop only steps the cursor so the statement runs; the update produces no
				// rows to read.
				if (c != null) {
					while (c.moveToNext()) {
						
						}
				}
				c.close();
				db.close();
			
		}
		catch (Exception e) {
		}
		
	}
	
	/**
	 * Returns only users with IsSynced = 0, as User objects keyed by UserGuid. Every field is read
	 * as a string, including the numeric ID and flag. Errors return null.
	 */
	public HashMap<String,User> getAllUsers() {
		
		HashMap<String,User> ht = new HashMap<String,User>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		try{
				Cursor c = db.rawQuery("Select "+ COLUMN_USERS_ID +" , " 
											  + COLUMN_USERS_FIRST + " , " 
											  + COLUMN_USERS_LAST + " , " 
											  + COLUMN_USERS_ISSYNCED + " , " 
											  + COLUMN_USERS_USERGUID + " " +
									   " from " + TABLE_USERS + " where " + COLUMN_USERS_ISSYNCED +"=0"  ,
											   null); 
				if (c != null) {
					while (c.moveToNext()) {
						
						User objUser = new User();
						
						objUser.setId(c.getString(0));
						objUser.setFirst(c.getString(1));
						objUser.setLast(c.getString(2));
						objUser.setisSynced(c.getString(3));
						objUser.setGUID(c.getString(4));
						
						// Index 4 is UserGuid in the select list, so the key matches the value
						// passed to setGUID.
						ht.put(c.getString(4),objUser);
					}
				}
				c.close();
				db.close();
			
		}
		catch (Exception e) {
			ht = null;
		}
		return ht;
	}
	
	/**
	 * Writes IsSynced = 0 for the transaction with this GUID. getAllTransactions selects IsSynced
	 * = 1, so after this call the row no longer appears there. The GUID is bound through the
	 * Object array, and errors are swallowed.
	 */
	public void setTransactionSynced(String tId) {

		
		SQLiteDatabase db = this.getReadableDatabase();
			  
		try {
			db.execSQL("update " + TABLE_TRANSACTIONS +  " set " + COLUMN_TRANSACTIONS_ISSYNCED
					+ " =0 " + " where " + COLUMN_TRANSACTIONS_TRANSACTIONGUID + " = ?",
					new Object[]{tId});
			db.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns every transaction with IsSynced = 1 as a transactions object keyed by
	 * TransactionGUID. Any exception makes the result null, not a partial map.
	 */
	public HashMap<String, transactions> getAllTransactions() {

		HashMap<String, transactions> ht = new HashMap<String, transactions>();
		SQLiteDatabase db = this.getReadableDatabase();

		try {
			Cursor c = db.rawQuery("Select " + COLUMN_TRANSACTIONS_ID + " , "
					+ COLUMN_TRANSACTIONS_LABEL + " , " + COLUMN_TRANSACTIONS_LOCATIONGUID + " , "
					+ COLUMN_TRANSACTIONS_SHIPMENT + " , "
					+ COLUMN_TRANSACTIONS_TRANSACTIONDATE + " , " 
					+ COLUMN_TRANSACTIONS_TRANSACTIONGUID + " , "
					+ COLUMN_TRANSACTIONS_TRANSACTIONTYPE + " , "
					+ COLUMN_TRANSACTIONS_TRANSFER + " , "
					+ COLUMN_TRANSACTIONS_USERGUID + " , "
					+ COLUMN_TRANSACTIONS_VOIDGUID + " "
					+ " from " + TABLE_TRANSACTIONS + " where "+ COLUMN_TRANSACTIONS_ISSYNCED +" = 1 " ,
					null);
			if (c != null) {
				while (c.moveToNext()) {

					transactions objTransaction = new transactions();

					// The ID column comes back as text and is parsed here; a value Integer.valueOf
					// cannot read throws and ends the whole method with null.
					objTransaction.setTransactionId(Integer.valueOf(c
							.getString(0)));
					objTransaction.setLabel(c.getString(1));
					objTransaction.setLocationGUID(c.getString(2));
					objTransaction.setShipment(c.getString(3));
					objTransaction.setTransactionDate(c.getString(4));
					objTransaction.setTransactionGUID(c.getString(5));
					// TransactionType is parsed the same way; one row with a NULL or non-numeric
					// type makes the method return null for all rows.
					objTransaction.setTransactionType(Integer.valueOf(c
							.getString(6)));
					objTransaction.setTransfer(c.getString(7));
					objTransaction.setUserGUID(c.getString(8));
					objTransaction.setVoidGuid(c.getString(9));
					
					// Index 5 is TransactionGUID, the same key setTransactionSynced takes, so a
					// caller can pass map keys straight to it.
					ht.put(c.getString(5),objTransaction);

				}
			}
			c.close();
			db.close();

		} catch (Exception e) {
			ht = null;
		}
		return ht;
	}

}
