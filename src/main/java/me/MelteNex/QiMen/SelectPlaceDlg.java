/*
 * A screen of nine slot checkboxes that edits the shared static g_place directly. On open, the
 * slots listed in its first iCount cells are ticked. On OK, the ticked slots are written back as
 * indices with a new iCount and the result main.Ret_SelectPlace_Ok is set. Cancel finishes without
 * touching g_place. Slot 4 is hidden and skipped everywhere except text sizing.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class SelectPlaceDlg extends Activity implements View.OnClickListener
{
	private CheckBox ChkAll;
	private Button BtoOk;
	private Button BtoCance;
	private CheckBox[] m_chk = new CheckBox[9];
	private int m_iTextSize = 0;
	/**
	 * g_place must be assigned before this screen starts, because onCreate reads it without a null
	 * check.
	 */
	public static TPlaceItem g_place;
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.selectplace );
		ChkAll = (CheckBox) findViewById( R.id.ChkAll );
		ChkAll.setOnClickListener( this );
		BtoOk = (Button) findViewById( R.id.BtoOk_Place );
		BtoOk.setOnClickListener( this );
		BtoCance = (Button) findViewById( R.id.BtoCancel_Place );
		BtoCance.setOnClickListener( this );

		// Array slots 0 to 8 map to the view IDs in this listed order, and g_place stores the slot
		// indices, not the digits in the IDs.
		m_chk[0] = (CheckBox) findViewById( R.id.Chk4 );
		m_chk[1] = (CheckBox) findViewById( R.id.Chk9 );
		m_chk[2] = (CheckBox) findViewById( R.id.Chk2 );
		m_chk[3] = (CheckBox) findViewById( R.id.Chk3 );
		m_chk[4] = (CheckBox) findViewById( R.id.Chk5 );
		m_chk[5] = (CheckBox) findViewById( R.id.Chk7 );
		m_chk[6] = (CheckBox) findViewById( R.id.Chk8 );
		m_chk[7] = (CheckBox) findViewById( R.id.Chk1 );
		m_chk[8] = (CheckBox) findViewById( R.id.Chk6 );
		m_chk[4].setVisibility( View.INVISIBLE );
		UiSetTextSize();
		for ( int i = 0; i < 9; ++i )
		{
			if ( i != 4 )
			{
				m_chk[i].setChecked( false );
			}
		}
		// Each iCell entry must be a slot from 0 to 8.
		for ( int i = 0; i < g_place.iCount; ++i )
		{
			m_chk[g_place.iCell[i]].setChecked( true );
		}
	}

	@Override
	public void onClick( View v )
	{
		if ( v == BtoCance )
		{
			finish();
		}
		if ( v == BtoOk )
		{
			// Slots are stored in ascending order, skipping 4. For example, slots 0 and 7 checked
			// gives iCell {0, 7} and iCount 2.
			g_place.iCount = 0;
			for ( int i = 0; i < 9; ++i )
			{
				if ( i != 4 )
				{
					if ( m_chk[i].isChecked() )
					{
						g_place.iCell[g_place.iCount++] = (byte) i;
					}
				}
			}
			setResult( main.Ret_SelectPlace_Ok, getIntent() );
			finish();
		}
		if ( v == ChkAll )
		{
			for ( int i = 0; i < 9; ++i )
			{
				if ( i != 4 )
				{
					m_chk[i].setChecked( ChkAll.isChecked() );
				}
			}
		}
	}

	private void UiSetTextSize()
	{
		SharedPreferences sp = getSharedPreferences( "xa_qimen", MODE_PRIVATE );
		m_iTextSize = 0;
		// A stored "UiTextSize" of 0, also the default, keeps the layout's sizes.
		int v = sp.getInt( "UiTextSize", 0 );
		if ( v == 0 )
		{
			return;
		}
		m_iTextSize = v;
		for ( int i = 0; i < 9; ++i )
		{
			m_chk[i].setTextSize( v );
		}
		ChkAll.setTextSize( v );
		BtoOk.setTextSize( v );
		BtoCance.setTextSize( v );
	}
}
