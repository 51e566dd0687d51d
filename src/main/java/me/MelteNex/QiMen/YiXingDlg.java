package me.MelteNex.QiMen;

import android.app.Activity;

public class YiXingDlg extends Activity {
}
