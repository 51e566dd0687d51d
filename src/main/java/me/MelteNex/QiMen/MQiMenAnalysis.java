/*
 * Turns the chart in m_info into per-square scores and then into text readings. Run must come
 * first: Calc_PanelOne copies m_info.gong (index 4 skipped) onto m_panel.gong (square 5 skipped)
 * through MQiMenEx.GongInit, AddGeJu appends codes to m_geJu, Calc_ElementInfo fills the
 * m_tianShen, m_diShen, m_tianXing, m_tianYi, m_diYi and m_men entries, and Calc_PanelTwo scores
 * each square from them. Each Explain_ method clears the shared m_expFilter, adds good, bad or
 * neutral sentences for the rules that hold, and returns the merged text, with a header prepended
 * only when it is non-empty. Most rules compare two wx values as (a - b + 5) % 5.
 */
package me.MelteNex.QiMen;

import java.util.ArrayList;

public class MQiMenAnalysis {
	public TQiMenInput m_input;
	/**
	 * Handed to m_expFilter.Init each time Run starts, before any pass computes the panel.
	 */
	public TQiMenSet m_set;
	/**
	 * The chart every pass reads. Its gong array is indexed 0..8 with index 4 skipped by the
	 * loops, Gz holds four values read through % 10 and % 12, and fu, shi, iJiStar, xunHead, fanFu
	 * and yinYang select cases. The caller has to fill it before Run, because the constructor only
	 * allocates it.
	 */
	public TShiJiaInfo m_info;
	/**
	 * One TGongInfo per panel square. AddGeJu raises iGood or iBad and appends a code to ge.
	 * FindGeJu turns a code of 10000 or more into the MQiMenEx.XiongGe name at code - 10000, and a
	 * lower code into the MQiMenEx.JiGe name at that index. Calc_PanelTwo folds iGood - iBad into
	 * each square's rating.
	 */
	public TGongInfo[] m_geJu;

	/**
	 * Values compared with tianShen and diShen numbers; Calc_PanelTwo counts a diShen equal to
	 * tsFu, tsYin, tsHe, tsDi or tsTian as good. tsGou and tsHu are both 5, and tsQue and tsXuan
	 * are both 6, so code cannot tell those pairs apart.
	 */
	private final int tsFu;
	private final int tsShe;
	private final int tsYin;
	private final int tsHe;
	private final int tsChang;
	private final int tsGou;
	private final int tsHu;
	private final int tsQue;
	private final int tsXuan;
	private final int tsDi;
	private final int tsTian;
	/**
	 * Wx numbers 0..4. For two of them, (a - b + 5) % 5 always stays in 0..4: a = 1 and b = 4 give
	 * 2, while a = 4 and b = 1 give 3.
	 */
	private final int wxShui;// 水木火土金
	private final int wxMu;
	private final int wxHuo;
	private final int wxTu;
	private final int wxJin;
	/**
	 * The numbering that Calc_ElementInfo writes into the iWang of m_tianYi and m_diYi through
	 * Wang_In_Wx. The Explain_ rules split iWang at 2: below 2 on one side, 2 or more on the
	 * other.
	 */
	private final int wxWang;// 旺相休囚死
	private final int wxXiang;
	private final int wxXiu;
	private final int wxQiu;
	private final int wxSi;
	/**
	 * Panel square numbers. gwZhong = 5 is why loops over m_panel.gong and m_geJu skip 5, while
	 * loops over m_info.gong skip 4, because the two arrays use different index orders.
	 */
	private final int gwLi;/* 离坎坤震巽中乾兑艮 */
	private final int gwKan;
	private final int gwKun;
	private final int gwZhen;
	private final int gwXun;
	private final int gwZhong;
	private final int gwQian;
	private final int gwDui;
	private final int gwGen;
	/**
	 * Ratings returned by Calc_ElementPower and stored in iPower and in each square's iEffect.
	 * epVoid (-1) also marks an empty slot of an i12Sheng pair.
	 */
	private final int epVoid;
	private final int epWeak;
	private final int epGeneral;
	private final int epStrong;
	/**
	 * Indices into m_tianXing. jxQin (5) is the second star that Calc_PanelOne places on the
	 * square whose star equals m_info.iJiStar.
	 */
	private final int jxYin;// 英蓬芮冲辅禽心柱任
	private final int jxPeng;
	private final int jxRui;
	private final int jxChong;
	private final int jxFu;
	private final int jxQin;
	private final int jxXin;
	private final int jxZhu;
	private final int jxRen;
	/**
	 * Indices into m_tianYi and m_diYi. tgYi..tgDing (2..4) is the range that iSanQi counts. Index
	 * tgJia (1) is never filled, so Calc_PanelOne remaps a day or hour value of 1.
	 */
	private final int tgGui;// 癸甲乙丙丁戊己庚辛壬
	private final int tgJia;
	private final int tgYi;
	private final int tgBing;
	private final int tgDing;
	private final int tgWu;
	private final int tgJi;
	private final int tgGeng;
	private final int tgXin;
	private final int tgRen;
	/**
	 * Indices into m_men; 5 (bmZhong) is skipped by every loop over m_men.
	 */
	private final int bmJing;// 景休死伤杜中开惊生
	private final int bmXiu;
	private final int bmSi;
	private final int bmShang;
	private final int bmDu;
	private final int bmZhong;
	private final int bmKai;
	private final int bmJing2;
	private final int bmSheng;
	/**
	 * Compared with the iEffect of m_tianShen entries, which Calc_ElementInfo sets to 2 or 0.
	 */
	private final int seBad;
	private final int seNeutral;
	private final int seGood;
	/**
	 * Compared with the iEffect of m_tianXing and m_men entries, which Calc_ElementInfo sets to 0,
	 * 1 or 2.
	 */
	private final int peBad;
	private final int peNeutral;
	private final int peGood;
	private final int skHe;
	private final int skXie;
	private final int skZhi;
	private final int skKe;
	private final int skSheng;
	/**
	 * Explain_TianQi tests i12Sheng values against 7, 8 and 9, the values given here to csSi, csMu
	 * and csJue.
	 */
	private final int csSheng;
	private final int csYu;
	private final int csGuan;
	private final int csLin;
	private final int csWang;
	private final int csShuai;
	private final int csBing;
	private final int csSi;
	private final int csMu;
	private final int csJue;
	private final int csTai;
	private final int csYang;

	// 各宫所含地支
	private final short[][] Gong_Zhi = { { 5, 6 }, { 7, -1 },
			{ 8, 9 }, { 4, -1 }, { -1, -1 }, { 10, -1 },
			{ 2, 3 }, { 1, -1 }, { 11, 0 } };

	/**
	 * Collects the sentences of one Explain_ call. Each Explain_ method calls Clear first, so only
	 * its own sentences are merged. Run configures it through Init and SetLineChar.
	 */
	private MExplainFilter m_expFilter;

	/**
	 * Per-square data in panel order. Calc_PanelOne fills placement and counts; Calc_PanelTwo
	 * fills iGood, iBad, the flags and iEffect.
	 */
	private TQiPanelInfo m_panel;
	/**
	 * Each array is indexed by the number of the item it describes. An entry's iGong points back
	 * into m_panel.gong, and its iIndex points into m_info.gong.
	 */
	private TQiElementInfo[] m_tianShen;
	private TQiElementInfo[] m_tianXing;
	private TQiElementInfo[] m_tianYi;
	private TQiElementInfo[] m_diYi;
	private TQiElementInfo[] m_men;
	private TQiElementInfo[] m_tianMen;
	private TQiElementInfo[] m_diHu;
	private TQiElementInfo[] m_diShen;

	/**
	 * Sets every index constant, allocates the panel, the filter and the arrays, then fills the
	 * arrays so that no slot is null when Run starts.
	 */
	public MQiMenAnalysis() {
		tsFu = 0;
		tsShe = 1;
		tsYin = 2;
		tsHe = 3;
		tsChang = 4;
		tsGou = 5;
		tsHu = 5;
		tsQue = 6;
		tsXuan = 6;
		tsDi = 7;
		tsTian = 8;

		/* 水木火土金 */
		wxShui = 0;
		wxMu = 1;
		wxHuo = 2;
		wxTu = 3;
		wxJin = 4;

		/* 旺相休囚死 */
		wxWang = 0;
		wxXiang = 1;
		wxXiu = 2;
		wxQiu = 3;
		wxSi = 4;

		/* 离坎坤震巽中乾兑艮 */
		gwLi = 0;
		gwKan = 1;
		gwKun = 2;
		gwZhen = 3;
		gwXun = 4;
		gwZhong = 5;
		gwQian = 6;
		gwDui = 7;
		gwGen = 8;

		epVoid = -1;
		epWeak = 0;
		epGeneral = 1;
		epStrong = 2;

		/* 英蓬芮冲辅禽心柱任 */
		jxYin = 0;
		jxPeng = 1;
		jxRui = 2;
		jxChong = 3;
		jxFu = 4;
		jxQin = 5;
		jxXin = 6;
		jxZhu = 7;
		jxRen = 8;

		/* 癸甲乙丙丁戊己庚辛壬 */
		tgGui = 0;
		tgJia = 1;
		tgYi = 2;
		tgBing = 3;
		tgDing = 4;
		tgWu = 5;
		tgJi = 6;
		tgGeng = 7;
		tgXin = 8;
		tgRen = 9;

		/* 景休死伤杜中开惊生 */
		bmJing = 0;
		bmXiu = 1;
		bmSi = 2;
		bmShang = 3;
		bmDu = 4;
		bmZhong = 5;
		bmKai = 6;
		bmJing2 = 7;
		bmSheng = 8;

		seBad = 0;
		seNeutral = 1;
		seGood = 2;

		peBad = 0;
		peNeutral = 1;
		peGood = 2;

		skHe = 0;
		skXie = 1;
		skZhi = 2;
		skKe = 3;
		skSheng = 4;

		csSheng = 0;
		csYu = 1;
		csGuan = 2;
		csLin = 3;
		csWang = 4;
		csShuai = 5;
		csBing = 6;
		csSi = 7;
		csMu = 8;
		csJue = 9;
		csTai = 10;
		csYang = 11;

		m_expFilter = new MExplainFilter();

		m_panel = new TQiPanelInfo();

		// Array sizes match the index ranges used: nine for m_tianShen, m_tianXing, m_men and
		// m_diShen, ten for m_tianYi and m_diYi, three for m_tianMen and four for m_diHu.
		m_tianShen = new TQiElementInfo[9];
		m_tianXing = new TQiElementInfo[9];
		m_tianYi = new TQiElementInfo[10];
		m_diYi = new TQiElementInfo[10];
		m_men = new TQiElementInfo[9];
		m_tianMen = new TQiElementInfo[3];
		m_diHu = new TQiElementInfo[4];
		m_diShen = new TQiElementInfo[9];

		m_input = new TQiMenInput();
		m_set = new TQiMenSet();
		m_info = new TShiJiaInfo();
		m_geJu = new TGongInfo[9];

		CreateArrayClass();
	}

	/**
	 * Fills m_geJu and the eight element arrays with new objects. Each pass of the outer loop
	 * picks one array in the switch. Because i runs 0..7, the default branch is never taken and
	 * pArray is always set before the inner loop.
	 */
	private void CreateArrayClass() {
		for (int i = 0; i < m_geJu.length; i++) {
			m_geJu[i] = new TGongInfo();
		}

		TQiElementInfo[] pArray = null;
		for (int i = 0; i < 8; i++) {
			switch (i) {
			case 0:
				pArray = m_tianShen;
				break;
			case 1:
				pArray = m_tianXing;
				break;
			case 2:
				pArray = m_tianYi;
				break;
			case 3:
				pArray = m_diYi;
				break;
			case 4:
				pArray = m_men;
				break;
			case 5:
				pArray = m_tianMen;
				break;
			case 6:
				pArray = m_diHu;
				break;
			case 7:
				pArray = m_diShen;
				break;
			default:
				break;
			}

			for (int j = 0; j < pArray.length; j++) {
				pArray[j] = new TQiElementInfo();
			}
		}
	}

	/**
	 * First pass of Run. For each info index except 4, it copies tianShen, the stars, the stems,
	 * the door, diXing, diShen and the palace wx to the panel square given by MQiMenEx.GongInit.
	 * It then derives iFuGong, iShiGong, iSanQi, iYueWx, iRiGan, iShiGan, the iKongPlace pair,
	 * iMaPlace, bWuYuShi, iSanJia and the squares of m_tianMen and m_diHu. Calc_ElementInfo and
	 * Calc_PanelTwo read all of these.
	 */
	private void Calc_PanelOne() {

		// Reused list holding the positive tianMen or diHu values of one info palace.
		ArrayList<Byte> pTmpShort = new ArrayList<Byte>();

		for (int i = 0; i < 9; i++) {
			if (i == 4) {
				continue;
			}
			// Panel square of info index i; every write below goes to m_panel.gong[square].
			byte square = MQiMenEx.GongInit[i];
			m_panel.gong[square].tianShen = m_info.gong[i].tianShen;
			// When this palace's star equals iJiStar, the square holds two stars, iJiStar and
			// jxQin. Otherwise slot 1 is -1, which later readers check before using it as an
			// index.
			if (m_info.gong[i].tianXing == m_info.iJiStar) {
				// 有禽寄，天禽星同宫
				m_panel.gong[square].tianXing[0] = (short) m_info.iJiStar;
				m_panel.gong[square].tianXing[1] = (short) jxQin;

				// m_info.fu matches this square if it equals either of the square's two stars.
				if (m_info.fu == m_info.iJiStar || m_info.fu == jxQin) {
					m_panel.iFuGong = square;
				}
			} else {
				m_panel.gong[square].tianXing[0] = (short) m_info.gong[i].tianXing;
				m_panel.gong[square].tianXing[1] = -1;

				if (m_info.fu == m_info.gong[i].tianXing) {
					m_panel.iFuGong = square;
				}
			}

			// The same iJiStar test adds the tianYi of info index 4 as the square's second heaven
			// entry.
			if (m_info.gong[i].tianXing == m_info.iJiStar) {
				// 有禽寄，天禽星同宫
				m_panel.gong[square].tianYi[0] = (short) m_info.gong[i].tianYi;
				m_panel.gong[square].tianYi[1] = (short) (m_info.gong[4].tianYi);
			} else {
				m_panel.gong[square].tianYi[0] = (short) m_info.gong[i].tianYi;
				m_panel.gong[square].tianYi[1] = -1;
			}

			// For the diYi pair the test uses diXing rather than tianXing; a match adds the diYi
			// of info index 4.
			if (m_info.gong[i].diXing == m_info.iJiStar) {
				// 有禽寄，天禽星同宫
				m_panel.gong[square].diYi[0] = (short) m_info.gong[i].diYi;
				m_panel.gong[square].diYi[1] = (short) (m_info.gong[4].diYi);
			} else {
				m_panel.gong[square].diYi[0] = (short) m_info.gong[i].diYi;
				m_panel.gong[square].diYi[1] = -1;
			}

			// iShiGong is the square whose ren value equals m_info.shi. The ren value is also
			// stored as the square's men.
			if (m_info.gong[i].ren == m_info.shi) {
				m_panel.iShiGong = square;
			}

			m_panel.gong[square].men = m_info.gong[i].ren;
			m_panel.gong[square].diXing = m_info.gong[i].diXing;
			m_panel.gong[square].diShen = m_info.gong[i].diShen;
			m_panel.gong[square].iGongWx = m_info.gong[i].iGongWx;

			// 乙丙丁三奇计数
			m_panel.gong[square].iSanQi = 0;
			if (m_panel.gong[square].tianYi[0] >= tgYi
					&& m_panel.gong[square].tianYi[0] <= tgDing) {
				m_panel.gong[square].iSanQi++;
			}
			if (m_panel.gong[square].tianYi[1] >= tgYi
					&& m_panel.gong[square].tianYi[1] <= tgDing) {
				m_panel.gong[square].iSanQi++;
			}
			if (m_panel.gong[square].diYi[0] >= tgYi
					&& m_panel.gong[square].diYi[0] <= tgDing) {
				m_panel.gong[square].iSanQi++;
			}
			if (m_panel.gong[square].diYi[1] >= tgYi
					&& m_panel.gong[square].diYi[1] <= tgDing) {
				m_panel.gong[square].iSanQi++;
			}
		}
		// Wx of the month value Gz[1] % 12, taken from Global.DiZhiwxJ. Calc_ElementInfo measures
		// every m_tianYi and m_diYi wx against it.
		m_panel.iYueWx = Global.DiZhiwxJ[m_info.Gz[1] % 12];

		// iRiGan = Gz[2] % 10, except that 1 becomes (iXun + 5) % 10 with iXun = (Gz[2] - 1) / 10.
		// Gz[2] = 11 gives iXun 1 and iRiGan 6; Gz[2] = 31 gives iXun 3 and iRiGan 8. This keeps
		// iRiGan off index 1, which m_tianYi leaves unfilled.
		m_panel.iRiGan = (byte) (m_info.Gz[2] % 10);
		if (m_panel.iRiGan == 1) {
			int iXun = (m_info.Gz[2] - 1) / 10;
			m_panel.iRiGan = (byte) ((iXun + 5) % 10);
		}
		// Same remapping for iShiGan, from Gz[3].
		m_panel.iShiGan = (byte) (m_info.Gz[3] % 10);
		if (m_panel.iShiGan == 1) {
			int iXun = (m_info.Gz[3] - 1) / 10;
			m_panel.iShiGan = (byte) ((iXun + 5) % 10);
		}

		// -1 means none. It never equals a square number 0..8, so the kong and ma comparisons
		// elsewhere stay false when nothing was found.
		m_panel.iKongPlace[0] = m_panel.iKongPlace[1] = -1;
		m_panel.iMaPlace = -1;

		int kongCount = 0;
		for (int i = 0; i < 9; i++) {
			if (i == 4) {
				continue;
			}

			// Only the first two palaces with a kongWang flag are recorded; any third is ignored.
			// Each is stored by its diXing, which later code compares with panel square numbers.
			if (m_info.gong[i].kongWang[0] == 1
					|| m_info.gong[i].kongWang[1] == 1) {
				if (kongCount < 2) {
					m_panel.iKongPlace[kongCount] = (short) m_info.gong[i].diXing;
					kongCount++;
				}
			}

			// For ma, a later matching palace overwrites an earlier one, so the last match in info
			// order wins.
			if (m_info.gong[i].ma[0] == 1 || m_info.gong[i].ma[1] == 1) {
				m_panel.iMaPlace = (short) m_info.gong[i].diXing;
			}

		}

		// True when Gz[3] % 10 equals Gz[2] % 10 plus 6, modulo 10. It uses the values before
		// remapping: day 3 with hour 9, or day 7 with hour 3.
		m_panel.bWuYuShi = (m_info.Gz[2] % 10 + 6) % 10 == m_info.Gz[3] % 10;

		// A value equal to temp_men[k] places m_tianMen[k] on this square, and a value equal to
		// temp_hu[k] places m_diHu[k]; other values are ignored. A later palace with the same
		// value overwrites the slot, and a slot with no match keeps whatever it already held.
		byte[] temp_men = { 4, 8, 10 };
		byte[] temp_hu = { 2, 5, 8, 11 };
		for (int i = 0; i < 9; i++) {
			if (i == 4) {
				continue;
			}

			byte j, k;
			byte square = MQiMenEx.GongInit[i];

			// Only values above 0 are collected, so 0 marks an empty tianMen or diHu entry.
			pTmpShort.clear();
			if (m_info.gong[i].tianMen[0] > 0) {
				pTmpShort.add(m_info.gong[i].tianMen[0]);
			}
			if (m_info.gong[i].tianMen[1] > 0) {
				pTmpShort.add(m_info.gong[i].tianMen[1]);
			}
			for (j = 0; j < pTmpShort.size(); j++) {
				for (k = 0; k < 3; k++) {
					if (pTmpShort.get(j) == temp_men[k]) {
						m_tianMen[k].iGong = square;
						// The iGongWx of these slots comes from MQiMenEx.GongWx by panel square,
						// not from m_info.
						m_tianMen[k].iGongWx = MQiMenEx.GongWx[square];
						break;
					}
				}
			}

			pTmpShort.clear();
			if (m_info.gong[i].diHu[0] > 0) {
				pTmpShort.add(m_info.gong[i].diHu[0]);
			}
			if (m_info.gong[i].diHu[1] > 0) {
				pTmpShort.add(m_info.gong[i].diHu[1]);
			}
			for (j = 0; j < pTmpShort.size(); j++) {
				for (k = 0; k < 4; k++) {
					if (pTmpShort.get(j) == temp_hu[k]) {
						m_diHu[k].iGong = square;
						m_diHu[k].iGongWx = MQiMenEx.GongWx[square];
						break;
					}
				}
			}
		}

		// xunHead % 12 of 1 or 7 gives iSanJia 1, 3 or 9 gives 0, and 5 or 11 gives 2. Even values
		// leave iSanJia as it was.
		switch (m_info.xunHead % 12) {
		case 1:// 子
		case 7:// 午
			m_panel.iSanJia = 1;
			break;
		case 3:// 寅
			m_panel.iSanJia = 0;
			break;
		case 5:// 辰
			m_panel.iSanJia = 2;
			break;
		case 9:// 申
			m_panel.iSanJia = 0;
			break;
		case 11:// 戌
			m_panel.iSanJia = 2;
			break;
		}
	}

	/**
	 * Final pass of Run. For every square except 5, it sums good and bad points from the element
	 * arrays, sets bMu, bXing, bKong and bPo, and turns the net into iEffect. It reads iEffect,
	 * bMu, bXing and bMenPo from Calc_ElementInfo and the m_geJu counts from AddGeJu, so both must
	 * already have run.
	 */
	private void Calc_PanelTwo() {

		for (int i = 0; i < 9; i++) {
			if (i == 5)
				continue;

			TQiGong pGong = m_panel.gong[i];

			pGong.iGood = 0;
			pGong.iBad = 0;

			// One point per item: tianShen, each star, the door, the diShen and each tianYi/diYi
			// entry. A neutral iEffect adds nothing.
			byte temp_short = pGong.tianShen;
			if (m_tianShen[temp_short].iEffect == seGood) {
				pGong.iGood++;
			}
			if (m_tianShen[temp_short].iEffect == seBad) {
				pGong.iBad++;
			}

			if (m_tianXing[pGong.tianXing[0]].iEffect == peGood) {
				pGong.iGood++;
			}
			if (m_tianXing[pGong.tianXing[0]].iEffect == peBad) {
				pGong.iBad++;
			}

			if (pGong.tianXing[1] != -1) {
				if (m_tianXing[pGong.tianXing[1]].iEffect == peGood) {
					pGong.iGood++;
				}
				if (m_tianXing[pGong.tianXing[1]].iEffect == peBad) {
					pGong.iBad++;
				}
			}

			if (m_men[pGong.men].iEffect == peGood) {
				pGong.iGood++;
			}
			if (m_men[pGong.men].iEffect == peBad) {
				pGong.iBad++;
			}

			// diShen always adds a point: good for the five listed values, bad for every other
			// value, including 4.
			if (pGong.diShen == tsFu || pGong.diShen == tsYin
					|| pGong.diShen == tsHe || pGong.diShen == tsDi
					|| pGong.diShen == tsTian) {
				pGong.iGood++;
			} else {
				pGong.iBad++;
			}

			// An entry with bXing or bMu adds one bad point even when both hold. An epStrong entry
			// adds a good point as well, so one entry can add to both counts.
			pGong.bMu = false;
			pGong.bXing = false;
			if (m_tianYi[pGong.tianYi[0]].bMu) {
				pGong.bMu = true;
			}
			if (m_tianYi[pGong.tianYi[0]].bXing) {
				pGong.bXing = true;
			}
			if (m_tianYi[pGong.tianYi[0]].bXing || m_tianYi[pGong.tianYi[0]].bMu) {
				pGong.iBad++;
			}
			if (m_tianYi[pGong.tianYi[0]].iEffect == epStrong) {
				pGong.iGood++;
			}
			if (pGong.tianYi[1] != -1) {
				if (m_tianYi[pGong.tianYi[1]].bMu) {
					pGong.bMu = true;
				}
				if (m_tianYi[pGong.tianYi[1]].bXing) {
					pGong.bXing = true;
				}
				if (m_tianYi[pGong.tianYi[1]].bXing
						|| m_tianYi[pGong.tianYi[1]].bMu) {
					pGong.iBad++;
				}
				if (m_tianYi[pGong.tianYi[1]].iEffect == epStrong) {
					pGong.iGood++;
				}
			}

			if (m_diYi[pGong.diYi[0]].bMu) {
				pGong.bMu = true;
			}
			if (m_diYi[pGong.diYi[0]].bXing) {
				pGong.bXing = true;
			}
			if (m_diYi[pGong.diYi[0]].bXing || m_diYi[pGong.diYi[0]].bMu) {
				pGong.iBad++;
			}
			if (m_diYi[pGong.diYi[0]].iEffect == epStrong) {
				pGong.iGood++;
			}
			if (pGong.diYi[1] != -1) {
				if (m_diYi[pGong.diYi[1]].bMu) {
					pGong.bMu = true;
				}
				if (m_diYi[pGong.diYi[1]].bXing) {
					pGong.bXing = true;
				}
				if (m_diYi[pGong.diYi[1]].bXing
						|| m_diYi[pGong.diYi[1]].bMu) {
					pGong.iBad++;
				}
				if (m_diYi[pGong.diYi[1]].iEffect == epStrong) {
					pGong.iGood++;
				}
			}

			// bKong compares the square with the two iKongPlace values; -1 in either never
			// matches.
			pGong.bKong = false;
			if (m_panel.iKongPlace[0] == i || m_panel.iKongPlace[1] == i) {
				pGong.iBad++;
				pGong.bKong = true;
			}

			pGong.bPo = m_men[pGong.men].bMenPo;

			// The net is mapped to -1..3: 1..2 → 2, 3 or more → 3, 0 → 1, -1..-2 → 0, -3 or less →
			// -1. bKong and bPo each subtract 1, iSanQi adds 1 or 2, and the m_geJu net adds or
			// subtracts 1 or 2. Example: good 5 and bad 2 give 3; bKong makes 2; one iSanQi makes
			// 3; a geJu net of -1 ends at 2, so the square rates epStrong.
			int iEffect = pGong.iGood - pGong.iBad;
			if (iEffect > 0) {
				/* 吉多 */
				if (iEffect <= 2) {
					iEffect = 2;
				} else {
					iEffect = 3;
				}
			} else if (iEffect < 0) {
				/* 凶多 */
				if (iEffect >= -2) {
					iEffect = 0;
				} else {
					iEffect = -1;
				}
			} else {
				iEffect = 1;
			}

			if (pGong.bKong) {
				iEffect--;
			}
			if (pGong.bPo) {
				iEffect--;
			}

			if (pGong.iSanQi > 0) {
				if (pGong.iSanQi == 1) {
					iEffect++;
				} else {
					iEffect += 2;
				}
			}

			int iGeJu = m_geJu[i].iGood - m_geJu[i].iBad;
			if (iGeJu > 0) {
				if (iGeJu <= 2) {
					iEffect++;
				} else {
					iEffect += 2;
				}
			} else if (iGeJu < 0) {
				if (iGeJu >= -2) {
					iEffect--;
				} else {
					iEffect -= 2;
				}
			}

			// Only an exact 1 is epGeneral. Every lower value, negatives included, is epWeak, and
			// every higher one is epStrong.
			if (iEffect == 1) {
				pGong.iEffect = (byte) epGeneral;
			} else if (iEffect < 1) {
				pGong.iEffect = (byte) epWeak;
			} else {
				pGong.iEffect = (byte) epStrong;
			}
		}

	}

	/**
	 * Rates an item from iMu (callers pass iWang) and the pair iEle (callers pass i12Sheng). It
	 * writes a per-slot rating into iPower, with -1 for an epVoid slot, and returns the overall
	 * rating. Example: iMu 1 and iEle {3, -1} give temp {4, 2}, iCount 2, iPower {2, -1} and
	 * epStrong. With both iEle slots void, the result is the iMu rating alone.
	 */
	private short Calc_ElementPower(short iMu, short[] iEle, short[] iPower) {
		short val, sum;
		int iCount = 0;
		int iEleCount = 0;
		short[] temp = { 0, 0 };
		sum = 0;

		// iMu's rating goes into temp[0], and into temp[1] too once a stem is present. iCount counts
		// the sources present (iMu, any stem) for the division below.
		if (iMu != epVoid) {
			iCount++;

			// iMu 0 or 1 rates epStrong, 3 or 4 rates epWeak, and 2, 5 or any other value rates
			// epGeneral.
			switch (iMu) {
			case 0:
			case 1:
				temp[0] = (short) epStrong;
				break;
			case 2:
			case 5:
				temp[0] = (short) epGeneral;
				break;
			case 3:
			case 4:
				temp[0] = (short) epWeak;
				break;
			default:
				temp[0] = (short) epGeneral;
				break;
			}
		}

		if (iEle[0] != epVoid || iEle[1] != epVoid) {
			iCount++;
			// temp[1] copies the iMu rating before the loop adds to temp[0], so each slot's total
			// is the iMu rating plus that slot's own rating.
			temp[1] = temp[0];
			for (short i = 0; i < 2; i++) {
				if (iEle[i] != epVoid) {
					// Slot values 0 and 2..4 rate epStrong, 6..9 rate epWeak, and 1, 5 or anything
					// else rates epGeneral.
					switch (iEle[i]) {
					case 0:// tgGui
					case 2:// tgYi
					case 3:// tgBing
					case 4:// tgDing
						val = (short) epStrong;
						break;
					case 6:// tgJi
					case 7:// tgGeng
					case 8:// tgXin
					case 9:// tgRen
						val = (short) epWeak;
						break;
					default:
						val = (short) epGeneral;
						break;
					}

					temp[i] += val;
				}
			}
		}

		// Each present slot's total is averaged over iCount with integer division. iCount is at
		// least 1 here, because a present slot raised it.
		for (short i = 0; i < 2; i++) {
			iPower[i] = -1;
			if (iEle[i] != epVoid) {
				iEleCount++;
				iPower[i] = (short) (temp[i] / iCount);
				sum += iPower[i];
			}
		}

		// With no present slot, sum is temp[0] (temp[1] stayed 0) over a count of 1, so the iMu
		// rating is used. If iMu is void as well, the result is 0, which is epWeak.
		if (iEleCount == 0) {
			sum = (short) (temp[0] + temp[1]);
			iEleCount = 1;
		}

		// The mean of the present slot ratings is thresholded: 0 or less gives epWeak, 1 gives
		// epGeneral, 2 or more gives epStrong. Example: iPower {2, 1} gives 3 / 2 = 1, so
		// epGeneral.
		val = (short) (sum / iEleCount);
		if (val < epGeneral + 1) {
			if (val <= epWeak) {
				val = (short) epWeak;
			} else {
				val = (short) epGeneral;
			}
		} else {
			val = (short) epStrong;
		}

		return val;
	}

    /**
     * Second-to-last pass of Run. For each tianShen, diShen, tianXing, tianYi, diYi and men
     * number, it finds the info index j that holds it and fills the entry: iGong from
     * gong[j].diXing, wx values, iWang, iPower, bXing, bMu, bMenPo, kong and ma closeness, a fixed
     * iEffect and iInOut. It reads iKongPlace, iMaPlace and iYueWx, so Calc_PanelOne must run
     * first.
     */
    private void Calc_ElementInfo() {
        // Indexed by (wx - iYueWx + 5) % 5: a difference of 0 gives 0, 1 gives 1, 2 gives 4, 3
        // gives 3, and 4 gives 2.
        byte Wang_In_Wx[] = {0, 1, 4, 3, 2};  // 按与月令五行的差值取旺度
        int i, j;

        // 天神元素
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue; // 寄中
            // Expects each value to sit at some info index other than 4; when nothing matches, j
            // ends at 9.
            for (j = 0; j < 9; j++)
                if (j != 4 && i == m_info.gong[j].tianShen)
                    break;

            // iIndex keeps the info index so that rules can read m_info.gong[iIndex] directly, as
            // Explain_ShiWu does for diShen.
            m_tianShen[i].iIndex = (byte) j;
            m_tianShen[i].iGong = m_info.gong[j].diXing;
            // tianShen entries get no strength: iWang, the i12Sheng pair, iPower2 and iPower all
            // stay -1.
            m_tianShen[i].iWang = -1;
            m_tianShen[i].i12Sheng[0] = -1;
            m_tianShen[i].i12Sheng[1] = -1;
            m_tianShen[i].iPower2[0] = -1;
            m_tianShen[i].iPower2[1] = -1;
            m_tianShen[i].iPower = -1;
            m_tianShen[i].iWx = (short) m_info.gong[j].iTianShenWx;
            m_tianShen[i].bXing = false;
            m_tianShen[i].bMu = false;
            m_tianShen[i].bMenPo = false;
            // bFriendKong and bFriendMa hold when the entry's square equals an iKongPlace value or
            // iMaPlace.
            m_tianShen[i].bFriendKong = m_tianShen[i].iGong == m_panel.iKongPlace[0] ||
                    m_tianShen[i].iGong == m_panel.iKongPlace[1];
            m_tianShen[i].bFriendMa = m_tianShen[i].iGong == m_panel.iMaPlace;
            m_tianShen[i].iGongWx = m_info.gong[j].iGongWx;

            // Values 0, 2, 3, 7 and 8 are fixed at iEffect 2 and the rest at 0; m_diShen below
            // uses the same split.
            if (i == 0 || i == 2 || i == 3 || i == 7 || i == 8)
                m_tianShen[i].iEffect = 2;
            else
                m_tianShen[i].iEffect = 0;

            // iInOut depends only on the square and m_info.yinYang; see Place_InOut.
            m_tianShen[i].iInOut = Place_InOut(m_tianShen[i].iGong, m_info.yinYang);
        }

        // 地神元素
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue; // 寄中
            for (j = 0; j < 9; j++)
                if (j != 4 && i == m_info.gong[j].diShen)
                    break;

            m_diShen[i].iIndex = (byte) j;
            m_diShen[i].iGong = m_info.gong[j].diXing;
            m_diShen[i].iWang = -1;
            m_diShen[i].i12Sheng[0] = -1;
            m_diShen[i].i12Sheng[1] = -1;
            m_diShen[i].iPower2[0] = -1;
            m_diShen[i].iPower2[1] = -1;
            m_diShen[i].iPower = -1;
            m_diShen[i].iWx = (short) m_info.gong[j].iDiShenWx;
            m_diShen[i].bXing = false;
            m_diShen[i].bMu = false;
            m_diShen[i].bMenPo = false;
            m_diShen[i].bFriendKong = m_diShen[i].iGong == m_panel.iKongPlace[0] ||
                    m_diShen[i].iGong == m_panel.iKongPlace[1];
            m_diShen[i].bFriendMa = m_diShen[i].iGong == m_panel.iMaPlace;
            m_diShen[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 0 || i == 2 || i == 3 || i == 7 || i == 8)
                m_diShen[i].iEffect = 2;
            else
                m_diShen[i].iEffect = 0;

            m_diShen[i].iInOut = Place_InOut(m_diShen[i].iGong, m_info.yinYang);
        }

        // 天盘九星
        for (i = 0; i < 9; i++) {
            for (j = 0; j < 9; j++) {
                int alt, alt2;
                if (j == 4) continue; // 寄中
                // At the palace whose star equals iJiStar, star 5 is also accepted (alt2 = 5), so
                // jxQin gets the same j and iGong as iJiStar.
                if (m_info.gong[j].tianXing == m_info.iJiStar) {
                    // 寄宫之星所在宫同时承载中宫之星
                    alt = m_info.iJiStar;
                    alt2 = 5;
                } else {
                    alt = m_info.gong[j].tianXing;
                    alt2 = -1;
                }
                if (i == alt || i == alt2) break;
            }
            m_tianXing[i].iIndex = (byte) j;
            m_tianXing[i].iGong = m_info.gong[j].diXing;
            m_tianXing[i].iWx = (short) m_info.gong[j].iTianXingWx;
            m_tianXing[i].iWang = (short) m_info.gong[j].iTianXingS;
            m_tianXing[i].i12Sheng[0] = -1;
            m_tianXing[i].i12Sheng[1] = -1;
            // tianXing entries pass i12Sheng {-1, -1}, so iPower is just the Calc_ElementPower
            // rating of iWang.
            m_tianXing[i].iPower = Calc_ElementPower(m_tianXing[i].iWang, m_tianXing[i].i12Sheng,
                    m_tianXing[i].iPower2);
            m_tianXing[i].bXing = false;
            m_tianXing[i].bMu = false;
            m_tianXing[i].bMenPo = false;
            m_tianXing[i].bFriendKong = m_tianXing[i].iGong == m_panel.iKongPlace[0] ||
                    m_tianXing[i].iGong == m_panel.iKongPlace[1];
            m_tianXing[i].bFriendMa = m_tianXing[i].iGong == m_panel.iMaPlace;
            m_tianXing[i].iGongWx = m_info.gong[j].iGongWx;

            // Star 0 is neutral (1); 3, 4, 5, 6 and 8 are good (2); 1, 2 and 7 are bad (0).
            if (i == 0)
                m_tianXing[i].iEffect = 1;
            else if (i == 3 || i == 4 || i == 5 || i == 6 || i == 8)
                m_tianXing[i].iEffect = 2;
            else
                m_tianXing[i].iEffect = 0;

            // bYinYang is true where Global.JiuXingYy holds 1.
            m_tianXing[i].bYinYang = Global.JiuXingYy[i] == 1;
            m_tianXing[i].iInOut = Place_InOut(m_tianXing[i].iGong, m_info.yinYang);
        }

        // 天盘奇仪
        for (i = 0; i < 10; i++) {
            // Index 1 is skipped and keeps its freshly made object, which is why iRiGan and
            // iShiGan are moved off 1.
            if (i == 1)
                continue;
            for (j = 0; j < 9; j++) {
                int alt, alt2;
                if (j == 4) continue; // 寄中
                // At the palace whose star equals iJiStar, the tianYi of info index 4 also
                // matches, so that entry's iGong is the shared square.
                if (m_info.gong[j].tianXing == m_info.iJiStar) {
                    // 寄宫同时带有中宫的天盘奇仪
                    alt = m_info.gong[j].tianYi;
                    alt2 = m_info.gong[4].tianYi;
                } else {
                    alt = m_info.gong[j].tianYi;
                    alt2 = -1;
                }

                if (i == alt || i == alt2)
                    break;
            }
            m_tianYi[i].iIndex = (byte) j;
            m_tianYi[i].iGong = m_info.gong[j].diXing;
            // 五行/十二生旺的索引与刑墓的索引
            int idx = 0, xingIdx = 0;
            // idx selects the wx and i12Sheng pair: 0 for the palace's own entry, 1 for the entry
            // taken from info index 4. xingIdx selects the xing and mu slot: 0 normally, 2 or 3 at
            // the shared palace. Earth entries below use 1, or 4 and 5.
            if (m_info.gong[j].tianXing == m_info.iJiStar) {
                idx = (i == m_info.gong[4].tianYi) ? 1 : 0; // 是否为中宫寄来的奇仪
                xingIdx = (0 == idx) ? 2 : 3;
            }
            m_tianYi[i].iWx = (short) m_info.gong[j].iTianYiWx[idx];
            // Example: wx 2 against iYueWx 4 gives (2 - 4 + 5) % 5 = 3, so iWang is Wang_In_Wx[3]
            // = 3.
            int deltaWx = (m_tianYi[i].iWx - m_panel.iYueWx + 5) % 5; // 与月令五行的差值
            m_tianYi[i].iWang = (short) Wang_In_Wx[deltaWx];
            m_tianYi[i].i12Sheng[0] = (short) m_info.gong[j].iTianYiS[idx][0];
            if (Gong_Zhi[j][1] != -1)
                // 宫内有第二个地支时才取第二个十二生旺
                m_tianYi[i].i12Sheng[1] = (short) m_info.gong[j].iTianYiS[idx][1];
            else
                m_tianYi[i].i12Sheng[1] = -1;
            m_tianYi[i].iPower = Calc_ElementPower(m_tianYi[i].iWang, m_tianYi[i].i12Sheng,
                    m_tianYi[i].iPower2);
            m_tianYi[i].bXing = m_info.gong[j].xing[xingIdx] == 1;
            m_tianYi[i].bMu = m_info.gong[j].mu[xingIdx] == 1;
            m_tianYi[i].bMenPo = false;
            m_tianYi[i].bFriendKong = m_tianYi[i].iGong == m_panel.iKongPlace[0] ||
                    m_tianYi[i].iGong == m_panel.iKongPlace[1];
            m_tianYi[i].bFriendMa = m_tianYi[i].iGong == m_panel.iMaPlace;
            m_tianYi[i].iGongWx = m_info.gong[j].iGongWx;

            // tianYi 2, 3 and 4 are good (2) and the rest are neutral (1); no tianYi entry is ever
            // rated bad.
            if (i == 2 || i == 3 || i == 4)
                m_tianYi[i].iEffect = 2;
            else
                m_tianYi[i].iEffect = 1;

            m_tianYi[i].iInOut = Place_InOut(m_tianYi[i].iGong, m_info.yinYang);
        }

        // 地盘奇仪
        for (i = 0; i < 10; i++) {
            if (i == 1)
                continue;
            for (j = 0; j < 9; j++) {
                int alt, alt2;
                if (j == 4) continue; // 寄中
                // The diYi search tests diXing against iJiStar, mirroring how Calc_PanelOne pairs
                // diYi entries.
                if (m_info.gong[j].diXing == m_info.iJiStar) {
                    // 寄宫同时带有中宫的地盘奇仪
                    alt = m_info.gong[j].diYi;
                    alt2 = m_info.gong[4].diYi;
                } else {
                    alt = m_info.gong[j].diYi;
                    alt2 = -1;
                }

                if (i == alt || i == alt2)
                    break;
            }
            m_diYi[i].iIndex = (byte) j;
            m_diYi[i].iGong = m_info.gong[j].diXing;
            int xingIdx = 1; // 刑墓的索引
            int idx = 0;
            if (m_info.gong[j].diXing == m_info.iJiStar) {
                idx = (i == m_info.gong[4].diYi) ? 1 : 0; // 是否为中宫寄来的奇仪
                xingIdx = (0 == idx) ? 4 : 5;
            }
            m_diYi[i].iWx = (short) m_info.gong[j].iDiYiWx[idx];
            int deltaWx = (m_diYi[i].iWx - m_panel.iYueWx + 5) % 5; // 与月令五行的差值
            m_diYi[i].iWang = (short) Wang_In_Wx[deltaWx];
            m_diYi[i].i12Sheng[0] = (short) m_info.gong[j].iDiYiS[idx][0];
            if (Gong_Zhi[j][1] != -1)
                // 宫内有第二个地支时才取第二个十二生旺
                m_diYi[i].i12Sheng[1] = (short) m_info.gong[j].iDiYiS[idx][1];
            else
                m_diYi[i].i12Sheng[1] = -1;
            m_diYi[i].iPower = Calc_ElementPower(m_diYi[i].iWang, m_diYi[i].i12Sheng,
                    m_diYi[i].iPower2);
            m_diYi[i].bXing = m_info.gong[j].xing[xingIdx] == 1;
            m_diYi[i].bMu = m_info.gong[j].mu[xingIdx] == 1;
            m_diYi[i].bMenPo = false;
            m_diYi[i].bFriendKong = m_diYi[i].iGong == m_panel.iKongPlace[0] ||
                    m_diYi[i].iGong == m_panel.iKongPlace[1];
            m_diYi[i].bFriendMa = m_diYi[i].iGong == m_panel.iMaPlace;
            m_diYi[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 2 || i == 3 || i == 4)
                m_diYi[i].iEffect = 2;
            else
                m_diYi[i].iEffect = 1;

            m_diYi[i].iInOut = Place_InOut(m_diYi[i].iGong, m_info.yinYang);
        }

        // 八门元素
        for (i = 0; i < 9; i++) {
            // Index 5 is skipped. Each other value is located through gong[j].ren, the field
            // Calc_PanelOne copies into the square's men.
            if (i == 5)
                continue;
            for (j = 0; j < 9; j++)
                if (j != 4 && i == m_info.gong[j].ren)
                    break;

            m_men[i].iIndex = (byte) j;
            m_men[i].iGong = m_info.gong[j].diXing;
            // m_men entries get iWang from gong[j].iMenS. With i12Sheng {-1, -1}, iPower is the
            // rating of that value.
            m_men[i].iWang = (short) m_info.gong[j].iMenS;
            m_men[i].iWx = (short) m_info.gong[j].iMenWx;
            m_men[i].i12Sheng[0] = -1;
            m_men[i].i12Sheng[1] = -1;
            m_men[i].iPower = Calc_ElementPower(m_men[i].iWang, m_men[i].i12Sheng,
                    m_men[i].iPower2);
            m_men[i].bXing = false;
            m_men[i].bMu = false;
            // The only place bMenPo is set. Calc_PanelTwo copies it into the square's bPo, and the
            // Explain_ rules read m_men[m_info.shi].bMenPo.
            m_men[i].bMenPo = m_info.gong[j].po == 1;
            m_men[i].bFriendKong = m_men[i].iGong == m_panel.iKongPlace[0] ||
                    m_men[i].iGong == m_panel.iKongPlace[1];
            m_men[i].bFriendMa = m_men[i].iGong == m_panel.iMaPlace;
            m_men[i].iGongWx = m_info.gong[j].iGongWx;

            // Fixed ratings: 1, 6 and 8 are good (2), 0 and 4 are neutral (1), and 2, 3 and 7 are
            // bad (0).
            if (i == 0)
                m_men[i].iEffect = 1;
            else if (i == 1)
                m_men[i].iEffect = 2;
            else if (i == 4)
                m_men[i].iEffect = 1;
            else if (i == 6 || i == 8)
                m_men[i].iEffect = 2;
            else
                m_men[i].iEffect = 0;

            // bYinYang is true where Global.MenYy holds 1.
            m_men[i].bYinYang = Global.MenYy[i] == 1;
            m_men[i].iInOut = Place_InOut(m_men[i].iGong, m_info.yinYang);
        }
    }

    // 按天盘与地盘奇仪的组合追加各宫格局
    private void AddGeJu() {
        // Checks both heaven entries of each square against both earth entries, so an entry taken
        // from info index 4 can complete a combination. Each match raises iGood or iBad and
        // appends a code at geCount; codes from 10000 up are read back by FindGeJu through
        // MQiMenEx.XiongGe. Counts only grow here, so m_geJu has to start from fresh TGongInfo
        // objects for them to describe one chart.
        int i;
        for (i = 0; i < 9; i++) {
            if (i == 5)
                continue;
            TQiGong gong = m_panel.gong[i];

            // 吉格
            if ((gong.tianYi[0] == 2 || gong.tianYi[1] == 2) &&
                    (gong.diYi[0] == 6 || gong.diYi[1] == 6 ||
                            gong.diYi[0] == 8 || gong.diYi[1] == 8)) {
                m_geJu[i].iGood++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 27;
            }

            // 吉格
            if ((gong.tianYi[0] == 3 || gong.tianYi[1] == 3) &&
                    (gong.diYi[0] == 5 || gong.diYi[1] == 5 ||
                            gong.diYi[0] == 7 || gong.diYi[1] == 7)) {
                m_geJu[i].iGood++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 28;
            }

            // 吉格
            if ((gong.tianYi[0] == 4 || gong.tianYi[1] == 4) &&
                    (gong.diYi[0] == 9 || gong.diYi[1] == 9 ||
                            gong.diYi[0] == 0 || gong.diYi[1] == 0)) {
                m_geJu[i].iGood++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 29;
            }

            // 凶格
            if ((gong.tianYi[0] == 0 || gong.tianYi[1] == 0) &&
                    (gong.diYi[0] == 7 || gong.diYi[1] == 7)) {
                m_geJu[i].iBad++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 10028;
            }

            // 凶格:地盘为日干
            if ((gong.tianYi[0] == 7 || gong.tianYi[1] == 7) &&
                    (gong.diYi[0] == m_info.Gz[0] % 10 || gong.diYi[1] == m_info.Gz[0] % 10)) {
                // The earth entry is compared with Gz[0] % 10 as is, without the remapping
                // Calc_PanelOne applies to iRiGan and iShiGan.
                m_geJu[i].iBad++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 10029;
            }
        }
    }

    // 以'-'分隔的格局名是否都出现在指定宫位中(iPlace为-1时查所有宫位)
    private boolean FindGeJu(String strJiShen, int iPlace) {
        // Splits the query on '-' and needs every part to equal the name of some code stored in
        // the searched squares; an empty query returns false. Example: "A-B" with iPlace -1 holds
        // only if A is found in some square and B in some square, not necessarily the same one.
        // iPlace -1 searches every square except 5; any other value searches that square alone.
        int i, j, k;
        String s;
        // 记录待查宫位
        ArrayList<Integer> arrGong = new ArrayList<Integer>();

        // bJi starts true only for a non-empty query and becomes false at the first part that no
        // searched square holds.
        boolean bJi = strJiShen.length() != 0;

        arrGong.clear();
        if (iPlace == -1)   // 查询所有宫位
        {
            for (i = 0; i < 9; i++) {
                if (i == 5)
                    continue;
                arrGong.add(i);
            }
        } else  // 指定宫位查询
            arrGong.add(iPlace);

        // Each pass cuts the next part off the front. When no '-' remains, the rest is the last
        // part and the loop ends.
        while (strJiShen.length() > 0) {
            i = strJiShen.indexOf("-");
            if (i < 0) {
                s = strJiShen;
                strJiShen = "";
            } else {
                s = strJiShen.substring(0, i);
                strJiShen = strJiShen.substring(i + 1, strJiShen.length());
            }

            boolean bFound = false;
            for (i = 0; i < arrGong.size() && !bFound; i++) {
                j = arrGong.get(i);

                // bFound stops the outer loop at the first square that holds the part.
                for (k = 0; k < m_geJu[j].geCount; k++) {
                    int alt = m_geJu[j].ge[k];
                    String s2;
                    // Codes of 10000 or more index MQiMenEx.XiongGe at code - 10000; lower codes
                    // index MQiMenEx.JiGe.
                    if (alt >= 10000)
                        s2 = String.format("%s", MQiMenEx.XiongGe[alt - 10000]);//凶格
                    else
                        s2 = String.format("%s", MQiMenEx.JiGe[alt]);// 吉格

                    if (s.compareTo(s2) == 0) {
                        bFound = true;
                        break;
                    }
                }
            }

            if (!bFound) {
                bJi = false;
                break;
            }
        }
        return bJi;
    }

	/**
	 * 奇门断卦分析
	 */
    // 解释疾病参数
    public String Explain_JiBing()
    {
        // gongRel[i] will hold the wx difference of m_tianShen[i]'s square against m_tianShen[0]'s
        // square, or -1 where it is not computed.
        int [] gongRel = new int[9];

        // 五行相克的预示
        ArrayList<String>  fengDao=new ArrayList<String>();

        // 语言筛选器
        m_expFilter.Clear();

        // 日干与生门同在坤宫，且生门不死
        if( m_tianYi[m_panel.iRiGan].iGong == m_men[8].iGong && m_men[8].iPower != 0
                && m_tianYi[m_panel.iRiGan].iGong == 2 )
        {
            // Added when iRiGan's tianYi entry and m_men[8] share square 2 and m_men[8].iPower is
            // not 0 (epWeak).
            m_expFilter.AddBad("\u751f\u95e8\u6709\u65e5\u5e72\uff0c\u4e14\u751f\u95e8\u4e0d\u6b7b\uff0c\u53c8\u9022\u6b7b\u95e8\uff0c\u75c5\u4eba\u96be\u88ab\u6cbb\u6108\u3002");
        }

        // 日干所落宫的凶星个数
        byte riGong = m_tianYi[m_panel.iRiGan].iGong;
        // Counts iEffect-0 stars on the square of iRiGan's entry, skipping a -1 second slot. The
        // sentence needs iWang of 2 or more, at least one such star and a bad geJu count on that
        // square.
        int iXiongXing = 0;
        for( int i=0; i<2; ++i )
        {
            short xingID = m_panel.gong[riGong].tianXing[i];
            if( xingID != -1 && m_tianXing[xingID].iEffect == 0 )
            {
                iXiongXing++;
            }
        }
        if( m_tianYi[m_panel.iRiGan].iWang >= 2 && iXiongXing > 0 && m_geJu[riGong].iBad > 0 )
        {
            m_expFilter.AddBad("\u65e5\u5e72\u5904\u4e8e\u4f11\u3001\u56da\u3001\u6b7b\u7684\u72b6\u6001\uff0c\u8fd8\u6709\u51f6\u661f\u51f6\u683c\uff0c\u75c5\u4eba\u4e0d\u597d\u533b\u6cbb\u3002");
        }

        // iWang above 2 means 3 or 4.
        if( m_tianXing[2].iWang > 2 )
        {
            m_expFilter.AddGood("\u5929\u82ae\u661f\u5904\u4e8e\u5e9f\u3001\u56da\u72b6\u6001\u65f6\uff0c\u75be\u75c5\u75ca\u6108\u3002");
        }

        if( m_tianYi[m_panel.iShiGan].bMu )
        {
            m_expFilter.AddBad("\u5982\u679c\u662f\u5360\u6d4b\u513f\u5973\u75be\u75c5\uff0c\u65f6\u5e72\u5165\u5893\uff0c\u75c5\u4eba\u4f1a\u4e22\u6389\u6027\u547d\u3002");
        }

        ///////////////////////////////////////////////////
        // 按天芮星所落宫判断病症
        ///////////////////////////////////////////////////

        String jiBing1="\u5360\u4f55\u75c5\u75c7\uff1a\u5929\u82ae\u65ad\u5b9a\uff0c\u4ee5\u5929\u82ae\u6240\u843d\u4e4b\u5b98\u51b3\u4e4b\uff0c\u4ee5\u6234\u4e5d\u5c65\u4e00\u4e4b\u6cd5\u8bba\u662f\u4f55\u75c5\uff1f";
        // jiBing2 keeps the bare lead text when m_tianXing[2] sits in square 5, where no case
        // appends to it.
        String jiBing2 = jiBing1;
        switch( m_tianXing[2].iGong )
        {
        case 0: // 离
        	jiBing2 = jiBing1 + "\u843d\u79bb\u4e3a\u5934\u773c\u76ee\uff0c\u5728\u5185\u4e3a\u5fc3\uff0c\u4e3a\u75c5\u4e3a\u706b\u3002";
        	break;
        case 1: // 坎
        	jiBing2 = jiBing1 + "\u843d\u574e\u5728\u5185\u4e3a\u5c0f\u80a0\u3001\u80be\u6c14\u3001\u4e39\u7530\uff0c\u5728\u75c5\u4e3a\u5bd2\u75be\u3001\u9057\u7cbe\u3001\u6cc4\u6cfb\u6216\u6dcb\u6f13\u3001\u4fbf\u95ed\uff0c\u6216\u8336\u9152\u4e45\u5bbf\u3001\u8179\u75db\uff0c\u5728\u5916\u4e3a\u80be\u3001\u5728\u75c5\u4e3a\u9634\u865a\u3001\u75ae\u75d2\u3001\u759d\u6c14\u3002";
         	break;
        case 2: // 坤
        	jiBing2 = jiBing1 + "\u843d\u5764\u4e3a\u8179\uff0c\u5728\u5185\u4e3a\u80c3\u3001\u5728\u75c5\u4e3a\u86ca\u80c0\uff0c\u5728\u5916\u4e3a\u808c\u80a4\uff0c\u53c8\u4e3a\u53f3\u80a9\uff0c\u53f3\u8033\uff0c\u5728\u75c5\u4e3a\u75ae\u3002";
        	break;
        case 3: // 震
        	jiBing2 = jiBing1 + "\u843d\u9707\u5728\u5185\u4e3a\u809d\u80c6\uff0c\u5728\u5916\u4e3a\u5de6\u808b\u3002\u5185\u75c5\u5219\u4e3a\u8840\u865a\uff0c\u4e3a\u75e8\u75c7\u3001\u5410\u8840\u3001\u5be4\u5bd0\u3001\u60ca\u6096\u3001\u72c2\u8a00\uff0c\u5916\u75c5\u5219\u76ee\u76f2\u3001\u8033\u804b\u53ca\u80a4\u75af\u3001\u765e\u75ae\u75db\uff0c\u5728\u80a1\u7b4b\u810a\u4e4b\u75be\u3002";
        	break;
        case 4: // 巽
        	jiBing2 = jiBing1 + "\u843d\u5dfd\u5728\u5185\u4e3a\u80c3\u53e3\uff0c\u818f\u76f2\uff0c\u53c8\u4e3a\u80c6\u75c5\uff0c\u5185\u5219\u4e2d\u98ce\u4e0d\u8bed\u3001\u809d\u80ba\u76f8\u4f24\u3001\u4e09\u7126\u865a\u708e\u3001\u611f\u4f24\u98ce\u70ed\u3001\u5598\u6025\uff0c\u5728\u5916\u4e3a\u5de6\u8033\u3001\u5de6\u80a9\u3001\u5de6\u80b1\uff0c\u53c8\u4e3a\u7b4b\u3001\u5916\u75c5\u5219\u624b\u8db3\u6d6e\u70ed\u3001\u56db\u80a2\u65e0\u529b\u4e3a\u706b\u4e3a\u75be\uff0c\u53c8\u4e3a\u762b\u75be\uff0c\u72c2\u6096\u7b4b\u8212\u4e4b\u75be\u3002";
        	break;
        case 6: // 乾
        	jiBing2 = jiBing1 + "\u843d\u4e7e\u4e3a\u817f\u8db3\uff0c\u4ea6\u4e3a\u5934\uff0c\u5728\u5185\u4e3a\u5927\u80a0\u3001\u5728\u75c5\uff0c\u5185\u5219\u8180\u80f1\u3001\u4fbf\u95ed\u3001\u58c5\u7ed3\uff0c\u5916\u5219\u817f\u8db3\u7b4b\u9aa8\u75bc\u75db\uff0c\u53c8\u4e3a\u75ae\u3002";
        	break;
        case 7: // 兑
        	jiBing2 = jiBing1 + "\u843d\u5151\u4e3a\u54bd\u5589\u3001\u80f8\u8188\uff0c\u4e3a\u80ba\uff0c\u5728\u5185\u4e3a\u54b3\u55fd\u3001\u564e\u75be\u3001\u5598\u6025\u3001\u55dc\u54d1\uff0c\u5728\u5916\u4e3a\u53e3\u9f7f\u3001\u989d\u89d2\u3001\u53f3\u808b\u3001\u5728\u75c5\u4e3a\u75de\u3002";
        	break;
        case 8: // 艮
        	jiBing2 = jiBing1 + "\u843d\u826e\u5728\u5185\u4e3a\u813e\uff0c\u5185\u75c5\u4e3b\u865a\u80c0\uff0c\u5728\u5916\u4e3a\u817f\u8db3\u811a\u6c14\uff0c\u5728\u75c5\u4e3a\u9ebb\u6728\u98ce\u6e7f\uff0c\u53c8\u4e3a\u75ae\u3002";
        	break;
        default:
        	break;
        }

        m_expFilter.AddNeutral(jiBing2);

        ///////////////////////////////////////////////////
        // 分析医生情况
        ///////////////////////////////////////////////////

        // 天心星、乙奇旺相且得吉格
        int [] iWen = new int[]{0, 0};
        // iWen counts an epStrong iPower on a square with a good geJu count, once for m_tianYi[2]
        // (slot 0) and once for m_tianXing[6] (slot 1). Either one picks the first text.
        if( m_tianXing[6].iPower==2 && m_geJu[m_tianXing[6].iGong].iGood > 0 )
        {
            iWen[1]++;
        }
        if( m_tianYi[2].iPower==2 && m_geJu[m_tianYi[2].iGong].iGood > 0 )
        {
            iWen[0]++;
        }

        // 语言提示- 医生本身
        String desp;
        if( iWen[0] + iWen[1] > 0 )
        {
            desp = "\u5929\u5fc3\u661f\u3001\u4e59\u5947\u4ee3\u8868\u533b\u751f\uff0c" + "\u65fa\u76f8\u5e76\u4e14\u5f97\u5409\u683c\uff0c\u533b\u751f\u533b\u672f\u9ad8\u660e\u3002";
        }
        else
        {
            desp = "\u5929\u5fc3\u661f\u3001\u4e59\u5947\u4ee3\u8868\u533b\u751f\uff0c" + "\u8870\u5f31\u6216\u4e0d\u5f97\u5409\u683c\uff0c\u533b\u751f\u533b\u672f\u6bd4\u8f83\u666e\u901a\u3002";
        }
        m_expFilter.AddNeutral(desp);

        ///////////////////////////////////////////////////
        // 分析天心星、乙奇与天芮星所落宫的五行克制关系
        ///////////////////////////////////////////////////

        boolean bIsWang = false;

        // m_tianXing[6]'s square wx minus m_tianXing[2]'s square wx: 3 sets bIsWang, and 2 sets
        // iShengWang to -1. Any other value tries m_tianYi[2] against m_tianXing[2] the same way.
        // Example: wx 4 and 1 give (4 - 1 + 5) % 5 = 3.
        int iShengWang = ((m_tianXing[6].iGongWx-m_tianXing[2].iGongWx) + 5)%5;

        // 天心克天芮
        if( iShengWang == 3 )
        {
            bIsWang = true;
        }
        else if( iShengWang == 2 )
        {
            bIsWang = false;
            iShengWang = -1;
        }
        else
        {
            // 乙奇克天芮
            iShengWang = ((m_tianYi[2].iGongWx-m_tianXing[2].iGongWx) + 5)%5;
            if( iShengWang == 3 )
            {
                bIsWang = true;
            }
            else if( iShengWang == 2 )
            {
                bIsWang = false;
                iShengWang = -1;
            }
        }

        // If neither comparison gives 3 or 2, iShengWang stays at 0, 1 or 4 and no sentence is
        // added.
        if( bIsWang )
        {
            // 语言提示- 天心或乙奇所在宫克天芮所在宫
            desp = "\u5929\u5fc3\u6216\u4e59\u5947\u4e8c\u795e\u4f4d\u5c45\u4e4b\u5bab\uff0c\u514b\u5929\u82ae\u6240\u5728\u5bab\uff0c\u60a3\u8005\u75be\u75c5\u4f1a\u75ca\u6108\u3002";
            m_expFilter.AddGood(desp);
        }
        else if( iShengWang == -1 )
        {
            // 语言提示- 天芮所在宫克天心或乙奇所在宫
            desp = "\u5929\u82ae\u6240\u5728\u5bab\uff0c\u514b\u5929\u5fc3\u6216\u4e59\u5947\u4e8c\u795e\u4f4d\u5c45\u4e4b\u5bab\uff0c\u5219\u5373\u4f7f\u662f\u826f\u533b\uff0c\u75c5\u4e5f\u6bd4\u8f83\u4e0d\u597d\u6cbb\u3002";
            m_expFilter.AddBad(desp);
        }

        // m_tianXing[2] sharing a square with m_men[8] and sharing one with m_men[2] are tested
        // separately, so neither, one or both sentences can be added.
        if( m_tianXing[2].iGong == m_men[8].iGong )
        {
            // 语言提示- 天芮星与生门
            desp = "\u5929\u82ae\u661f\u9022\u751f\u95e8\uff0c\u5219\u75c5\u4eba\u4e0d\u4f1a\u56e0\u75c5\u800c\u4ea1\u3002";
            m_expFilter.AddGood(desp);
        }

        if( m_tianXing[2].iGong == m_men[2].iGong )
        {
            // 语言提示- 天芮星与死门
            desp = "\u5929\u82ae\u661f\u9022\u6b7b\u95e8\uff0c\u5219\u75c5\u4eba\u6050\u6015\u4e0d\u6cbb\u800c\u4ea1\u3002";
            m_expFilter.AddBad(desp);
        }

        // 天芮星落乾宫或兑宫
        if( m_tianXing[2].iWang > 2 && (m_tianXing[2].iGong == 6 || m_tianXing[2].iGong == 7) )
        {
            // Needs iWang 3 or 4 and square 6 or 7.
            desp = "\u5929\u82ae\u661f\u4f4d\u5c45\u4e7e\u5bab\u6216\u5151\u5bab\uff0c\u5373\u4f7f\u5904\u4e8e\u65fa\u76f8\u7684\u72b6\u6001\uff0c\u4e5f\u8bf4\u660e\u75be\u75c5\u4e0d\u4f1a\u5f97\u5230\u6cbb\u6108\u3002";
            m_expFilter.AddBad(desp);
        }

        // 天芮星落震宫或巽宫
        if( m_tianXing[2].iGong == 3 || m_tianXing[2].iGong == 4 )
        {
            desp = "\u5929\u82ae\u661f\u4f4d\u5c45\u9707\u5bab\u3001\u5dfd\u5bab\uff0c\u5219\u75c5\u795e\u53d7\u5230\u514b\u5236\uff0c\u8bf4\u660e\u75be\u75c5\u5c06\u4f1a\u4e0d\u6cbb\u800c\u6108\u3002";
            m_expFilter.AddGood(desp);
        }

        // 天芮星落坎宫
        if( m_tianXing[2].iGong == 1 )
        {
            desp = "\u5929\u82ae\u661f\u4f4d\u5c45\u574e\u5bab\uff0c\u5219\u5904\u4e8e\u4f11\u56da\u7684\u72b6\u6001\uff0c\u8bf4\u660e\u75c5\u4eba\u751f\u75c5\u7684\u65f6\u95f4\u867d\u7136\u5f88\u957f\uff0c\u4f46\u7ec8\u80fd\u6cbb\u6108\u3002";
            m_expFilter.AddGood(desp);
        }

        // 天芮星逢空亡
        if( m_tianXing[2].bFriendKong )
        {
            desp = "\u5982\u679c\u662f\u65b0\u67d3\u75be\u75c5\uff0c\u5929\u82ae\u661f\u9022\u7a7a\u4ea1\uff0c\u5219\u75c5\u4eba\u4e0d\u4f1a\u56e0\u75c5\u800c\u6b7b\u53bb\u3002\u5982\u679c\u60a3\u75c5\u5f88\u957f\u65f6\u95f4\u4e86\uff0c\u5929\u82ae\u661f\u82e5\u9022\u7a7a\u4ea1\uff0c\u5219\u75c5\u4eba\u4e00\u5b9a\u4f1a\u56e0\u75c5\u800c\u4ea1\u3002";
            m_expFilter.AddNeutral(desp);
        }

        ///////////////////////////////////////////////////
        // 日干所落宫与日时干的克制关系，决定生死吉凶
        ///////////////////////////////////////////////////

        byte riGanGong = m_tianYi[m_panel.iRiGan].iGong;
        // All five must hold on the square of iRiGan's entry: iPower 0, a tianShen with iEffect 0,
        // a bad geJu count, a door with iEffect 0, and iSanQi 0.
        if( m_tianYi[m_panel.iRiGan].iPower == 0 && m_tianShen[m_panel.gong[riGanGong].tianShen].iEffect == 0
                && m_geJu[riGanGong].iBad > 0 && m_men[m_panel.gong[riGanGong].men].iEffect == 0
                && m_panel.gong[riGanGong].iSanQi == 0 )
        {
            desp = "\u65e5\u5e72\u5904\u5e72\u6b7b\u56da\u7684\u72b6\u6001\uff0c\u8fd8\u5e26\u6709\u51f6\u795e\u3001\u51f6\u683c\uff0c\u4f46\u4e0d\u5f97\u5947\u95e8\uff0c\u75c5\u4eba\u4f1a\u6b7b\u53bb\u3002";
            m_expFilter.AddBad(desp);
        }

        // 日与时的克制关系
        int riShi = ((m_tianYi[m_panel.iShiGan].iGongWx-m_tianYi[m_panel.iRiGan].iGongWx)+5)%5;

        // 时克日
        if( riShi == 3 )
        {
            // riShi is iShiGan's square wx minus iRiGan's, mod 5. Values 3 and 2 add opposite
            // sentences, and 0, 1 and 4 add none.
            desp = "\u65f6\u5e72\u514b\u65e5\u5e72\uff0c\u90a3\u4e48\u75be\u75c5\u5c31\u4f1a\u5f88\u51f6\u9669\u3002";
            m_expFilter.AddBad(desp);
        }

        // 日克时
        if( riShi == 2 )
        {
            desp = "\u65e5\u5e72\u514b\u65f6\u5e72\uff0c\u90a3\u4e48\u75be\u75c5\u5c31\u80fd\u591f\u88ab\u6cbb\u597d\u3002";
            m_expFilter.AddGood(desp);
        }

        ///////////////////////////////////////////////////
        // 分析八门
        ///////////////////////////////////////////////////

        int ljWxMen = 0;
        // ljWxMen counts m_men entries with iEffect 0 or 1 and iWang below 2. ljSanJiMen counts
        // entries with iEffect 2 and iWang of 2 or more. Index 5 is skipped.
        int ljSanJiMen = 0;
        for( int i=0; i<9; ++i )
        {
            if( i==5 )
            {
                continue;
            }

            // 凶门旺相
            if( (m_men[i].iEffect == 0 || m_men[i].iEffect==1) && m_men[i].iWang < 2 )
            {
                ljWxMen++;
            }

            // 吉门休囚
            if( m_men[i].iEffect==2 && m_men[i].iWang >= 2 )
            {
                ljSanJiMen++;
            }
        }

        // Three or more of the first count, or two or more of the second, each add their bad
        // sentence independently.
        if( ljWxMen>=3 )
        {
            desp = "\u516b\u95e8\u4e2d\u7684\u4e94\u51f6\u95e8\u5904\u4e8e\u65fa\u76f8\uff0c\u90a3\u4e48\u75be\u75c5\u4e00\u5b9a\u5f88\u96be\u533b\u6cbb\u3002";
            m_expFilter.AddBad(desp);
        }

        if( ljSanJiMen>=2 )
        {
            desp = "\u516b\u95e8\u4e2d\u7684\u4e09\u5409\u95e8\u5904\u4e8e\u4f11\u56da\uff0c\u90a3\u4e48\u75be\u75c5\u4e00\u5b9a\u5f88\u96be\u533b\u6cbb\uff0c\u9700\u8981\u5f88\u957f\u65f6\u95f4\u624d\u80fd\u6cbb\u6108\u3002";
            m_expFilter.AddBad(desp);
        }

        ///////////////////////////////////////////////////
        // 分析奇仪
        ///////////////////////////////////////////////////

        // 击刑奇仪的五行及所在宫：{本仪五行, 对仪五行, 宫}
        ArrayList<ArrayList<Short>> tQiYi=new ArrayList<ArrayList<Short>>();
        // Each entry is {wx of a bXing entry, wx of an entry on the other plate of the same
        // square, square}. A square yields one entry per pairing, so if both plates hold two
        // entries and all four are marked, it gives eight.
        tQiYi.clear();
        for( int i=0; i<9; ++i )
        {
            if ( i == 5 )
            {
                continue;
            }

            for(int j=0;j<2;j++){
            	short yiID = m_panel.gong[i].tianYi[j];
	           	if( yiID != -1 && m_tianYi[yiID].bXing ){
		           	ArrayList<Short> arrTemp=new ArrayList<Short>();
		           	arrTemp.add(m_tianYi[yiID].iWx);
		           	arrTemp.add(m_diYi[m_panel.gong[i].diYi[0]].iWx);
		           	arrTemp.add((short)i);
		           	tQiYi.add(arrTemp);
		           	if( m_panel.gong[i].diYi[1] != -1 ){
		           		ArrayList<Short> arrTemp2=new ArrayList<Short>();
		           		arrTemp2.add(m_tianYi[yiID].iWx);
		           		arrTemp2.add(m_diYi[m_panel.gong[i].diYi[1]].iWx);
		           		arrTemp2.add((short)i);
		                tQiYi.add(arrTemp2);
		        	}
	        	}
            }
            for(int j=0;j<2;j++){
            	short yiID = m_panel.gong[i].diYi[j];
	           	if( yiID != -1 && m_diYi[yiID].bXing ){
	            	ArrayList<Short> arrTemp=new ArrayList<Short>();
	            	arrTemp.add(m_diYi[yiID].iWx);
	            	arrTemp.add(m_tianYi[m_panel.gong[i].tianYi[0]].iWx);
	            	arrTemp.add((short)i);
	            	tQiYi.add(arrTemp);
	            	if( m_panel.gong[i].tianYi[1] != -1 )
		            {
	            		ArrayList<Short> arrTemp2=new ArrayList<Short>();
	            		arrTemp2.add(m_diYi[yiID].iWx);
	            		arrTemp2.add(m_tianYi[m_panel.gong[i].tianYi[1]].iWx);
	            		arrTemp2.add((short)i);
	                    tQiYi.add(arrTemp2);
                	}
                }
            }
        }

        // 五行相克对应的病症，每种只提示一次
        fengDao.clear();
        // Each text starts with a two-character key, a '-' at index 2, and the sentence from index
        // 3. The key is matched in either order against the wx names of a tQiYi entry. A matched
        // text is removed, so each sentence is added at most once.
        fengDao.add("\u6728\u571f-\u51fa\u73b0\u6728\u514b\u571f\uff0c\u5c31\u9884\u793a\u813e\u80c3\u6709\u95ee\u9898\u3002");
        fengDao.add("\u706b\u91d1-\u51fa\u73b0\u706b\u514b\u91d1\uff0c\u5c31\u9884\u793a\u80ba\u6709\u95ee\u9898\u3002");
        fengDao.add("\u91d1\u6728-\u51fa\u73b0\u91d1\u514b\u6728\uff0c\u5c31\u9884\u793a\u8840\u8109\u548c\u808c\u7b4b\u6709\u95ee\u9898\u3002");
        fengDao.add("\u6c34\u706b-\u51fa\u73b0\u6c34\u514b\u706b\uff0c\u5c31\u9884\u793a\u5fc3\u3001\u80be\u6709\u5927\u95ee\u9898\u3002");
        for( int i=0; i<tQiYi.size(); ++i )
        {
            // Example: an entry {1, 3, sq} builds WuXingJ[1] + WuXingJ[3] and the reverse, so a
            // key matches whichever plate carries bXing.
            String  wxJie=String.format("%s%s", Global.WuXingJ[tQiYi.get(i).get(0)],Global.WuXingJ[tQiYi.get(i).get(1)]);
            String  wxJie2= String.format("%s%s",Global.WuXingJ[tQiYi.get(i).get(1)],Global.WuXingJ[tQiYi.get(i).get(0)]);
            for( int j=0; j<fengDao.size(); ++j )
            {
                desp = fengDao.get(j);
                if( desp.substring(0,2).compareTo(wxJie)==0 || desp.substring(0,2).compareTo(wxJie2)==0 )
                {
                    desp = desp.substring(3,desp.length());
                    // The entry's square picks the name from MQiMenEx.JiuGongS.
                    String  bpl= String.format("%s\u5bab\u6709\u51fb\u5211\uff0c%s", MQiMenEx.JiuGongS[tQiYi.get(i).get(2)],desp );

                    m_expFilter.AddBad(bpl );
                    fengDao.remove(j);
                    break;
                }
            }
        }

        ///////////////////////////////////////////////////
        // 分析格局
        ///////////////////////////////////////////////////

        if( FindGeJu("\u9752\u9f99\u8fd4\u9996-\u98de\u9e1f\u8dcc\u7a74",-1) )
        {
            // A '-' query needs both names somewhere on the panel, possibly in different squares.
            desp = "\u9752\u9f99\u8fd4\u9996\u3001\u98de\u9e1f\u8dcc\u7a74\uff0c\u5c31\u9884\u793a\u672c\u6765\u7684\u5409\u5146\u53cd\u800c\u53d8\u6210\u4e86\u51f6\u5146\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u767d\u864e\u7316\u72c2-\u9752\u9f99\u9003\u8d70",-1) )
        {
            desp = "\u767d\u864e\u7316\u72c2\u3001\u9752\u9f99\u9003\u8d70\uff0c\u5c31\u9884\u793a\u51f6\u4e2d\u6709\u5409\u3002";
            m_expFilter.AddNeutral(desp);
        }

        if( FindGeJu("\u5211\u683c",m_panel.iFuGong) || FindGeJu("\u5211\u683c",m_panel.iShiGong) )
        {
            // The search is limited to the iFuGong and iShiGong squares.
            desp = "\u5211\u683c\u8feb\u503c\u4f7f\u3001\u503c\u7b26\uff0c\u90a3\u4e48\u5c31\u5fc5\u5b9a\u662f\u51f6\u5146\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u9b3c\u9041-\u4eba\u9041",-1) )
        {
            desp = "\u9b3c\u9041\u3001\u4eba\u9041\uff0c\u4e0d\u53ef\u80fd\u662f\u5409\u5146\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u9b3c\u5047-\u4eba\u5047",-1) )
        {
            desp = "\u9b3c\u5047\u3001\u4eba\u5047\uff0c\u4e0d\u662f\u597d\u5146\u5934\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u771f\u8bc8",-1)||FindGeJu("\u91cd\u8bc8",-1) || FindGeJu("\u4f11\u8bc8",-1))
        {
            // Unlike a '-' query, any one of the three names is enough.
            desp = "\u4e09\u8bc8\u95e8\uff0c\u5c31\u9884\u793a\u4e0d\u4e45\u4e4b\u540e\u75c5\u60c5\u4f1a\u53cd\u590d\u3002";
            m_expFilter.AddBad(desp);
        }

        if( (FindGeJu("\u4e59\u5947\u5f97\u4f7f",-1) || FindGeJu("\u4e19\u5947\u5f97\u4f7f",-1) || FindGeJu("\u4e01\u5947\u5f97\u4f7f",-1))
                && FindGeJu("\u9b3c\u9041",-1) )
        {
            desp = "\u4e09\u5947\u5f97\u4f7f\u5e76\u4e14\u514b\u5236\u9b3c\u9041\uff0c\u5c31\u9884\u793a\u5bf9\u75c5\u60c5\u6709\u597d\u5904\u3002";
            // Needs one of the first three names plus the fourth name, each anywhere on the panel.
            m_expFilter.AddGood(desp);
        }

        if( FindGeJu("\u7389\u5973\u5b88\u95e8",-1) )
        {
            desp = "\u7389\u5973\u5b88\u95e8\uff0c\u5c31\u9884\u793a\u75fc\u75be\u65e0\u6cd5\u75ca\u6108\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u86c7\u592d\u77eb",-1) )
        {
            desp = "\u86c7\u592d\u77eb\uff0c\u5c31\u9884\u793a\u53ef\u80fd\u4f1a\u9047\u5230\u9b3c\u602a\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u6731\u96c0\u6295\u6c5f",-1) )
        {
            desp = "\u6731\u96c0\u6295\u6c5f\uff0c\u5c31\u9884\u793a\u5fc5\u5b9a\u4f1a\u6b7b\u4ea1\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u98de\u5e72\u683c-\u4f0f\u5e72\u683c",-1) )
        {
            desp = "\u98de\u5e72\u683c\u3001\u4f0f\u5e72\u683c\uff0c\u5c31\u9884\u793a\u533b\u751f\u65e0\u6cd5\u51c6\u786e\u5224\u65ad\u75c5\u60c5\uff0c\u5f00\u7684\u836f\u65b9\u5e76\u4e0d\u5bf9\u75c7\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u5929\u4e59\u4f0f\u5bab-\u5929\u4e59\u98de\u5bab",-1) )
        {
            desp = "\u5929\u4e59\u4f0f\u5bab\u3001\u5929\u4e59\u98de\u5bab\uff0c\u5c31\u9884\u793a\u75c5\u4eba\u5fc3\u91cc\u4e0d\u5b89\u5bfc\u81f4\u5bb6\u4eba\u60ca\u60f6\u6050\u60e7\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u5927\u683c-\u5c0f\u683c",-1) )
        {
            desp = "\u5927\u683c\u3001\u5c0f\u683c\uff0c\u5c31\u9884\u793a\u80f8\u53e3\u618b\u95f7\uff0c\u5927\u5c0f\u4fbf\u4e5f\u4e0d\u901a\u7545\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u5211\u683c-\u6096\u683c",-1 ) )
        {
            desp = "\u5211\u683c\u3001\u6096\u683c\uff0c\u5c31\u9884\u793a\u56db\u80a2\u8eab\u4f53\u8109\u7edc\u53d7\u5230\u635f\u5bb3\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u8367\u5165\u592a\u767d",-1) )
        {
            desp = "\u8367\u5165\u592a\u767d\uff0c\u5c31\u9884\u793a\u75c5\u60c5\u53ef\u80fd\u4f1a\u52a0\u91cd\u3002";
            m_expFilter.AddBad(desp);
        }

        if( FindGeJu("\u592a\u767d\u5165\u8367",-1) )
        {
            desp = "\u592a\u767d\u5165\u8367\uff0c\u5c31\u9884\u793a\u75be\u75c5\u4e0d\u6cbb\u81ea\u597d\u3002";
            m_expFilter.AddBad(desp);
        }

        // ljNian counts how many of six names appear anywhere; three or more add a good sentence.
        int ljNian=0;
        if( FindGeJu("\u5e74\u683c",-1) )
        {
            ljNian++;
        }
        if( FindGeJu("\u6708\u683c",-1) )
        {
            ljNian++;
        }
        if( FindGeJu("\u65f6\u683c",-1) )
        {
            ljNian++;
        }
        if( FindGeJu("\u4e0a\u683c",-1) )
        {
            ljNian++;
        }
        if( FindGeJu("\u6096\u683c",-1) )
        {
            ljNian++;
        }
        if( FindGeJu("\u65e5\u683c",-1) )
        {
            ljNian++;
        }

        if( ljNian>=3 )
        {
            desp = "\u5e74\u683c\u3001\u6708\u683c\u3001\u65e5\u683c\u3001\u65f6\u683c\u3001\u4e0a\u683c\u3001\u6096\u683c\uff0c\u5c31\u9884\u793a\u4e0d\u7ba1\u662f\u65b0\u75be\u8fd8\u662f\u65e7\u75c5\uff0c\u90fd\u80fd\u591f\u5f97\u5230\u826f\u597d\u7684\u6cbb\u7597\u3002";
            m_expFilter.AddGood(desp);
        }

        if( m_panel.bWuYuShi )
        {
            desp = "\u4e94\u4e0d\u9047\u65f6\uff0c\u5c31\u9884\u793a\u75be\u75c5\u5c06\u4f1a\u6162\u6162\u75ca\u6108\u3002";
            m_expFilter.AddGood(desp);
        }

        if( FindGeJu("\u4e09\u5947\u5165\u5893",-1)
                && (FindGeJu("\u5929\u7f51\u56db\u5f20",-1) || FindGeJu("\u5730\u7f51\u906e\u853d", -1)) )
        {
            desp = "\u4e09\u5947\u5165\u5893\u548c\u5929\u7f51\u56db\u5f20\u3001\u5730\u7f51\u906e\u853d\uff0c\u5c31\u9884\u793a\u65e7\u75c5\u521a\u597d\u65b0\u75c5\u53c8\u751f\u3002";
            m_expFilter.AddBad(desp);
        }

        // 门迫、反吟或伏吟格局
        if( m_men[m_info.shi].bMenPo || m_info.fanFu!=0 )
        {
            // m_info.shi doubles as the m_men index, and any non-zero fanFu counts.
            desp = "\u95e8\u8feb\u3001\u53cd\u541f\u683c\u6216\u4f0f\u541f\u683c\uff0c\u5c31\u9884\u793a\u591a\u6b21\u627f\u53d7\u707e\u7978\u51f6\u9669\u3002";
            m_expFilter.AddBad(desp);
        }

        // 值符宫或值使宫是否有五假
        String []  wuJia={"\u5929\u5047", "\u5730\u5047", "\u4eba\u5047", "\u795e\u5047", "\u9b3c\u5047" };
        // True if any of the five names is in the iFuGong or iShiGong square; the loop stops at
        // the first hit.
        boolean bWuJia = false;
        for( int i=0; i<5; ++i )
        {
            if( FindGeJu(wuJia[i],m_panel.iFuGong) || FindGeJu(wuJia[i], m_panel.iShiGong) )
            {
                bWuJia = true;
                break;
            }
        }

        // 鬼遁与五假当权
        if( (FindGeJu("\u9b3c\u9041", m_panel.iFuGong) || FindGeJu("\u9b3c\u9041", m_panel.iShiGong)) && bWuJia )
        {
            desp = "\u9b3c\u9041\u548c\u4e94\u5047\u5f53\u6743\uff0c\u5c31\u9884\u793a\u75be\u75c5\u975e\u5e38\u7684\u51f6\u9669\u3002";
            m_expFilter.AddBad(desp);
        }

        ///////////////////////////////////////////////////
        // 孟甲、仲甲、季甲判断病在上、中、下焦
        ///////////////////////////////////////////////////

        switch( m_panel.iSanJia )
        {
        // Each case picks a text by the bYinYang of m_tianXing[m_info.fu % 9]; % 9 keeps the index
        // inside the nine stars.
        case 0: // 孟甲
            if( m_tianXing[m_info.fu%9].bYinYang )
            {
                desp = "\u5b5f\u7532\uff1a\u5728\u8fd9\u91cc\u9884\u793a\u7740\u4e0a\u7126\u4e4b\u75c5\u3002" + "\u503c\u5f00\uff0c\u5c31\u662f\u5455\u5410\uff0c\u75c5\u56e0\u5728\u8868\u3002";
            }
            else
            {
                desp = "\u5b5f\u7532\uff1a\u5728\u8fd9\u91cc\u9884\u793a\u7740\u4e0a\u7126\u4e4b\u75c5\u3002" + "\u503c\u9616\uff0c\u5c31\u662f\u6291\u90c1\uff0c\u75c5\u56e0\u5728\u91cc\u3002";
            }
            break;

        case 1: // 仲甲
            if( m_tianXing[m_info.fu%9].bYinYang )
            {
                desp = "\u4ef2\u7532\uff1a\u5728\u8fd9\u91cc\u9884\u793a\u7740\u4e2d\u7126\u4e4b\u75c5\u3002" + "\u503c\u5f00\uff0c\u5c31\u662f\u5c1d\u564e\uff0c\u75c5\u56e0\u5728\u8868\u3002";
            }
            else
            {
                desp = "\u4ef2\u7532\uff1a\u5728\u8fd9\u91cc\u9884\u793a\u7740\u4e2d\u7126\u4e4b\u75c5\u3002" + "\u503c\u9616\uff0c\u5c31\u662f\u9694\u95f7\uff0c\u75c5\u56e0\u5728\u91cc\u3002";
            }
            break;

        case 2: // 季甲
            if( m_tianXing[m_info.fu%9].bYinYang )
            {
                desp = "\u5b63\u7532\uff1a\u5728\u8fd9\u91cc\u9884\u793a\u7740\u4e0b\u7126\u4e4b\u75c5\u3002" + "\u503c\u5f00\uff0c\u5c31\u662f\u75d4\u6f0f\uff0c\u75c5\u56e0\u5728\u8868\u3002";
            }
            else
            {
                desp = "\u5b63\u7532\uff1a\u5728\u8fd9\u91cc\u9884\u793a\u7740\u4e0b\u7126\u4e4b\u75c5\u3002" + "\u503c\u9616\uff0c\u5c31\u662f\u75d4\u95ed\uff0c\u75c5\u56e0\u5728\u91cc\u3002";
            }
            break;

        default:
            break;
        }
        m_expFilter.AddNeutral(desp);

        ///////////////////////////////////////////////////
        // 八神与值符的克制关系
        ///////////////////////////////////////////////////

        for( int i=0; i<9; ++i )
        {
            // -1为不计算
            gongRel[i] = -1;

            // 跳过值符本身与下标4
            if( i!=0 && i!=4 )
            {
                // Indices 0 and 4 stay -1. Each sentence below needs a pair of 3s. Example: wx 2
                // for m_tianShen[5] against wx 4 for m_tianShen[0] gives (2 - 4 + 5) % 5 = 3.
                // gongRel[5] takes part in two checks.
                gongRel[i] = (m_tianShen[i].iGongWx - m_tianShen[0].iGongWx + 5)%5;
            }
        }

        if( gongRel[2] == 3 && gongRel[3] == 3 )
        {
            m_expFilter.AddBad("\u592a\u9634\u3001\u516d\u5408\u9065\u514b\u503c\u7b26\uff0c\u90a3\u4e48\u4e0d\u4e45\u4e4b\u540e\u5c31\u6709\u53ef\u80fd\u751f\u75c5\u3002");
        }
        if( gongRel[5] == 3 && gongRel[7] == 3 )
        {
            m_expFilter.AddBad("\u52fe\u9648\u3001\u4e5d\u5730\u514b\u503c\u7b26\uff0c\u90a3\u4e48\u75be\u75c5\u5373\u4f7f\u6cbb\u7597\u4e86\u5f88\u4e45\u4e5f\u4e0d\u4f1a\u75ca\u6108\u3002");
        }
        if( gongRel[6] == 3 && gongRel[1] == 3 )
        {
            m_expFilter.AddBad("\u6731\u96c0\u3001\u87a3\u86c7\u514b\u5236\u503c\u7b26\uff0c\u90a3\u4e48\u4f1a\u56e0\u4e3a\u5bb6\u91cc\u7684\u4e8b\u60c5\u800c\u4ea7\u751f\u5fe7\u90c1\u7684\u60c5\u7eea\u3002");
        }
        if( gongRel[5] == 3 && gongRel[8] == 3 )
        {
            m_expFilter.AddBad("\u767d\u864e\u3001\u4e5d\u5929\u514b\u5236\u503c\u7b26\uff0c\u90a3\u4e48\u4e00\u5b9a\u4f1a\u9047\u5230\u8ba9\u4eba\u60ca\u614c\u6050\u60e7\u7684\u707e\u96be\u3002");
        }
        // bFriendKong on m_tianShen[0] alone adds a good sentence.
        if( m_tianShen[0].bFriendKong )
        {
            m_expFilter.AddGood("\u503c\u7b26\u5904\u4e8e\u7a7a\u4ea1\uff0c\u5c31\u4e0d\u4f1a\u53d7\u5230\u4f24\u5bb3\u3002");
        }

        ///////////////////////////////////////////////////
        // 痊愈日期：克制天芮的宫中天干
        ///////////////////////////////////////////////////

        String keRuiGan = "";
        // Squares whose MQiMenEx.GongWx minus m_tianXing[2]'s square wx is 3 contribute the
        // Global.TianGan name of each heaven entry, each followed by a separator. The substring
        // below drops the last separator.
        for( int i=0; i<9; ++i )
        {
            if( i!=5 && (MQiMenEx.GongWx[i] - m_tianXing[2].iGongWx + 5)%5 == 3 )
            {
                keRuiGan = keRuiGan + String.format("%s\u3001", Global.TianGan[m_panel.gong[i].tianYi[0]]);
                if( m_panel.gong[i].tianYi[1] != -1 )
                {
                    keRuiGan = keRuiGan + String.format("%s\u3001", Global.TianGan[m_panel.gong[i].tianYi[1]]);
                }
            }
        }
        // Nothing is added when no square qualifies.
        if( keRuiGan.length() > 0 )
        {
            String riQi = "\u75be\u75c5\u75ca\u6108\u65e5\u671f\uff0c\u53ef\u4ee5\u770b\u514b\u5236\u5929\u82ae\u7684\u5929\u5e72\u65e5\u671f\uff0c\u9022"
                    + keRuiGan.substring(0, keRuiGan.length()-1) + "\u5e74\u6708\u65e5\u65f6\u3002";
            m_expFilter.AddNeutral(riQi);
        }

        ///////////////////////////////////////////////////
        // 天三门、地四户是否受到刑伤
        ///////////////////////////////////////////////////

        int ljTianMen = 0;
        int ljDiHu = 0;
        // Seven passes: i = 0..2 read m_tianMen[0..2], and i = 3..6 read m_diHu[0..3]. Each pass
        // adds 1 when fewer than two of the five flags below hold and subtracts 1 otherwise, so
        // ljTianMen ranges -3..3 and ljDiHu ranges -4..4.
        for( int i=0; i<7; ++i )
        {
            // 前三个为天三门，后四个为地四户
            byte menGong = i < 3 ? m_tianMen[i].iGong : m_diHu[i-3].iGong;
            // iShang counts five signs on the square: bXing, bMu, bPo, bKong, and more bad than
            // good points. Fewer than two signs counts as unharmed.
            int iShang = 0;
            if( m_panel.gong[menGong].bXing )
            {
                iShang++;
            }
            if( m_panel.gong[menGong].bMu )
            {
                iShang++;
            }
            if( m_panel.gong[menGong].bPo )
            {
                iShang++;
            }
            if( m_panel.gong[menGong].bKong )
            {
                iShang++;
            }
            if( m_panel.gong[menGong].iBad > m_panel.gong[menGong].iGood )
            {
                iShang++;
            }

            if( i < 3 )
            {
                if( iShang < 2 )
                {
                    ljTianMen++;
                }
                else
                {
                    ljTianMen--;
                }
            }
            else
            {
                if( iShang < 2 )
                {
                    ljDiHu++;
                }
                else
                {
                    ljDiHu--;
                }
            }
        }

        // The four branches cover every sign combination, so exactly one sentence is added.
        if( ljTianMen >= 0 && ljDiHu >= 0 )
        {
            m_expFilter.AddGood("\u5929\u4e09\u95e8\u3001\u5730\u56db\u6237\u6ca1\u6709\u6536\u5230\u4f24\u5bb3\uff0c\u8eab\u4f53\u5065\u5eb7\u3002");
        }
        else if( ljTianMen < 0 && ljDiHu < 0 )
        {
            m_expFilter.AddNeutral("\u5929\u4e09\u95e8\u3001\u5730\u56db\u6237\u90fd\u53d7\u5230\u5211\u4f24\uff0c\u90a3\u4e48\u5c31\u5e94\u8be5\u8868\u91cc\u4e00\u8d77\u4e0b\u624b\u8fdb\u884c\u6cbb\u7597\uff0c\u75be\u75c5\u6bd4\u8f83\u96be\u6cbb\u3002");
        }
        else if( ljTianMen >= 0 && ljDiHu < 0 )
        {
            m_expFilter.AddNeutral("\u5730\u56db\u6237\u53d7\u5230\u5211\u4f24\uff0c\u90a3\u4e48\u5c31\u5e94\u8be5\u4ece\u91cc\u5f00\u59cb\u6cbb\u7597\u75be\u75c5\u3002");
        }
        else if( ljTianMen < 0 && ljDiHu >= 0 )
        {
            m_expFilter.AddNeutral("\u5929\u4e09\u95e8\u53d7\u5230\u5211\u4f24\uff0c\u90a3\u4e48\u5c31\u5e94\u8be5\u4ece\u8868\u5f00\u59cb\u6cbb\u7597\u75be\u75c5\u3002");
        }

        // The header is prepended only when the filter produced text; otherwise the empty merge
        // result is returned.
        String result = m_expFilter.MergeExplain();
        return result.length() > 0
                ? "\u3010\u75be\u75c5\u3011(\u65e5\u5e72\u4ee3\u8868\u75c5\u4eba\uff0c\u5929\u82ae\u661f\u4ee3\u8868\u75c5\u795e\uff0c\u5929\u5fc3\u661f\u3001\u4e59\u5947\u4ee3\u8868\u533b\u751f)\n\n"
                + result : result;
    }

	/**
	 * Builds the marriage reading for one chart, sorting each matched rule into good, bad or neutral
	 * text through the explain filter.
	 */
	////////////////////////
	// Explain_HunYin()
	// 占婚姻
	////////////////////////
	public String Explain_HunYin()
	{
		// explain is reused for every sentence this method adds.
		String explain = null;

		m_expFilter.Clear();
		
		//乙、庚两干所落之宫的五行生克关系
		int rsWuXing = (m_tianYi[2].iGongWx - m_tianYi[7].iGongWx + 5) % 5;
		
		//两干所落之宫之间是相生相合的关系，则他们的婚事一定能有所成。
		if ( rsWuXing == 4 || rsWuXing == 1 )
		{	
			// rsWuXing is m_tianYi[2]'s square wx minus m_tianYi[7]'s, mod 5. Values 1 and 4 add
			// this sentence, 2 and 3 add the opposite one, and 0 adds neither. The next four
			// checks add a second, more specific sentence for each of 1..4.
			explain = "乙、庚两干所落之宫之间是相生相合的关系，则两人的婚事一定能有所成。";
			m_expFilter.AddGood(explain);
		}else if ( rsWuXing == 2 || rsWuXing == 3 )
		{
			explain = "乙、庚两干所落之宫之间是相克的关系，则两人的婚事一定不会有所成。";
			m_expFilter.AddBad(explain);
		}
		
		//六乙之宫遭到六庚之宫的克制，则女方因惧怕男方而不愿意嫁给他。
		if ( rsWuXing == 2 )
		{	
			explain = "六乙之宫遭到六庚之宫的克制，则女方因惧怕男方而不愿意嫁给他。";
			m_expFilter.AddBad(explain);
		}
		
		//六庚之宫遭到六乙之宫的克制，则男方因嫌弃女方而不愿意与其结为夫妻。
		if ( rsWuXing == 3 )
		{	
			explain = "六庚之宫遭到六乙之宫的克制，则男方因嫌弃女方而不愿意与其结为夫妻。";
			m_expFilter.AddBad(explain);
		}
		
		//乙奇所落之宫为庚所落之宫所生，则男家爱女家。
		if ( rsWuXing == 1 )
		{	
			explain = "乙奇所落之宫为庚所落之宫所生，则男家爱女家。";
			m_expFilter.AddGood(explain);
		}
		
		//庚之落宫为乙奇之落宫所生，则女家爱男家。
		if ( rsWuXing == 4 )
		{	
			explain = "庚之落宫为乙奇之落宫所生，则女家爱男家。";
			m_expFilter.AddGood(explain);
		}
		

		//落宫与六合之宫的生克
		//-1:	相克
		//1：	相生
		int rsDs;
		
		//六乙之宫与六合之宫的生克
		rsWuXing = (m_tianYi[2].iGongWx - m_tianShen[3].iGongWx + 5) % 5;
		
		// rsDs becomes -1 for a difference of 2 or 3 and 1 otherwise, 0 included. A sentence is
		// added only when m_tianYi[2] and m_tianYi[7] fall on different sides against
		// m_tianShen[3].
		if (rsWuXing == 2 || rsWuXing == 3)
			rsDs = -1;
		else
			rsDs = 1;

		//六庚之宫与六合之宫的生克，两者不同则媒人有所偏向
		rsWuXing = (m_tianYi[7].iGongWx - m_tianShen[3].iGongWx + 5) % 5;
		if (rsDs != ((rsWuXing == 2 || rsWuXing == 3)?-1:1))
		{
			// rsDs == 1 means m_tianYi[2] was on the 1 side.
			if (rsDs == 1)
				explain = "六乙之官与六合之官是相生和的关系，则媒人会偏理于女方。";
			else
				explain = "六庚之宫与六合之宫是相生和的关系，则媒人会偏理于男方。";
			
			m_expFilter.AddNeutral(explain);
		}
		
		//六乙之宫内天、地盘干有击刑，则女子是个性情十分凶恶的人。
		rsDs = 0;
		// rsDs is reused to count bXing entries on m_tianYi[2]'s square over both plates. The loop
		// stops after the first slot pass that finds any, since only a non-zero count matters.
		for (int i = 0; i < 2 && rsDs == 0; i++)
		{
			if (m_panel.gong[m_tianYi[2].iGong].tianYi[i] != -1
				&& m_tianYi[m_panel.gong[m_tianYi[2].iGong].tianYi[i]].bXing)
				rsDs ++;
			
			if (m_panel.gong[m_tianYi[2].iGong].diYi[i] != -1
				&& m_diYi[m_panel.gong[m_tianYi[2].iGong].diYi[i]].bXing)
				rsDs ++;
		}
		if (rsDs > 0)
		{
			explain = "六乙之宫有击刑之象，则女子是个性情十分凶恶的人。";
			m_expFilter.AddBad(explain);
		}
		
		//六庚带有凶神、凶星，则男子是一个性情暴烈的人。
		int evilCount = 0;
		// evilCount counts iEffect 0 among the tianShen and up to two stars on m_tianYi[7]'s
		// square; goodCount below counts iEffect 2 the same way. Each needs two of the three.
		if (m_tianShen[m_panel.gong[m_tianYi[7].iGong].tianShen].iEffect == 0)
			evilCount ++;
		if (m_tianXing[m_panel.gong[m_tianYi[7].iGong].tianXing[0]].iEffect == 0)
			evilCount ++;
		if (m_panel.gong[m_tianYi[7].iGong].tianXing[1] != -1)
		{
			if (m_tianXing[m_panel.gong[m_tianYi[7].iGong].tianXing[1]].iEffect == 0)
				evilCount ++;
		}
		if (evilCount >= 2)
		{
			explain = "六庚带有凶神、凶星，则男子是一个性情暴烈的人。";
			m_expFilter.AddBad(explain);
		}
		
		//六庚带有吉神、吉星，则男子是一个性情浑厚的人。
		int goodCount = 0;
		if (m_tianShen[m_panel.gong[m_tianYi[7].iGong].tianShen].iEffect == 2)
			goodCount ++;
		if (m_tianXing[m_panel.gong[m_tianYi[7].iGong].tianXing[0]].iEffect == 2)
			goodCount ++;
		if (m_panel.gong[m_tianYi[7].iGong].tianXing[1] != -1)
		{
			if (m_tianXing[m_panel.gong[m_tianYi[7].iGong].tianXing[1]].iEffect == 2)
				goodCount ++;
		}
		if (goodCount >= 2)
		{
			explain = "六庚带有吉神、吉星，则男子是一个性情浑厚的人。";
			m_expFilter.AddGood(explain);
		}
		
		//庚金逢刑、墓，即成凶格，丈夫会遭到刑伤。
		if ((m_tianYi[7].bXing) || (m_tianYi[7].bMu))
		{
			// Uses bXing or bMu on m_tianYi[7] itself, as set in Calc_ElementInfo.
			explain = "庚金逢刑、墓，即成凶格，丈夫会遭到刑伤。";
			m_expFilter.AddBad(explain);
		}
		
		//乙奇逢刑、墓，即成凶格，妻子会遭到克制。
		if ((m_tianYi[2].bXing) || (m_tianYi[2].bMu))
		{
			explain = "乙奇逢刑、墓，即成凶格，妻子会遭到克制。";
			m_expFilter.AddBad(explain);
		}
		
		//天三门遇到值使、九天、六合，就预示男方的家族昌盛。
		evilCount = 0;
		// evilCount is reused here. An m_tianMen square counts if it is iShiGong or holds
		// m_tianShen[8] or m_tianShen[3]; two of the three slots are needed.
		for(int i = 0; i < 3; i++)
		{
			int gong = m_tianMen[i].iGong;
			if (gong != m_panel.iShiGong &&
				m_tianShen[8].iGong != gong &&
				m_tianShen[3].iGong != gong
				)
				continue;
			
			evilCount++;
		}
		if (evilCount >= 2)
		{
			explain = "天三门遇到值使、九天、六合，就预示男方的家族昌盛。";
			m_expFilter.AddGood(explain);
		}
		
		//地四户遇到太阴、九地，就预示女方的家族昌盛。
		evilCount = 0;
		// m_diHu squares holding m_tianShen[2] or m_tianShen[7] count; two of the four slots are
		// needed.
		for(int i = 0; i < 4; i++)
		{
			int gong = m_diHu[i].iGong;
			if (m_tianShen[2].iGong != gong &&
				m_tianShen[7].iGong != gong
				)
				continue;
			
			evilCount++;
		}
		if (evilCount >= 2)
		{
			explain = "地四户遇到太阴、九地，就预示女方的家族昌盛。";
			m_expFilter.AddGood(explain);
		}
		
		//日干、时干能够相生相合，那么夫妻关系一定和睦。
		rsWuXing = (m_tianYi[m_panel.iShiGan].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
		// Differences 0, 1 and 4 add the sentence; 2 and 3 add nothing.
		if ( rsWuXing == 0 || rsWuXing == 1 || rsWuXing == 4)
		{
			explain = "日干、时干能够相生相合，那么夫妻关系一定和睦。";
			m_expFilter.AddGood(explain);
		}
		
		//孟甲、仲甲、季甲
		switch (m_panel.iSanJia)
		{
		case 0:
			explain = "孟甲：在这里适合占卜长子和长女，对第一次结婚的人比较有利。";
			break;
		case 1:
			explain = "仲甲：在这里适合占卜次子和次女。";
			break;
		case 2:
			explain = "季甲：在这里适合占卜小儿子和小女儿，对结过婚的人比较有利。";
			break;
		}
		
		// A suffix chosen by the bYinYang of m_tianXing[m_info.fu % 9] is appended to the iSanJia
		// text, and both are added as one neutral sentence.
		if ((m_tianXing[m_info.fu % 9].bYinYang))
		{
			explain += "遇到阳开，不会受到刑伤，就预示男方的家族昌盛。";
		}
		else
			explain += "遇到阴阖，就预示女方的家族昌盛。";
		
		m_expFilter.AddNeutral(explain);
		
		//日干、时干遇到太阴和六合，婚姻易成。
		goodCount = 0;
		// One point if iRiGan's or iShiGan's square holds m_tianShen[2], and another if either
		// holds m_tianShen[3]; both points are needed.
		if (m_tianYi[m_panel.iRiGan].iGong == m_tianShen[2].iGong ||
			m_tianYi[m_panel.iShiGan].iGong == m_tianShen[2].iGong
			)
			goodCount ++;
		if (m_tianYi[m_panel.iRiGan].iGong == m_tianShen[3].iGong ||
			m_tianYi[m_panel.iShiGan].iGong == m_tianShen[3].iGong
			)
			goodCount ++;
		if (goodCount == 2 )
		{
			explain = "日干、时干遇到太阴和六合，婚姻易成。";
			m_expFilter.AddGood(explain);
		}
		
		//青龙返首，就预示男方会成为女婿。
		if (FindGeJu("青龙返首",-1))
		{
			explain = "青龙返首，就预示男方会成为女婿。";
			m_expFilter.AddNeutral(explain);
		}
		
		//飞鸟跌穴，就预示女方会成为媳妇。
		if (FindGeJu("飞鸟跌穴",-1))
		{
			explain = "飞鸟跌穴，就预示女方会成为媳妇。";
			m_expFilter.AddNeutral(explain);
		}
		
		//白虎猖狂、青龙逃走，就预示男方女方彼此伤害。
		if (FindGeJu("白虎猖狂-青龙逃走",-1))
		{
			explain = "白虎猖狂、青龙逃走，就预示男方女方彼此伤害。";
			m_expFilter.AddBad(explain);
		}
		
		// 天遁、人遁，就预示女子贤惠。
		if (FindGeJu("天遁-人遁",-1))
		{
			explain = "天遁、人遁，就预示女子贤惠。";
			m_expFilter.AddGood(explain);
		}
		
		// 三诈门、五假，女子只能嫁给丧妻过的男人。
		String[] geJus = {"真诈","重诈","休诈","天假","地假","人假","神假","鬼假"};
		// goodCount tallies hits among the first three names and evilCount among the last five; a
		// hit in each group is needed.
		goodCount = 0;
		evilCount = 0;
		for (int i = 0; i < geJus.length; i++)
		{
			if((FindGeJu(geJus[i],-1)))
			{
				if (i < 3)
					goodCount ++;
				else
					evilCount++;
			}
		}
		if ( (goodCount > 0) && (evilCount > 0))
		{
			explain = "三诈门、五假，女子只能嫁给丧妻过的男人。";
			m_expFilter.AddBad(explain);
		}
		
		// 三奇得使，就预示女方的嫁妆华美。
		if (FindGeJu("乙奇得使",-1) ||
			FindGeJu("丙奇得使",-1) ||
			FindGeJu("丁奇得使",-1))
		{
			explain = "三奇得使，就预示女方的嫁妆华美。";
			m_expFilter.AddGood(explain);
		}
		
		// 玉女守门，就预示妻子掌管家事。
		if (FindGeJu("玉女守门",-1))
		{
			explain = "玉女守门，就预示妻子掌管家事。";
			m_expFilter.AddGood(explain);
		}
		
		// 蛇夭矫，就预示结婚的妇人喜欢吵闹。
		if (FindGeJu("蛇夭矫",-1))
		{
			explain = "蛇夭矫，就预示结婚的妇人喜欢吵闹。";
			m_expFilter.AddBad(explain);
		}
		
		// 朱雀投江，就预示媒人心存恶意。
		if (FindGeJu("朱雀投江",-1))
		{
			explain = "朱雀投江，就预示媒人心存恶意。";
			m_expFilter.AddBad(explain);
		}
		
		// 飞干格、伏干格，就预示男方、女方都刚烈凶猛。
		if (FindGeJu("飞干格-伏干格",-1))
		{
			explain = "飞干格、伏干格，就预示男方、女方都刚烈凶猛。";
			m_expFilter.AddBad(explain);
		}
		
		// 天乙伏宫、天乙飞宫，就预示男方、女方的人品都有问题。
		if (FindGeJu("天乙伏宫-天乙飞宫",-1))
		{
			explain = "天乙伏宫、天乙飞宫，就预示男方、女方的人品都有问题。";
			m_expFilter.AddBad(explain);
		}
		
		// 大格、小格，就预示会导致鳏夫寡妇，一生孤独。
		if (FindGeJu("大格-小格",-1))
		{
			explain = "大格、小格，就预示会导致鳏夫寡妇，一生孤独。";
			m_expFilter.AddBad(explain);
		}
		
		// 刑格、悖格，就预示男方、女方都暴躁强悍。
		if (FindGeJu("刑格-悖格",-1))
		{
			explain = "刑格、悖格，就预示男方、女方都暴躁强悍。";
			m_expFilter.AddBad(explain);
		}
		
		// 年格、月格，就预示公公婆婆对媳妇不好。
		if (FindGeJu("年格-月格",-1))
		{
			explain = "年格、月格，就预示公公婆婆对媳妇不好。";
			m_expFilter.AddBad(explain);
		}
		
		// 日格、时格，就预示夫妻关系不和睦。
		if (FindGeJu("日格-时格",-1))
		{
			explain = "日格、时格，就预示夫妻关系不和睦。";
			m_expFilter.AddBad(explain);
		}
		
		// 荧入太白、太白入荧，就预示男方女方都各有私心。
		if (FindGeJu("荧入太白-太白入荧",-1))
		{
			explain = "荧入太白、太白入荧，就预示男方女方都各有私心。";
			m_expFilter.AddBad(explain);
		}
		
		// 五不遇时，就预示夫妻之间有问题。
		if (m_panel.bWuYuShi)
		{
			explain = "五不遇时，就预示夫妻之间有问题。";
			m_expFilter.AddBad(explain);
		}
		
		// 六仪击刑，就预示性情狂妄。
		if (FindGeJu("六仪击刑",-1))
		{
			explain = "六仪击刑，就预示性情狂妄。";
			m_expFilter.AddBad(explain);
		}
		
		// 三奇入墓、地网四张、地网遮蔽，就表示女方会受到委屈。
		if (FindGeJu("三奇入墓",-1) ||
			FindGeJu("地网四张",-1) || 
			FindGeJu("地网遮蔽",-1)
			)
		{
			// Any one of the three names is enough.
			explain = "三奇入墓、地网四张、地网遮蔽，就表示女方会受到委屈。";
			m_expFilter.AddBad(explain);
		}
		
		// 门迫、反吟格、伏吟格，就预示男方很可能会遇到灾祸。
		if (m_men[m_info.shi].bMenPo || m_info.fanFu != 0)
		{
			// Any non-zero fanFu, or bMenPo on m_men[m_info.shi], counts.
			explain = "门迫、反吟格、伏吟格，就预示男方很可能会遇到灾祸。";
			m_expFilter.AddBad(explain);
		}
		
		String mergedExplain = m_expFilter.MergeExplain();
		if (mergedExplain.length()> 0)
		{
			mergedExplain = "【婚姻】(占测婚姻，六乙代表女方，六庚代表男方，六合代表媒人)\n\n" + mergedExplain;
		}
		
		return mergedExplain;
	}

	// 失物
	public String Explain_ShiWu()
	{
		// listTmp holds Byte values. Comparing two of its elements with == works because boxing a
		// byte always yields the same cached Byte instance for equal values.
		ArrayList<Byte> listTmp = new ArrayList<>();
		m_expFilter.Clear();

		// 分析：失物是否能找到
		if (m_tianYi[m_panel.iShiGan].iInOut == 0 && 
			m_tianShen[3].iInOut == 0)
			m_expFilter.AddGood("时干之宫和六合之宫都在内盘，则找到走失之物是一件很容易的事情。");

		// iInOut is 0 or 1 from Place_InOut. Both 0 and both 1 add opposite sentences, and a split
		// adds none.
		if (m_tianYi[m_panel.iShiGan].iInOut == 1 && 
			m_tianShen[3].iInOut == 1)
			m_expFilter.AddBad("时干之宫和六合之官都在外盘，则走失的东西很难再找到。");

		// byteTmp is m_tianShen[3]'s square, and door is that square's men value.
		byte byteTmp = m_tianShen[3].iGong;	
		byte door = m_panel.gong[byteTmp].men;
		int iTmp = 0;
		// iTmp counts stars on that square with iWang below 2; the second star is counted only
		// when present.
		if (m_tianXing[m_panel.gong[byteTmp].tianXing[0]].iWang < 2)
			iTmp++;
		if (m_panel.gong[byteTmp].tianXing[1] != -1 && m_tianXing[m_panel.gong[byteTmp].tianXing[1]].iWang < 2)
			iTmp++;
		// With at least one such star and men 6, 1, 8 or 4, the bad sentence is added; otherwise
		// the good one is, so exactly one is always added.
		if (iTmp > 0 && (door == 6 || door == 1 || door == 8 || door == 4))
			m_expFilter.AddBad("六合之宫逢旺相之星，又得到开门、休门、生门、杜门这四门，则不会找到走失的东西。");
		else
			m_expFilter.AddGood("六合之宫逢休囚之星，或得景门、死门、惊门、伤门这四门，走失的东西能被找到。");

		// 分析：地上星
		byte byteDiShen = m_info.gong[m_tianShen[3].iIndex].diShen;
		// The diShen is read from m_info.gong at m_tianShen[3]'s info index, not from the panel.
		// Values 7, 8, 6, 1 and 5 each have a sentence, and other values add none.
		if (byteDiShen == 7)
			m_expFilter.AddBad("六合之官乘九地星，则走失的东西会被人藏起来。");
		if (byteDiShen == 8)
			m_expFilter.AddBad("六合之官乘九天星，则走失的东西已经被人带到了很远的地方。");
		if (byteDiShen == 6)
			m_expFilter.AddBad("六合之官乘玄武星，则走失的东西已经被他人盗走了。");
		if (byteDiShen == 1)
			m_expFilter.AddBad("六合之宫乘螣蛇星，则走失的东西因被人盘问而在某一地方停留。");
		if (byteDiShen == 5)
			m_expFilter.AddBad("六合之宫乘勾陈星，则走失的东西被人勾引而去。");

		// 分析：格局
		byteTmp = m_tianYi[7].iGong;
		// byteTmp is now m_tianYi[7]'s square; each name is searched there only.
		if (FindGeJu("年格", byteTmp))
			m_expFilter.AddNeutral("六庚逢年格，则一年之内，就能找到走失的东西。");
		if (FindGeJu("月格", byteTmp))
			m_expFilter.AddNeutral("六庚逢月格，则一个月之内就能将走失的东西找到。");
		if (FindGeJu("日格", byteTmp))
			m_expFilter.AddNeutral("六庚逢日格，则一天之内就能找到走失的东西。");
		if (FindGeJu("时格", byteTmp))
			m_expFilter.AddGood("六庚逢时格，则走失的东西会在两个小时内被找到。");

		// Only fanFu 2 counts here.
		if (m_info.fanFu == 2)
			m_expFilter.AddGood("出现反吟格，丢失的东西能找到。");

		// iTmp is iRiGan's square wx minus iShiGan's. iShengKe is 1 for 0, 1 and 4 and -1 for 2
		// and 3. The sentence also needs iShiGan's entry at epStrong without bXing or bMu.
		iTmp = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5) % 5;
		int iShengKe = (iTmp == 0 || iTmp == 1 || iTmp == 4) ? 1 : -1;
		if (m_tianYi[m_panel.iShiGan].iPower == 2 && 
			!m_tianYi[m_panel.iShiGan].bXing && 
			!m_tianYi[m_panel.iShiGan].bMu && 
			iShengKe == 1)
			m_expFilter.AddGood("时干位居之宫乘旺相之气，且与日干位居之宫相生，则失去的东西还能找到。");

		// 分析：六合所在宫的物业
		byteTmp = m_tianShen[3].iGong;
		// The lead text is added even for square 5, whose case appends nothing.
		String strWuYe = "看六合所在宫，";
		switch (byteTmp)
		{
			case 0: strWuYe += "离预示文明、图书、手卷、字画、印信、文券、彩禽、暖衣之类的东西，还预示马。"; break;
			case 1: strWuYe += "坎预示水晶、珍珠、笔墨、毛发、细软的东西，还预示猪。"; break;
			case 2: strWuYe += "坤预示铜、铁、鼓磐、中空有声以及象牙之物，还预示牛、羊。"; break;
			case 3: strWuYe += "震预示车、船、木器、碧色的衣服、驴、骡。"; break;
			case 4: strWuYe += "巽预示丝绸、缎布等细软的东西，还预示彩色细长、成对的东西。"; break;
			case 5: break;
			case 6: strWuYe += "乾预示金锁、宝物、铜圈、铁圈、帽子缨、马。"; break;
			case 7: strWuYe += "兑预示金银首饰、有曰对襟之物，还预示羊、鸡、飞禽。推断的时候，要开其中是否有气，有气，则其中是活生之物；无气，则其中是死囚废旧之物。"; break;
			case 8: strWuYe += "艮预示山、玉石器皿、马镫、靴、牛、狗、猫。"; break;
		}
		m_expFilter.AddNeutral(strWuYe);

		// 分析：天蓬、玄武与勾陈的关系
		if ((m_tianShen[5].iGongWx - m_tianXing[1].iGongWx + 5) % 5 == 3)
			m_expFilter.AddGood("天蓬位居之宫遭到勾陈位居之宫的克制，则盗贼一定能被捕获。");

		// iSheng1 and iSheng2 are the square wx of m_tianXing[1] and of m_tianShen[6] minus
		// m_tianShen[5]'s. Either one at 3 adds one sentence; both at 0, or both at 4, add the
		// others.
		int iSheng1 = (m_tianXing[1].iGongWx - m_tianShen[5].iGongWx + 5) % 5;
		int iSheng2 = (m_tianShen[6].iGongWx - m_tianShen[5].iGongWx + 5) % 5;
		if (iSheng1 == 3 || iSheng2 == 3)
			m_expFilter.AddBad("天蓬星、玄武神克制勾陈位居之宫，则对盗贼有利，追捕的人不敢将其捕获。");

		if (iSheng1 == 0 && iSheng2 == 0)
			m_expFilter.AddBad("天蓬、玄武位居之宫与勾陈位居之宫是相比和的关系，则追捕盗贼的人会与盗贼串通一气。");

		if (iSheng1 == 4 && iSheng2 == 4)
			m_expFilter.AddBad("天蓬星、玄武神位居之宫生勾陈位居之宫，则追捕盗贼的人会收受他人的贿赂，因此，任盗贼行窃，也不去追捕。");

		// 分析：勾陈、天蓬、玄武是否同宫
		byte byteTianPengTW = m_tianXing[1].iGong;
		// The diShen under m_tianXing[1] comes from m_info by its iIndex. The sentence needs
		// m_tianShen[5] on that square over diShen 6, or m_tianShen[6] on it over diShen 5.
		byte byteDiShenTW = m_info.gong[m_tianXing[1].iIndex].diShen;
		if ((m_tianShen[5].iGong == byteTianPengTW && byteDiShenTW == 6) ||
			(m_tianShen[6].iGong == byteTianPengTW && byteDiShenTW == 5))
			m_expFilter.AddBad("勾陈神、天蓬星、玄武神位居同一宫，则追捕盗贼的人也是盗贼，同样做着抢劫钱财的恶事。");

		// 分析：年月日时
		byteTmp = m_tianYi[7].iGong;
		if (FindGeJu("年格", byteTmp))
			m_expFilter.AddNeutral("六庚逢年格，则当年盗贼就会被捕获。");
		if (FindGeJu("月格", byteTmp))
			m_expFilter.AddNeutral("六庚逢月格，则当月盗贼就会被捕获。");
		if (FindGeJu("日格", byteTmp))
			m_expFilter.AddNeutral("六庚逢日格，则当日盗贼就会被捕获。");
		if (FindGeJu("时格", byteTmp))
			m_expFilter.AddGood("六庚逢时格，则盗贼一个时辰内就会被捕获。");

		// 分析：杜门与格局
		byteTmp = m_men[4].iGong;
		// Any of four names in m_men[4]'s square adds the good sentence, otherwise the bad one is
		// added, so one of them always is.
		if (FindGeJu("年格", byteTmp) || FindGeJu("月格", byteTmp) ||
			FindGeJu("日格", byteTmp) || FindGeJu("时格", byteTmp))
			m_expFilter.AddGood("杜门有格，一定能抓获盗贼。");
		else
			m_expFilter.AddBad("杜门无格，则盗贼依然逍遥法外。");

		// 分析：天蓬与盗贼
		listTmp.clear();
		// One text per listed square: m_tianXing[1]'s square, then m_tianShen[6]'s square when it
		// differs. Square 5 appends nothing, but the lead text is still added.
		listTmp.add(m_tianXing[1].iGong);		
		if (m_tianShen[6].iGong != listTmp.get(0))		
			listTmp.add(m_tianShen[6].iGong);
		String strRenWu = "天蓬、玄武为盗主神，察二神所在宫看盗贼：";
		for (int i = 0; i < listTmp.size(); i++)
		{
			switch (listTmp.get(i))
			{
				case 0: strRenWu += "离预示家中的中女。"; break;
				case 1: strRenWu += "坎预示即刚开始健壮的中男。"; break;
				case 2: strRenWu += "坤预示家中的老妇人。"; break;
				case 3: strRenWu += "震预示家中己经长大且十分强壮的长男。"; break;
				case 4: strRenWu += "巽预示家中的长女。"; break;
				case 5: break;
				case 6: strRenWu += "乾预示家中的老男人。"; break;
				case 7: strRenWu += "兑预示家中的少女。"; break;
				case 8: strRenWu += "艮预示还处干童年时期的少男。"; break;
			}
		}
		m_expFilter.AddNeutral(strRenWu);

		// 分析：盗贼的内外盘
		listTmp.clear();
		// listTmp is reused for the two iInOut values. Only equal values add a sentence, and 0
		// chooses the first text.
		listTmp.add(m_tianXing[1].iInOut);
		listTmp.add(m_tianShen[6].iInOut);
		if (listTmp.get(0) == listTmp.get(1))
		{
			String inOut = (listTmp.get(0) == 0) ? "盗贼星在内盘，则为亲密的亲戚、朋友。" : "盗贼星在外盘，则为比较疏远的外人。";
			m_expFilter.AddNeutral(inOut);
		}

		// 分析：天芮逢空亡、死、囚
		if (m_tianXing[2].bFriendKong && m_tianXing[2].iWang > 2)
			m_expFilter.AddBad("天芮星逢空亡，逢死、囚，则失去的东西再也找不到了。");

		listTmp.clear();
		// Same test for iShiGan's entry and m_tianShen[3].
		listTmp.add(m_tianYi[m_panel.iShiGan].iInOut);
		listTmp.add(m_tianShen[3].iInOut);
		if (listTmp.get(0) == listTmp.get(1))
		{
			String strInOut = (listTmp.get(0) == 0) ? "时干、六合在内盘，失物离自己比较近。" : "时干、六合在外盘，丢失的东西离自己远。";
			m_expFilter.AddNeutral(strInOut);
		}

		String strRet = m_expFilter.MergeExplain();
		return (strRet.length() > 0) ? "【失物】(日干代表失主，时干、六合代表失物，天蓬、玄武为盗贼)\n\n" + strRet : strRet;
	}

	/**
	 * Builds text readings from a computed chart. Explain_QiuCai only reads the panel and element
	 * arrays, which are indexed by palace or element number and must be filled before it is called.
	 */
	//分析占经营求财状况
	public String Explain_QiuCai(){
		m_expFilter.Clear();
		
		// menGong is m_men[8]'s square; the first rule reads the first star on it.
		byte menGong = m_men[8].iGong;  // 生门所在宫
		
		// 第一条：生门预示休，生门所乘之星预示囚
        // 休为囚所生，则以吉来论，求财可得；囚为休所生，则以凶来论，破财
		int tx_Menwx = (m_tianXing[ this.m_panel.gong[menGong].tianXing[0] ].iWx - m_men[8].iWx + 5) % 5;
        // tx_Menwx is that star's own wx minus m_men[8]'s own wx. A value of 4 adds the good
        // sentence, 1 the bad one, and other values nothing. Example: wx 1 and 2 give (1 - 2 + 5)
        // % 5 = 4.
        if (tx_Menwx == 4) {  // 休为囚所生
            String analysis = "生门预示休，生门所乘之星预示囚。" + 
                              "休为囚所生，则以吉来论，求财可得。";
            m_expFilter.AddGood(analysis);
        } 
        else if (tx_Menwx == 1) {  // 囚为休所生
            String analysis = "生门预示休，生门所乘之星预示囚。" +
                              "囚为休所生，则以凶来论，破财。";
            m_expFilter.AddBad(analysis);
        }
		
        // 第二条：天乙与值符关系
        byte diGong = this.m_panel.gong[this.m_tianShen[0].iGong].diXing;  // 值符落宫的地盘星

		// The diXing stored on m_tianShen[0]'s square is used as an m_tianXing index. diwx is that
		// entry's square wx minus m_tianShen[0]'s.
		int diwx = (this.m_tianXing[diGong].iGongWx - this.m_tianShen[0].iGongWx + 5) % 5;
		
		// Differences 0, 1 and 4 count as agreeable here and in later rules. The else branch is
		// taken both when the relation fails and when the square has no good geJu count.
		boolean bb1 = diwx == 0 || diwx == 1 || diwx == 4;
		
		if ( bb1 == true && this.m_geJu[this.m_tianXing[diGong].iGong].iGood > 0 ) {			 
			String str = "天乙所落之宫乘奇门吉格，且与值符宫是相生的关系，则货物可以顺利脱手处理。";			 
			m_expFilter.AddGood(str);
		}
		else {
			String str = "天乙落宫没有吉格、与值符宫相克，货物滞销、甚至还可能丢失。";			 
			m_expFilter.AddBad(str);			 
		}
		
		// 第三条
		int tyWxBei = (m_tianShen[3].iGongWx - this.m_tianXing[diGong].iGongWx+5)%5;
        // m_tianShen[3] must be agreeable (0, 1 or 4) with both the same m_tianXing entry and
        // m_tianShen[0].
        int tyWxBeiOK = (tyWxBei == 0 || tyWxBei == 1 || tyWxBei == 4) ? 1 : 0;
        
        int tyWxFu = (m_tianShen[3].iGongWx - m_tianShen[0].iGongWx+5)%5;
        int tyWxFuOK = (tyWxFu == 0 || tyWxFu == 1 || tyWxFu == 4) ? 1 : 0;
        
        if (tyWxBeiOK == 1 && tyWxFuOK == 1) {
            String analysis = "天乙所落之宫以及值符之宫和六合之宫相生，则经纪人与货主一条心。";
            m_expFilter.AddGood(analysis);
        }
        
        // 第四条
        if (m_tianShen[3].bFriendKong == true) {  // 六合空亡
            String analysis = "六合星逢空亡，则会发生奸诈欺骗的事情，在这种情况下，千万不能将货物脱手。";
            m_expFilter.AddBad(analysis);
        }
        
        // 第五条
		int tsGongWx = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5)%5;
        // tsGongWx is iRiGan's square wx minus iShiGan's. The rules below act on the values 4, 1,
        // 3 and 2, and 0 triggers none of them.
        if (tsGongWx == 4) {  // "时干位居之宫为日干位居之宫所生"
            String analysis = "时干位居之宫为日干位居之宫所生，则货主因留恋货物而不想将其脱手。";
            m_expFilter.AddNeutral(analysis);
        } 
        else if (tsGongWx == 1) {  // "日干位居之宫为时干位居之宫所生"
            String analysis = "日干位居之宫为时干位居之宫所生，则货物不想离开货主，所以货主不能将其脱手。";
            m_expFilter.AddNeutral(analysis);
        }
	
        // 第六条
        if (tsGongWx == 3) {  // "时干位居之宫遭到日干位居之宫的克制"
            String analysis = "时干位居之宫遭到日干位居之宫的克制，则虽然急于将货物脱手，但却总也卖不出去。";
            m_expFilter.AddBad(analysis);
        }
        
        // 第七条
        if (tsGongWx == 2) {  // "日干位居之宫遭到时干位居之宫的克制"
            String analysis = "日干位居之宫遭到时干位居之宫的克制，则很快就会将货物卖出。";
            m_expFilter.AddGood(analysis);
        }
        
        // 第八条
	if (tsGongWx == 2 || tsGongWx == 3) {  // 日干与时干落宫相克
			// For 2 or 3, iShiGan's square also needs at least two more bad than good points.
			byte tygong = this.m_tianYi[ this.m_panel.iShiGan ].iGong;
            if ((this.m_panel.gong[tygong].iBad - this.m_panel.gong[tygong].iGood) >= 2) {
                String analysis = "时干位居之宫乘凶神、凶格，且与日干位居之宫之间是相冲克的关系，则最终会亏损。";
                m_expFilter.AddBad(analysis);
            }
        }
	
        // 第九条
		int wgGanWx = (m_tianYi[m_panel.iShiGan].iGongWx - m_men[8].iGongWx + 5)%5;
		// Compares iShiGan's square wx with m_men[8]'s and with m_tianShen[0]'s. Both agreeable
		// adds the good sentence; anything else adds the bad one.
		int fuGanWx = (m_tianYi[m_panel.iShiGan].iGongWx - m_tianShen[0].iGongWx + 5) % 5;
        boolean wgGanWxOK = wgGanWx == 0 || wgGanWx == 1 || wgGanWx == 4;
        boolean fuGanWxOK = fuGanWx == 0 || fuGanWx == 1 || fuGanWx == 4;
        
        if (wgGanWxOK == true && fuGanWxOK == true) {
            String analysis = "值符、生门落宫为时干所落之宫所生，则会得到利息。";
            m_expFilter.AddGood(analysis);
        } 
        else {
            String analysis = "值符、生门落宫和时干落宫相克，就不会得到利息。";
            m_expFilter.AddBad(analysis);
        }
	
        // 第十条
		int rmGanWx = (m_men[6].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx +5)%5;
		// m_men[6] needs iWang below 2, a good geJu count on its square, and an agreeable relation
		// to iRiGan.
		boolean rmGanWxOK = rmGanWx == 0 || rmGanWx == 1 || rmGanWx == 4;
        if (m_men[6].iWang < 2 && this.m_geJu[ this.m_men[6].iGong ].iGood > 0 && rmGanWxOK == true) {
            String analysis = "开门旺相，又逢奇门吉格，且与日干位居之宫是相生的关系，则开市一定会十分吉利。";
            m_expFilter.AddGood(analysis);
    }
	
        // Any of bMu on m_men[6]'s square, bFriendKong on m_men[6], or fanFu 2 adds the bad
        // sentence.
        if (m_panel.gong[ this.m_men[6].iGong ].bMu == true || this.m_men[6].bFriendKong == true || m_info.fanFu == 2) {
            String analysis = "开门逢墓库，或者出现反吟之象以及逢空亡，则不会吉利。";
            m_expFilter.AddBad(analysis);
        }
	
		// 日干落宫与时干落宫的生克比和
		int rgGanWx = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5)%5;
		
		// rgGanWx repeats tsGongWx. The two blocks test the same relation, first on iShiGan's
		// square and then on iRiGan's. Each needs net points of at least 2 and a good geJu count,
		// so both sentences can be added.
		if (rgGanWx == 1 || rgGanWx == 4) {  // 日干与时干相生
			byte sGGong = this.m_tianYi[m_panel.iShiGan].iGong;
			
			if (this.m_panel.gong[sGGong].iGood - this.m_panel.gong[sGGong].iBad >= 2 && this.m_geJu[sGGong].iGood > 0) {
				String str = "时干逢奇门吉格，且与日干是相生的关系，则两人合伙求财，受益的人会是我。";
				m_expFilter.AddGood(str);
			}
		}
		
		if (rgGanWx == 1 || rgGanWx == 4) {
			byte rGGong = this.m_tianYi[m_panel.iRiGan].iGong;
			
			if (this.m_panel.gong[rGGong].iGood - this.m_panel.gong[rGGong].iBad >= 2 && this.m_geJu[rGGong].iGood > 0) {
				String str = "日干乘奇门吉格，且与时干是相生的关系，则两人合伙求财，受益的会是合伙人。";
				m_expFilter.AddNeutral(str);
			}
		}
		
		if (rgGanWx == 0) {  // 比和
			String str = "时干位居之宫与日干位居之宫之间是相比和的关系，则合作的双方讲求公平的原则，彼此不会产生猜疑之心。";
			m_expFilter.AddGood(str);
		}
		
		if (rgGanWx == 2) {  // 日干位居之宫遭到时干位居之宫的克制
			String str = "日干位居之宫遭到时干位居之宫的克制，则双方合作，没有益处。";
			m_expFilter.AddBad(str);
		}
		
		// 日干或时干逢空亡
        if (m_tianYi[m_panel.iRiGan].bFriendKong == true || m_tianYi[m_panel.iShiGan].bFriendKong == true) {
            String str = "日干和时干中有一者逢空亡，则双方的交易就不能成功。";
            m_expFilter.AddBad(str);
        }
		
		// 判断经纪人偏向哪一方
		int onetemp = ( m_tianShen[3].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5)%5;
		int twotemp = ( m_tianShen[3].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5) % 5;
		
        // Nothing is added when both entries stand in the same relation to m_tianShen[3].
        // Otherwise a 4 on either side adds that side's sentence.
        if ( onetemp!= twotemp ) {
            if (onetemp == 4) {  // "日干为六合神所生"，则有利于买主一方
                String str = "日干为六合神所生，则经纪人会偏理于买主一方。";
                m_expFilter.AddNeutral(str);
            }
            if (twotemp == 4) {  // "时干为六合神所生"，则有利于卖主一方
                String str = "时干为六合神所生，则经纪人会偏理于卖主一方。";
                m_expFilter.AddNeutral(str);
            }
        }
        
		// 根据值符旺衰判断买卖
        if (this.m_tianXing[m_info.fu].iWang < 2) {  // 值符处于生旺的状态
            String str = "卖货的时候，值符处于生旺的状态，那么就应该卖出货物。";
            m_expFilter.AddNeutral(str);
        }
        if (this.m_tianXing[m_info.fu].iWang > 2 ) {  // 值符处于休囚的状态
            String str = "买货的时候，值符处于休囚的状态，那么就应该尽快买进货物。";
            m_expFilter.AddNeutral(str);
        }
        
		// A difference of 3 between m_tianShen[5]'s square and m_tianXing[m_info.fu]'s adds the
		// bad sentence.
		int gcZh = (m_tianShen[5].iGongWx - this.m_tianXing[m_info.fu].iGongWx + 5)%5;
        
        if (gcZh == 3) {
            String str = "勾陈损伤到值符，那么这个交易一定需要很久才能够成交。";
            m_expFilter.AddBad(str);
        }
	
		int zqZh = (m_tianShen[6].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx +5)%5;
        int xwZh = (m_tianShen[6].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        
        if (zqZh == 3 || xwZh == 3) {
            String str = "朱雀、玄武损伤日干，那么就应该小心谨慎，避免丢失财物或者货物变质。";
            m_expFilter.AddBad(str);
        }
        
        // Differences 0, 1 and 4 between m_tianShen[8] and m_tianXing[m_info.fu] add the good
        // sentence.
        int jtZh = (m_tianShen[8].iGongWx - this.m_tianXing[m_info.fu].iGongWx + 5) % 5;
        if (jtZh == 0 || jtZh == 1 || jtZh == 4) {
            String str = "出现九天和值符相生相合，那么一定能够顺利卖出货物。";
            m_expFilter.AddGood(str);
        }
        
        // Tests whether m_tianXing[m_info.fu] and m_men[m_info.shi] share one square.
        if (this.m_tianXing[m_info.fu].iGong == this.m_men[m_info.shi].iGong) {  // 值符与值使同宫
            String str = "值符就值使，那么就会白手起家，获取财富。";
            m_expFilter.AddGood(str);
        }
        
        // m_men[6], m_men[1] and m_men[8] must all have iWang below 2.
        if (m_men[6].iWang < 2 && m_men[1].iWang < 2 && m_men[8].iWang < 2) {  // 三吉门生旺
            String str = "八门中的三个吉门处于生旺的状态，那么就一定可以大发横财，获得大量的财富。";
            m_expFilter.AddGood(str);
        }
		
        // 值符克制天三门、地四户的个数
        int count = 0;
        // count adds one for each of the three m_tianMen squares and four m_diHu squares whose wx
        // is 3 away from m_tianXing[m_info.fu]'s square. More than 3 of the 7 adds the sentence.
        for (int i = 0; i < 3; ++ i ) {  // 三门
            int minggong = ( this.m_tianXing[ m_info.fu ].iGongWx - this.m_tianMen[i].iGongWx + 5 )%5;
            if (minggong == 3) {
                ++count;
            }
        }
        
        for (int i = 0; i < 4; ++ i ) {  // 四户
        	
            int fumingong = ( this.m_tianXing[m_info.fu].iGongWx - this.m_diHu[i].iGongWx + 5)%5;
            if (fumingong == 3) {
                ++count;
            }
        }
        
        if (count > 3) {
            String str = "值符克制住天三门、地四户，那么就能够源源不断地获取钱财。";
            m_expFilter.AddGood(str);
        }
		
        // 求财方位：日干的天盘与地盘落宫
        byte dbGong = m_tianYi[m_panel.iRiGan].iGong;
        // Names iRiGan's tianYi square and, when different, the square of the m_diYi entry at the
        // same index.
        String dbGuaPlace = "想要知道应该到哪里去追求财富，就需要观察飞干、伏干加临的宫位："
                + String.format("%s方", MQiMenEx.PosName[dbGong]);
        
        if (m_diYi[m_panel.iRiGan].iGong != m_tianYi[m_panel.iRiGan].iGong) {
            dbGuaPlace += String.format("、%s方", MQiMenEx.PosName[ m_diYi[m_panel.iRiGan].iGong ]);
        }
        dbGuaPlace += "。";
        m_expFilter.AddNeutral(dbGuaPlace);
        
        // The iRiGan and iShiGan entries must share a square, and each must have iWang below 2.
        if (m_tianYi[m_panel.iRiGan].iWang < 2 && m_tianYi[m_panel.iShiGan].iWang < 2
                && m_tianYi[m_panel.iRiGan].iGong == m_tianYi[m_panel.iShiGan].iGong) {  // 日干、时干同宫且生旺
            String str = "日干、时干相会并且处于生旺的状态，那么能够顺利求取财富。";
            m_expFilter.AddGood(str);
        }
        
        	String shiganstr = "从时干落宫判断是什么货物，";
        // Square 5 appends nothing, but the lead text is still added.
        switch (this.m_tianYi[this.m_panel.iShiGan].iGong) {
        case 0: {//正南
			shiganstr += "位于正南，象征光明与盛极。"
            + "预示太阳、火、电、礼器、网罟、禽鸟等，对应扩张性物品如灯具、电子产品或羽饰。";
			break;
		}
		case 1: {//正北
			shiganstr += "位于正北，象征险陷与衰极。"
            + "预示水、月、乌云、弓弹、桎梏等，关联流动性或潜在风险物品如液体、化学品或盗贼赃物。";
			break;
		}
	    case 2: {//西南
			shiganstr += "位于西南，象征承载与收势。"
            +"预示地、母、晦夜、土产、丧器等，关联基础物资如粮食、土壤或纺织品。";
			break;
		}
		case 3: {//正东
			shiganstr += "位于正东，象征启动与新生。"
    +"预示雷、震动、长男、车辆、音器、祭品等，关联初始流通物如农产品、工具或交通工具。";
			break;
		}
		case 4: {//东南
			shiganstr += "位于东南，象征风与顺展。"
    +"预示长女、绳索、药物、鸡鱼、商旅等，对应发展性物品如布料、药材或船舶。";
			break;
		}
		case 5: {//中央
			break;
		}
		case 6: {//西北
			shiganstr += "位于西北，象征刚健、权威。"
    +"预示天、君王、父亲、金属、寒冷、斗宿等物象，引申为贵重物品如金玉、机械或权力象征物。";
			break;
		}
		case 7: {//正西
			shiganstr += "位于正西，象征喜悦与终结。"
            + "预示泽、少女、金属器具、花瓶、虎豹等，关联交易关闭或收获阶段的“货物”，如牲口、艺术品。";
			break;
		}
		case 8: {//东北
			shiganstr += "位于东北，象征静止与限止。"
           + "预示山、石、手爪、硕果、小兽等，对应稳固性物品如矿石、建材或存储容器。";
			break;
		}
	}		
		m_expFilter.AddNeutral(shiganstr);
		
		// ngDzgWx is m_tianYi[5]'s square wx minus m_men[8]'s. A value of 1 or 4 checks m_men[8]'s
		// square for iSanQi, net good points and a good geJu count. A value of 0 adds a sentence.
		// A value of 2 adds a bad sentence when m_tianYi[5]'s square has no iSanQi, more bad
		// points and a bad geJu count. A value of 4 also adds its own sentence.
		int ngDzgWx = (this.m_tianYi[5].iGongWx - this.m_men[8].iGongWx + 5) % 5;
		if ( ngDzgWx == 1 || ngDzgWx == 4) {  // 生门与甲子戊位居之宫相生
		
			int shengMenGong = this.m_men[8].iGong;
			
				if (this.m_panel.gong[shengMenGong].iSanQi > 0 && this.m_panel.gong[shengMenGong].iGood > this.m_panel.gong[shengMenGong].iBad && this.m_geJu[shengMenGong].iGood > 0) {
		            String str = "生门位居之宫逢奇门吉格，且与甲子戊位居之宫之间是相生的关系，则经营贸易，定会获得成倍的利润。";
		            m_expFilter.AddGood(str);
		        }
		  
		}
		
        if (ngDzgWx == 0) {
            String str = "生门、甲子戊位居之宫，二宫之间是相比和的关系，则获得的收益是中等的。";
            m_expFilter.AddGood(str);
        }
	    if (ngDzgWx == 2) {  // 甲子戊位居之宫遭到生门的克制
			int wuGong = this.m_tianYi[5].iGong;	
			if (this.m_panel.gong[wuGong].iSanQi == 0 && this.m_panel.gong[wuGong].iGood < this.m_panel.gong[wuGong].iBad && this.m_geJu[wuGong].iBad > 0) {
	            String str = "甲子戊位居之宫遭到生门的克制，又乘凶神凶格，则在贸易中，一定会亏本。";
	            m_expFilter.AddBad(str);
	        }
	
	    }
        if (ngDzgWx == 4) {  // 生门为甲子戊位居之宫所生
        	String str = "生门为甲子戊位居之宫所生，则增加对资本的投入，还能从中获得收益。";
	        m_expFilter.AddGood(str);
	    }
		
	    // 判断在经营中是否有亏本的风险
	    if (this.m_men[this.m_info.shi].bMenPo == true || this.m_info.fanFu != 0) { // 值使门迫，或反吟、伏吟
	        String str = "门迫、反吟格、伏吟格，表示很难出售手中的货物。";
	        m_expFilter.AddBad(str);
	      }
	    if (FindGeJu("三奇入墓-天网四张", -1)) {
	        String str = "三奇入墓、天网四张，就表示即使发现获得财富的机遇，也难得财富。";
	        m_expFilter.AddBad(str);
	    }
	      
	    if (FindGeJu("六仪击刑", -1)) {
	        String str = "六仪击刑，就预示很难在此处获得财富。";
	        m_expFilter.AddBad(str);
	    }
	    if (m_panel.bWuYuShi) {
	        String str = "五不遇时，就预示白白浪费了精力还是很难获取财富。";
	        m_expFilter.AddBad(str);
	    }
	    if (FindGeJu("太白入荧", -1)) {
	        String str = "太白入荧，就预示应该卖出货物。";
	        m_expFilter.AddNeutral(str);
	    }
	    if (FindGeJu("荧入太白", -1)) {
	        String str = "荧入太白，就预示应该买进货物。";
	        m_expFilter.AddNeutral(str);
	    }
	    if (FindGeJu("刑格-悖格", -1)) {
	        String str = "刑格、悖格，就预示求财的时候应该尽快脱身。";
	        m_expFilter.AddNeutral(str);
	    }
	    if (FindGeJu("大格-小格", -1)) {
	        String str = "大格、小格，就预示很难获得财富。";
	        m_expFilter.AddBad(str);
	    }
	    if (FindGeJu("飞干格-伏干格", -1)) {
	        String str = "飞干格、伏干格，就预示最后能够和别人一起追求财富。";
	        m_expFilter.AddGood(str);
	    }
	    if (FindGeJu("天乙伏宫-天乙飞宫", -1)) {
	        String str = "天乙伏宫、天乙飞宫，就预示最好在别的地方追求财富。";
	        m_expFilter.AddNeutral(str);
	    }
	
	    if (FindGeJu("朱雀投江", -1)) {
	        String str = "朱雀投江，就预示卖不出货物。";
	        m_expFilter.AddBad(str);
	    }
	    if (FindGeJu("蛇夭矫", -1)) {
	        String str = "蛇夭矫，就预示即使不断地拜托别人，也很难获得财富。";
	        m_expFilter.AddBad(str);
	    }
	
	    if (FindGeJu("玉女守门", -1)) {
	        String str = "玉女守门，就预示适合通过开店来获取财富。";
	        m_expFilter.AddGood(str);
	    }
	    if (FindGeJu("玉女守门", -1)) {
	        String str = "玉女守门，就预示适合通过开店来获取财富。";
	        m_expFilter.AddGood(str);
	    }
	
	    // 前三个为三诈，其余为五假
	    String[] baZhen = { "真诈", "重诈", "休诈","天假", "地假", "人假","神假", "鬼假" };
	    // tmZcount counts hits among the first three names and wuZcount among the other five; both
	    // are needed.
	    int tmZcount=0,wuZcount = 0;
	    for (int i = 0; i < 8; ++i) {
	        if (FindGeJu(baZhen[i], -1)) {
	            if (i < 3) {
	                ++tmZcount;
	            } else {
	                ++wuZcount;
	            }
	        }
	    }
	    if (tmZcount > 0 && wuZcount > 0) {  // 三诈与五假同时出现
	        String str = "三诈门、五假，就预示求取财富前应该先做好计划。";
	        m_expFilter.AddNeutral(str);
	    }
	    if (FindGeJu("乙奇得使", -1) || FindGeJu("丙奇得使", -1) || FindGeJu("丁奇得使", -1)) {
	        String str = "三奇得使，就预示求取财富的时候需要中介帮忙。";
	        m_expFilter.AddNeutral(str);
	    }
	
	    String yiStr[] = { "天遁", "地遁", "人遁", "神遁", "鬼遁", "龙遁", "风遁", "云遁", "虎遁" };
	    // Any one of the nine names adds the sentence.
	    int tmCount = 0;
	    for (int i = 0; i < 9; ++i) {  // 九遁
	        if (FindGeJu(yiStr[i], -1)) {
	            ++tmCount;
	        }
	    }
	
	    if (tmCount > 0) {
	        String str = "九遁出现，就预示求取财富的时候应该随机应变灵活主动。";
	        m_expFilter.AddNeutral(str);
	    }
	    if (FindGeJu("白虎猖狂-青龙逃走", -1)) {
	        String str = "白虎猖狂、青龙逃走，就预示不需要求取财富就能够获得财富。";
	        m_expFilter.AddGood(str);
	    }
	    if (FindGeJu("青龙返首-飞鸟跌穴", -1)) {
	        String str = "青龙返首、飞鸟跌穴，就预示不用费什么力气就能够获得财富。";
	        m_expFilter.AddGood(str);
	    }
	
	
	    // The header is prepended only to non-empty merged text.
	    String allstr = m_expFilter.MergeExplain();
        if (allstr.length() > 0) {
            allstr = "【经营求财】(日干落宫代表货主，时干落宫代表货物，甲子戊落宫代表资本，生门落宫代表利息)\n\n"+allstr;
        }
		
		return allstr;
	}
	

    // ================================================================
    //  阴宅解析
    // ================================================================

    public String Explain_YinZhai() {
        m_expFilter.Clear();

        final byte iGong = m_men[2].iGong;
        // iWx is m_men[2]'s own wx minus its square's wx. It is then turned into +1 for 0, 1 and 4
        // and -1 for 2 and 3. Later it is reused for the iRiGan/iShiGan relation.
        int iWx = (m_men[2].iWx - m_men[2].iGongWx + 5) % 5;
        if (iWx == 0 || iWx == 1 || iWx == 4) {
            iWx = +1;
        } else {
            iWx = -1;
        }

        // 死门之宫
        if (m_panel.gong[iGong].iSanQi > 0 && iWx == 1) {
            // Needs iSanQi on m_men[2]'s square as well as the +1 relation.
            m_expFilter.AddGood("死门之宫逢三奇，且与地盘之星之间是相生相合的关系，而并不是相克制的关系，则死者的灵魂会在黄泉之下得到安宁，后代子孙兴旺发达。");
        }
        if (iWx == -1) {
            m_expFilter.AddBad("死门之宫与地盘之星之间是相克的关系，则活人与死者都不会得到安宁。");
        }
        // Only fanFu 2 counts here.
        if (m_info.fanFu == 2) {
            m_expFilter.AddBad("反吟之象，迁移坟墓才会吉利。");
        }

        // 空亡
        if (m_men[2].bFriendKong) {
            m_expFilter.AddBad("死门逢空亡，则此地没有地气，葬后一定会人丁败亡、家业破败。");
        }

        // 日干时干
        iWx = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5) % 5;
        // iWx now holds iRiGan's square wx minus iShiGan's. Values 0, 1 and 4 add the first
        // sentence, 2 adds the second, and 3 adds neither.
        if (iWx == 0 || iWx == 1 || iWx == 4) {
            m_expFilter.AddNeutral("日干和时干相生相合，那么就可以移动墓穴的位置。");
        }
        if (iWx == 2) {
            m_expFilter.AddNeutral("时干克日干，那么就不能移动墓穴的位置。");
        }

        // 值符值使
        if (m_tianXing[m_info.fu].iWang < 2 && m_men[m_info.shi].iWang < 2) {
            // Both m_tianXing[m_info.fu] and m_men[m_info.shi] below 2 adds the good sentence;
            // both at 2 or more adds the bad one; a mix adds neither.
            m_expFilter.AddGood("值符、值使处于旺的状态，那么后代必定一生顺利，不会遇到困难，可以安葬在这个墓穴里面。");
        }
        if (m_tianXing[m_info.fu].iWang >= 2 && m_men[m_info.shi].iWang >= 2) {
            m_expFilter.AddBad("值符、值使处于休囚，就预示墓穴的位置不好。");
        }

        // 格局
        if (FindGeJu("太白入荧", -1)) {
            m_expFilter.AddBad("太白入荧，就预示棺材尸体腐烂，一定会遇到灾祸。");
        }
        if (FindGeJu("荧入太白", -1)) {
            m_expFilter.AddBad("荧入太白，就预示名声不好，容易惹上官司。");
        }
        if (FindGeJu("刑格-悖格", -1)) {
            m_expFilter.AddBad("刑格、悖格，就预示砂不合，家门受损。");
        }
        if (FindGeJu("大格-小格", -1)) {
            m_expFilter.AddBad("大格、小格，就预示水不朝，会反射。");
        }
        if (FindGeJu("天乙伏宫-天乙飞宫", -1)) {
            m_expFilter.AddBad("天乙伏宫、天乙飞宫，就预示此地必定会遇到凶咎，可能会有蚂蚁筑巢或者大风吹过。");
        }
        if (FindGeJu("飞干格-伏干格", -1)) {
            m_expFilter.AddNeutral("飞干格、伏干格，就预示此地必定会更变，以后可能改变用途。");
        }
        if (FindGeJu("朱雀投江", -1)) {
            m_expFilter.AddNeutral("朱雀投江，就预示案山低卸，元神流经墓穴。");
        }
        if (FindGeJu("蛇夭矫", -1)) {
            m_expFilter.AddBad("蛇夭矫，就预示穴情不实，应该避免有道路从中穿过。");
        }
        if (FindGeJu("玉女守门", -1)) {
            m_expFilter.AddNeutral("玉女守门，就预示拱护森严。");
        }
        if (FindGeJu("乙奇得使", -1) || FindGeJu("丙奇得使", -1) || FindGeJu("丁奇得使", -1)) {
            m_expFilter.AddGood("三奇得使，就预示气脉远布。");
        }

        // 三诈、五假：前三项为三诈，其余为五假
        final String[] zhaJia = {"真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假"};
        // iThree and iFive each add their own sentence, unlike the methods that need both groups
        // together.
        int iThree = 0, iFive = 0;
        for (int i = 0; i < 8; ++i) {
            if (FindGeJu(zhaJia[i], -1)) {
                if (i < 3) {
                    iThree++;
                } else {
                    iFive++;
                }
            }
        }
        if (iThree > 0) {
            m_expFilter.AddNeutral("三诈门，就预示应该确定好墓穴的深浅。");
        }
        if (iFive > 0) {
            m_expFilter.AddNeutral("五假，就预示各有区别，最好能够遇到鬼假。");
        }

        // 时干
        final byte iShiGan = m_panel.iShiGan;
        // Needs iShiGan's entry at epStrong without bXing or bMu. The values are handled in pairs,
        // and each pair shares one text.
        if (!m_tianYi[iShiGan].bXing && !m_tianYi[iShiGan].bMu && m_tianYi[iShiGan].iPower == 2) {
            String s = "时干旺相，";
            switch (iShiGan) {
            case 0:
            case 9:
                s += "壬干、癸干得元，那么脉气一定很厚。但是处于枯涩休囚，必然导致生不出子嗣。";
                break;
            case 1:
            case 2:
                s += "甲干、乙干能够兴隆，左脉威，那么就应该让树木变得稀少。";
                break;
            case 3:
            case 4:
                s += "丙干、丁干得令，那么墓穴的地势一定比较好。但是只有存在一点不好，必然会导致出现口舌纠纷。";
                break;
            case 5:
            case 6:
                s += "戊干、己干位于胎息之地，那么就应该让生煞进入墓穴。还应该观察一下处于孤克缺的天干，然后推断墓穴缺废残的位置。";
                break;
            case 7:
            case 8:
                s += "庚干、辛干，那么就应该不会出现惊险，然而墓穴的位置比较高，那么右脉就有可能受到损伤。";
                break;
            }
            m_expFilter.AddNeutral(s);
        }

        // 各种遁格
        final String[] dun = {"天遁", "地遁", "人遁", "神遁", "鬼遁", "龙遁", "风遁", "云遁", "虎遁"};
        // Any one of the nine names adds the sentence.
        int iDun = 0;
        for (int i = 0; i < 9; ++i) {
            if (FindGeJu(dun[i], -1)) {
                iDun++;
            }
        }
        if (iDun > 0) {
            m_expFilter.AddNeutral("各种遁格，就预示在取用上各有不同，最好的是地遁。");
        }

        // 青龙逃走
        if (FindGeJu("青龙逃走", -1)) {
            m_expFilter.AddNeutral("青龙逃走，就预示应该尽量避免左脉奔腾。");
        }

        // 白虎猖狂
        if (FindGeJu("白虎猖狂", -1)) {
            m_expFilter.AddNeutral("白虎猖狂，就预示应该推算一下右水反跳。");
        }

        // 飞鸟跌穴
        if (FindGeJu("飞鸟跌穴", -1)) {
            m_expFilter.AddBad("飞鸟跌穴，就预示蛇入龙窝，墓穴的地势不好。");
        }

        // 青龙返首
        if (FindGeJu("青龙返首", -1)) {
            m_expFilter.AddGood("青龙返首，就预示回龙顾祖，墓穴的地势不错。");
        }

        // 天三门、地四户
        int iScoreTian = 0, iScoreDi = 0;
        // Each of the seven squares scores +1 when its good points are at least its bad points and
        // -1 otherwise. The signs of the two totals pick exactly one sentence.
        for (int i = 0; i < 7; ++i) {
            if (i < 3) {
                final int g = m_tianMen[i].iGong;
                if (m_panel.gong[g].iGood >= m_panel.gong[g].iBad) {
                    ++iScoreTian;
                } else {
                    --iScoreTian;
                }
            } else {
                final int g = m_diHu[i - 3].iGong;
                if (m_panel.gong[g].iGood >= m_panel.gong[g].iBad) {
                    ++iScoreDi;
                } else {
                    --iScoreDi;
                }
            }
        }
        if (iScoreTian >= 0 && iScoreDi >= 0) {
            m_expFilter.AddGood("天三门和地四户都为吉，那么墓穴的主人家业昌盛。");
        } else if (iScoreTian < 0 && iScoreDi < 0) {
            m_expFilter.AddBad("天三门和地四户都为凶，墓穴的主人家业衰败。");
        } else if (iScoreTian >= 0 && iScoreDi < 0) {
            m_expFilter.AddBad("天三门为吉，地四户为凶，那么墓穴的主人就会慢慢衰败。");
        } else if (iScoreTian < 0 && iScoreDi >= 0) {
            m_expFilter.AddNeutral("天三门为凶，地四户为吉，那么墓穴的主人刚开始一定无法发达。");
        }

        final String strResult = m_expFilter.MergeExplain();
        return (strResult.length() > 0 ? "【阴宅】(占测坟墓，以死门落宫的地盘上的星代表死者，死门落宫的天盘上的星代表活人)\n\n" + strResult : strResult);
    }

    /**
     * Builds the reading mostly from m_tianYi[4], m_tianXing[4], m_men[0], m_tianShen[6] and
     * iRiGan's entry, through wx relations, square flags and geJu names. wx, wx2, wx3, gong and
     * iJi are reused from rule to rule.
     */
    public String Explain_KaoShi() {
        m_expFilter.Clear();

        byte gong;
        // iJi first counts three signs: a good door on m_tianYi[4]'s square, a good door with a
        // good geJu count on iRiGan's square, and m_tianXing[4] agreeable with m_tianYi[4]. All
        // three are needed.
        int iJi = 0;
        // 丁奇得吉门，日干乘吉门吉格，天辅与丁奇相生或比和
        int wx = (m_tianXing[4].iGongWx - m_tianYi[4].iGongWx + 5) % 5;

        gong = m_tianYi[4].iGong;
        if (m_men[m_panel.gong[gong].men].iEffect == 2) iJi++;
        gong = m_tianYi[m_panel.iRiGan].iGong;
        if (m_men[m_panel.gong[gong].men].iEffect == 2 && m_geJu[gong].iGood > 0) iJi++;
        if (wx == 0 || wx == 1 || wx == 4) iJi++;
        if (iJi == 3) m_expFilter.AddGood("丁奇得门，日干又与吉门吉格是相合的关系，还有天辅星与之相生，则此人一定会高中。");

        // 天辅生丁奇、日干之宫
        wx = (m_tianXing[4].iGongWx - m_tianYi[4].iGongWx + 5) % 5;
        // Both relations from m_tianXing[4] must be 4.
        int wx2 = (m_tianXing[4].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        if (wx == 4 && wx2 == 4) {
            m_expFilter.AddGood("丁奇、日干所在宫，都有天辅星来生，则此人的文章即使不是很优秀，也会因主考官施恩，而被录取。");
        }

        // Any non-zero fanFu counts.
        if (m_info.fanFu != 0) {
            m_expFilter.AddBad("出现反吟、伏吟，则参加考试的童生因在考场上抄袭他人的旧文章而不会被录取。");
        }

        if (m_tianYi[m_panel.iRiGan].bFriendKong) m_expFilter.AddBad("日干逢空亡，则考试结束，文章却没能写完。");

        gong = m_tianYi[4].iGong;
        // Tests for men 7 or 3 on m_tianYi[4]'s square.
        if (m_panel.gong[gong].men == 7 || m_panel.gong[gong].men == 3) {
            m_expFilter.AddBad("丁奇逢惊门、伤门，则文卷被撕破。");
        }

        // m_men[1]'s square needs more bad than good points, a tianShen with iEffect 0, a bad geJu
        // count, and a difference of 3 from iRiGan's square.
        wx = (m_men[1].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        gong = m_men[1].iGong;
        if (m_panel.gong[gong].iBad > m_panel.gong[gong].iGood && m_tianShen[m_panel.gong[gong].tianShen].iEffect == 0 && m_geJu[gong].iBad > 0 && wx == 3) {
            m_expFilter.AddBad("休门上乘凶神、凶格，且对日干之宫具有冲克作用，则文章会被涂抹得很脏。");
        }

        // Tests for men 0 on m_tianYi[4]'s square or on iRiGan's square.
        if (m_panel.gong[m_tianYi[4].iGong].men == 0 || m_panel.gong[m_tianYi[m_panel.iRiGan].iGong].men == 0) {
            m_expFilter.AddGood("丁奇、日干乘景门，则士子会考中二等名次。");
        }

        gong = m_tianYi[m_panel.iRiGan].iGong;
        // Needs m_tianYi[4].bFriendKong plus three bad signs on iRiGan's square.
        if (m_tianYi[4].bFriendKong && m_panel.gong[gong].iBad > m_panel.gong[gong].iGood && m_tianShen[m_panel.gong[gong].tianShen].iEffect == 0 && m_geJu[gong].iBad > 0) {
            m_expFilter.AddNeutral("丁奇逢空亡，而日干又逢凶神、凶格，则士子只能考中四等名次。");
        }

        if ((m_tianXing[4].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5 == 3) {
            m_expFilter.AddBad("遭到天辅星的克制，则士子一定会考取最劣等的名次。");
        }

        // 值符，日干(干支五行)
        wx = (m_tianXing[m_info.fu].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        // Needs an agreeable relation and at least two good codes in both m_tianYi[4]'s square and
        // m_men[0]'s square.
        if ((wx == 0 || wx == 1 || wx == 4) && m_geJu[m_tianYi[4].iGong].iGood >= 2 && m_geJu[m_men[0].iGong].iGood >= 2) {
            m_expFilter.AddGood("值符之宫生日干之宫，景门、丁奇之宫又多吉格，则此人定会高中。");
        }

        // 月干生值符
        if ((m_tianYi[m_info.Gz[1] % 10].iGongWx - m_tianXing[m_info.fu].iGongWx + 5) % 5 == 4) {
            // Gz[1] % 10 is used as an m_tianYi index as is, without the remapping applied to
            // iRiGan and iShiGan; the relation must be 4.
            m_expFilter.AddGood("值符为月干所生，此人也会高中。");
        }

        // wx and wx3 measure m_tianShen[6] against m_men[0] and m_tianYi[4]. A 4 in either adds
        // the first sentence, both at 2 add the second, and anything else adds the third, so one
        // is always added.
        wx = (m_tianShen[6].iGongWx - m_men[0].iGongWx + 5) % 5;
        int wx3 = (m_tianShen[6].iGongWx - m_tianYi[4].iGongWx + 5) % 5;
        if (wx == 4 || wx3 == 4) {
            m_expFilter.AddGood("景门、丁奇为朱雀所生，则此人会得到帘官的极力推荐。");
        } else if (wx == 2 && wx3 == 2) {
            m_expFilter.AddNeutral("朱雀之宫遭到丁奇、景门之宫的克制，则考生得不到阅卷官的举荐。");
        } else {
            m_expFilter.AddNeutral("朱雀不生景门、丁奇，帘官不会举荐。");
        }

        // iJi gets one point when m_tianYi[4] or m_men[0] is 3 away from the month entry, and one
        // when either is 3 away from m_tianXing[m_info.fu]. Both points are needed.
        int yueGan = m_info.Gz[1] % 10;
        wx = (m_tianYi[4].iGongWx - m_tianYi[yueGan].iGongWx + 5) % 5;
        wx3 = (m_men[0].iGongWx - m_tianYi[yueGan].iGongWx + 5) % 5;
        iJi = 0;
        if (wx == 3 || wx3 == 3) iJi++;
        wx = (m_tianYi[4].iGongWx - m_tianXing[m_info.fu].iGongWx + 5) % 5;
        wx2 = (m_men[0].iGongWx - m_tianXing[m_info.fu].iGongWx + 5) % 5;
        if (wx == 3 || wx2 == 3) iJi++;
        if (iJi == 2) {
            m_expFilter.AddBad("值符、月干之宫遭到丁奇、景门之宫的克制，则考生写的文章虽然十分优秀，但却得不到主考官的青睐。");
        }

        // Both squares need more bad than good points and at least two bad points.
        if (m_panel.gong[m_tianYi[4].iGong].iBad > m_panel.gong[m_tianYi[4].iGong].iGood && m_panel.gong[m_tianYi[4].iGong].iBad > 1
                && m_panel.gong[m_men[0].iGong].iBad > m_panel.gong[m_men[0].iGong].iGood && m_panel.gong[m_men[0].iGong].iBad > 1) {
            m_expFilter.AddBad("丁奇、景门之宫乘凶格，则考生写的文章在立意上不能让人满意。");
        }

        // Any two of the four bKong/bMu flags on the two squares are enough.
        iJi = 0;
        if (m_panel.gong[m_tianYi[4].iGong].bKong) ++iJi;
        if (m_panel.gong[m_tianYi[4].iGong].bMu) ++iJi;
        if (m_panel.gong[m_men[0].iGong].bKong) ++iJi;
        if (m_panel.gong[m_men[0].iGong].bMu) ++iJi;
        if (iJi >= 2) {
            m_expFilter.AddBad("丁奇、景门之宫逢空亡、逢墓库，则从八股文的角度来衡量，考生写的文章是不合格的。");
        }

        if (m_tianYi[4].iGong == m_tianShen[6].iGong || m_men[0].iGong == m_tianShen[6].iGong) {
            m_expFilter.AddBad("丁奇、景门乘玄武神，则考生写的文章字迹混乱，还有很多错误，自然不会高中。");
        }

        // 月干生日干，日干逢空亡
        wx = (m_tianYi[m_info.Gz[1] % 10].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        // Needs bFriendKong on iRiGan's entry together with a relation of 4 from the month entry.
        if (m_tianYi[m_panel.iRiGan].bFriendKong && wx == 4) {
            m_expFilter.AddBad("日干逢空亡，但得到值符月干的生助，则考生写的文章虽然很好，但最终却没有考中。");
        }

        // 值符逢空亡  日干逢空亡  朱雀逢空亡
        if (m_tianXing[m_info.fu].bFriendKong && m_tianYi[m_panel.iRiGan].bFriendKong && m_tianShen[6].bFriendKong) {
            m_expFilter.AddBad("值符、日干、朱雀逢空亡，则主考官根本就看不到考生所写的文章。");
        }

        // 值符、日干逢墓
        if (m_panel.gong[m_tianXing[m_info.fu].iGong].bMu || m_panel.gong[m_tianYi[m_panel.iRiGan].iGong].bMu) {
            m_expFilter.AddBad("值符、日干逢墓库，则考生也不会考中。");
        }

        // 值符、日干逢驿马、太冲
        iJi = 0;
        // bFriendMa, or sharing m_tianMen[0]'s square, counts once for m_tianXing[m_info.fu] and
        // once for iRiGan's entry; two points are needed.
        if (m_tianXing[m_info.fu].bFriendMa) ++iJi;
        if (m_tianXing[m_info.fu].iGong == m_tianMen[0].iGong) ++iJi;
        if (m_tianYi[m_panel.iRiGan].bFriendMa) ++iJi;
        if (m_tianYi[m_panel.iRiGan].iGong == m_tianMen[0].iGong) ++iJi;
        if (iJi >= 2) {
            m_expFilter.AddBad("值符、日干逢驿马、太冲等神，则考生没有考中的希望，等候发榜也是枉然。");
        }

        // ganIdx is Gz[0] % 10, used directly as an m_tianYi index.
        int ganIdx = m_info.Gz[0] % 10;
        wx = (m_tianYi[ganIdx].iGongWx - m_tianYi[4].iGongWx + 5) % 5;
        wx2 = (m_tianYi[ganIdx].iGongWx - m_men[0].iGongWx + 5) % 5;

        // If both relations are 4, one of two good sentences is picked by whether either square
        // has net good points and iSanQi. Otherwise, if both are agreeable, a strong entry free of
        // bXing and bMu adds a good sentence, while fanFu or bMu adds a bad one; if neither holds,
        // nothing is added.
        if (wx == 4 && wx2 == 4) {
            if ((m_panel.gong[m_tianYi[4].iGong].iGood > m_panel.gong[m_tianYi[4].iGong].iBad && m_panel.gong[m_tianYi[4].iGong].iSanQi > 0)
                    || (m_panel.gong[m_men[0].iGong].iGood > m_panel.gong[m_men[0].iGong].iBad && m_panel.gong[m_men[0].iGong].iSanQi > 0)) {
                m_expFilter.AddGood("景门、丁奇预示文章，景门、丁奇之宫为岁干所乘之宫所生，又逢奇门吉格，则参加殿试的人定会考中进士一等。");
            } else {
                m_expFilter.AddGood("景门、丁奇之宫为岁干之宫所生，但没有出现奇门吉格，则此人定会考中进士二等。");
            }
        } else if ((wx == 0 || wx == 1 || wx == 4) && (wx2 == 0 || wx2 == 1  || wx2 == 4)) {
            if (m_tianYi[ganIdx].iPower == 2 && !m_tianYi[ganIdx].bXing && !m_tianYi[ganIdx].bMu) {
                m_expFilter.AddGood("岁干之宫与景门丁奇之宫并不是相生的关系，但岁干之宫乘旺相之气，则此人定会考中进士三等。");
            } else if (m_info.fanFu != 0 || m_panel.gong[m_tianYi[ganIdx].iGong].bMu) {
                m_expFilter.AddBad("岁干之宫与景门、丁奇之宫不是相生的关系，且又出现反吟、入墓之象，则此人一定不会考中。");
            }
        }

        // Maps Gz[2] % 12 through MQiMenEx.ZhiToGong and MQiMenEx.GongInit to a panel square; % 9
        // keeps the GongWx index below 9. A relation of 4 adds the bad sentence and 1 adds the
        // good one.
        int gz = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[2] % 12]];
        wx = (m_tianYi[m_panel.iRiGan].iGongWx - MQiMenEx.GongWx[gz % 9] + 5) % 5;
        if (wx == 4) {
            m_expFilter.AddBad("日干生日支，那么考生必定进行贿赂找人帮忙。");
        } else if (wx == 1) {
            m_expFilter.AddGood("日支生日干，那么考生必定能够考中。");
        }

        // riZhiGong repeats gz (the day branch's palace); shiZhiGong is the hour branch's (Gz[3]).
        int riZhiGong = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[2] % 12]];
        int shiZhiGong = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[3] % 12]];
        // Counts four signs on each of the two squares; four or more of the eight add the
        // sentence.
        iJi = 0;
        if (m_panel.gong[riZhiGong % 9].bMu) iJi++;
        if (m_panel.gong[riZhiGong % 9].bKong) iJi++;
        if (m_panel.gong[riZhiGong % 9].iBad - m_panel.gong[riZhiGong % 9].iGood > 1) iJi++;
        if (m_panel.gong[riZhiGong % 9].bXing) iJi++;
        if (m_panel.gong[shiZhiGong % 9].bMu) iJi++;
        if (m_panel.gong[shiZhiGong % 9].bKong) iJi++;
        if (m_panel.gong[shiZhiGong % 9].iBad - m_panel.gong[shiZhiGong % 9].iGood > 1) iJi++;
        if (m_panel.gong[shiZhiGong % 9].bXing) iJi++;
        if (iJi >= 4) {
            m_expFilter.AddBad("日支和时支受到刑害。一旦出现这种情况，考试的时候就应该加倍地小心谨慎。");
        }

        // m_tianShen[8] with m_men[6], m_tianShen[7] with m_men[4], and m_tianShen[7] with
        // m_men[0] are tested separately.
        if (m_tianShen[8].iGong == m_men[6].iGong) {
            m_expFilter.AddGood("九天和八门中的开门相遇，那么这个考生就会被皇帝钦点成为状元。");
        }

        if (m_tianShen[7].iGong == m_men[4].iGong) {
            m_expFilter.AddBad("九地和八门中的杜门相遇，那么这个考生一定考不上。");
        }

        if (m_tianShen[7].iGong == m_men[0].iGong) {
            m_expFilter.AddNeutral("九地和八门中的景门相遇，那么这个考生即使考上了，名次也一定很低。");
        }

        if (FindGeJu("三奇入墓-天网四张", -1)) {
            m_expFilter.AddGood("三奇入墓、天网四张，那么这个考生一定能够考中。");
        }

        if (FindGeJu("六仪击刑", -1)) {
            m_expFilter.AddBad("六仪击刑，就预示可能会惊慌惶恐。");
        }

        if (FindGeJu("太白入荧", -1)) {
            m_expFilter.AddNeutral("太白入荧，就预示考生通过了考试，只是名次比较低。");
        }

        if (m_panel.bWuYuShi) {
            m_expFilter.AddBad("五不遇时，就预示提供了计策也没人采纳。");
        }

        if (FindGeJu("荧入太白", -1)) {
            m_expFilter.AddBad("荧入太白，就预示考生一定考不中。");
        }

        if (FindGeJu("刑格", -1)) {
            m_expFilter.AddBad("刑格，就预示应该尽量避免写错名号。");
        }

        if (FindGeJu("天乙伏宫-天乙飞宫", -1)) {
            m_expFilter.AddBad("天乙伏宫、天乙飞宫，就预示考完试很可能会灾祸。");
        }

        if (FindGeJu("飞干格-伏干格", -1)) {
            m_expFilter.AddBad("飞干格、伏干格，就预示考场上很可能会意外事故。");
        }

        if (FindGeJu("朱雀投江", -1)) {
            m_expFilter.AddBad("朱雀投江，就预示考生的试卷很可能会被遗漏。");
        }

        if (FindGeJu("蛇夭矫", -1)) {
            m_expFilter.AddBad("蛇夭矫，就预示考生一定考不中。");
        }

        if (FindGeJu("乙奇得使", -1) || FindGeJu("丙奇得使", -1) || FindGeJu("丁奇得使", -1) || FindGeJu("玉女守门", -1)) {
            m_expFilter.AddNeutral("三奇得使或玉女守门，就预示考生需要被推荐才能够通过考试。");
        }

        String[] ss = {"真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假"};
        // Needs a hit in both groups.
        int iZha = 0;
        int iJia = 0;
        for (int i = 0; i < 8; i++) {
            if (FindGeJu(ss[i], -1)) {
                if (i < 3) ++iZha;
                else ++iJia;
            }
        }
        if (iZha > 0 && iJia > 0) {
            m_expFilter.AddNeutral("三诈门、五假，就预示考生经历过挫折才能够顺利通过考试。");
        }

        if (FindGeJu("龙遁-虎遁", -1)) {
            m_expFilter.AddGood("龙遁、虎遁，就预示考生一定能够考中，甚至成为状元。");
        }

        if (FindGeJu("天遁-人遁", -1)) {
            m_expFilter.AddGood("天遁、人遁，就预示考生是风云一时的英雄豪杰。");
        }

        if (FindGeJu("白虎猖狂-青龙逃走", -1)) {
            m_expFilter.AddNeutral("白虎猖狂、青龙逃走，就预示只有没有损伤才能够得到兴旺发达。");
        }

        if (FindGeJu("青龙返首-飞鸟跌穴", -1)) {
            m_expFilter.AddNeutral("青龙返首、飞鸟跌穴，就预示考生需要没有疏漏才能够成就名声。");
        }

        if (m_tianShen[6].bFriendMa) {
            m_expFilter.AddGood("马星上乘朱雀，就预示考生一定能够考中。");
        }

        // Any non-zero fanFu, or bMenPo on m_men[m_info.shi], counts.
        if (m_men[m_info.shi].bMenPo || m_info.fanFu != 0) {
            m_expFilter.AddBad("门迫、反吟格、伏吟格，就预示即使参加了考试也避免不了法律的制裁。");
        }

        String explain = m_expFilter.MergeExplain();
        return explain.length() > 0 ? "【考试】(天辅星代表主考官，丁奇代表文章，日干代表考生)\n\n" + explain : explain;
    }

	/*************************************************************************************************/
	public String Explain_ChuXing() {
		m_expFilter.Clear();
		// nTian_Ren is reused: first for iShiGan's square wx minus iRiGan's, later for
		// m_tianShen[7]'s minus m_tianShen[2]'s.
		int nTian_Ren = 0;

		// 时干和日干的关系
		nTian_Ren = (m_tianYi[m_panel.iShiGan].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;

		// 吉利的格局
		if (nTian_Ren == 0 || nTian_Ren == 1 || nTian_Ren == 4) {
			// Needs iShiGan's square rated 2 (epStrong) with an agreeable relation; the bad
			// counterpart needs 0 (epWeak) with 2 or 3.
			if (m_panel.gong[m_tianYi[m_panel.iShiGan].iGong].iEffect == 2)
				m_expFilter.AddGood("时干是行人所前往的方向，逢吉门吉格，且与日干是相生的关系，则此次前行一定会十分吉利。");
		}

		// 不吉利的格局
		if (nTian_Ren == 2 || nTian_Ren == 3) {
			if (m_panel.gong[m_tianYi[m_panel.iShiGan].iGong].iEffect == 0)
				m_expFilter.AddBad("时干是行人所前往的方向，逢凶门凶格，且与日干相克，出行不吉。");
		}

		// 日干克时干
		if (nTian_Ren == 2)
			m_expFilter.AddNeutral("日干克时干，那么此人出门就是为了追求财富。");

		// 时干克日干
		if (nTian_Ren == 3)
			m_expFilter.AddNeutral("时干克日干，那么出门的目的地一定存在危险。");

		// MQiMenEx.PosName is indexed by the panel square of iShiGan's entry.
		String gotopos = String.format("从时干落宫推测出行方位：%s。", MQiMenEx.PosName[m_tianYi[m_panel.iShiGan].iGong]);
		m_expFilter.AddNeutral(gotopos);

		// 日干逢吉
		byte iGong = m_tianYi[m_panel.iRiGan].iGong;
		// An iEffect of 1 or 2 counts.
		if (m_panel.gong[iGong].iEffect >= 1)
			m_expFilter.AddGood("日干逢吉，出行平安。");

		// 落空亡
		if (m_panel.gong[iGong].bKong && m_panel.gong[iGong].bMu)
			m_expFilter.AddBad("落入空亡之境，又逢墓库，不吉利。");

		// 从休门来看
		iGong = m_men[1].iGong;// 休门的宫位号
		// The square must lack bXing and bMu and have iSanQi; m_men[0]'s square below is tested
		// the same way.
		if (!m_panel.gong[iGong].bXing && !m_panel.gong[iGong].bMu)
			if (m_panel.gong[iGong].iSanQi > 0)
				m_expFilter.AddGood("休门位居之宫，天盘、地盘之间是相合的关系，且乘三奇，则走水路是吉利的。");

		// 从景门来看
		iGong = m_men[0].iGong;// 景门的宫位号
		if (!m_panel.gong[iGong].bXing && !m_panel.gong[iGong].bMu)
			if (m_panel.gong[iGong].iSanQi > 0)
				m_expFilter.AddGood("景门逢三奇，则吉利的是旱路。");

		// 从伤门来看
		if (m_men[3].iGong == 1)
			m_expFilter.AddGood("伤门预示船，伤门加临于休门之上，则水上行船会一帆风顺。");

		// These compare a square number directly: m_men[3] on square 1, and m_men[1] on square 3.
		if (m_men[1].iGong == 3)
			m_expFilter.AddBad("休门加临于伤门之上，则船会沉入水底。");

		// 从天神来看
		if (m_tianShen[6].iGong == m_tianXing[1].iGong)
			m_expFilter.AddBad("逢玄武、天蓬星，恐会遭到盗贼。");

		// 从门来看
		if (m_men[1].iGong == 0) // 0宫景门
		{
			// m_men[1] on square 0 adds one sentence, and a second one if that square is also bMu.
			m_expFilter.AddBad("休门加临景门，是道路泥泞不堪难以通行的征兆。");
			if (m_panel.gong[m_men[1].iGong].bMu)
				m_expFilter.AddBad("休门、景门逢墓库，则关卡、桥梁处会遇到阻隔，前行也因此而变得艰难。");
		}

		// 从天神的五行来看
		nTian_Ren = (m_tianShen[7].iGongWx - m_tianShen[2].iGongWx + 5) % 5;
		// A difference of 2 or 3 between m_tianShen[7] and m_tianShen[2] adds the sentence.
		if (nTian_Ren == 2 || nTian_Ren == 3)
			m_expFilter.AddBad("九地和太阴相克相制，那么一定路途不明。");

		// 景门、伤门逢太白入荧
		iGong = m_men[0].iGong;// 景门
		// The search is confined to m_men[0]'s square and m_men[3]'s square.
		byte iGong2 = m_men[3].iGong;// 伤门
		if (FindGeJu("太白入荧", iGong) || FindGeJu("太白入荧", iGong2))
			m_expFilter.AddBad("景门预示道路、伤门预示马车，逢太白入荧格，则会遭到盗贼的入侵。");

		// 青龙逃走、白虎猖狂
		if (FindGeJu("青龙逃走-白虎猖狂", -1))
			m_expFilter.AddBad("行船遇到青龙逃走格和白虎猖狂格，则会有风暴等凶险的事情发生。");

		// 蛇夭矫
		if (FindGeJu("蛇夭矫", -1))
			m_expFilter.AddBad("应该注意说话，小心因此而招惹是非。如果是行船，则会有凶灾降临。");

		if (FindGeJu("朱雀投江", -1))
			m_expFilter.AddBad("遇到朱雀投江格，则会被江河夺取生命。");

		if (FindGeJu("荧入太白", -1))
			m_expFilter.AddBad("逢荧入太白格，可能被强盗抢劫或者遇到火灾。");

		if (FindGeJu("朱雀投江", -1))
			m_expFilter.AddBad("朱雀投江，就表示应该避免出远门。");

		if (FindGeJu("飞干格-伏干格", -1))
			m_expFilter.AddBad("飞干格、伏干格，就表示在出行的过程中可能会发生变故。");

		if (FindGeJu("天乙伏宫-天乙飞宫", -1))
			m_expFilter.AddBad("天乙伏宫、天乙飞宫，就表示住店的时候应该小心谨慎，防备灾祸的发生。");

		if (FindGeJu("大格-小格", -1))
			m_expFilter.AddBad("大格、小格，就表示坐船乘车的时候都应该小心交通事故。");

		if (FindGeJu("刑格-悖格", -1))
			m_expFilter.AddBad("刑格、悖格，就表示一定会被强盗抢劫或者因为争斗而受伤。");

		// 如果时干是五不遇时，就表示一定不要出门
		if (m_panel.bWuYuShi)
			m_expFilter.AddBad("五不遇时，就表示一定不要出远门。");

		// 六仪击刑
		if (FindGeJu("六仪击刑", -1))
			m_expFilter.AddBad("六仪击刑，就预示一定不要出门。");

		// 三奇入墓
		if (FindGeJu("三奇入墓", -1)) {
			if (FindGeJu("天网四张", -1) || FindGeJu("地网遮蔽", -1))
				m_expFilter.AddBad("三奇入墓和天网四张、地网遮蔽，就预示没有防备的时候一定不要去凶险的地方。");
		}

		// Any non-zero fanFu, or bMenPo on m_men[m_info.shi], counts.
		if (m_men[m_info.shi].bMenPo || m_info.fanFu != 0)
			m_expFilter.AddBad("值使门迫、反吟格、伏吟格，就预示很可能陷入进退两难的困境。");

		// 合并分析结果
		String ans = m_expFilter.MergeExplain();
		if (ans.length() > 0)
			ans = "【出行】(日干代表出行人，时干代表出行地点)\n\n" + ans;

		return ans;
	};

	/**
	 * 孕产解析
	 * 
	 * @return 解析结果
	 */
	public String Explain_YunChan() {
		m_expFilter.Clear();
		boolean bFind;
		// m_info.shi picks the text; 5 or any other value adds only the lead text.
		switch (m_info.shi) { // 值使解析
		case 0:
			m_expFilter.AddNeutral("值使" + "景门，在这里就是指胎儿安稳出生得很快，生的是女孩。");
			break;
		case 1:
			m_expFilter.AddNeutral("值使" + "休门，在这里就是指胎儿出生的比较稳并且迟缓，生的是男孩。");
			break;
		case 2:
			m_expFilter.AddNeutral("值使" + "死门，在这里就是指胎儿产妇都出现了危险，生的是女孩。");
			break;
		case 3:
			m_expFilter.AddNeutral("值使" + "伤门，在这里就是指生产的时候产妇受到了惊吓，生的是男孩。");
			break;
		case 4:
			m_expFilter.AddNeutral("值使" + "杜门，在这里就是指很可能会产空，生的是女孩。");
			break;
		case 6:
			m_expFilter.AddNeutral("值使" + "开门，在这里就是指出生得很顺利，胎儿可能遇到危险，生的是男孩。");
			break;
		case 7:
			m_expFilter.AddNeutral("值使" + "惊门，在这里就是指可能会有损折，生的是女孩。");
			break;
		case 8:
			m_expFilter.AddNeutral("值使" + "生门，在这里就是指胎儿出生得很顺利，生的是男孩。");
			break;
		default:
			m_expFilter.AddNeutral("值使");
			break;
		}
		int nHurt = 0;
		// nHurt counts m_diHu squares with bXing; only 0 adds the sentence.
		for (int i = 0; i < 4; i++) {
			if (m_panel.gong[m_diHu[i].iGong].bXing) {
				nHurt++;
			}
		}

		if (nHurt == 0) {
			m_expFilter.AddGood("地四户没有遇到刑伤，那么胎儿一定很安稳。");
		}

		int nHorseNum = 0;
		// Any m_tianMen square equal to iMaPlace counts.
		for (int i = 0; i < 3; i++) {
			if (m_tianMen[i].iGong == m_panel.iMaPlace) {
				nHorseNum++;
			}
		}
		if (nHorseNum > 0) {
			m_expFilter.AddGood("天三门、驿马同在为吉，那么生产的时候一定不会遇到什么危险。");
		}
		
		// For each m_tianMen slot, every m_diHu slot on the same square adds +1 for a yang first
		// star there and -1 otherwise. Squares shared by several slots therefore count more than
		// once, and a total of 0 adds nothing.
		int nYang = 0; // 阳星数减阴星数
		for (int i = 0; i < 3; i++) {
			byte g = m_tianMen[i].iGong;
			for (int j = 0; j < 4; j++) {
				if (m_diHu[j].iGong == g) {
					if (m_tianXing[m_panel.gong[g].tianXing[0]].bYinYang)
						nYang++;
					else
						nYang--;
				}
			}
		}
		String sJia = "";
		if (nYang > 0) {
			sJia = "天三门和地四户以阳星相合，那么生的就是男孩。";
			m_expFilter.AddNeutral(sJia);
		} else if (nYang < 0) {
			sJia = "天三门和地四户以阴星相合，那么生的就是女孩。";
			m_expFilter.AddNeutral(sJia);
		}
		switch (m_panel.iSanJia) {
		case 0: // 孟甲
			// Only case 0 depends on the bYinYang of m_tianXing[m_info.fu % 9].
			sJia = "孟甲：在这里预示着胎儿安稳，生产得比较慢。" + ((m_tianXing[m_info.fu % 9].bYinYang) ? "值开，生的就是男孩。" : "值阖，生的就是女孩。");
			break;
		case 1: // 仲甲
			sJia = "仲甲：在这里预示着胎儿不稳，快要生产。不管值开还是值阖，一旦遇到刑冲，必定小产。";
			break;
		case 2: // 季甲
			sJia = "季甲：在这里预示着胎儿虚弱，马上要生产。无论值开还是值阖，都应该立刻准备接生。";
			break;
		}
		m_expFilter.AddNeutral(sJia);

		// n is iRiGan's square wx minus iShiGan's; 4 and 1 add opposite sentences.
		int n = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5) % 5;
		if (n == 4)
			m_expFilter.AddGood("日干生时干，就能够顺利生产。");
		if (n == 1)
			m_expFilter.AddBad("时干生日干，就会妨碍生产。");

		bFind = FindGeJu("青龙返首", -1);
		if (bFind) {
			m_expFilter.AddGood("青龙返首，就预示适合占卜关于怀孕的事情。");
		}
		bFind = FindGeJu("飞鸟跌穴", -1);
		if (bFind) {
			m_expFilter.AddGood("飞鸟跌穴，就预示占卜生产的情况为吉。");
		}
		bFind = FindGeJu("白虎猖狂", -1);
		if (bFind) {
			m_expFilter.AddBad("白虎猖狂，就预示生产的时候产妇会遇到危险。");
		}
		bFind = FindGeJu("青龙逃走", -1);
		if (bFind) {
			m_expFilter.AddBad("青龙逃走，就预示胎儿在母体里会感到惊慌。");
		}
		String[] sg = { "真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假" };
		int scg1 = 0, scg2 = 0;
		for (int i = 0; i < 8; i++) {
			bFind = FindGeJu(sg[i], -1);
			if (bFind) {
				if (i < 3) {
					scg1++;
				} else {
					scg2++;
				}
			}
		}
		if (scg1 > 0 && scg2 > 0) {
			m_expFilter.AddBad("三诈门、五假局，怀孕和生产期间都会遇到凶险。");
		}

		sg = new String[] { "天遁", "地遁", "人遁", "神遁", "鬼遁", "龙遁", "风遁", "云遁", "虎遁" };
		scg1 = 0;
		for (int i = 0; i < 9; i++) {
			bFind = FindGeJu(sg[i], -1);
			if (bFind) {
				scg1++;
			}
		}
		if (scg1 > 0) {
			m_expFilter.AddBad("九遁格，即使为吉，但还是存在微小的凶险。");
		}
		bFind = FindGeJu("玉女守门", -1);
		if (bFind) {
			m_expFilter.AddGood("玉女守门，无论宫位逢生还是入墓，都预示吉。");
		}
		bFind = FindGeJu("蛇夭矫", -1);
		if (bFind) {
			m_expFilter.AddBad("蛇夭矫，就预示因为接生婆的关系，所以生产不顺。");
		}
		bFind = FindGeJu("朱雀投江", -1);
		if (bFind) {
			m_expFilter.AddBad("朱雀投江，就预示生孩子的时候比较晚，所以应该小心谨慎避免小产。");
		}
		bFind = FindGeJu("飞干格-伏干格", -1);
		if (bFind) {
			m_expFilter.AddBad("飞干格、伏干格，就预示产妇会发生危险。");
		}
		bFind = FindGeJu("天乙伏宫-天乙飞宫", -1);
		if (bFind) {
			m_expFilter.AddBad("天乙伏宫、天乙飞宫，就预示婴儿会发生危险。");
		}
		bFind = FindGeJu("大格-小格", -1);
		if (bFind) {
			m_expFilter.AddBad("大格、小格，就预示母子双方必有一伤。");
		}
		bFind = FindGeJu("刑格-悖格", -1);
		if (bFind) {
			m_expFilter.AddBad("刑格、悖格，就预示无论是怀孕的时候还是生产之后都不属于吉。");
		}
		bFind = FindGeJu("年格-月格", -1);
		if (bFind) {
			m_expFilter.AddGood("年格、月格，就预示胎儿体型比较肥胖。");
		}
		bFind = FindGeJu("日格-时格", -1);
		if (bFind) {
			m_expFilter.AddNeutral("日格、时格，就预示婴儿比较娇气难养。");
		}
		if (m_panel.bWuYuShi) {
			m_expFilter.AddBad("五不遇时，就预示会有灾难发生。");
		}
		bFind = FindGeJu("六仪击刑", -1);
		if (bFind) {
			m_expFilter.AddBad("六仪击刑，就预示会凶险灾祸。");
		}
		bFind = FindGeJu("三奇入墓", -1);
		if (bFind) {
			// Needs the first name plus either of the other two.
			bFind = FindGeJu("天网四张", -1);
			if (!bFind) {
				bFind = FindGeJu("地网遮蔽", -1);
			}
			if (bFind) {
				m_expFilter.AddBad("三奇入墓和天网四张、地网遮蔽，就预示生产必定不会顺利。");
			}
		}
		// Only fanFu 2 counts here.
		if (m_men[m_info.shi].bMenPo || m_info.fanFu == 2) {
			m_expFilter.AddBad("值使门迫、反吟局，就预示即使孩子生得比较快，也会遇到凶险。");
		}

		String ss = m_expFilter.MergeExplain();
		return ss.length() > 0 ? "【孕产】(日干代表着孕妇，时干代表着婴儿)\n\n" + ss : ss;
	}

	/**
	 * Builds the weather reading from m_tianXing 5 to 8 and m_info.fu, m_tianYi 0 and 9, the month
	 * value, the i12Sheng of iRiGan and iShiGan, and the tianShen/diShen pairs on each square.
	 * Almost every sentence is neutral.
	 */
	public String Explain_TianQi()
	{
		String szText;

        m_expFilter.Clear();

        // i is a byte reused for square numbers and loop counters throughout.
        byte i;
		// With m_tianXing[5].iWang below 2, diYi 9 on its square adds the first sentence.
		// Otherwise the second sentence needs m_tianXing[7]'s square and m_tianYi[9]'s square to
		// be among 1, 3 and 7.
		if (m_tianXing[5].iWang < 2)
		{
			i = m_tianXing[5].iGong;
			if (m_panel.gong[i].diYi[0] == 9 || m_panel.gong[i].diYi[1] == 9)
				m_expFilter.AddNeutral("天禽星入旺相之境，下临甲辰壬，则天会降下大雨。");
			else
			{
				i = m_tianXing[7].iGong;
				byte ii = m_tianYi[9].iGong;
	            
	            // 天柱星和甲辰壬游于坎宫、震宫和兑宫，则天会降下大雨。
	            if ((i == 1 || i == 3 || i == 7) && (ii == 1 || ii == 3 || ii == 7))
					m_expFilter.AddNeutral("天禽星入旺相之境，且天柱星和甲辰壬游于坎宫、震宫和兑宫，则天会降下大雨。");
			}
		}

        // 甲寅癸下临甲寅癸于坎宫、震宫和兑宫，则天会降下小雨。
		i = m_tianYi[0].iGong;
		// m_tianYi[0] and m_diYi[0] must share a square among 1, 3 and 7.
		if (i == m_diYi[0].iGong &&	(i == 1 || i == 3 || i == 7))
		    m_expFilter.AddNeutral("甲寅癸下临甲寅癸于坎宫、震宫和兑宫，则天会降下小雨。");

        if (m_tianYi[9].iGong == 3)
            m_expFilter.AddNeutral("甲辰壬加临震宫，被称为“龙登雷门格”，是雷雨大作的征兆。");

        // On m_tianYi[9]'s square with diShen 1, a door with iEffect 0, bKong or bMu picks the
        // first text.
        if (m_panel.gong[m_tianYi[9].iGong].diShen == 1)
        {
            i = m_tianYi[9].iGong;
            
            // 甲辰壬下临地盘螣蛇
            if (m_men[m_panel.gong[i].men].iEffect == 0 || m_panel.gong[i].bKong == true || m_panel.gong[i].bMu == true)
                szText = "甲辰壬下临地盘螣蛇，又逢凶门、空亡、墓库，为蛟龙雷神作怪，雷电大作，会有雾出现，但不会下雨。";
            else
                szText = "甲辰壬下临地盘螣蛇，则会雷电大作。";

            m_expFilter.AddNeutral(szText);
        }

		// Only Gz[1] % 12 of 0, 1 or 2 enters this block.
		int ii = m_info.Gz[1] % 12;	// 月支
		if (ii >= 0 && ii <= 2)
		{
			short snowDone = 0, gloomDone = 0;
            
            // Checks m_tianXing[6] and then m_tianXing[8]. A square qualifies only with heaven
            // entry 9 or 0, and jj then counts earth entry 9 or 0 and diShen 5 or 6.
            for (i = 0; i < 2; i++)
			{
				short jj = (short)((i == 0) ? 6 : 8);
				
				// 看天心星和天任星所在宫。
				TQiGong gen = m_panel.gong[m_tianXing[jj].iGong];
				if ((gen.tianYi[0] == 9 || gen.tianYi[1] == 9 || gen.tianYi[0] == 0 || gen.tianYi[1] == 0) == false)
					continue;
				
				// 以下 jj 用作计数
				jj = 0;
                if (gen.diYi[0] == 9 ||	gen.diYi[1] == 9 ||	gen.diYi[0] == 0 || gen.diYi[1] == 0)
					jj = (short)(jj + 1);
				if (gen.diShen == 5 || gen.diShen == 6)
					jj = (short)(jj + 1);
				
                szText = "";
				// snowDone and gloomDone keep each snow text to once per call. The gloomy variant clears
				// snowDone, so if the first star matches with kong and the second matches without it,
				// both texts are added.
				if (jj > 0 && snowDone == 0)
				{
					szText = "则是有雪的征兆。";
					snowDone = 1;
				}
				if (jj > 0 && (gen.bMu == true || gen.bKong == true) && gloomDone == 0)
				{
					szText = "则是有雪的征兆，逢空亡、墓库，则会出现阴寒的天气。";
					gloomDone = 1;
					snowDone = 0; 
				}
				
                if (szText.length() > 0)
				{
					szText = "冬季天心星和天任星土宿，带壬癸下临地盘壬癸，或者下临玄武神、白虎神，" + szText;
					m_expFilter.AddNeutral(szText);
				}
			}
			
            // Tests for wx 3 on m_tianXing[m_info.fu].
            if (m_tianXing[m_info.fu].iWx == 3)
				m_expFilter.AddNeutral("寒冷的冬天是因为值符遇到了土。");
			
		}

        // 天柱星游于坎宫、震宫、兑宫，且下带壬癸，则天空会出现彩虹，但不会下雨。
        i = m_tianXing[7].iGong;
		// i now holds m_tianXing[7]'s square and stays in use for the next two checks.
		if ((i == 1 || i == 3 || i == 7) && (m_panel.gong[i].diYi[0] == 9 || m_panel.gong[i].diYi[1] == 9 || m_panel.gong[i].diYi[0] == 0 || m_panel.gong[i].diYi[1] == 0))
			m_expFilter.AddNeutral("天柱星游于坎宫、震宫、兑宫，且下带壬癸，则天空会出现彩虹，但不会下雨。");
        
        // 天柱星游于坎宫，只有螣蛇神而不见壬癸，则天空会出现彩虹，但不会下雨。
        if (i == 1 && m_panel.gong[i].diShen == 1)
			if ((m_panel.gong[i].tianYi[0] == 9 || m_panel.gong[i].tianYi[1] == 9 || m_panel.gong[i].tianYi[0] == 0 || m_panel.gong[i].tianYi[1] == 0) == false)
				if ((m_panel.gong[i].diYi[0] == 9 || m_panel.gong[i].diYi[1] == 9 || m_panel.gong[i].diYi[0] == 0 || m_panel.gong[i].diYi[1] == 0) == false)
					m_expFilter.AddNeutral("天柱星游于坎宫，但却不曾见到壬癸，而只有螣蛇神，则天空会出现彩虹，但不会下雨。");

        // 天柱星所在宫下临朱雀神，或者逢空亡，则会出现干旱无雨的天气。
        if (m_panel.gong[i].diShen == 6 || m_panel.gong[i].bKong == true)
			m_expFilter.AddNeutral("天柱星位居之宫下临朱雀神，或者逢空亡，则会出现干旱无雨的天气。");

        // 日干与时干落宫五行的生克关系
        int temp_byte = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5)% 5;
        // temp_byte is iRiGan's square wx minus iShiGan's. Values 3, 2 and 4 each add a sentence;
        // 0 and 1 add none.
        if (temp_byte == 3)
			m_expFilter.AddNeutral("日干克时干，就预示风从林中生起，会刮风，阴天。");

        if (temp_byte == 2)
			m_expFilter.AddNeutral("时干克日干，就预示空中会出现雾气。");

        if (temp_byte == 4)
			m_expFilter.AddNeutral("日干生时干，就预示必定是晴天。");

		// wang and si count i12Sheng values 7, 8 and 9 for iRiGan's and iShiGan's entries, and
		// each needs at least one. A -1 slot never matches.
		char wang = 0, si = 0;
		for (i = 0; i < 2; i++)
		{
			if (m_tianYi[m_panel.iRiGan].i12Sheng[i] == 7 || m_tianYi[m_panel.iRiGan].i12Sheng[i] == 8 || m_tianYi[m_panel.iRiGan].i12Sheng[i] == 9)
				wang++;
			if (m_tianYi[m_panel.iShiGan].i12Sheng[i] == 7 || m_tianYi[m_panel.iShiGan].i12Sheng[i] == 8 || m_tianYi[m_panel.iShiGan].i12Sheng[i] == 9)
				si++; 
		}

        if (wang > 0 && si > 0)
			m_expFilter.AddNeutral("时干和日干处于死墓绝的状态，必定是无风细雨的天气。");

		i = m_men[m_info.shi].iGong;
		// Tests for iEffect 2 on m_men[m_info.shi]'s square.
		if (m_panel.gong[i].iEffect == 2)
			m_expFilter.AddNeutral("值使所在宫，生旺，必定是好天气。");

		if (m_men[m_info.shi].iWang >= 2)
			m_expFilter.AddNeutral("值使处于休囚死绝的状态时，即使出现了风和雨，也会迅速停息。");

		// Global.JiuGongYy at m_tianXing[m_info.fu]'s square is compared with 1 and -1. Every
		// other combination takes the third text, so one is always added.
		if (m_tianXing[m_info.fu].bYinYang == true && Global.JiuGongYy[m_tianXing[m_info.fu].iGong] == 1)
			szText =  "值符阳星出现在阳宫，就预示是晴天。";
		else if (m_tianXing[m_info.fu].bYinYang == false && Global.JiuGongYy[m_tianXing[m_info.fu].iGong] == -1)
			szText = "值符阴星出现在阴宫，就预示是阴天。";
		else
			szText = "值符和落宫阴阳不同，就预示一会儿晴天，一会儿阴天。";
		
		m_expFilter.AddNeutral(szText);

		// iInOut 0 with a true bYinYang, or 1 with a false one, each add a sentence.
		if (m_tianXing[m_info.fu].iInOut == 0 && m_tianXing[m_info.fu].bYinYang == true)
			m_expFilter.AddNeutral("值符在内四宫，值开，那么就预示先是晴天后是雨天。");
		
        if (m_tianXing[m_info.fu].iInOut == 1 && m_tianXing[m_info.fu].bYinYang == false)
			m_expFilter.AddNeutral("值符在外四宫，值阖，那么就预示先是雨天后是晴天。");

		// 统计各宫天盘神与地盘神的组合
		byte taiyin = 0, liuhe = 0, zhuque = 0, gouchen = 0;
		// Counts squares whose tianShen and diShen form each listed pair, in either order.
		for (i = 0; i < 9; i++)
		{
			if (i == 5)
				continue;
			
            if (m_panel.gong[i].tianShen == 2 && m_panel.gong[i].diShen == 6 || m_panel.gong[i].tianShen == 6 && m_panel.gong[i].diShen == 2)
				taiyin++;
			
            if (m_panel.gong[i].tianShen == 3 && m_panel.gong[i].diShen == 5 || m_panel.gong[i].tianShen == 5 && m_panel.gong[i].diShen == 3)
				liuhe++;
			
            if (m_panel.gong[i].tianShen == 6 && m_panel.gong[i].diShen == 1 || m_panel.gong[i].tianShen == 1 && m_panel.gong[i].diShen == 6)
				zhuque++;
			
            if (m_panel.gong[i].tianShen == 5 && m_panel.gong[i].diShen == 5 || m_panel.gong[i].tianShen == 5 && m_panel.gong[i].diShen == 5)
				gouchen++;
        }
        
        if (taiyin > 0)
			m_expFilter.AddNeutral("天地盘出现了太阴、玄武，那么很可能是阴天或者雨天。");
		
        if (liuhe > 0)
			m_expFilter.AddNeutral("天地盘出现了六合、白虎，那么很可能会风雷大作。");

        if (zhuque > 0)
			m_expFilter.AddNeutral("天地盘出现了朱雀、螣蛇，那么很可能会发生闪电、冰雹、彩虹。");
        
		if (gouchen > 0)
			m_expFilter.AddNeutral("天地盘出现了勾陈、勾陈，那么很可能会出现浓雾或者乌云。");
        
		// Needs diShen 6 on both square 1 and square 0.
		if (m_panel.gong[1].diShen == 6 && m_panel.gong[0].diShen == 6)
			m_expFilter.AddNeutral("坎一宫上出现朱雀、离九宫上出现玄武的情况下，主方胜过客方，那么就一定是雨天。");

		char all_yang = 0, all_yin = 0;
		// Only squares with a heaven entry in 2..4 vote. A yang first star with a yang door adds
		// to all_yang, and both yin add to all_yin; a tie adds nothing.
		for (i = 0; i < 9; i++)
		{
			if (i == 5)
				continue;
			
            // 三奇
            if ((m_panel.gong[i].tianYi[0] >= 2 && m_panel.gong[i].tianYi[0] <= 4) == false && (m_panel.gong[i].tianYi[1] >= 2 && m_panel.gong[i].tianYi[1] <= 4) == false)
				continue;
			
            if (m_tianXing[m_panel.gong[i].tianXing[0]].bYinYang == true && m_men[m_panel.gong[i].men].bYinYang == true)
				all_yang++;
			
            if (m_tianXing[m_panel.gong[i].tianXing[0]].bYinYang == false && m_men[m_panel.gong[i].men].bYinYang == false)
				all_yin++;
		}
		
		szText = "";
		if (all_yang > all_yin)
            szText = "三奇和阳门阳星相会，那么就很可能是晴朗的好天气。";
		else if (all_yin > all_yang)
			szText = "三奇和阴门阴星相会，那么就很可能是不太好的阴天。";
		
		if (szText.length() > 0)
			m_expFilter.AddNeutral(szText);
		
		// 白虎猖狂格
		if (FindGeJu("白虎猖狂", -1) == true)
			m_expFilter.AddNeutral("逢白虎猖狂格，则会刮起大风。");
		
		// 青龙逃走格
		if (FindGeJu("青龙逃走", -1) == true)
			m_expFilter.AddNeutral("逢青龙逃走格，则大风刮起，云彩散去，不会有雨降下。");

		// 太白入荧格
		if (FindGeJu("太白入荧", -1) == true)
			m_expFilter.AddNeutral("逢太白入荧格，则天空会有冰雹降下，同时打雷闪电。");
		
		// 荧入太白格
		if (FindGeJu("荧入太白", -1) == true)
			m_expFilter.AddNeutral("逢荧入太白格，预示天晴雨止，还会彩虹。");
		
		// 反吟或者伏吟，天气不断变化。
		if (m_info.fanFu != 0)
			m_expFilter.AddBad("反吟格或伏吟格，就必定是阴天晴天不断变化的坏天气。");
		
		// 飞鸟跌穴
		if (FindGeJu("飞鸟跌穴", -1) == true)
			m_expFilter.AddNeutral("飞鸟跌穴，就预示很可能是晴天。");

		// 青龙返首
		if (FindGeJu("青龙返首", -1) == true)
			m_expFilter.AddNeutral("青龙返首，就预示很可能是雨天。");
		
		// 蛇夭矫
		if (FindGeJu("蛇夭矫", -1) == true)
			m_expFilter.AddNeutral("蛇夭矫，就预示会有乌云，天气十分阴沉。");
		
		// 朱雀投江
		if (FindGeJu("朱雀投江", -1) == true)
			m_expFilter.AddNeutral("朱雀投江，就预示可能倾盆大雨。");
		
		// 天网四张
		if (FindGeJu("天网四张", -1) == true)
			m_expFilter.AddNeutral("天网四张格，就预示会乌云遮天，天气阴沉无光。");

		szText = m_expFilter.MergeExplain();
		
		if (szText.length() > 0)
			szText = "【天气】(天柱代表雨师，天冲代表雷神，天辅代表风伯，螣蛇代表电神光，天蓬代表水神，甲辰壬代表龙神)\n\n" + szText;
		
		return szText;
	}

  //----------------------------------------------
	///解释行人
	public String Explain_XingRen(){
		m_expFilter.Clear();
		// pos is m_tianShen[3] when m_info.yinYang holds and m_diShen[3] otherwise.
		TQiElementInfo pos;
		//取得六合神
		if (m_info.yinYang){
	    pos = m_tianShen[3];	//阳取天盘六合
		}else{
 	    pos = m_diShen[3];    //阴取地盘六合
		}
		//设置人所落方位，1为近处，-1为远处
		int nInOut = 0;
		// Place_InOut already reverses with yinYang, so this second reversal makes nInOut depend
		// on the square alone. Squares 1, 3, 4 and 8 give 1, and all others give -1, under either
		// setting.
		if( !m_info.yinYang ){
		  switch (pos.iInOut){
		  case 0:
		    nInOut = -1;   //在远处
		    break;
		  default:
		    nInOut = 1;  //在近处
		  }
		}else{
	    switch (pos.iInOut){
	    case 0:
	      nInOut = 1;   //在近处
	      break;
	    default:
	      nInOut = -1;  //在远处
	    }
	  }
		String str = String.format("如果占测的是走失的小孩，看天盘或地盘六合神，预示方位在：%s。",
		                                                       MQiMenEx.PosName[pos.iGong]);
		m_expFilter.AddNeutral(str);
		str = (nInOut==1)?("从六合在内外盘看，走失者在比较近的地方。"):("从六合在内外盘看，走失者在挺远的地方。");
		m_expFilter.AddNeutral(str);
		str = "";
		//六合神落于日干之墓库
		if (m_tianYi[m_panel.iRiGan].iGong==pos.iGong) {
			// Needs pos on iRiGan's square and that square marked bMu.
			if(m_panel.gong[pos.iGong].bMu) m_expFilter.AddBad("六合神落于日干之墓库，则不管走失者在近的地方，还是在远的地方，都很难找到。");
		}
		
    //值符空亡
    if (m_tianXing[m_info.fu].bFriendKong) {
      m_expFilter.AddBad("值符处于空亡，那么远行的人以后再也回不了家了。");
    }
    
    // Each listed m_tianShen entry whose square wx is 3 from m_tianXing[m_info.fu]'s square adds
    // one. 5 is listed twice and so can add two.
    byte keFuList[]={5,5,6,1};
		int jiKeFuCount = 0;
    for (int iNo=0;iNo<keFuList.length;iNo++){
      int nGx = m_tianShen[keFuList[iNo]].iGongWx-m_tianXing[m_info.fu].iGongWx;
      nGx = (nGx+5)%5;
      if (nGx==3) {
        jiKeFuCount +=1;
      }
    }
		if (jiKeFuCount >=2) m_expFilter.AddBad("出现勾陈、白虎、朱雀、螣蛇克制值符，那么远行的人一定多次推迟回家的时间，并且因此而生出是非。");
		
    // Both m_tianShen[6] and m_tianShen[2] must give 1 or 4.
    byte otherList[]={6,2};
		int wsCount = 0;
		for (int iNo = 0;iNo<otherList.length;iNo++){
     int nGx = m_tianShen[otherList[iNo]].iGongWx-m_tianXing[m_info.fu].iGongWx;
     nGx = (nGx+5)%5;
		 if ((nGx==1) || (nGx==4)) {
		   wsCount +=1;
		 }
		}
		if (wsCount==2) m_expFilter.AddBad("玄武、太阴能够和值符相生相合，那么远行的人一定会因为卑鄙小人的阻隔而无法顺利回家。");

    ////////////////////////////////////////////////////////////////
    // 符
    if ( (m_tianXing[m_info.fu].iWang<2)&&
        (m_panel.gong[m_panel.iFuGong].iEffect==2) ) {
      // Needs iWang below 2 and iEffect 2 on the iFuGong square. The bad counterpart needs iWang
      // of 2 or more with iEffect 0.
      m_expFilter.AddGood("值符逢生，处于旺相的状态，那么远行的人就能够顺利回家。");
    }
    if ((m_tianXing[m_info.fu].iWang>=2)&&(m_panel.gong[m_panel.iFuGong].iEffect==0)) {
      m_expFilter.AddBad("值符受到刑克，处于休囚的状态，那么远行的人一定很难回家。");
    }
   
    // 值使
    byte nTarGong = m_men[m_info.shi].iGong;
    // mengRelate counts four signs: m_men[m_info.shi] on square 7, 3, 4 or 2; the geJu name in
    // that square; its bMenPo; and fanFu 1. More than one sign adds the sentence.
    int mengRelate = 0;
    if ((nTarGong==7)||(nTarGong==3)||(nTarGong==4)||(nTarGong==2)) mengRelate+=1;
    if (FindGeJu("刑格", nTarGong)) mengRelate +=1;
    if (m_men[m_info.shi].bMenPo) mengRelate +=1;
    if (m_info.fanFu==1) mengRelate +=1;
    if (mengRelate>1) {
      m_expFilter.AddNeutral("值使遇到八门中的惊门、伤门、杜门、死门，以及出现刑格、门迫、伏吟。一旦出现以上情况，远行的人一定不会归家。");
    }
    if (m_panel.gong[m_tianXing[m_info.fu].iGong].bMu) {
      m_expFilter.AddBad("值符遇到墓地，那么远行的人一定很难回家。");
    }
    
    // 三甲
    switch (m_panel.iSanJia) {
    // str gets at most one text: case 0 needs a false bYinYang, and cases 1 and 2 need a true one.
    case 0:
      if (! m_tianXing[m_info.fu%9].bYinYang) {
          str += "孟甲值阖，就预示远行的人还没有踏上归途。";
      }
      break;
    case 1:
      if (m_tianXing[m_info.fu%9].bYinYang) {
        str += "仲甲值开，就预示远行的人正在回家的路上。";
      }
      break;
    case 2:
      if (m_tianXing[m_info.fu%9].bYinYang) {
        str += "季甲值开，就预示远行的人立刻就能够回家。";
      }
      break;
    }
    if (str.length()>0) m_expFilter.AddNeutral(str);
    str = "";
    // nGx relates iRiGan's and iShiGan's squares, while nDis and nTime relate each of them to the
    // day branch's square wx. The sentence needs nGx of 0, 1 or 4 and both of the others at 3.
    int nGx = m_tianYi[m_panel.iRiGan].iGongWx-m_tianYi[m_panel.iShiGan].iGongWx;
    nGx = (nGx+5)%5;
    byte nZhiGong = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[2] % 12]]; //取得日支所在宫位
    int nDis =  m_tianYi[m_panel.iRiGan].iGongWx - MQiMenEx.GongWx[nZhiGong];
    nDis = (nDis+5)%5;
    int nTime =  m_tianYi[m_panel.iShiGan].iGongWx - MQiMenEx.GongWx[nZhiGong];
    nTime = (nTime+5)%5;
    if (((nGx==0)||(nGx==4)||(nGx==1)) && (nDis==3 ) && (nTime==3))
      m_expFilter.AddNeutral("时干和日干相生相合，并且克制日支，那么出远门的人就应该骑马或者乘车而回家。");
   
    // iMaPlace is compared with the day branch's square, then with squares 3 and 8.
    if (nZhiGong == m_panel.iMaPlace)
      m_expFilter.AddGood("日支和驿马相会，那么出远门的人很快就能够回家。");
    if ( m_panel.iMaPlace == 3)  
      m_expFilter.AddBad("驿马加临在东方，那么远行的人无法回家。");
    if ( m_panel.iMaPlace == 8) 
      m_expFilter.AddGood("驿马出现在艮宫，能够回家。");
 
		if(FindGeJu("年格", -1)) { 
	    m_expFilter.AddNeutral("逢年格，则行人在这一年内就会回来。"); 
    }
		if(FindGeJu("月格", -1)) { 
		  m_expFilter.AddNeutral("逢月格，则行人在这一个月内就会回来。"); 
		}
    if(FindGeJu("日格", -1)) { 
      m_expFilter.AddNeutral("逢日格，则行人在当天就会回来。"); 
    }
    if(FindGeJu("时格", -1)) { 
      m_expFilter.AddNeutral("逢时格，则行人在两个小时内就会回来。"); 
    }
    if(FindGeJu("白虎猖狂", -1)) { 
      m_expFilter.AddBad("白虎猖狂，就预示远行的人滞留在外地而无法回家。"); 
    }
    if(FindGeJu("青龙逃走", -1)) { 
      m_expFilter.AddBad("青龙逃走，就预示远行的人老是回不了家。"); 
    }
    if(FindGeJu("蛇夭矫", -1)) { 
      m_expFilter.AddBad("蛇夭矫，就预示在回家的路上远行的人可能遇到灾难或者疫病。"); 
    }
    if(FindGeJu("朱雀投江", -1)) { 
      m_expFilter.AddBad("朱雀投江，就预示远行的人彷徨在外不敢回家。"); 
    }
    if(FindGeJu("飞干格-伏干格", -1)) { 
      m_expFilter.AddNeutral("飞干格、伏干格，就预示远行的人一点都不想回家。"); 
    }
    if(FindGeJu("天乙伏宫-天乙飞宫", -1)) { 
      m_expFilter.AddBad("天乙伏宫、天乙飞宫，就预示远行的人所在的外乡非常凄凉。"); 
    }
    if(FindGeJu("大格-小格", -1)) { 
      m_expFilter.AddNeutral("大格、小格，就预示远行的人拖延了回家的日期，以至于迟迟不能回家。"); 
    }
    if(FindGeJu("刑格-悖格", -1)) { 
      m_expFilter.AddBad("刑格、悖格，就预示远行的人和家里等待的人都受到了损伤。"); 
    }
    if(FindGeJu("太白入荧", -1)) { 
      m_expFilter.AddNeutral("太白入荧，就预示远行的人不久就能回到家中。"); 
    }
    if(FindGeJu("荧入太白", -1)) { 
      m_expFilter.AddNeutral("荧入太白，就预示完全没有远行人的书信。"); 
    }
    if(FindGeJu("六仪击刑", -1)) { 
      m_expFilter.AddNeutral("六仪击刑，就预示远行的人受到阻碍所以无法回家。"); 
    }
    if(m_panel.bWuYuShi) { 
      m_expFilter.AddNeutral("五不遇时，就预示不需要盼望远行的人回家。"); 
    }
    if(FindGeJu("三奇入墓", -1)) { 
      m_expFilter.AddBad("三奇入墓，就预示远行的人无法回家。"); 
    }
    if(FindGeJu("天网四张", -1)) { 
      m_expFilter.AddBad("天网四张，就预示远行的人不会回家。"); 
    }
    
		//三诈门,五假,白虎,朱雀，螣蛇出现
		String zhaJia[]={"真诈","重诈","休诈","天假","地假","人假","神假","鬼假"};
		int jcCount=0;
		// Counts squares, not names. A square scores once when it holds any of the eight names and
		// its tianShen is 5, 6 or 1; two squares are needed.
		for(int iGong=0;iGong<9;iGong++){
			if (iGong==5) continue;
		  TQiGong gong = m_panel.gong[iGong]; 
		  for (String jk : zhaJia){
		    if ( FindGeJu(jk, iGong) &&
		        ( (gong.tianShen==5)||(gong.tianShen==6)||(gong.tianShen==1)  ) ) {
		      jcCount +=1;
		      break;
		    }
		  }
		}
		if (jcCount>=2) {
			str="三诈门、五假和白虎、朱雀、螣蛇相会，就预示远行的人会向家乡寄来书信。";
			m_expFilter.AddGood(str);
		}
		//组合输出行人
		str = m_expFilter.MergeExplain();
		if (str.length()>0){
			str = "【行人】(观察日干、时干，测小孩看六合)\n\n"+
			      str;
		}						
		return str;
	}
	//----------------------------------------------------------
	//运行算法，计算各信息
	public boolean Run(){
   	// Configures the filter from m_set and sets its line separator, then runs the passes in the
   	// order their inputs need: placement, geJu codes, element entries, square scores. It always
   	// returns true.
   	m_expFilter.Init(m_set);
  	m_expFilter.SetLineChar("\n\n");
  	//计算排盘的基本信息
  	Calc_PanelOne();
  	// AddGeJu must precede Calc_PanelTwo, whose scores include each square's m_geJu net. It reads
  	// only the m_panel stems set by Calc_PanelOne.
  	AddGeJu();
  	//计算各项具体信息
  	Calc_ElementInfo();
  	Calc_PanelTwo();
    return true;
	};
	//判断方位在内盘还是外盘，阳与阴的结果相反
	private byte Place_InOut(int nPlace, boolean bYang){
	  // Squares 1, 8, 3 and 4 give 0 under yang and 1 under yin; every other square, 5 included,
	  // gives the reverse. Example: square 6 under yang gives 1.
	  int byInOut = 0;
	  switch (nPlace){
	  case 1:
	  case 8:
	  case 3:
	  case 4:
	    byInOut = 1;
	  }
	  //阳时方位1、8、3、4返回0，其余返回1；阴时相反
	  byInOut = (byInOut==1)?((bYang)?(0):(1)):((bYang)?(1):(0)); 
	  return (byte)byInOut;
	}
}
