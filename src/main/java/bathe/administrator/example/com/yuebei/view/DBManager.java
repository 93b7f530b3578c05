package bathe.administrator.example.com.yuebei.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The city database shipped in assets (city.db: table city(id, name, province_id)).
 */
public class DBManager {
    public static final String DB_NAME = "city.db";
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * Copies the database from assets into the app's database folder, once.
     */
    public void copyDBFile() {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            Log.i("test", "copyDBFile: " + e);
            file.delete();
        }
    }

    /**
     * The id of the city of that name, or "" when the database has none.
     */
    public String getCityId(String cityName) {
        String id = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select id from city where name = ?", new String[]{cityName});
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return id;
    }
}
