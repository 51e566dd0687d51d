/*
 * Stores saved chart cases in an SQLite database and moves them to and from other .db files, a
 * copy of the database file and a tab-separated text backup. Create must run first, since every
 * query goes through the connection it opens; DelAllFile and ExportDbFile close that connection
 * and reopen it through Create(true). Each operation returns a success flag, id or count and
 * leaves a message in g_sInfo. Every conversion between a TRecordData and a row goes through
 * ContentValues keyed by the names in COLS: ToValues builds a row, RowValues reads one from a
 * cursor, and FromValues fills the object. That same pair serves reads, edits, .db imports and
 * backup restores.
 */
package me.MelteNex.QiMen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The case records: an SQLite database of saved charts and their classes. Table record holds one
 * case a row (id is TRecordData.iId), table recordclass the class names in their order.
 * The backup file AoMi_Export/QiMenRecord.txt has one case a line, the columns of COLS in order,
 * tab-separated, with \ tab CR LF written as \\ \t \r \n; restoring it replaces all cases, ids kept.
 */
class MRecordBase {
    /**
     * Message of the last operation that reports one; each call replaces it rather than appending,
     * and GetRecordCount sets it only on failure.
     */
    String g_sInfo = "";
    private static final String TEMP_CLASS = "临时保存";
    /**
     * Both the backup's column order and the schema's; indices 4..8 are y m d h mi, which ToValues
     * and FromValues map to ke.date[0..4], so reordering breaks those loops and existing backup
     * files.
     */
    private static final String[] COLS = {"id", "name", "event", "diname", "y", "m", "d", "h", "mi",
            "nlorgl", "nlrun", "sel", "cusJu", "iJu", "iZhuanFei", "jingdu", "weidu", "sheng", "shi",
            "iShengNian", "addr0", "addr1", "addr2", "addr3", "addr4", "sClass", "sRemark", "sRemarkName"};
    private final String m_sPath;
    private final Context m_context;
    private final boolean m_bAppDb;
    private SQLiteDatabase m_db;

    MRecordBase(String dbPath, Context context) {
        m_context = context;
        // An empty path selects the app's private QiMen.db, which Create opens through the Context
        // instead of by path.
        m_bAppDb = dbPath.length() == 0;
        m_sPath = m_bAppDb ? context.getDatabasePath("QiMen.db").getPath() : dbPath;
    }

    /**
     * Returns 0 when the database opened and 1 when it failed; bCreate also makes the tables when
     * they are missing.
     */
    int Create(boolean bCreate) {
        try {
            if (m_bAppDb)
                m_db = m_context.openOrCreateDatabase("QiMen.db", Context.MODE_PRIVATE, null);
            else
                m_db = SQLiteDatabase.openOrCreateDatabase(m_sPath, null);
            if (bCreate) {
                // Checked before the CREATE statements, because afterwards the table always exists
                // and every database would look old.
                boolean bNew = DatabaseUtils.queryNumEntries(m_db, "sqlite_master", "name=?", new String[]{"recordclass"}) == 0;
                m_db.execSQL("CREATE TABLE IF NOT EXISTS record (id INTEGER PRIMARY KEY, name TEXT, event TEXT,"
                        + " diname TEXT, y INTEGER, m INTEGER, d INTEGER, h INTEGER, mi INTEGER, nlorgl INTEGER,"
                        + " nlrun INTEGER, sel INTEGER, cusJu INTEGER, iJu INTEGER, iZhuanFei INTEGER, jingdu REAL,"
                        + " weidu REAL, sheng INTEGER, shi INTEGER, iShengNian INTEGER, addr0 INTEGER, addr1 INTEGER,"
                        + " addr2 INTEGER, addr3 INTEGER, addr4 INTEGER, sClass TEXT, sRemark TEXT, sRemarkName TEXT)");
                m_db.execSQL("CREATE TABLE IF NOT EXISTS recordclass (name TEXT UNIQUE)");
                if (bNew) // a new database starts with the class 临时保存; a deleted one stays deleted
                    m_db.execSQL("INSERT OR IGNORE INTO recordclass (name) VALUES (?)", new Object[]{TEMP_CLASS});
            }
            g_sInfo = "案例数据库打开成功！";
            return 0;
        } catch (RuntimeException e) {
            g_sInfo = "案例数据库无法打开：" + m_sPath + " " + e.getMessage();
            return 1;
        }
    }

    int GetRecordCount() {
        try {
            // An error also yields 0, so only g_sInfo tells it apart from an empty table.
            return (int) DatabaseUtils.queryNumEntries(m_db, "record");
        } catch (RuntimeException e) {
            g_sInfo = "无法读取案例数：" + e.getMessage();
            return 0;
        }
    }

    boolean ReadData(int id, TRecordData data) {
        try (Cursor c = m_db.rawQuery("SELECT * FROM record WHERE id=?", new String[]{String.valueOf(id)})) {
            if (!c.moveToFirst()) {
                g_sInfo = String.format("没有找到案例：%d", id);
                return false;
            }
            FromValues(RowValues(c), data);
            g_sInfo = "读取案例完成！";
            return true;
        } catch (RuntimeException e) {
            g_sInfo = "读取案例失败：" + e.getMessage();
            return false;
        }
    }

    int AddData(TRecordData data) {
        try {
            ContentValues cv = ToValues(data);
            // Without id, the INTEGER PRIMARY KEY takes the next rowid, which insertOrThrow
            // returns and the cast keeps as the new case's id.
            cv.remove("id");
            int id = (int) m_db.insertOrThrow("record", null, cv);
            g_sInfo = "案例保存成功！";
            return id;
        } catch (RuntimeException e) {
            g_sInfo = "案例保存失败：" + e.getMessage();
            return -1;
        }
    }

    boolean EditData(int id, TRecordData data) {
        try {
            ContentValues cv = ToValues(data);
            cv.remove("id");
            // id is the primary key, so the update touches 0 or 1 rows, and 0 means no such case.
            if (m_db.update("record", cv, "id=?", new String[]{String.valueOf(id)}) != 1) {
                g_sInfo = String.format("没有找到案例：%d", id);
                return false;
            }
            g_sInfo = "案例修改完成！";
            return true;
        } catch (RuntimeException e) {
            g_sInfo = "案例修改失败：" + e.getMessage();
            return false;
        }
    }

    void CloseBase() {
        if (m_db != null)
            m_db.close();
        // Later calls then fail with a NullPointerException; the calls that catch it report a
        // failure in g_sInfo.
        m_db = null;
    }

    boolean ReadClass(ArrayList<String> list) {
        list.clear();
        // rowid order is the order in which SaveClass inserted the names, which is the list order.
        try (Cursor c = m_db.rawQuery("SELECT name FROM recordclass ORDER BY rowid", null)) {
            while (c.moveToNext())
                list.add(c.getString(0));
            g_sInfo = "读取类别完成！";
            return true;
        } catch (RuntimeException e) {
            g_sInfo = "读取类别失败：" + e.getMessage();
            return false;
        }
    }

    /** Writes the list as the classes. */
    boolean SaveClass(ArrayList<String> list) {
        try {
            m_db.beginTransaction();
            try {
                // All classes go, then the list is inserted in order, inside one transaction, so
                // any failure skips setTransactionSuccessful and the old classes return; OR IGNORE
                // keeps the first of duplicates, e.g. A, B, A is stored as A, B.
                m_db.delete("recordclass", null, null);
                for (String s : list)
                    m_db.execSQL("INSERT OR IGNORE INTO recordclass (name) VALUES (?)", new Object[]{s});
                m_db.setTransactionSuccessful();
            } finally {
                m_db.endTransaction();
            }
            g_sInfo = "类别保存完成！";
            return true;
        } catch (RuntimeException e) {
            g_sInfo = "类别保存失败：" + e.getMessage();
            return false;
        }
    }

    /** Deletes the database file and starts an empty one. */
    void DelAllFile() {
        CloseBase();
        // The connection is closed first; deleteDatabase also removes the journal files beside the
        // database.
        SQLiteDatabase.deleteDatabase(new File(m_sPath));
        // recordclass is now absent, so Create adds the temporary class again; on failure g_sInfo
        // keeps Create's error message.
        if (Create(true) == 0)
            g_sInfo = "所有案例已删除！";
    }

    int SweepDataFile() {
        try {
            // VACUUM rebuilds the file to reclaim the space left by deleted rows.
            m_db.execSQL("VACUUM");
            g_sInfo = "案例数据整理完成！";
            return GetRecordCount();
        } catch (RuntimeException e) {
            g_sInfo = "案例数据整理失败：" + e.getMessage();
            return 0;
        }
    }

    /** Adds the cases of every .db file in the folder: their count, or -1 when a file can't be read. */
    int Import_DbRecord(String folder) {
        File[] files = new File(folder).listFiles();
        int iCount = 0;
        // A path that is not a readable folder gives 0, the same as a folder without cases.
        if (files == null)
            return 0;
        // One object serves every row, since FromValues overwrites each field it maps.
        TRecordData data = new TRecordData();
        for (File f : files) {
            if (!f.getName().toLowerCase().endsWith(".db"))
                continue;
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor c = db.rawQuery("SELECT * FROM record", null)) {
                    while (c.moveToNext()) {
                        FromValues(RowValues(c), data);
                        // AddData drops the source ids, so imported cases get new ids and never
                        // clash with existing ones; a failed insert returns -1 and is not counted.
                        if (AddData(data) > 0)
                            iCount++;
                    }
                }
            } catch (RuntimeException e) {
                g_sInfo = "导入文件打开失败：" + f.getName();
                // There is no transaction, so cases already added, including those from this file,
                // remain.
                return -1;
            } finally {
                if (db != null)
                    db.close();
            }
        }
        g_sInfo = String.format("导入 %d 个案例！", iCount);
        return iCount;
    }

    boolean ExportDbFile(String folder) {
        File out = new File(folder, "QiMen.db");
        // The connection is closed so the copy reads a file that no open connection is writing.
        CloseBase();
        try {
            Files.copy(new File(m_sPath).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            g_sInfo = "导出db文件完成：" + out.getPath();
            return true;
        } catch (Exception e) {
            g_sInfo = "导出db文件失败：" + e.getMessage();
            return false;
        } finally {
            // Create overwrites g_sInfo with its own open message, so the export result is saved
            // around it; the database is reopened whether or not the copy worked.
            String s = g_sInfo;
            Create(true);
            g_sInfo = s;
        }
    }

    boolean ExportDataFile() {
        // FileOutputStream does not create the AoMi_Export folder, so a missing folder ends in the
        // catch below.
        String sFile = main.g_sdPath + "AoMi_Export/QiMenRecord.txt";
        int iCount = 0;
        try (Cursor c = m_db.rawQuery("SELECT * FROM record ORDER BY id", null);
             Writer w = new OutputStreamWriter(new FileOutputStream(sFile), "UTF-8")) {
            while (c.moveToNext()) {
                ContentValues cv = RowValues(c);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < COLS.length; i++)
                    sb.append(i > 0 ? "\t" : "").append(Escape(cv.getAsString(COLS[i])));
                w.write(sb.append('\n').toString());
                iCount++;
            }
        } catch (Exception e) {
            g_sInfo = "备份失败：" + e.getMessage();
            return false;
        }
        g_sInfo = String.format("备份完成：%d 个案例，文件：%s", iCount, sFile);
        return true;
    }

    /** Replaces all cases with those of the backup file; nothing changes when a line is bad. */
    boolean ImportDataFile() {
        String sFile = main.g_sdPath + "AoMi_Export/QiMenRecord.txt";
        if (!new File(sFile).exists()) {
            g_sInfo = "没有找到备份文件：" + sFile;
            return false;
        }
        int iLine = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(sFile), "UTF-8"))) {
            m_db.beginTransaction();
            try {
                // The delete is inside the transaction, so a rollback restores the old cases; an
                // empty file deletes them all and reports 0 cases restored.
                m_db.delete("record", null, null);
                TRecordData data = new TRecordData();
                String s;
                while ((s = r.readLine()) != null) {
                    iLine++;
                    // Limit -1 keeps trailing empty fields: a line ending in a tab before an empty
                    // sRemarkName still gives 28 fields, which a plain split would cut short.
                    String[] f = s.split("\t", -1);
                    if (f.length != COLS.length)
                        throw new IllegalArgumentException("字段数不对");
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < COLS.length; i++)
                        cv.put(COLS[i], Unescape(f[i]));
                    FromValues(cv, data);
                    // Unlike AddData, the id stays in the values, so restored cases keep their
                    // ids; a repeated id throws and rolls everything back.
                    m_db.insertOrThrow("record", null, ToValues(data));
                }
                m_db.setTransactionSuccessful();
            } finally {
                m_db.endTransaction();
            }
        } catch (Exception e) {
            // On failure iLine is the 1-based number of the line being read; on success it equals
            // the number of cases restored.
            g_sInfo = String.format("还原失败，第 %d 行：%s", iLine, e.getMessage());
            return false;
        }
        g_sInfo = String.format("还原完成：%d 个案例！", iLine);
        return true;
    }

    private static ContentValues ToValues(TRecordData data) {
        TQiMenInput ke = data.ke;
        ContentValues cv = new ContentValues();
        cv.put("id", data.iId);
        // trim removes every char up to a space at either end, which includes the zero padding of
        // the char array, e.g. "ab" followed by six zero chars gives "ab".
        cv.put("name", new String(ke.name).trim());
        cv.put("event", new String(ke.event).trim());
        cv.put("diname", new String(ke.diname).trim());
        for (int i = 0; i < 5; i++)
            cv.put(COLS[4 + i], ke.date[i]);
        cv.put("nlorgl", ke.nlorgl);
        cv.put("nlrun", ke.nlrun);
        cv.put("sel", ke.sel);
        cv.put("cusJu", ke.cusJu);
        cv.put("iJu", ke.iJu);
        cv.put("iZhuanFei", ke.iZhuanFei);
        cv.put("jingdu", ke.jingdu);
        cv.put("weidu", ke.weidu);
        cv.put("sheng", ke.sheng);
        cv.put("shi", ke.shi);
        cv.put("iShengNian", ke.iShengNian);
        for (int i = 0; i < 5; i++)
            cv.put("addr" + i, data.iAddress[i]);
        cv.put("sClass", data.sClass);
        cv.put("sRemark", data.sRemark);
        cv.put("sRemarkName", data.sRemarkName);
        return cv;
    }

    // A row as values; the coordinates as numbers, which a cursor's text would cut to six digits.
    private static ContentValues RowValues(Cursor c) {
        ContentValues cv = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(c, cv);
        cv.put("jingdu", c.getFloat(c.getColumnIndexOrThrow("jingdu")));
        cv.put("weidu", c.getFloat(c.getColumnIndexOrThrow("weidu")));
        return cv;
    }

    private static void FromValues(ContentValues cv, TRecordData data) {
        TQiMenInput ke = data.ke;
        // Values arrive as numbers from ToValues or as text from cursor rows and backup lines; the
        // getAs methods parse text into the needed type.
        data.iId = cv.getAsInteger("id");
        PutChars(cv.getAsString("name"), ke.name);
        PutChars(cv.getAsString("event"), ke.event);
        PutChars(cv.getAsString("diname"), ke.diname);
        for (int i = 0; i < 5; i++)
            ke.date[i] = cv.getAsShort(COLS[4 + i]);
        ke.nlorgl = cv.getAsBoolean("nlorgl");
        ke.nlrun = cv.getAsBoolean("nlrun");
        ke.sel = cv.getAsByte("sel");
        ke.cusJu = cv.getAsByte("cusJu");
        ke.iJu = cv.getAsByte("iJu");
        ke.iZhuanFei = cv.getAsByte("iZhuanFei");
        ke.jingdu = cv.getAsFloat("jingdu");
        ke.weidu = cv.getAsFloat("weidu");
        ke.sheng = cv.getAsShort("sheng");
        ke.shi = cv.getAsShort("shi");
        ke.iShengNian = cv.getAsInteger("iShengNian");
        for (int i = 0; i < 5; i++)
            data.iAddress[i] = cv.getAsInteger("addr" + i);
        data.sClass = cv.getAsString("sClass");
        data.sRemark = cv.getAsString("sRemark");
        data.sRemarkName = cv.getAsString("sRemarkName");
    }

    private static void PutChars(String s, char[] a) {
        // Zeroing first means a shorter string leaves no chars from an earlier value; a longer one
        // is cut to the array length.
        Global.ZeroCharArray(a);
        if (s != null)
            s.getChars(0, Math.min(s.length(), a.length), a, 0);
    }

    private static String Escape(String s) {
        // Backslashes are doubled first, or the backslashes added for tab, CR and LF would be
        // doubled too; a tab in "a", tab, "b" becomes a backslash followed by t.
        return s == null ? "" : s.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
    }

    private static String Unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Any other char after a backslash stands for itself, so a doubled backslash reads
            // back as one; a lone backslash at the end is kept.
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 't' ? '\t' : c == 'r' ? '\r' : c == 'n' ? '\n' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
