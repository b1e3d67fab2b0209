/*
 * Holds the model table's name, its column names and the CREATE and DROP statements that DBHelper
 * runs.
 */
package com.zaltefen.amaarherocustomer.DBHelper;

public class TableModel
{
	private static final String TAG = "TableModel";

	public static final String TABLE_NAME = "tblModel";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_MODEL_ID = "model_id";
	public static final String COLUMN_MODEL_NAME = "model_name";
	public static final String COLUMN_MODEL_STATUS = "model_status";

	/**
	 * model_status is INTEGER, so the boolean that DBHelper passes in is kept as 1 or 0. IF NOT
	 * EXISTS lets onCreate run again after only the gallery table is dropped.
	 */
	public static final String CREATE_TABLE_tblModel = "CREATE TABLE IF NOT EXISTS " + TableModel.TABLE_NAME + "(" +
			TableModel.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			TableModel.COLUMN_MODEL_ID + " INTEGER," +
			COLUMN_MODEL_NAME + " TEXT," +
			COLUMN_MODEL_STATUS + " INTEGER" +
			")";


	public static final String DROP_TABLE_tblModel = "DROP TABLE IF EXISTS " + TableModel.TABLE_NAME;
}
