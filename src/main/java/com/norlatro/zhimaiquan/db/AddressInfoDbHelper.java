/*
 * Reads a bundled address database of provinces, cities and areas. The constructor fixes a target
 * directory under the app's files directory and runs initDatabase, which unpacks the resource.zip
 * asset there when resource.db is absent and records the outcome in initSuccess. Each query method
 * checks initSuccess, opens its own connection through getDb, maps each row with a parse helper
 * and closes cursor and database in finally. On failure the queries return an empty list, or null
 * for getCityByName, rather than throwing.
 */
package com.norlatro.zhimaiquan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressInfoDbHelper {
    public static final String DB_NAME = "resource";
    /**
     * Single shared instance built by getInstance; it keeps the Context passed on the first call.
     */
    private static AddressInfoDbHelper mInstance;
    private static final String TAG = "CityDbHelper";
    private Context mContext;
    private String mPath = "";
    /**
     * Outcome of the constructor's initDatabase call; when false, every query returns its empty
     * result without opening the database.
     */
    private boolean initSuccess = false;
    private String mDbPath = "";

    private AddressInfoDbHelper(Context context) {
        mContext = context;
        // The directory is the files dir, then the package name, then databases; mDbPath is
        // resource.db inside it, and getDb opens that file.
        mPath = context.getFilesDir().getPath() + "/" + context.getPackageName() + "/databases";
        mDbPath = mPath + "/resource.db";
        initSuccess = initDatabase(DB_NAME);
    }
    
    /**
     * Column names of the city table, read by the parse helpers and by the letter query.
     */
    public interface CityColumn {
        public static final String CITY_ID = "city_id";
        public static final String CITY_NAME = "city_name";
        public static final String LETTER = "letter";
        public static final String PIN_YIN = "pin_yin";
        public static final String PROVINCE_ID = "province_id";
    }
    
    public interface ProvinceColumn {
        public static final String PIN_YIN = "pin_yin";
        public static final String PROVINCE_ID = "province_id";
        public static final String PROVINCE_NAME = "province_name";
    }
    
    public interface AreaColumn {
        public static final String AREA_ID = "area_id";
        public static final String AREA_NAME = "area_name";
        public static final String CITY_ID = "city_id";
        public static final String PIN_YIN = "pin_yin";
    }

    /**
     * Created lazily on first call; later calls ignore their context argument.
     */
    public static AddressInfoDbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AddressInfoDbHelper(context);
        }
        return mInstance;
    }

    /**
     * Returns true when the .db file already exists or the asset unpacked without IOException, and
     * false only when opening or unzipping the asset throws. databaseName sets both the asset name
     * (name + ".zip") and the expected file (name + ".db"), while the cleanup step always uses
     * DB_NAME.
     */
    public boolean initDatabase(String databaseName) {
        // remove the database left at the old location
        String path = mContext.getFilesDir().getPath() + mContext.getPackageName() + "/databases/" + DB_NAME + ".db";
        File dbFile = new File(path);
        // Deletes the file, then tries to delete its parent and grandparent directories;
        // File.delete removes only empty directories, so they stay if anything else is inside.
        if (dbFile != null && dbFile.exists()) {
            dbFile.delete();
            dbFile.getParentFile().delete();
            dbFile.getParentFile().getParentFile().delete();
        }
        File file = new File(mPath);

        // mkdirs creates the whole chain of missing directories so the unzip has a target.
        if (!file.exists()) {
            file.mkdirs();
        }
        path = mPath + "/" + databaseName + ".db";
        File unpackedDbFile = new File(path);
        // Unpacking runs only when the file is missing, so an existing file is reused as is; getDb
        // deletes a corrupt file first so that this step unpacks a fresh copy.
        if (!unpackedDbFile.exists()) {
        	try {
        		InputStream is = mContext.getResources().getAssets().open(databaseName + ".zip");
        		FileUtils.unZip(is, mPath);
        	} catch (IOException e) {
        		return false;
        	}
        }
        return true;
    }

    // 将输入流写入文件
    public static void inputstreamtofile(InputStream ins, File file) {
        // Copies in 8192-byte chunks until read returns -1, writing only bytesRead bytes each time
        // so the last partial chunk is not padded; exceptions are printed and swallowed, so a
        // caller can't tell that a copy failed.
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file without localized collators; on a corruption error it deletes resource.db,
     * reruns initDatabase to unpack a fresh copy and tries once more. Returns null if either
     * attempt fails, and the queries treat null as an empty result; initSuccess is not updated
     * here.
     */
    private SQLiteDatabase getDb(String path) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (SQLiteDatabaseCorruptException ce) {
            String dbFilePath = mPath + "/" + DB_NAME + ".db";
            deleteFile(dbFilePath);
            initDatabase(DB_NAME);

            try {
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        return db;
    }

    /**
     * Returns true when the file is already absent, otherwise the result of delete.
     */
    private boolean deleteFile(String path) {
        File file = new File(path);
        return (file != null && file.exists()) ? file.delete() : true;
    }

    /**
     * Distinct values of the city letter column in ascending order; empty when initialisation or
     * opening failed.
     */
    public List<String> getLetters() {
        List<String> letters = new ArrayList<String>();
        String sql = "select distinct letter from city order by letter";
        if (initSuccess) {
            SQLiteDatabase db = getDb(mDbPath);
            Cursor cur = null;
            if (db != null) {
                try {
                    cur = db.rawQuery(sql, null);
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            letters.add(parseLetter(cur));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(db, cur);
                }
            }
        }
        return letters;
    }

    /**
     * Matches any city_name containing the argument (LIKE '%city%'). When several rows match, the
     * loop overwrites model on each row, so the last row returned wins; null when nothing matches.
     */
    public City getCityByName(String city) {
        City model = null;
        String sql = "select * from city where city_name like ?";
        if (initSuccess) {
            SQLiteDatabase db = getDb(mDbPath);
            Cursor cur = null;
            if (db != null) {
                try {
                    cur = db.rawQuery(sql, new String[] { "%" + city + "%" });
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            model = parseCityModel(cur);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(db, cur);
                }
            }
        }
        return model;
    }
    
    /**
     * All province rows ordered by pin_yin.
     */
    public List<ProvinceModel> getAllProvince() {
        List<ProvinceModel> model = new ArrayList<ProvinceModel>();
        String sql = "select * from province order by pin_yin";
        if (initSuccess) {
            SQLiteDatabase db = getDb(mDbPath);
            Cursor cur = null;
            if (db != null) {
                try {
                    cur = db.rawQuery(sql, null);
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            model.add(parseProvinceData(cur));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(db, cur);
                }
            }
        }
        return model;
    }
    
    public List<CityModel> getCitysByProvinceId(int provinceId) {
        List<CityModel> model = new ArrayList<CityModel>();
        String sql = "select * from city where province_id=? order by pin_yin";
        if (initSuccess) {
            SQLiteDatabase db = getDb(mDbPath);
            Cursor cur = null;
            if (db != null) {
                try {
                    // rawQuery takes only String bind arguments, so the int id is passed as text.
                    cur = db.rawQuery(sql, new String[] { provinceId + "" });
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            model.add(parseCityData(cur));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(db, cur);
                }
            }
        }
        return model;
    }   
    
    /**
     * Areas of one city ordered by pin_yin; empty for an unknown id.
     */
    public List<AreaModel> getAreasByCityId(int cityId) {
        List<AreaModel> model = new ArrayList<AreaModel>();
        String sql = "select * from area where city_id=? order by pin_yin";
        if (initSuccess) {
            SQLiteDatabase db = getDb(mDbPath);
            Cursor cur = null;
            if (db != null) {
                try {
                    cur = db.rawQuery(sql, new String[] { cityId + "" });
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            model.add(parseAreaData(cur));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(db, cur);
                }
            }
        }
        return model;
    }

    /**
     * Closes the cursor before the database that backs it; either may be null.
     */
    private void close(SQLiteDatabase db, Cursor cur) {
        if (cur != null) {
            cur.close();
        }
        if (db != null) {
            db.close();
        }
    }

    private String parseLetter(Cursor cur) {
        return cur.getString(cur.getColumnIndex(CityColumn.LETTER));
    }

    /**
     * Builds a short display name: it keeps at most the first four characters and then drops a
     * trailing 市. For example, a six-character name keeps its first four, and a three-character
     * name ending in 市 becomes two characters. Only the id, the shortened name and pin_yin are
     * set.
     */
    private City parseCityModel(Cursor cur) {
        City city = new City();
        city.setCityId(cur.getInt(cur.getColumnIndex(CityColumn.CITY_ID)));
        String cityName = cur.getString(cur.getColumnIndex(CityColumn.CITY_NAME));
        if (cityName != null && cityName.length() > 4) {
            cityName = cityName.substring(0, 4);
        }
        if (cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        city.setCity(cityName);
        city.setPy(cur.getString(cur.getColumnIndex(CityColumn.PIN_YIN)));
        return city;
    }

    /**
     * Copies id, name and pin_yin from a province row.
     */
    private ProvinceModel parseProvinceData(Cursor cur) {
        ProvinceModel model = new ProvinceModel();
        model.id = cur.getInt(cur.getColumnIndex(ProvinceColumn.PROVINCE_ID));
        model.name = cur.getString(cur.getColumnIndex(ProvinceColumn.PROVINCE_NAME));
        model.pinYin = cur.getString(cur.getColumnIndex(ProvinceColumn.PIN_YIN));
        return model;
    }
    
    /**
     * Unlike parseCityModel, it keeps the full city name and also copies the letter column into
     * word.
     */
    private CityModel parseCityData(Cursor cur) {
        CityModel model = new CityModel();
        model.cityId = cur.getInt(cur.getColumnIndex(CityColumn.CITY_ID));
        model.city = cur.getString(cur.getColumnIndex(CityColumn.CITY_NAME));
        model.py = cur.getString(cur.getColumnIndex(CityColumn.PIN_YIN));
        model.word = cur.getString(cur.getColumnIndex(CityColumn.LETTER));
        return model;
    }
    
    /**
     * Copies area id, name, parent city id and pin_yin from an area row.
     */
    private AreaModel parseAreaData(Cursor cur) {
        AreaModel model = new AreaModel();
        model.id = cur.getInt(cur.getColumnIndex(AreaColumn.AREA_ID));
        model.name = cur.getString(cur.getColumnIndex(AreaColumn.AREA_NAME));
        model.cityId = cur.getInt(cur.getColumnIndex(AreaColumn.CITY_ID));
        model.pinYin = cur.getString(cur.getColumnIndex(AreaColumn.PIN_YIN));
        return model;
    }
    
}
