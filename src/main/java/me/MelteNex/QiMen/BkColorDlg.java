/*
 * Offers eight preset chart background colours as swatch buttons. Each button is painted with the
 * colour at its index, and a tap previews that colour on TxtShow. Only OK hands the last previewed
 * colour back to the caller; Cancel just closes, so the caller keeps its old colour.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Chart background colour: extra "iBkColor" is the current one; OK returns 820 with the picked one.
 */
public class BkColorDlg extends Activity implements View.OnClickListener {
	/**
	 * BtoIds and Colors are parallel arrays: button i is painted with, and selects, Colors[i], so
	 * both must keep the same length and order.
	 */
	private static final int[] BtoIds = {R.id.BtoColor0, R.id.BtoColor1, R.id.BtoColor2, R.id.BtoColor3,
			R.id.BtoColor4, R.id.BtoColor5, R.id.BtoColor6, R.id.BtoColor7};
	private static final int[] Colors = {Global.BkColor_Def, Color.WHITE, Color.rgb(230, 245, 230),
			Color.rgb(225, 238, 250), Color.rgb(255, 250, 205), Color.rgb(250, 230, 235),
			Color.rgb(235, 235, 235), Color.rgb(238, 232, 250)};
	private Button BtoOk, BtoCancel;
	private TextView TxtShow;
	private int m_iColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bkcolor);
		setTitle("背景颜色");
		for (int i = 0; i < BtoIds.length; i++) {
			Button bto = (Button) findViewById(BtoIds[i]);
			bto.setBackgroundColor(Colors[i]);
			bto.setOnClickListener(this);
		}
		BtoOk = (Button) findViewById(R.id.BtoColorOk);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button) findViewById(R.id.BtoColorCancel);
		BtoCancel.setOnClickListener(this);
		TxtShow = (TextView) findViewById(R.id.TxtColorShow);
		// Starting from the caller's colour means OK without a tap returns it unchanged; with no
		// extra, the default colour is used.
		m_iColor = getIntent().getIntExtra("iBkColor", Global.BkColor_Def);
		TxtShow.setBackgroundColor(m_iColor);
	}

	public void onClick(View v) {
		for (int i = 0; i < BtoIds.length; i++) {
			if (v.getId() == BtoIds[i]) {
				m_iColor = Colors[i];
				TxtShow.setBackgroundColor(m_iColor);
			}
		}
		if (v == BtoOk) {
			// The launching intent is reused, so whatever other extras it carried go back along
			// with the new colour.
			Intent it = getIntent();
			it.putExtra("iBkColor", m_iColor);
			setResult(main.Ret_Set_BkColor, it);
			finish();
		}
		if (v == BtoCancel) finish();
	}
}
