/*
 * Lets the user choose how many palaces the heaven plate turns, from 0 to 7. The choice goes to
 * main through static fields, not an Intent. The spinner position doubles as the turn count, and
 * the spinner opens on the turn already applied to the chart.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

/**
 * 移星: how many palaces to turn the heaven plate (0 restores the chart as cast); OK sets
 * main.m_iRotate and returns 106, cancel returns nothing.
 */
public class YiXingDlg extends Activity implements View.OnClickListener {
	private Spinner SpnYiXing;
	private Button BtoOk, BtoCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yixing);
		setTitle("移星");
		SpnYiXing = (Spinner) findViewById(R.id.SpnYiXing);
		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Adapter.add("不移（复原）");
		for (int i = 1; i <= 7; i++)
			Adapter.add(String.format("移%d宫", i));
		SpnYiXing.setAdapter(Adapter);
		// Entry i stands for i palaces, so the chart's iRotate is used directly as the index; this
		// expects iRotate to be within 0 to 7.
		SpnYiXing.setSelection(main.m_qiMen.m_info.iRotate);
		BtoOk = (Button) findViewById(R.id.BtoYiXingOk);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button) findViewById(R.id.BtoYiXingCancel);
		BtoCancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == BtoOk) {
			main.m_iRotate = SpnYiXing.getSelectedItemPosition();
			setResult(main.Ret_YiXing);
			finish();
		}
		// Cancel leaves main.m_iRotate as it was.
		if (v == BtoCancel) finish();
	}
}
