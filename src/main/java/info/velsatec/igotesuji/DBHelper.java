/*
 * Opens the app's question database at version 1; creating and upgrading are left empty, so
 * nothing here builds or migrates tables.
 */
package info.velsatec.igotesuji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the question database. Its tables come from the asset, which MainActivity copies over
 * the new empty file on first launch.
 */
public class DBHelper extends SQLiteOpenHelper
{
    static final String DB_NAME = "tesuji.db";
    static final String DB_NAME_ASSET = "tesuji.db";
    /** The folder in which the helper opens DB_NAME, set from the Context by the constructor. */
    static String DB_PATH;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        // Every constructor call rewrites it; the trailing slash lets a file name be appended
        // directly.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
