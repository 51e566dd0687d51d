package me.MelteNex.QiMen;

import android.app.Activity;

public class BkColorDlg extends Activity {
}
