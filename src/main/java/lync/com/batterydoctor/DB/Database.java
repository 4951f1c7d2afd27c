/*
 * Wraps one private SQLite database with four tables: per-package background service counts,
 * name/value usage pairs, accumulated per-app times and averaged per-app memory. Each writer pairs
 * with a reader that returns rows as "key@@value" strings, which callers split back apart on "@@".
 * The constructor must run first, because it opens the connection and creates the tables that
 * every other method queries. The connection is held in one field for the object's life. Empty
 * usage and memory tables come back as the single marker "Null@@3", while the consumption and
 * per-app readers then return an empty list.
 */
package lync.com.batterydoctor.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Database {
    SQLiteDatabase mydatabase;
    Context context;
    public Database(Context context) {
        // Opens the private "Lync_BatteryDoctor" database and creates the tables that the queries
        // below use, Background, usage, Consumption and lync_ram, when they are missing.
        mydatabase = context.openOrCreateDatabase("Lync_BatteryDoctor",Context.MODE_PRIVATE,null);
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS Background(package TEXT, DB_services INTEGER)");
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS usage(name TEXT, value TEXT)");
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS Consumption(APPNAME TEXT, time INTEGER)");
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS lync_ram(Appname TEXT, Memory REAL)");
        this.context=context;
    }

    /**
     * Appends a row on every call. An earlier row for the same package is neither replaced nor
     * merged, so repeated scans add duplicates, and each of them counts toward the total and the
     * ranking.
     */
    public void Insert_Battery_Consumption(String package_name, int service_size) {
        mydatabase.execSQL("INSERT INTO Background VALUES(?,?);", new Object[]{package_name, service_size});

    }

    // Rows are returned as "first@@second"; "Null@@3" marks an empty table.
    public ArrayList<String> Get_usage(){
        Cursor cr=mydatabase.rawQuery("select * from usage",null);
        ArrayList<String>sh=new ArrayList<String>();
        if (cr.moveToFirst()){
            do {
                String s1=cr.getString(0);
                String s2=cr.getString(1);
                sh.add(s1+"@@"+s2);
            } while(cr.moveToNext());

        }else { sh.add("Null@@3");}
        cr.close();
        return sh;
    }

    // Each entry is "package@@percentage of all background services".
    public ArrayList<String> Get_Battery_Consumption() {

        ArrayList<String> temp = new ArrayList<>();
        // Sum of all service counts, used as the denominator for every percentage below.
        double total=Battery_Count();

        // Only the 15 rows with the most services are returned, highest first, while the total
        // covers every row.
        Cursor resultSet = mydatabase.rawQuery("Select * from Background order by DB_services DESC LIMIT 15",null);
        while (resultSet.moveToNext()) {
            // Share of the total as a percentage: 6 services out of a total of 40 gives 0.15 × 100
            // = 15.0.
            double temp_value=((double)resultSet.getInt(1)/total)*100 ;
            // Rounds to at most two decimals, so 12.3456 becomes 12.35. The point is always the
            // decimal separator, so parseDouble reads it back in any locale.
            temp_value=Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(temp_value));
            temp.add(resultSet.getString(0) + "@@" + String.valueOf(temp_value));
        }

        resultSet.close();
        return temp;
    }
    private double Battery_Count() {
        int total=1;
        // SUM always yields exactly one row, so the loop body runs once and replaces the starting
        // value of 1 with the sum.
        Cursor resultSet1 = mydatabase.rawQuery("Select SUM(DB_services) AS count from Background",null);
        while (resultSet1.moveToNext()) {
            total=resultSet1.getInt(0);
        }
        resultSet1.close();
        return total;
    }
    public void insert_per_app_stats(ArrayList<String>temp){
        for (int i=0;i<temp.size();i++){
            String []split=temp.get(i).split("@@");
            Cursor c= mydatabase.rawQuery("Select * from Consumption where APPNAME=?",new String[]{split[0]});
            // An existing row gets the new amount added, so a stored 30 plus "app@@12" updates
            // time to 42. Otherwise a new row starts at the given amount.
            if (c.moveToNext()){
                int x=c.getInt(1);
                x=x+Integer.parseInt(split[1]);
                ContentValues cv=new ContentValues();
                cv.put("time",x);
                mydatabase.update("Consumption",cv,"APPNAME= ?",new String[]{split[0]});
            }else{
                mydatabase.execSQL("insert into Consumption values(?, ?)",new Object[]{split[0], Integer.parseInt(split[1])});
            }
            c.close();
        }
    }
    public ArrayList<String> Get_per_app_stats(){
        ArrayList<String> temp = new ArrayList<>();
        // Returns names only, with the five largest accumulated times first, and fewer when the
        // table holds fewer rows.
        Cursor c=mydatabase.rawQuery("Select APPNAME from Consumption order by time DESC LIMIT 5",null);
        while (c.moveToNext()) {
            temp.add(c.getString(0));
        }
        c.close();
        return temp;

    }

    // Stores a running average of the memory used by the app.
    public void Insert_ram_usage(String name,double count){
        Cursor c=mydatabase.rawQuery("select * from lync_ram where Appname = ?",new String[]{name});

        if(c.moveToNext()){
            double x=c.getInt(1);
            // Each new reading is averaged with the stored value, so older readings lose half
            // their weight each time: stored 100 and new 60 give 80, then new 40 gives 60.
            x=(x+count)/2;
            ContentValues cv=new ContentValues();
            cv.put("Memory",x);
            mydatabase.update("lync_ram",cv,"Appname= ?",new String[]{name});
        }else{
            mydatabase.execSQL("insert into lync_ram values(?, ?)",new Object[]{name, count});
        }
        c.close();
    }

    public ArrayList<String> Get_ram_Consumption(){
        ArrayList<String> temp = new ArrayList<>();
        Cursor resultSet = mydatabase.rawQuery("Select * from lync_ram order by Memory DESC",null);
        // An empty table yields the marker "Null@@3" rather than an empty list.
        if(resultSet.getCount() > 0){

            // getLong drops the fraction of the stored memory, so 80.75 is returned as "80".
            while (resultSet.moveToNext())
                temp.add(resultSet.getString(0)+"@@"+String.valueOf(resultSet.getLong(1)));

        }else {
            temp.add("Null@@3");
        }


        resultSet.close();
        return temp;

    }

}
