package me.MelteNex.QiMen;

/**
 * Builds the marriage reading for one chart, sorting each matched rule into good, bad or neutral
 * text through the explain filter.
 */
public class MQiMenAnalysis {

	//解释过滤器
	private MExplainFilter		m_expFilter;
	//局面信息
	private TQiPanelInfo		m_panel;
	//天神（八神信息）
	private	TQiElementInfo[]	m_tianShen;	
	//天星
	private TQiElementInfo[]	m_tianXing;
	//天仪（天盘干）
	private TQiElementInfo[]	m_tianYi;
	//地仪（地盘干）
	private TQiElementInfo[]	m_diYi;
	//门
	private TQiElementInfo[]	m_men;	
	
	//天三门
	private TQiElementInfo[]	m_tianMen;
	//地四户
	private TQiElementInfo[]	m_diHu;
	

	//时家信息
	public TShiJiaInfo		m_info;
	
	
	////////////////////////
	// Explain_HunYin()
	// 占婚姻
	////////////////////////
	public String Explain_HunYin()
	{
		String explain = null;

		// Reset first so the merge at the end holds only entries added in this call.
		m_expFilter.Clear();
		
		//乙、庚两干所落之宫的五行生克关系
		int rsWuXing = (m_tianYi[2].iGongWx - m_tianYi[7].iGongWx + 5) % 5;
		
		//两干所落之宫之间是相生相合的关系，则他们的婚事一定能有所成。
		if ( rsWuXing == 4 || rsWuXing == 1 )
		{	
			// m_tianYi is indexed by stem: 2 is 乙 and 7 is 庚. Adding 5 keeps the result in 0..4
			// when both elements are 0..4; for example, 乙 at 1 and 庚 at 4 gives (1-4+5)%5 = 2.
			// Here 1 and 4 count as generating, 2 and 3 as controlling, and 0 (same element) adds
			// nothing.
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
		
		// Same element (0) counts as generating here, so rsDs is only ever -1 or 1.
		if (rsWuXing == 2 || rsWuXing == 3)
			rsDs = -1;
		else
			rsDs = 1;

		//六庚之宫与六合之宫的生克，两者不同则媒人有所偏向
		rsWuXing = (m_tianYi[7].iGongWx - m_tianShen[3].iGongWx + 5) % 5;
		// A notice is added only when 乙 and 庚 relate to the 六合 palace differently; rsDs == 1 then
		// means the 乙 side is the generating one.
		if (rsDs != ((rsWuXing == 2 || rsWuXing == 3)?-1:1))
		{
			if (rsDs == 1)
				explain = "六乙之官与六合之官是相生和的关系，则媒人会偏理于女方。";
			else
				explain = "六庚之宫与六合之宫是相生和的关系，则媒人会偏理于男方。";
			
			m_expFilter.AddNeutral(explain);
		}
		
		//六乙之宫内天、地盘干有击刑，则女子是个性情十分凶恶的人。
		rsDs = 0;
		// rsDs is reused as a hit counter. Each palace has two stem slots where -1 means empty,
		// and the loop stops after the first pass that finds a hit.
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
		// A palace has one god and up to two stars; the second star slot may be -1. iEffect 0
		// counts as malign and 2 as benign.
		if (m_tianShen[m_panel.gong[m_tianYi[7].iGong].tianShen].iEffect == 0)
			evilCount ++;
		if (m_tianXing[m_panel.gong[m_tianYi[7].iGong].tianXing[0]].iEffect == 0)
			evilCount ++;
		if (m_panel.gong[m_tianYi[7].iGong].tianXing[1] != -1)
		{
			if (m_tianXing[m_panel.gong[m_tianYi[7].iGong].tianXing[1]].iEffect == 0)
				evilCount ++;
		}
		// At least two of the up to three items must be malign.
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
		// evilCount is reused to count heavenly gates sitting in any of the three named palaces;
		// two or more of the three gates are needed.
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
		// Here the same element (0) also counts as harmonious, unlike the first check.
		if ( rsWuXing == 0 || rsWuXing == 1 || rsWuXing == 4)
		{
			explain = "日干、时干能够相生相合，那么夫妻关系一定和睦。";
			m_expFilter.AddGood(explain);
		}
		
		//孟甲、仲甲、季甲
		switch (m_panel.iSanJia)
		{
		// Only 0..2 set a new text; the star suffix below is appended to whatever explain holds.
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
		
		// % 9 keeps the index inside the nine-star array.
		if ((m_tianXing[m_info.fu % 9].bYinYang))
		{
			explain += "遇到阳开，不会受到刑伤，就预示男方的家族昌盛。";
		}
		else
			explain += "遇到阴阖，就预示女方的家族昌盛。";
		
		m_expFilter.AddNeutral(explain);
		
		//日干、时干遇到太阴和六合，婚姻易成。
		goodCount = 0;
		if (m_tianYi[m_panel.iRiGan].iGong == m_tianShen[2].iGong ||
			m_tianYi[m_panel.iShiGan].iGong == m_tianShen[2].iGong
			)
			goodCount ++;
		if (m_tianYi[m_panel.iRiGan].iGong == m_tianShen[3].iGong ||
			m_tianYi[m_panel.iShiGan].iGong == m_tianShen[3].iGong
			)
			goodCount ++;
		// Both 太阴 and 六合 must each share a palace with the day or hour stem.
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
		// The split at i < 3 depends on the array order: the first three are 诈 patterns, the rest
		// 假. A reading needs at least one of each.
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
			explain = "三奇入墓、地网四张、地网遮蔽，就表示女方会受到委屈。";
			m_expFilter.AddBad(explain);
		}
		
		// 门迫、反吟格、伏吟格，就预示男方很可能会遇到灾祸。
		if (m_men[m_info.shi].bMenPo || m_info.fanFu != 0)
		{
			explain = "门迫、反吟格、伏吟格，就预示男方很可能会遇到灾祸。";
			m_expFilter.AddBad(explain);
		}
		
		String mergedExplain = m_expFilter.MergeExplain();
		// The header is added only when something was recorded, so an empty reading returns an
		// empty string.
		if (mergedExplain.length()> 0)
		{
			mergedExplain = "【婚姻】(占测婚姻，六乙代表女方，六庚代表男方，六合代表媒人)\n\n" + mergedExplain;
		}
		
		return mergedExplain;
	}
}
