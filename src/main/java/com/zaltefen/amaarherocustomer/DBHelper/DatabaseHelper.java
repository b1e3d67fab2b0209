/*
 * Keeps a single-table SQLite gallery in "AmaarHeroDatabase.db" that stores an image's bytes under
 * a name and looks them up by that name. The helper opens at version 2, but onUpgrade does
 * nothing, so a database created at an older version keeps whatever tables it already has.
 * onCreate adds the table only when it is missing and ignores any error it hits.
 */
package com.zaltefen.amaarherocustomer.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String TAG = "DatabaseHelper";

	private static final Context context = null;
	private static final Context Context = null;

	public static final int DbVersion = 2;
	static final String dbName = "AmaarHeroDatabase.db";
	public static final String tblGallary = "tblGallary";
	public static final String Col_ID = "ID";
	public static final String Col_Name = "Name";
	public static final String Col_Image = "Image";

	public DatabaseHelper(Context context)
	{
		super(context, dbName, null, DbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d(TAG, "onCreate: ");
		try
		{
			String My_Table = "CREATE TABLE IF NOT EXISTS " + tblGallary + "(" +
					Col_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
					Col_Name + " TEXT," +
					Col_Image + " BLOB" +
					")";
			db.execSQL(My_Table);
		}
		catch( Exception ex )
		{
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	/**
	 * Clears the gallery by dropping the table and calling onCreate to rebuild it empty. Failures
	 * are rethrown unchecked.
	 */
	public void DropTableGallary()
	{
		Log.d(TAG, "DropTableGallary: ");
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + tblGallary + ";");
			onCreate(db);
			db.close();
		}
		catch( Exception e )
		{
			throw new RuntimeException(e);
		}
	}

	public void addBitmap(String strImageName, byte[] bt)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(Col_Name, strImageName);
			values.put(Col_Image, bt);
			db.insert(tblGallary, null, values);
			db.close(); // Closing database connection
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public byte[] getBitmapByName(String ImageName)
	{

		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// Name is not unique, so when several rows share a name, only the first one the query
			// returns is used. Null means no row matched or the query threw.
			Cursor cursor = db.rawQuery("select Image  from tblGallary where Name = ?", new String[]{ String.valueOf(ImageName) });
			if( cursor.moveToFirst() )
			{
				byte[] imgByte = cursor.getBlob(0);
				cursor.close();

				return imgByte;
			}
			else
			{
				if( cursor != null && !cursor.isClosed() )
				{
					cursor.close();
				}
			}

		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return null;
	}
}
