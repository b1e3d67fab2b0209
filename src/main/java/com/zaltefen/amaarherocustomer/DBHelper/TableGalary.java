/*
 * Holds the gallery table's name, its column names and the CREATE and DROP statements that
 * DBHelper runs when it builds, upgrades or clears the database.
 */
package com.zaltefen.amaarherocustomer.DBHelper;

public class TableGalary
{
	private static final String TAG = "TableGalary";

	public static final String TABLE_NAME = "tblGalary";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_MODEL_NAME = "model_name";
	public static final String COLUMN_IMAGE_NAME = "image_name";
	public static final String COLUMN_IMAGE_URL = "image_url";
	public static final String COLUMN_IMAGE = "Image";

	/**
	 * IF NOT EXISTS lets DBHelper run onCreate again after dropping only the model table, without
	 * touching this one.
	 */
	public static final String CREATE_TABLE_tblGalary = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
			COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			COLUMN_MODEL_NAME + " TEXT," +
			COLUMN_IMAGE_NAME + " TEXT," +
			COLUMN_IMAGE_URL + " TEXT," +
			COLUMN_IMAGE + " BLOB" +
			")";


	public static final String DROP_TABLE_tblGalary = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
