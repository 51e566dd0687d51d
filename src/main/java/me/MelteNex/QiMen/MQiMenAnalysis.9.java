package me.MelteNex.QiMen;

// 奇门遁甲分析
public class MQiMenAnalysis {
	private MExplainFilter m_expFilter;// 用来合并相同属性的兼容并蓄的分析结果字符串

	private TQiPanelInfo m_panel;
	private TQiElementInfo[] m_tianShen;
	private TQiElementInfo[] m_tianXing;
	private TQiElementInfo[] m_tianYi;
	private TQiElementInfo[] m_men;

	public TShiJiaInfo m_info;

	/*************************************************************************************************/
	public String Explain_ChuXing() {
		// Clear first, so messages left from an earlier analysis are not merged into this result.
		m_expFilter.Clear();
		// The difference plus 5, taken mod 5, keeps the relation in 0..4 for element values 0..4;
		// e.g. 1 and 3 give (1-3+5)%5 = 3.
		int nTian_Ren = 0;

		// 时干和日干的关系
		nTian_Ren = (m_tianYi[m_panel.iShiGan].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;

		// 吉利的格局
		if (nTian_Ren == 0 || nTian_Ren == 1 || nTian_Ren == 4) {
			// Only effect value 2 counts here, while the day-stem check below accepts any value of
			// 1 or more.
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

		String gotopos = String.format("从时干落宫推测出行方位：%s。", MQiMenEx.PosName[m_tianYi[m_panel.iShiGan].iGong]);
		m_expFilter.AddNeutral(gotopos);

		// 日干逢吉
		byte iGong = m_tianYi[m_panel.iRiGan].iGong;
		if (m_panel.gong[iGong].iEffect >= 1)
			m_expFilter.AddGood("日干逢吉，出行平安。");

		// 落空亡
		if (m_panel.gong[iGong].bKong && m_panel.gong[iGong].bMu)
			m_expFilter.AddBad("落入空亡之境，又逢墓库，不吉利。");

		// 从休门来看
		iGong = m_men[1].iGong;// 休门的宫位号
		// Both flags must be false before the three-wonders count is looked at.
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

		if (m_men[1].iGong == 3)
			m_expFilter.AddBad("休门加临于伤门之上，则船会沉入水底。");

		// 从天神来看
		if (m_tianShen[6].iGong == m_tianXing[1].iGong)
			m_expFilter.AddBad("逢玄武、天蓬星，恐会遭到盗贼。");

		// 从门来看
		if (m_men[1].iGong == 0) // 0宫景门
		{
			m_expFilter.AddBad("休门加临景门，是道路泥泞不堪难以通行的征兆。");
			// Inside this branch the rest door's palace is always 0, so this reads palace 0.
			if (m_panel.gong[m_men[1].iGong].bMu)
				m_expFilter.AddBad("休门、景门逢墓库，则关卡、桥梁处会遇到阻隔，前行也因此而变得艰难。");
		}

		// 从天神的五行来看
		nTian_Ren = (m_tianShen[7].iGongWx - m_tianShen[2].iGongWx + 5) % 5;
		if (nTian_Ren == 2 || nTian_Ren == 3)
			m_expFilter.AddBad("九地和太阴相克相制，那么一定路途不明。");

		// 景门、伤门逢太白入荧
		iGong = m_men[0].iGong;// 景门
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

		// Any nonzero fanFu triggers this message, as does the duty door's bMenPo flag.
		if (m_men[m_info.shi].bMenPo || m_info.fanFu != 0)
			m_expFilter.AddBad("值使门迫、反吟格、伏吟格，就预示很可能陷入进退两难的困境。");

		// 合并分析结果
		String ans = m_expFilter.MergeExplain();
		// The header is added only when some message exists, so no findings returns an empty
		// string.
		if (ans.length() > 0)
			ans = "【出行】(日干代表出行人，时干代表出行地点)\n\n" + ans;

		return ans;
	};

}
