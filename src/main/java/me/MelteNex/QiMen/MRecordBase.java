package me.MelteNex.QiMen;

import android.content.Context;

import java.util.ArrayList;

/**
 * The case records: an SQLite database of saved charts and their classes.
 */
class MRecordBase {
    String g_sInfo = "";

    MRecordBase(String dbPath, Context context) {
    }

    int Create(boolean bCreate) {
        return 0;
    }

    int GetRecordCount() {
        return 0;
    }

    boolean ReadData(int id, TRecordData data) {
        return false;
    }

    int AddData(TRecordData data) {
        return -1;
    }

    boolean EditData(int id, TRecordData data) {
        return false;
    }

    void CloseBase() {
    }

    boolean ReadClass(ArrayList<String> list) {
        return false;
    }

    boolean SaveClass(ArrayList<String> list) {
        return false;
    }

    void DelAllFile() {
    }

    int SweepDataFile() {
        return 0;
    }

    int Import_DbRecord(String folder) {
        return 0;
    }

    boolean ExportDbFile(String folder) {
        return false;
    }

    boolean ExportDataFile() {
        return false;
    }

    boolean ImportDataFile() {
        return false;
    }
}
