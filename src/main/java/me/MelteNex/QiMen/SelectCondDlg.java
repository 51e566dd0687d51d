/*
 * Edits the shared search condition `main.g_generalCond` for a Qi Men date search. `ComponentInit`
 * ties nine category spinners and their palace buttons to arrays held inside that condition and
 * fills each spinner's item list. Then `ComponentSet` (different-palace mode) or
 * `ComponentSetSame` (same-palace mode) paints the labels from the stored values. Clicks do one of
 * three things: launch `SelectPlaceDlg` through `InvokePlace` after recording the target in
 * `m_iLayer`, toggle star picks in same-palace mode, or launch `SelGeJuDlg` for pattern lists.
 * `onActivityResult` then repaints the label of the recorded target. Edits land directly in
 * `g_cond`, so OK only copies the checkbox and radio state, and Cancel just finishes without
 * undoing anything.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class SelectCondDlg extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Index order 0..8 is shared by `m_CboStar`, `m_BtoPlace`, `m_place` and `m_pos`, so index i
	 * always names the same category across all four arrays.
	 */
	private Spinner m_CboStar[] = new Spinner[9];	// 星神
	private Button m_BtoPlace[] = new Button[9];
	/**
	 * Each row is replaced in `ComponentInit` by an array owned by `g_cond`; a row is indexed by
	 * star index, which is the spinner position minus 1.
	 */
	private TPlaceItem m_place[][] = new TPlaceItem[9][10];
	private TPositionItem m_pos[] = new TPositionItem[9];
	private TPositionCond m_pSame;
	private RadioButton RdoSame, RdoDiffer;
	private CheckBox ChkWuShi, ChkXingMu, ChkMenPo;
	private Button BtoRi, BtoShi, BtoSamePos, BtoOk, BtoCancel, BtoClear;
	private Button BtoJi, BtoXiong, BtoHelp;
	/**
	 * Records which target the pending child dialog edits: 0..8 is a category, 100 the day stem,
	 * 101 the hour stem, 102 the common palace. `UpdatePlaceInfo` reads it to know which label to
	 * rebuild.
	 */
	private int m_iLayer;
	private TGeneralCond g_cond;
	/**
	 * 0 means keep the layout's text size; the value is also copied into every spinner adapter.
	 */
	private int m_iTextSize = 0;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcond);
		setTitle("选择查找条件");
		// `ComponentInit` must run first, because both painting methods read the arrays and views
		// it fills.
		ComponentInit();
		if (g_cond.bSamePos)
			ComponentSetSame();
		else
			ComponentSet();
	}

	private void ComponentInit() {
		// An alias, not a copy, so every change made in this dialog is visible to `main` at once.
		g_cond = main.g_generalCond;
		m_pSame = g_cond.same;
		// 天八神
		m_CboStar[0] = (Spinner) findViewById(R.id.SpnTianShen);
		m_BtoPlace[0] = (Button) findViewById(R.id.BtoTianShen);
		m_place[0] = g_cond.tianShen;
		// 天盘星
		m_CboStar[1] = (Spinner) findViewById(R.id.SpnXing);
		m_BtoPlace[1] = (Button) findViewById(R.id.BtoXing);
		m_place[1] = g_cond.tianXing;
		// 天干
		m_CboStar[2] = (Spinner) findViewById(R.id.SpnTianYi);
		m_BtoPlace[2] = (Button) findViewById(R.id.BtoTianYi);
		m_place[2] = g_cond.tianYi;
		// 八门
		m_CboStar[3] = (Spinner) findViewById(R.id.SpnMen);
		m_BtoPlace[3] = (Button) findViewById(R.id.BtoMen);
		m_place[3] = g_cond.men;
		// 地天干
		m_CboStar[4] = (Spinner) findViewById(R.id.SpnDiYi);
		m_BtoPlace[4] = (Button) findViewById(R.id.BtoDiYi);
		m_place[4] = g_cond.diYi;
		// 地八神
		m_CboStar[5] = (Spinner) findViewById(R.id.SpnDiShen);
		m_BtoPlace[5] = (Button) findViewById(R.id.BtoDiShen);
		m_place[5] = g_cond.diShen;
		// 暗干
		m_CboStar[6] = (Spinner) findViewById(R.id.SpnAnGan);
		m_BtoPlace[6] = (Button) findViewById(R.id.BtoAnGan);
		m_place[6] = g_cond.anGan;
		
		m_CboStar[7] = (Spinner) findViewById(R.id.SpnFu);
		m_BtoPlace[7] = (Button) findViewById(R.id.BtoFu);
		m_place[7] = g_cond.fu;
		
		m_CboStar[8] = (Spinner) findViewById(R.id.SpnShi);
		m_BtoPlace[8] = (Button) findViewById(R.id.BtoShi);
		m_place[8] = g_cond.shi;
		
		// Same-palace selections use the same category order as `m_place`.
		m_pos[0] = m_pSame.tianShen;
		m_pos[1] = m_pSame.tianXing;
		m_pos[2] = m_pSame.tianYi;
		m_pos[3] = m_pSame.men;
		m_pos[4] = m_pSame.diYi;
		m_pos[5] = m_pSame.diShen;
		m_pos[6] = m_pSame.anGan;
		m_pos[7] = m_pSame.fu;
		m_pos[8] = m_pSame.shi;		
		RdoSame = (RadioButton) findViewById(R.id.RdoSamePos);
		RdoSame.setOnClickListener(this);
		RdoDiffer = (RadioButton) findViewById(R.id.RdoDifferPos);
		RdoDiffer.setOnClickListener(this);
		
		BtoHelp = (Button) findViewById(R.id.BtoHelp);
		BtoHelp.setOnClickListener(this);
		ChkWuShi = (CheckBox) findViewById(R.id.ChkWuShi);
		ChkXingMu = (CheckBox) findViewById(R.id.ChkXingMu);
		ChkMenPo = (CheckBox) findViewById(R.id.ChkMenPo);
		
		BtoRi = (Button) findViewById(R.id.BtoRiGan);
		BtoRi.setOnClickListener(this);
		BtoShi = (Button) findViewById(R.id.BtoShiGan);
		BtoShi.setOnClickListener(this);
		BtoSamePos = (Button) findViewById(R.id.BtoSamePos);
		BtoSamePos.setOnClickListener(this);
		
		BtoJi = (Button) findViewById(R.id.BtoJiGe);
		BtoJi.setOnClickListener(this);
		BtoXiong = (Button) findViewById(R.id.BtoXiongGe);
		BtoXiong.setOnClickListener(this);
		
		BtoClear = (Button) findViewById(R.id.BtoClearCond);
		BtoClear.setOnClickListener(this);
		BtoOk = (Button) findViewById(R.id.BtoOk_Cond);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button) findViewById(R.id.BtoCancel_Cond);
		BtoCancel.setOnClickListener(this);
		
		// Runs after the views are found and before the adapters are built, because the adapters
		// copy `m_iTextSize`.
		UiSetTextSize();
				
		// 每个分类的备选星神
		String dat[][] = new String[9][12];
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 12; j++)
				dat[i][j] = "";
		dat[0][0] = "【天八神】";
		dat[1][0] = "【九星】";
		dat[2][0] = "【天仪】";
		dat[3][0] = "【八门】";
		dat[4][0] = "【地仪】";
		dat[5][0] = "【地八神】";
		dat[6][0] = "【暗干】";
		dat[7][0] = "【直符】";
		dat[8][0] = "【直使】";

		// j = (i+1)%9 rotates the start, so i=0 uses entry 1 and i=8 wraps to entry 0. Rows 0, 3,
		// 5 and 8 skip i==4, leaving eight candidates (for the doors, entry 5 is never used). Rows
		// 1, 2, 4, 6 and 7 get nine. Stem rows take indices (i+2)%10, giving 2..9 then 0, so index
		// 1 never appears.
		for (int i = 0, j = 0, k = 0; i < 9; i++) {
			// 备选星神
			j = (i + 1) % 9;
			if (i != 4) {
				k++;
				dat[0][k] = String.format("%s", MQiMenEx.ShenYin[i]);
				dat[5][k] = String.format("%s", MQiMenEx.ShenYin[i]);
				dat[3][k] = String.format("%s门", MQiMenEx.BaMenS[j]);
				dat[8][k] = String.format("%s门", MQiMenEx.BaMenS[j]);
			}
			dat[1][i + 1] = String.format("天%s", MQiMenEx.JiuXingS[j]);
			dat[7][i + 1] = String.format("天%s", MQiMenEx.JiuXingS[j]);
			dat[2][i + 1] = String.format("%s", Global.TianGan[(i + 2) % 10]);
			dat[4][i + 1] = String.format("%s", Global.TianGan[(i + 2) % 10]);
			dat[6][i + 1] = String.format("%s", Global.TianGan[(i + 2) % 10]);
			// Tails are appended once, after the last candidate. There k has reached 8, so k
			// becomes 9. Rows 0, 3 and 5 end with delete at 9. Row 8 has its 任意 item at 9 and
			// delete at 10. The nine-candidate rows put delete at 10, and row 7 has 任意 at 10 and
			// delete at 11, so it fills all 12 columns.
			if (i != 8)
				continue;
			k++;
			dat[0][k] = "---删除条件---";
			dat[5][k] = "---删除条件---";
			dat[3][k] = "---删除条件---";
			dat[8][k] = "任意直使";
			dat[1][k + 1] = "---删除条件---";
			dat[7][k + 1] = "任意直符";
			dat[2][k + 1] = "---删除条件---";
			dat[4][k + 1] = "---删除条件---";
			dat[6][k + 1] = "---删除条件---";
			dat[8][k + 1] = "---删除条件---";
			dat[7][k + 2] = "---删除条件---";
		}
				
		MySpinnerAdapter[] adapter = new MySpinnerAdapter[9];
		ArrayList<String> txt = new ArrayList<String>();
		int i, j;
		// For each category, the heading, candidates and tails are copied up to the first empty
		// slot, then wrapped in an adapter. Rows 7 and 8 are drawn in blue.
		for (i = 0; i < 9; i++) {
			m_CboStar[i].setOnItemSelectedListener(this);
			m_BtoPlace[i].setOnClickListener(this);
			txt.clear();
			for (j = 0; j < 12; j++) {
				if (dat[i][j].length() == 0)
					break;
				txt.add(dat[i][j]);
			}
			String[] str = new String[txt.size()];
			adapter[i] = new MySpinnerAdapter(this,
					android.R.layout.simple_spinner_item, txt.toArray(str));
			adapter[i]
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			adapter[i].g_iTextSize = m_iTextSize;
			adapter[i].g_iColor = (i == 7 || i == 8) ? Color.BLUE : Color.BLACK;
			m_CboStar[i].setAdapter(adapter[i]);
		}
	}
	
	private void OtherSet() {
		RdoSame.setChecked(g_cond.bSamePos);
		RdoDiffer.setChecked(!g_cond.bSamePos);
		BtoSamePos.setEnabled(g_cond.bSamePos);
		
		ChkWuShi.setChecked(g_cond.bWuShi);
		ChkXingMu.setChecked(g_cond.bXingMu);
		ChkMenPo.setChecked(g_cond.bMenPo);
	}
	/**
	 * Paints different-palace mode: each category button lists every candidate that has palaces,
	 * and each spinner is left on the last such candidate.
	 */
	private void ComponentSet()
	{
		OtherSet();
		int i, j, iPre;
		String info;
		TPlaceItem place;
		String txtHint;
		String txtContent;
		for (i = 0; i < 9; i++) {
			txtContent = "";
			// The upper bound count-2 covers positions 1 through count-2, meaning every candidate
			// plus any 任意 item, but never the heading or the trailing delete item. For row 7,
			// count is 12, so j runs 0..9.
			for (j = iPre = 0; j < m_CboStar[i].getCount() - 2; j++) {
				place = m_place[i][j];
				if (place.iCount <= 0)
					continue;
				// iPre ends as the spinner position of the last candidate with palaces, or stays 0
				// (the heading) if there is none.
				iPre = j + 1;
				info = (String) m_CboStar[i].getItemAtPosition(iPre) + ":";
				for (byte k = 0; k < place.iCount; k++) {
					// The stored cell is mapped through `JiuGongNum`, reduced modulo 9 and used to
					// look up the palace name in `JiuGongS`; the same mapping is used wherever
					// palaces are listed.
					int iPos = MQiMenEx.JiuGongNum[place.iCell[k]] % 9;
					info += String.format("%s-", MQiMenEx.JiuGongS[iPos]);
				}
				if (place.iCount > 0) {
					info = info.substring(0, info.length() - 1);
					info += "。";
					txtContent += info;
				}
			}
			// This drops the final "。". For example, "A:X-Y。B:Z。" becomes "A:X-Y。B:Z".
			if(txtContent.length()>0)
				txtHint = txtContent.substring(0,txtContent.length()-1);
			else
				txtHint = "落宫选择";
			m_BtoPlace[i].setText(txtHint);
			m_CboStar[i].setSelection(iPre);
			m_BtoPlace[i].setEnabled(true);
		}
		
		info = GanDescr(2, g_cond.riGan);
		if (info.length() == 0)
			info = "日干落宫";
		BtoRi.setText(info);
		info = GanDescr(3, g_cond.shiGan);
		if (info.length() == 0)
			info = "时干落宫";
		BtoShi.setText(info);
		BtoSamePos.setText("共同落宫");
		// This button only applies to same-palace mode, so it is disabled here.
		BtoSamePos.setEnabled(false);
	}
	/**
	 * Returns "日干落：" or "时干落：" followed by the palaces joined with "-". It returns an empty string
	 * when there are none, so callers can put their default label in its place.
	 */
	private String GanDescr(int iKind, TPlaceItem ganPlace) {
		String info = iKind == 2 ? "日干" : "时干";
		info += "落：";
		for (byte i = 0; i < ganPlace.iCount; i++) {
			int iPos = MQiMenEx.JiuGongNum[ganPlace.iCell[i]] % 9;
			info += String.format("%s-", MQiMenEx.JiuGongS[iPos]);
		}
		if (ganPlace.iCount > 0)
			info = info.substring(0, info.length() - 1);
		else
			info = "";
		return info;
	}
	/**
	 * Paints same-palace mode: each category button shows its picked stars, and the shared button
	 * shows the common palaces.
	 */
	private void ComponentSetSame() {
		OtherSet();
		int i, j, iPos, iPre;
		String info;
		TPositionItem pos;
		// iPre is never changed, so every spinner is reset to its heading; `Star_Click` treats
		// position 0 as "no pick".
		for (i = iPre = 0; i < 9; i++) {
			info = "";
			pos = m_pos[i];
			for (j = 0; j < pos.iCount; j++) {
				// `iStar` holds star indices, and +1 converts one back to a spinner position.
				iPos = pos.iStar[j] + 1;
				info += (String) m_CboStar[i].getItemAtPosition(iPos);
				info += "-";
			}
			if (info.length() > 0)
				info = info.substring(0, info.length() - 1);
			else
				info = "星神";
			m_BtoPlace[i].setText(info);
			m_CboStar[i].setSelection(iPre);
		}
		// In this mode the day and hour stems are on/off flags rather than palace lists.
		info = m_pSame.iRiGan == 1 ? "日干入宫" : "日干";
		BtoRi.setText(info);
		info = m_pSame.iShiGan == 1 ? "时干入宫" : "时干";
		BtoShi.setText(info);
		TPlaceItem shenPlace = m_pSame.place;
		info = "星神落：";
		for (i = 0; i < shenPlace.iCount; i++) {
			iPos = MQiMenEx.JiuGongNum[shenPlace.iCell[i]] % 9;
			info += String.format("%s-", MQiMenEx.JiuGongS[iPos]);
		}
		if (shenPlace.iCount > 0)
			info = info.substring(0, info.length() - 1);
		else
			info = "共同落宫";
		BtoSamePos.setText(info);
	}

	/**
	 * Checks each control in turn. The nine place buttons are matched by scanning `m_BtoPlace`,
	 * and the matching index becomes the category passed to `Place_Click`.
	 */
	public void onClick(View v) {
		int i;
		for (i = 0; i < m_BtoPlace.length; i++) {
			if (v == m_BtoPlace[i])
				break;
		}
		if (i < m_BtoPlace.length)
			Place_Click(i);
		if (v == RdoDiffer || v == RdoSame)
			ChangeMode();
		if (v == BtoRi)
			BtoRiGan_Click();
		if (v == BtoShi)
			BtoShiGan_Click();
		if (v == BtoSamePos)
			BtoSamePos_Click();
		if (v == BtoJi) {
			Intent intent = new Intent(this, SelGeJuDlg.class);
			intent.putExtra("iClass", 0);
			intent.putExtra("iGeJu", g_cond.iJi);
			intent.putExtra("iGeCount", g_cond.iJiCount);
			startActivityForResult(intent, main.Ret_SelectGeJu_Ok);
		}
		if (v == BtoXiong) {
			Intent intent = new Intent(this, SelGeJuDlg.class);
			intent.putExtra("iClass", 1); // 凶格
			intent.putExtra("iGeJu", g_cond.iXiong);
			intent.putExtra("iGeCount", g_cond.iXiongCount);
			startActivityForResult(intent, main.Ret_SelectGeJu_Ok);
		}
		if (v == BtoCancel)
			finish();
		if (v == BtoClear)
			ClearCond();
		if (v == BtoOk) {
			if (!GetOther())
				return;
			// The launching intent is handed back only to carry the result code; the data itself
			// already sits in `g_cond`.
			setResult(main.Ret_SelectCond_Ok, getIntent());
			finish();
		}
		if (v == BtoHelp){
			Intent intent = new Intent(this,ShowTextDlg.class);
			intent.putExtra("sText",HelpInfo());
			startActivity(intent);
		}
	}
	/**
	 * Validates and copies the remaining control state into `g_cond`; returning false keeps the
	 * dialog open. Same-palace mode needs at least one common palace.
	 */
	private boolean GetOther()
	{
		g_cond.bSamePos = RdoSame.isChecked();
		if (g_cond.bSamePos && m_pSame.place.iCount==0) {
			Toast.makeText(this,"共同落宫至少选择一个！", Toast.LENGTH_LONG).show();
			return false;
		}
		g_cond.bWuShi = ChkWuShi.isChecked();
		g_cond.bXingMu = ChkXingMu.isChecked();
		g_cond.bMenPo = ChkMenPo.isChecked();
		return true;
	}
	private String HelpInfo() {
		String info = "奇门择日分成两种查找模式，以下是说明。\n";
		info += "==========星神不同宫模式==========\n\n";
		info += "1：各个星神可以选择不同落宫，一个星神可以选择多个落宫，有一个落宫就算符合条件。\n\n";
		info += "2：可以选择多个星神落宫，多个选择的情况下，要全部星神落宫都符合，才算满足条件，有一个不符合就不成立。\n";
		info += "==========星神同宫模式==========\n\n";
		info += "1：各个星神都在同一个宫位，可以选择多个星神，有一个星神在宫就算符合条件，例如：九星可以同时选择天蓬、天心。\n\n";
		info += "2：星神的共同落宫可以选择多个，至少有一个宫位是共同落宫才算条件成立。\n\n";
		info += "3：星神选择完毕后，最后要点“共同落宫”按钮选择落宫宫位。\n\n";
		info += "4：点击一个星神确定选择，再次点击取消选择。\n";
		info += "==============================\n";
		info += "其他使用说明：\n";
		info += "1：星神选择框里的最后一项“删除条件”是指删除当前类别星神已经选择的条件，恢复初始状态。\n\n";
		info += "2：“清空条件”按钮是清除所有选择条件，重新选择查找条件。\n\n";
		info += "3：“排除刑墓”“排除门迫”如果勾选，选择的星神落宫宫位不能有刑、墓，不能有门迫。\n\n";
		info += "4：选择吉格，如果有勾选的格局，奇门盘里面的吉格至少要有一个是勾选的吉格，才算满足条件。\n\n";
		info += "5：排除凶格，如果有勾选的格局，奇门盘里面的凶格不能有勾选的格局之一，如果有一个就不满足条件。\n\n";
		return info;
	}
	
	private void BtoSamePos_Click() {
		if (!g_cond.bSamePos)
			return;
		// 102 tells `UpdatePlaceInfo` to rebuild the common-palace label when the child returns.
		m_iLayer = 102;
		InvokePlace(m_pSame.place);
	}
	private void BtoRiGan_Click() {
		m_iLayer = 100;
		if (g_cond.bSamePos) {
			// 1 - x flips between 0 and 1, so each click switches the stem between included and
			// not included.
			m_pSame.iRiGan = (byte) (1 - m_pSame.iRiGan);
			String info = m_pSame.iRiGan == 1 ? "日干入宫" : "日干";
			BtoRi.setText(info);
		} else
			InvokePlace(g_cond.riGan);
	}

	private void BtoShiGan_Click() {
		m_iLayer = 101;
		if (g_cond.bSamePos) {
			m_pSame.iShiGan = (byte) (1 - m_pSame.iShiGan);
			String info = m_pSame.iShiGan == 1 ? "时干入宫" : "时干";
			BtoShi.setText(info);
		} else
			InvokePlace(g_cond.shiGan);
	}

	/**
	 * Maps the spinner's current position to a star index. The heading (0) and the last delete
	 * item are rejected with a toast and -1. For example, position 3 gives index 2.
	 */
	private int StarIndex(Spinner StarItem) {
		int iRet;
		int iPos = StarItem.getSelectedItemPosition();
		if (iPos == 0 || iPos == StarItem.getCount() - 1) {
			Toast.makeText(this, "请选择一个星神！",Toast.LENGTH_LONG).show();
			iRet = -1;
		} else
			iRet = iPos - 1;
		return iRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code set by the child dialog, not on the request code.
		if (resultCode == main.Ret_SelectPlace_Ok)
			UpdatePlaceInfo();
		else if (resultCode == main.Ret_SelectGeJu_Ok)
			GetGeJu(data.getIntExtra("iClass", 0), // 把吉凶格局传过来
					data.getByteArrayExtra("iGeJu"), data.getByteExtra(
							"iGeCount", (byte) 0));
	}
	/**
	 * Copies the returned pattern bytes into the arrays `g_cond` already holds and stores the
	 * matching count; `iClass` 0 means the good-pattern list.
	 */
	private void GetGeJu(int iClass, byte[] b, byte count) {
		byte []iGe = iClass == 0 ? g_cond.iJi : g_cond.iXiong;
		if (iClass == 0)
			g_cond.iJiCount = count;
		else
			g_cond.iXiongCount = count;
		for (byte i = 0; i < count; i++)
			iGe[i] = b[i];
	}
	/**
	 * Same text as the per-category part of `ComponentSet`, covering spinner positions 1 through
	 * count-2, where place[j] belongs to position j+1.
	 */
	private String PlaceDescr(Spinner StarItem, TPlaceItem place[]) {
		String info, txt = "";
		// 从星神条目的1开始(0是类别名称，最后一个是删除项，不用处理)
		for (int i = 1, j = 0; i < StarItem.getCount() - 1; i++, j++) {
			info = (String) StarItem.getItemAtPosition(i) + ":";
			for (int k = 0; k < place[j].iCount; k++) {
				int iPos = MQiMenEx.JiuGongNum[place[j].iCell[k]] % 9;
				info += String.format("%s-", MQiMenEx.JiuGongS[iPos]);
			}
			if (place[j].iCount > 0)
				txt += info.substring(0, info.length() - 1) + "。";
		}
		// This strips the trailing "。" the same way `ComponentSet` does.
		if (txt.length() > 1)
			txt = txt.substring(0, txt.length() - 1);
		return txt;
	}

	private void UpdatePlaceInfo() {
		String info;
		// The child dialog edited the object it was given, so only the label for the target
		// recorded in `m_iLayer` is rebuilt here.
		if (m_iLayer < 9) {
			info = PlaceDescr(m_CboStar[m_iLayer], m_place[m_iLayer]);
			if (info.length() == 0)
				info = "落宫选择";
			m_BtoPlace[m_iLayer].setText(info);
		}
		if (m_iLayer == 100) {
			info = GanDescr(2, g_cond.riGan);
			if (info.length() == 0)
				info = "日干落宫";
			BtoRi.setText(info);
		}
		if (m_iLayer == 101) {
			info = GanDescr(3, g_cond.shiGan);
			if (info.length() == 0)
				info = "时干落宫";
			BtoShi.setText(info);
		}
		if (m_iLayer == 102) {
			TPlaceItem shenPlace = m_pSame.place;
			info = "星神落：";
			int iPos;
			for (int i = 0; i < shenPlace.iCount; i++) {
				iPos = MQiMenEx.JiuGongNum[shenPlace.iCell[i]] % 9;
				info += String.format("%s-", MQiMenEx.JiuGongS[iPos]);
			}
			if (shenPlace.iCount > 0)
				info = info.substring(0, info.length() - 1);
			else
				info = "共同落宫";
			BtoSamePos.setText(info);
		}
	}

	/**
	 * The object itself is passed through a static field on `SelectPlaceDlg` rather than through
	 * the intent, which is why the refresh reads straight from `g_cond` afterwards.
	 */
	private void InvokePlace(TPlaceItem p) {
		SelectPlaceDlg.g_place = p;
		Intent intent = new Intent(this, SelectPlaceDlg.class);
		startActivityForResult(intent, main.Ret_SelectPlace_Ok);
	}

	private void Place_Click(int iLayer) {
		// In same-palace mode these buttons show star lists, so clicks on them open nothing.
		if (g_cond.bSamePos)
			return;
		m_iLayer = iLayer;
		// 选择一个星神
		if (m_iLayer == -1)
			return;
		// The palace dialog opens only after a real candidate has been chosen in the spinner.
		int iIndex = StarIndex(m_CboStar[m_iLayer]);
		if (iIndex != -1)
			InvokePlace(m_place[m_iLayer][iIndex]);
	}

	private void ChangeMode() {
		// The mode is written to `g_cond` immediately, before OK, and then the whole form is
		// repainted for that mode.
		g_cond.bSamePos = RdoSame.isChecked();
		if (g_cond.bSamePos)
			ComponentSetSame();
		else
			ComponentSet();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void UiSetTextSize() {
		// A stored value of 0 (or a missing key) leaves every control at its layout size.
		SharedPreferences uiPref = getSharedPreferences("xa_qimen",
				MODE_PRIVATE);
		m_iTextSize = 0;
		int iChoice = uiPref.getInt("UiTextSize", 0);
		if (iChoice == 0)
			return;
		m_iTextSize = iChoice;
		RdoDiffer.setTextSize(m_iTextSize);
		RdoSame.setTextSize(m_iTextSize);
		for (int i = 0; i < m_BtoPlace.length; i++)
			m_BtoPlace[i].setTextSize(m_iTextSize);
		BtoRi.setTextSize(m_iTextSize);
		BtoShi.setTextSize(m_iTextSize);
		BtoSamePos.setTextSize(m_iTextSize);
		BtoOk.setTextSize(m_iTextSize);
		BtoClear.setTextSize(m_iTextSize);
		BtoCancel.setTextSize(m_iTextSize);
		BtoJi.setTextSize(m_iTextSize);
		BtoXiong.setTextSize(m_iTextSize);
		ChkWuShi.setTextSize(m_iTextSize);
		ChkXingMu.setTextSize(m_iTextSize);
		ChkMenPo.setTextSize(m_iTextSize);
	}

	/**
	 * Finds which category spinner fired by scanning `m_CboStar`; a selection on any other spinner
	 * is ignored.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		int i;
		for (i = 0; i < m_CboStar.length; i++) {
			if (parent == m_CboStar[i])
				break;
		}
		if (i < m_CboStar.length)
			Star_Click(i);
	}
	/**
	 * Toggles the spinner's current star in the category's same-palace list: an existing entry is
	 * removed by shifting the later ones left, and a new one is appended. For example, [2,5,7]
	 * with 5 picked becomes [2,7]. It returns the remaining stars' labels joined with "-", or an
	 * empty string.
	 */
	private String SelectStar() {
		TPositionItem pos = m_pos[m_iLayer];
		int selStar = m_CboStar[m_iLayer].getSelectedItemPosition()-1;
		int i;
		for(i=0;i<pos.iCount;i++)
			if(selStar==pos.iStar[i])
				break;
		if(i<pos.iCount){	// 删除已经选择的条件星神
			for(i=i+1;i<pos.iCount;i++)
				pos.iStar[i-1] = pos.iStar[i];
			pos.iCount--;
		}
		else	// 新增
			pos.iStar[pos.iCount++] = (byte) selStar;
		String info = "";
		for(i=0;i<pos.iCount;i++){
			int iPos = pos.iStar[i]+1;	// 转换成Spinner的序号
			info += (String) m_CboStar[m_iLayer].getItemAtPosition(iPos);
			info += "-";
		}
		if(info.length()>0)
			info = info.substring(0,info.length()-1);
		return info;
				
	}
	private void Star_Click(int iLayer){
		m_iLayer = iLayer;
		// 选择一个星神
		if (m_iLayer == -1)
			return;
		Spinner cbo = m_CboStar[m_iLayer];
		Button bto = m_BtoPlace[m_iLayer];
		int iPos = cbo.getSelectedItemPosition();
		String txt;
		// In same-palace mode each real pick toggles a star, and the spinner is then put back on
		// the heading. This lets the same star be picked again to remove it, and the check below
		// then sees position 0.
		if (g_cond.bSamePos) {
			if(iPos != 0 && iPos != cbo.getCount() - 1) {
				txt = SelectStar();
				if(txt.length()>0)
					bto.setText(txt);
				else
					bto.setText("星神");
				cbo.setSelection(0);	// 因为要处理动态选择的文字.所以要还原
			}
		}		
		iPos = cbo.getSelectedItemPosition();
		// The last item is the delete entry; choosing it asks for confirmation before clearing the
		// category for the current mode.
		if (iPos == cbo.getCount() - 1)	{ // 最后一个是删除选择项
			if(g_cond.bSamePos)
				DeleteStar();
			else
				DeletePlace();
		}			
	}
	private void DeletePlace(){
		String info = "确定要删除：" +
				(String)m_CboStar[m_iLayer].getItemAtPosition(0) + "，所有落宫选择吗？";
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("删除落宫选择");
		dlg.setMessage(info);
		dlg.setButton(Dialog.BUTTON_POSITIVE, "删除", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// This clears exactly the range `ComponentSet` lists (candidates plus any
						// 任意 item). `m_iLayer` is read when the button is pressed, not when the
						// dialog was built.
						for(int i=0,n=m_CboStar[m_iLayer].getCount()-2;i<n;i++)
							m_place[m_iLayer][i].iCount = 0;
						m_BtoPlace[m_iLayer].setText("落宫选择");
					}});
		dlg.setButton(Dialog.BUTTON_NEGATIVE, "取消", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}});
		dlg.show();
	}
	private void DeleteStar(){
		String info = "确定要删除：" +
				(String)m_CboStar[m_iLayer].getItemAtPosition(0) + "，所有星神选择吗？";
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("删除星神选择");
		dlg.setMessage(info);
		dlg.setButton(Dialog.BUTTON_POSITIVE, "删除", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// Only the count is reset; the old `iStar` entries stay but are ignored,
						// because every reader stops at `iCount`.
						m_pos[m_iLayer].iCount = 0;
						m_BtoPlace[m_iLayer].setText("星神");
					}});
		dlg.setButton(Dialog.BUTTON_NEGATIVE, "取消", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}});
		dlg.show();
	}
	private void ClearCond(){
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("清除所有选择条件");
		dlg.setMessage("确定要清除所有已经选择的查找条件吗？");
		dlg.setButton(Dialog.BUTTON_POSITIVE, "清除", 
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// After zeroing, the dialog is forced back to different-palace mode and
					// repainted. `OtherSet` inside `ComponentSet` then updates the radio buttons
					// and checkboxes from the cleared data.
					g_cond.ZeroData();
					g_cond.bSamePos = false;
					ComponentSet();
				}});
		dlg.setButton(Dialog.BUTTON_NEGATIVE, "取消", 
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
				}});
		dlg.show();
	}
}
