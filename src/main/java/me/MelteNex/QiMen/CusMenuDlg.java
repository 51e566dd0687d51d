/*
 * Shows the six menu buttons, sized by the saved UiTextSize, and closes as soon as one is tapped,
 * with a result code that says which one.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The 菜单 list. Item n (1..6, as main.MyOptionsMenu numbers them) returns main.Ret_Cus_Menu_One + n.
 */
public class CusMenuDlg extends Activity implements View.OnClickListener {
	private static final int[] BtoIds = {R.id.BtoMenuSet, R.id.BtoMenuSave, R.id.BtoMenuMain,
			R.id.BtoMenuReg, R.id.BtoMenuHelp, R.id.BtoMenuExit};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cusmenu);
		setTitle("菜单");
		SharedPreferences pref = getSharedPreferences("xa_qimen", 0);
		int iSize = pref.getInt("UiTextSize", 0);
		for (int id : BtoIds) {
			Button bto = (Button) findViewById(id);
			bto.setOnClickListener(this);
			// A stored size of 0 means none was chosen, so the layout's size stays.
			if (iSize != 0) bto.setTextSize(iSize);
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < BtoIds.length; i++) {
			if (v.getId() == BtoIds[i]) {
				// For example, BtoMenuMain at i = 2 returns Ret_Cus_Menu_One + 3, so reordering
				// BtoIds changes every code after the change.
				setResult(main.Ret_Cus_Menu_One + i + 1);
				finish();
			}
		}
	}
}
