/*
 * Manages the app's SQLite database file, which holds one Configuracion table. openDataBase must
 * be called first, since both query helpers use the db field it sets.
 */
package es.lornevex.gauto;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConexionBD extends SQLiteOpenHelper {

	public SQLiteDatabase db;

	private static final String DB_NAME = "gauto.db";
	private static final int DB_VERSION = 3;

	ConexionBD(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public void openDataBase() throws SQLException {
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// New databases get the urlexterna column at creation, so onUpgrade only applies to files
		// created with an older version.
		String sql = "CREATE TABLE Configuracion(url varchar,usuario varchar,password varchar,urlgautoweb varchar,urlexterna varchar)";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "ALTER TABLE Configuracion ADD COLUMN urlexterna varchar";

		db.execSQL(sql);
	}

	/**
	 * Returns null instead of throwing when the query fails, so callers must check the cursor for
	 * null.
	 */
	public Cursor ejecutaConsulta(String sql) {
		try {

			return db.rawQuery(sql, null);

		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Returns 0 on success and 1 on any failure, and only SQL errors are printed to standard
	 * error.
	 */
	public int ejecutaActualizacion(String sql) {
		try {

			db.execSQL(sql);

			return 0;
		} catch (android.database.SQLException e) {
			System.err.println(e.getMessage());
			return 1;
		} catch (Exception e2) {
			return 1;
		}

	}
}
