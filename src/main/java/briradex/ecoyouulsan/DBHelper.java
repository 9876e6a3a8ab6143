/*
 * Stores user id, password, email and a creation time as text rows in the USERINFO table, with an
 * insert, an exact-match delete and a read-all that flattens the rows into one list. The write
 * methods open the database and close it on each call.
 */
package briradex.ecoyouulsan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(
            Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase _db){
        _db.execSQL("CREATE TABLE USERINFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, userpw TEXT, useremail TEXT, date TEXT);");
    }

    public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion){

    }

    public void update(){

    }

    public void insert(String name, String pw, String email) {
        Date date = new Date();

        SQLiteDatabase db = getWritableDatabase();
        // The null first value lets AUTOINCREMENT assign _id, and the date is stored as
        // Date.toString() text.
        db.execSQL("INSERT INTO USERINFO VALUES(null, ?, ?, ?, ?);", new Object[]{name, pw, email, date.toString()});
        db.close();
    }

    public void delete(String name, String pw, String email){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM USERINFO WHERE userid=? AND userpw=? AND useremail=?;", new Object[]{name, pw, email});
        db.close();
    }

    public ArrayList getResult(){
        SQLiteDatabase db = getReadableDatabase();
        ArrayList result = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT * FROM USERINFO", null);
        while (cursor.moveToNext()) {
            // Columns 1 to 3 are userid, userpw and useremail, and the date is skipped, so each
            // row adds three entries: two rows give a list of six.
            result.add(cursor.getString(1));
            result.add(cursor.getString(2));
            result.add(cursor.getString(3));
        }
        cursor.close();

        return result;
    }
}
