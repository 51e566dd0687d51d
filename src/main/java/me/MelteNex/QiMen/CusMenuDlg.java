package me.MelteNex.QiMen;

import android.app.Activity;

public class CusMenuDlg extends Activity {
}
