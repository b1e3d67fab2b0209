/*
 * Keeps a local SQLite database, "dbah", with a model table and an image gallery table whose SQL
 * and column names come from TableModel and TableGalary. onCreate builds both tables, and
 * onUpgrade drops and rebuilds them, so any version bump loses the stored rows. Each write method
 * opens the writable database and closes it when done. imageExistOrNot and imageExistCount both
 * treat a model with fewer than 24 gallery rows as incomplete and remove those rows through
 * deletePartialImageSetDownload.
 */
package com.zaltefen.amaarherocustomer.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper
{

	/**
	 * Database Version
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Database Name
	 */
	private static final String DATABASE_NAME = "dbah";

	private static final String TAG = "DatabaseHelper";

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// create tables
		db.execSQL(TableModel.CREATE_TABLE_tblModel);
		db.execSQL(TableGalary.CREATE_TABLE_tblGalary);

		Log.d(TAG, "onCreate: Table created...: ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// on upgrade drop older tables
		db.execSQL(TableModel.DROP_TABLE_tblModel);
		db.execSQL(TableGalary.DROP_TABLE_tblGalary);
		Log.d(TAG, "onUpgrade: Table Drop....");

		// create new tables
		onCreate(db);
		Log.d(TAG, "onUpgrade: Table created newly....");

	}

	/**
	 * Drops only the model table and then reuses onCreate. Both CREATE statements use IF NOT
	 * EXISTS, so the gallery table keeps its rows while the model table comes back empty. Any
	 * failure is rethrown unchecked, while the insert methods only print theirs.
	 */
	public void DropTableModel()
	{
		Log.d(TAG, "DropTableGallary: ");
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + TableModel.TABLE_NAME + ";");
			onCreate(db);
			db.close();
		}
		catch( Exception e )
		{
			throw new RuntimeException(e);
		}
	}

	public void DropTableGalary()
	{
		Log.d(TAG, "DropTableGallary: ");
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + TableGalary.TABLE_NAME + ";");
			onCreate(db);
			db.close();
		}
		catch( Exception e )
		{
			throw new RuntimeException(e);
		}
	}

	public void addDataToModelTable(int modelId, String modelName, boolean modelStatus)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TableModel.COLUMN_MODEL_ID, modelId);
			values.put(TableModel.COLUMN_MODEL_NAME, modelName);
			// The boolean goes into the INTEGER column as 1 or 0.
			values.put(TableModel.COLUMN_MODEL_STATUS, modelStatus);
			db.insert(TableModel.TABLE_NAME, null, values);
			db.close(); // Closing database connection
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void addDataToGalaryTable(String model_name, String image_name, String image_url, byte[] ImageBytes)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TableGalary.COLUMN_MODEL_NAME, model_name);
			values.put(TableGalary.COLUMN_IMAGE_NAME, image_name);
			values.put(TableGalary.COLUMN_IMAGE_URL, image_url);
			values.put(TableGalary.COLUMN_IMAGE, ImageBytes);
			db.insert(TableGalary.TABLE_NAME, null, values);
			db.close(); // Closing database connection
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public byte[] getImageByName(String model_name, String image_name)
	{

		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// The bind order follows the placeholders: image name first, then model name. Only the
			// first matching row is used, and null is returned when nothing matches or the query
			// throws.
			Cursor cursor = db.rawQuery("select id, model_name, image_name, Image  from tblGalary where image_name = ? AND model_name = ?", new String[]{ String.valueOf(image_name), String.valueOf(model_name) });
			if( cursor.moveToFirst() )
			{
				// Index 3 is Image, the fourth column in the select list.
				byte[] imgByte = cursor.getBlob(3);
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

	public String imageExistOrNot(String model_name)
	{

		try
		{
			String strModelName = "";
			SQLiteDatabase db = this.getReadableDatabase();
			// Unless model_name holds % or _, LIKE matches the whole name, with ASCII letters
			// compared case-insensitively, while the count query below uses exact equality.
			String query = "select model_name  from " + TableGalary.TABLE_NAME + " WHERE " + TableGalary.COLUMN_MODEL_NAME + " like ?";
			Log.i(TAG, "imageExistOrNot: " + query);
			Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(model_name) });
			if( cursor.moveToFirst() )
			{
				strModelName = cursor.getString(0);

				/*Count Image Exist or not*/
				Cursor cursorCount = db.rawQuery("select count(model_name) as count  from " + TableGalary.TABLE_NAME + " WHERE " + TableGalary.COLUMN_MODEL_NAME + " = ?", new String[]{ String.valueOf(model_name) });
				if( cursorCount.moveToFirst() )
				{
					// an incomplete image set is discarded
					if( cursorCount.getInt(0) < 24 )
					{
						// Example: 20 stored rows for the model are under 24, so all 20 are
						// deleted and "" is returned as if none existed. With 24 or more rows, the
						// stored model name is returned.
						deletePartialImageSetDownload(model_name);
						strModelName = "";
					}
				}
				else
				{
					strModelName = "";
				}
				cursorCount.close();
			}
			cursor.close();
			// An empty string means no row matched or the set was deleted as partial; the catch
			// below also yields "" when a query throws.
			return strModelName;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the count as found, even after a partial set is deleted: 10 stored rows are all
	 * deleted and "10" is still returned. "0" remains only if the count query yields no row, and
	 * "" means a query threw.
	 */
	public String imageExistCount(String model_name)
	{

		try
		{
			String strCount = "0";
			SQLiteDatabase db = this.getReadableDatabase();
			/*Count Image Exist or not*/
			Cursor cursorCount = db.rawQuery("select count(model_name) as count  from " + TableGalary.TABLE_NAME + " WHERE " + TableGalary.COLUMN_MODEL_NAME + " = ?", new String[]{ String.valueOf(model_name) });
			if( cursorCount.moveToFirst() )
			{
				strCount = cursorCount.getString(0);
				if( Integer.parseInt(strCount) < 24 )
				{
					deletePartialImageSetDownload(model_name);
				}

				cursorCount.close();
			}

			return strCount;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Removes every gallery row for the model. Returns "1" when the delete runs and "0" when it
	 * throws.
	 */
	public String deletePartialImageSetDownload(String model_name)
	{

		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE from " + TableGalary.TABLE_NAME + " WHERE " + TableGalary.COLUMN_MODEL_NAME + " = ?", new Object[]{ String.valueOf(model_name) });
			db.close(); // Closing database connection
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return "0";
		}
		return "1";
	}
}
