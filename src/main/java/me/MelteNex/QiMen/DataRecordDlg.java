package me.MelteNex.QiMen;

import android.app.Activity;

public class DataRecordDlg extends Activity {
}
