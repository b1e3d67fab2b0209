/*
 * Keeps a second SQLite gallery, in "AmaarHeroDatabaseNew.db", whose rows add a model name and an
 * integer status to each image's name and bytes. addBitmap writes rows, getBitmapByName looks them
 * up by image name, and imageExistOrNot checks them per model. onCreate adds the table only when
 * it is missing and drops any error it hits, and onUpgrade does nothing at version 1. No method
 * here reads the Status column back.
 */
package com.zaltefen.amaarherocustomer.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper_New extends SQLiteOpenHelper
{
	private static final String TAG = "DatabaseHelper";

	private static final Context context = null;
	private static final Context Context = null;

	public static final int DbVersion = 1;
	static final String dbName = "AmaarHeroDatabaseNew.db";
	public static final String tblGallaryNew = "tblGallaryNew";
	public static final String Col_ID = "ID";
	public static final String Col_Name = "Name";
	public static final String Col_Model_Name = "ModelName";
	public static final String Col_Image = "Image";
	public static final String Col_Status = "Status";

	public DatabaseHelper_New(Context context)
	{
		super(context, dbName, null, DbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d(TAG, "onCreate: ");
		try
		{
			String My_Table = "CREATE TABLE IF NOT EXISTS " + tblGallaryNew + "(" +
					Col_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
					Col_Name + " TEXT," +
					Col_Model_Name + " TEXT," +
					Col_Image + " BLOB," +
					Col_Status + " INTEGER" +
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
	 * Empties the gallery by dropping the table and letting onCreate rebuild it. Failures here are
	 * rethrown unchecked, while addBitmap only prints its failures.
	 */
	public void DropTableGallary()
	{
		Log.d(TAG, "DropTableGallary: ");
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + tblGallaryNew + ";");
			onCreate(db);
			db.close();
		}
		catch( Exception e )
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each call inserts a new row, even when the same image name is already stored.
	 */
	public void addBitmap(String strImageName, String strModelName, byte[] bt, int Status)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(Col_Name, strImageName);
			values.put(Col_Model_Name, strModelName);
			values.put(Col_Image, bt);
			values.put(Col_Status, Status);
			db.insert(tblGallaryNew, null, values);
			db.close(); // Closing database connection
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the model name when a row is stored for that model, and "" when none is.
	 */
	public String imageExistOrNot(String strModelName)
	{

		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// Image is fetched too, but only index 1, ModelName, is read. Because the WHERE clause
			// requires equality, the returned text equals the argument.
			String query = "select Image, ModelName  from " + tblGallaryNew + " where " + Col_Model_Name + " = ?";
			Log.i(TAG, "imageExistOrNot: " + query);
			Cursor cursor = db.rawQuery(query, new String[]{ strModelName });
			String strStatus = "";
			if( cursor.moveToFirst() )
			{
				strStatus = cursor.getString(1);
				cursor.close();

				return strStatus;
			}
			cursor.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return "";
	}

	public byte[] getBitmapByName(String ImageName)
	{

		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// Only column 0, the image bytes, is read. With duplicate names the first row returned
			// wins, and null means no row matched or the query threw.
			Cursor cursor = db.rawQuery("select Image, ModelName  from " + tblGallaryNew + " where Name = ?", new String[]{ String.valueOf(ImageName) });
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
