package me.MelteNex.QiMen;

import java.util.ArrayList;

/**
 * Builds a display panel from m_info and scores each palace. The index constants are fixed in the
 * constructor and follow the order lists in the comments beside them.
 */
public class MQiMenAnalysis {
	public TQiMenInput m_input;
	public TQiMenSet m_set;
	public TShiJiaInfo m_info;
	public TGongInfo[] m_geJu;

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
	private final int wxShui;// 水木火土金
	private final int wxMu;
	private final int wxHuo;
	private final int wxTu;
	private final int wxJin;
	private final int wxWang;// 旺相休囚死
	private final int wxXiang;
	private final int wxXiu;
	private final int wxQiu;
	private final int wxSi;
	private final int gwLi;/* 离坎坤震巽中乾兑艮 */
	private final int gwKan;
	private final int gwKun;
	private final int gwZhen;
	private final int gwXun;
	private final int gwZhong;
	private final int gwQian;
	private final int gwDui;
	private final int gwGen;
	private final int epVoid;
	private final int epWeak;
	private final int epGeneral;
	private final int epStrong;
	private final int jxYin;// 英蓬芮冲辅禽心柱任
	private final int jxPeng;
	private final int jxRui;
	private final int jxChong;
	private final int jxFu;
	private final int jxQin;
	private final int jxXin;
	private final int jxZhu;
	private final int jxRen;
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
	private final int bmJing;// 景休死伤杜中开惊生
	private final int bmXiu;
	private final int bmSi;
	private final int bmShang;
	private final int bmDu;
	private final int bmZhong;
	private final int bmKai;
	private final int bmJing2;
	private final int bmSheng;
	private final int seBad;
	private final int seNeutral;
	private final int seGood;
	private final int peBad;
	private final int peNeutral;
	private final int peGood;
	private final int skHe;
	private final int skXie;
	private final int skZhi;
	private final int skKe;
	private final int skSheng;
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

	private MExplainFilter m_expFilter;

	private TQiPanelInfo m_panel;
	private TQiElementInfo[] m_tianShen;
	private TQiElementInfo[] m_tianXing;
	private TQiElementInfo[] m_tianYi;
	private TQiElementInfo[] m_diYi;
	private TQiElementInfo[] m_men;
	private TQiElementInfo[] m_tianMen;
	private TQiElementInfo[] m_diHu;
	private TQiElementInfo[] m_diShen;

	public MQiMenAnalysis() {
		tsFu = 0;
		tsShe = 1;
		tsYin = 2;
		tsHe = 3;
		tsChang = 4;
		tsGou = 5;
		// tsHu shares 5 with tsGou, and tsXuan shares 6 with tsQue, so a test against either name
		// matches both.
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

		// epVoid is -1, the same value the panel uses for an empty second slot.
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

		m_tianShen = new TQiElementInfo[9];
		m_tianXing = new TQiElementInfo[9];
		// Ten slots, one per stem index 0..9 (tgGui..tgRen), so stem values index these arrays
		// directly.
		m_tianYi = new TQiElementInfo[10];
		m_diYi = new TQiElementInfo[10];
		m_men = new TQiElementInfo[9];
		// Sizes 3 and 4 must equal the lengths of temp_men and temp_hu in Calc_PanelOne, whose
		// positions index these arrays.
		m_tianMen = new TQiElementInfo[3];
		m_diHu = new TQiElementInfo[4];
		m_diShen = new TQiElementInfo[9];

		m_input = new TQiMenInput();
		m_set = new TQiMenSet();
		m_info = new TShiJiaInfo();
		m_geJu = new TGongInfo[9];

		// Must run after every array above is allocated; it fills each slot so later lookups never
		// meet null.
		CreateArrayClass();
	}

	private void CreateArrayClass() {
		for (int i = 0; i < m_geJu.length; i++) {
			m_geJu[i] = new TGongInfo();
		}

		TQiElementInfo[] pArray = null;
		// The bound 8 and the switch must cover every element array. An index with no case keeps
		// the previous pArray and refills it.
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
	 * m_info index 4 is skipped, and GongInit maps the other eight to panel squares. Calc_PanelTwo
	 * skips square 5.
	 */
	private void Calc_PanelOne() {

		ArrayList<Byte> pTmpShort = new ArrayList<Byte>();

		for (int i = 0; i < 9; i++) {
			if (i == 4) {
				continue;
			}
			byte square = MQiMenEx.GongInit[i];
			m_panel.gong[square].tianShen = (byte) m_info.gong[i].tianShen;
			// Where this palace holds iJiStar, jxQin goes into slot 1 and the stems of gong[4]
			// become the second stem. Otherwise slot 1 is -1.
			if (m_info.gong[i].tianXing == m_info.iJiStar) {
				// 有禽寄，天禽星同宫
				m_panel.gong[square].tianXing[0] = (short) m_info.iJiStar;
				m_panel.gong[square].tianXing[1] = (short) jxQin;

				if (m_info.fu == m_info.iJiStar || m_info.fu == jxQin) {
					m_panel.iFuGong = (byte) square;
				}
			} else {
				m_panel.gong[square].tianXing[0] = (short) m_info.gong[i].tianXing;
				m_panel.gong[square].tianXing[1] = -1;

				if (m_info.fu == m_info.gong[i].tianXing) {
					m_panel.iFuGong = (byte) square;
				}
			}

			if (m_info.gong[i].tianXing == m_info.iJiStar) {
				// 有禽寄，天禽星同宫
				m_panel.gong[square].tianYi[0] = (short) m_info.gong[i].tianYi;
				m_panel.gong[square].tianYi[1] = (short) (m_info.gong[4].tianYi);
			} else {
				m_panel.gong[square].tianYi[0] = (short) m_info.gong[i].tianYi;
				m_panel.gong[square].tianYi[1] = -1;
			}

			// Earth stems follow diXing, so the gong[4] stem is added where diXing equals iJiStar.
			if (m_info.gong[i].diXing == m_info.iJiStar) {
				// 有禽寄，天禽星同宫
				m_panel.gong[square].diYi[0] = (short) m_info.gong[i].diYi;
				m_panel.gong[square].diYi[1] = (short) (m_info.gong[4].diYi);
			} else {
				m_panel.gong[square].diYi[0] = (short) m_info.gong[i].diYi;
				m_panel.gong[square].diYi[1] = -1;
			}

			if (m_info.gong[i].ren == m_info.shi) {
				m_panel.iShiGong = (byte) square;
			}

			m_panel.gong[square].men = (byte) m_info.gong[i].ren;
			m_panel.gong[square].diXing = (byte) m_info.gong[i].diXing;
			m_panel.gong[square].diShen = (byte) m_info.gong[i].diShen;
			m_panel.gong[square].iGongWx = m_info.gong[i].iGongWx;

			// 乙丙丁三奇计数
			m_panel.gong[square].iSanQi = 0;
			// Counts stems tgYi..tgDing (2..4) over up to four slots. A -1 slot is outside that
			// range, so the count is 0 to 4.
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
		m_panel.iYueWx = Global.DiZhiwxJ[m_info.Gz[1] % 12];

		m_panel.iRiGan = (byte) (m_info.Gz[2] % 10);
		// A value of 1 (tgJia) is replaced by a stem taken from its decade. Gz 1 gives 5 (tgWu),
		// 11 gives 6, and 51 gives (5+5)%10 = 0 (tgGui).
		if (m_panel.iRiGan == 1) {
			int iXun = (int) ((m_info.Gz[2] - 1) / 10);
			m_panel.iRiGan = (byte) ((iXun + 5) % 10);
		}
		m_panel.iShiGan = (byte) (m_info.Gz[3] % 10);
		if (m_panel.iShiGan == 1) {
			int iXun = (int) ((m_info.Gz[3] - 1) / 10);
			m_panel.iShiGan = (byte) ((iXun + 5) % 10);
		}

		// -1 means none. Only the first two flagged palaces in m_info order are kept, as diXing
		// values, and Calc_PanelTwo compares these with panel indices.
		m_panel.iKongPlace[0] = m_panel.iKongPlace[1] = -1;
		m_panel.iMaPlace = -1;

		int kongCount = 0;
		for (int i = 0; i < 9; i++) {
			if (i == 4) {
				continue;
			}

			if (m_info.gong[i].kongWang[0] == 1
					|| m_info.gong[i].kongWang[1] == 1) {
				if (kongCount < 2) {
					m_panel.iKongPlace[kongCount] = (short) m_info.gong[i].diXing;
					kongCount++;
				}
			}

			// If several palaces carry the flag, the last one in loop order wins.
			if (m_info.gong[i].ma[0] == 1 || m_info.gong[i].ma[1] == 1) {
				m_panel.iMaPlace = (short) m_info.gong[i].diXing;
			}

		}

		// For example, a day stem of 1 gives (1+6)%10 = 7, so the flag is set only when the hour
		// stem is also 7.
		int tmp = (((m_info.Gz[2]) % 10) + 6) % 10;
		m_panel.bWuYuShi = (boolean) (tmp == m_info.Gz[3] % 10);

		// A matched value's position in these tables selects the m_tianMen or m_diHu slot. Entries
		// of 0 or less are skipped as empty.
		byte[] temp_men = { 4, 8, 10 };
		byte[] temp_hu = { 2, 5, 8, 11 };
		for (int i = 0; i < 9; i++) {
			if (i == 4) {
				continue;
			}

			byte j, k;
			byte square = 0;
			square = MQiMenEx.GongInit[i];

			pTmpShort.clear();
			if (m_info.gong[i].tianMen[0] > 0) {
				pTmpShort.add(m_info.gong[i].tianMen[0]);
			}
			if (m_info.gong[i].tianMen[1] > 0) {
				pTmpShort.add(m_info.gong[i].tianMen[1]);
			}
			for (j = 0; j < pTmpShort.size(); j++) {
				for (k = 0; k < 3; k++) {
					// The Byte is unboxed here, so values are compared, not references.
					if (pTmpShort.get(j) == temp_men[k]) {
						m_tianMen[k].iGong = (byte) square;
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
						m_diHu[k].iGong = (byte) square;
						m_diHu[k].iGongWx = MQiMenEx.GongWx[square];
						break;
					}
				}
			}
		}

		// Only odd remainders are handled; any other value leaves iSanJia as it was.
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
	 * Calc_PanelOne, the per-element iEffect, bMu, bXing and bMenPo values, and m_geJu must all be
	 * filled before this runs.
	 */
	private void Calc_PanelTwo() {

		for (int i = 0; i < 9; i++) {
			if (i == 5)
				continue;

			TQiGong pGong = m_panel.gong[i];

			pGong.iGood = 0;
			pGong.iBad = 0;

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

			// Every palace takes exactly one point from diShen: good for these five values and bad
			// for all others, including the shared values 5 and 6.
			if (pGong.diShen == tsFu || pGong.diShen == tsYin
					|| pGong.diShen == tsHe || pGong.diShen == tsDi
					|| pGong.diShen == tsTian) {
				pGong.iGood++;
			} else {
				pGong.iBad++;
			}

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

			pGong.bKong = false;
			// An unused iKongPlace is -1, which never equals a square index.
			if (m_panel.iKongPlace[0] == i || m_panel.iKongPlace[1] == i) {
				pGong.iBad++;
				pGong.bKong = true;
			}

			pGong.bPo = m_men[pGong.men].bMenPo;

			// The net score is banded: +1..+2 gives 2, +3 or more gives 3, 0 gives 1, -1..-2 gives
			// 0 and -3 or less gives -1. bKong and bPo then subtract one each, iSanQi adds one or
			// two, and m_geJu adds or subtracts one or two.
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

			// For example, 4 good and 1 bad give 3; bKong lowers it to 2, which is still strong. A
			// net 0 with bPo gives 0, which is weak.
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
	 * Rates up to two stems together with iMu. iPower receives each stem's share, or -1 for an
	 * empty slot. The return is epWeak, epGeneral or epStrong.
	 */
	private short Calc_ElementPower(short iMu, short[] iEle, short[] iPower) {
		short val, sum;
		int iCount = 0;
		int iEleCount = 0;
		short[] temp = { 0, 0 };
		sum = 0;

		// iMu's rating goes into temp[0] only. iCount counts the sources present (iMu, any stem)
		// for the division below.
		if (iMu != epVoid) {
			iCount++;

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
			for (short i = 0; i < 2; i++) {
				if (iEle[i] != epVoid) {
					// Values 1 (tgJia) and 5 (tgWu) fall to the default and rate as general.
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

		// The division by iCount runs only for a stem that is present, so iCount is then at least
		// 1. Integer division truncates, so 3/2 gives 1.
		for (short i = 0; i < 2; i++) {
			iPower[i] = (short) -1;
			if (iEle[i] != epVoid) {
				iEleCount++;
				iPower[i] = (short) (temp[i] / iCount);
				sum += iPower[i];
			}
		}

		// With no stems, the result rests on iMu's rating alone. With nothing present, sum is 0
		// and the result is epWeak.
		if (iEleCount == 0) {
			sum = (short) (temp[0] + temp[1]);
			iEleCount = 1;
		}

		// For example, iMu 0 and iEle {2, -1} give temp[0] = 2+2 = 4 and iCount 2, so iPower is
		// {2, -1}, sum is 2, and the result is epStrong.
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

}
