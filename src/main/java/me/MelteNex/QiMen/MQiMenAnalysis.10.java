package me.MelteNex.QiMen;

public class MQiMenAnalysis {
	private MExplainFilter m_expFilter;// 解析过滤器

	private TQiPanelInfo m_panel;// 盘面信息

	private TQiElementInfo[] m_tianXing;

	private TQiElementInfo[] m_tianYi;

	private TQiElementInfo[] m_men;

	private TQiElementInfo[] m_tianMen;

	private TQiElementInfo[] m_diHu;

	/**
	 * 孕产解析
	 * 
	 * @return 解析结果
	 */
	public String Explain_YunChan() {
		// The filter accumulates entries between calls, so it must be cleared before this analysis
		// adds any.
		m_expFilter.Clear();
		boolean bFind;
		// Any value without its own case, including 5, adds only the bare label.
		switch (m_info.fu) { // 值使解析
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
		// Assumes m_diHu holds at least four entries and m_tianMen at least three.
		for (int i = 0; i < 4; i++) {
			if (m_panel.gong[m_diHu[i].iGong].bXing) {
				nHurt++;
			}
		}

		if (nHurt == 0) {
			m_expFilter.AddGood("地四户没有遇到刑伤，那么胎儿一定很安稳。");
		}

		int nHorseNum = 0;
		for (int i = 0; i < 3; i++) {
			if (m_tianMen[i].iGong == m_panel.iMaPlace) {
				nHorseNum++;
			}
		}
		if (nHorseNum > 0) {
			m_expFilter.AddGood("天三门、驿马同在为吉，那么生产的时候一定不会遇到什么危险。");
		}
		
		// Counts once per matching pair. A palace shared by one tianMen entry and two diHu entries
		// counts twice. Only the first star of the palace decides the sign.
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
		// Cases 0 to 2 overwrite sJia. Any other value leaves the text set above, which is then
		// added again.
		switch (m_panel.iSanJia) {
		case 0: // 孟甲
			// % 9 keeps the index within the nine stars.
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

		// The +5 keeps n non-negative, because Java's % can return a negative result. For example,
		// 0 - 1 + 5 = 4 gives n = 4, and 2 - 1 + 5 = 6 gives n = 1.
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
		// Indices 0 to 2 are the 诈 patterns and the rest are 假. The warning needs at least one of
		// each.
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
		// The warning needs 三奇入墓 together with either net. 地网遮蔽 is checked only when 天网四张 is
		// absent.
		bFind = FindGeJu("三奇入墓", -1);
		if (bFind) {
			bFind = FindGeJu("天网四张", -1);
			if (!bFind) {
				bFind = FindGeJu("地网遮蔽", -1);
			}
			if (bFind) {
				m_expFilter.AddBad("三奇入墓和天网四张、地网遮蔽，就预示生产必定不会顺利。");
			}
		}
		if (m_men[m_info.shi].bMenPo || m_info.fanFu == 2) {
			m_expFilter.AddBad("值使门迫、反吟局，就预示即使孩子生得比较快，也会遇到凶险。");
		}

		String ss = m_expFilter.MergeExplain();
		// The heading is added only when there is some text.
		return ss.length() > 0 ? "【孕产】(日干代表着孕妇，时干代表着婴儿)\n\n" + ss : ss;
	}

	public TShiJiaInfo m_info;

}
