/*
 * Shows the QR code layout as a dialog and closes when its single button is pressed.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShowQrCodeDlg extends Activity implements View.OnClickListener {

	private Button BtoClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showqrcode);
		BtoClose=(Button) findViewById(R.id.BtoQrClose);
		BtoClose.setOnClickListener(this);
		UiSetTextSize();
	}

	public void onClick(View v) {
		if (v == BtoClose) finish();
	}
	
    /**
     * Applies the stored UiTextSize preference to the close button; a value of 0 or a missing
     * entry keeps the layout size.
     */
    private void UiSetTextSize()
    {
    	SharedPreferences pref = getSharedPreferences("xa_qimen", 0);
    	int iSize=pref.getInt("UiTextSize",0);
    	if(iSize==0) return;
    	BtoClose.setTextSize(iSize);
    }

}
