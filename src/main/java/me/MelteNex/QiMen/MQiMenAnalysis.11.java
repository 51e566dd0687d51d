package me.MelteNex.QiMen;

public class MQiMenAnalysis
{
	private MExplainFilter m_expFilter;							// 结果过滤器
	private TQiPanelInfo m_panel;								// 要分析的奇门盘
	private TQiElementInfo m_tianXing[];
	private TQiElementInfo m_tianYi[];
	private TQiElementInfo m_diYi[];
	private TQiElementInfo m_men[];
    public TShiJiaInfo m_info;

	public String Explain_TianQi()
	{
		String szText;

        // Reset first so messages left over from an earlier analysis do not merge into this
        // result.
        m_expFilter.Clear();

        byte i;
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
		if (i == m_diYi[0].iGong &&	(i == 1 || i == 3 || i == 7))
		    m_expFilter.AddNeutral("甲寅癸下临甲寅癸于坎宫、震宫和兑宫，则天会降下小雨。");

        if (m_tianYi[9].iGong == 3)
            m_expFilter.AddNeutral("甲辰壬加临震宫，被称为“龙登雷门格”，是雷雨大作的征兆。");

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

		// Only month branches 0 to 2 run the snow checks below.
		int ii = m_info.Gz[1] % 12;	// 月支
		if (ii >= 0 && ii <= 2)
		{
			short year = 0, month = 0;
            
            for (i = 0; i < 2; i++)
			{
				// jj first holds the star index, 6 on the first pass and 8 on the second, and is
				// then reused as a match counter.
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
				// year and month keep each snow text to once per call. The gloomy variant clears
				// year, so if the first star matches with kong and the second matches without it,
				// both texts are added.
				if (jj > 0 && year == 0)
				{
					szText = "则是有雪的征兆。";
					year = 1;
				}
				if (jj > 0 && (gen.bMu == true || gen.bKong == true) && month == 0)
				{
					szText = "则是有雪的征兆，逢空亡、墓库，则会出现阴寒的天气。";
					month = 1;
					year = 0; 
				}
				
                if (szText.length() > 0)
				{
					szText = "冬季天心星和天任星土宿，带壬癸下临地盘壬癸，或者下临玄武神、白虎神，" + szText;
					m_expFilter.AddNeutral(szText);
				}
			}
			
            // This check sits inside the month test, so it only runs for month branches 0 to 2.
            if (m_tianXing[m_info.fu].iWx == 3)
				m_expFilter.AddNeutral("寒冷的冬天是因为值符遇到了土。");
			
		}

        // 天柱星游于坎宫、震宫、兑宫，且下带壬癸，则天空会出现彩虹，但不会下雨。
        i = m_tianXing[7].iGong;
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
        if (temp_byte == 3)
			m_expFilter.AddNeutral("日干克时干，就预示风从林中生起，会刮风，阴天。");

        if (temp_byte == 2)
			m_expFilter.AddNeutral("时干克日干，就预示空中会出现雾气。");

        if (temp_byte == 4)
			m_expFilter.AddNeutral("日干生时干，就预示必定是晴天。");

		// wang counts the day stem and si counts the hour stem. Each counts how many of the two
		// i12Sheng entries fall in 7 to 9, and the message needs both counts to be at least 1.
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

		// i is reused here as the house of the m_info.shi door.
		i = m_men[m_info.shi].iGong;
		if (m_panel.gong[i].iEffect == 2)
			m_expFilter.AddNeutral("值使所在宫，生旺，必定是好天气。");

		if (m_men[m_info.shi].iWang > 2)
			m_expFilter.AddNeutral("值使处于休囚死绝的状态时，即使出现了风和雨，也会迅速停息。");

		// Exactly one of these three texts is always added.
		if (m_tianXing[m_info.fu].bYinYang == true && Global.JiuGongYy[m_tianXing[m_info.fu].iGong] == 1)
			szText =  "值符阳星出现在阳宫，就预示是晴天。";
		else if (m_tianXing[m_info.fu].bYinYang == false && Global.JiuGongYy[m_tianXing[m_info.fu].iGong] == -1)
			szText = "值符阴星出现在阴宫，就预示是阴天。";
		else
			szText = "值符和落宫阴阳不同，就预示一会儿晴天，一会儿阴天。";
		
		m_expFilter.AddNeutral(szText);

		if (m_tianXing[m_info.fu].iInOut == 0 && m_tianXing[m_info.fu].bYinYang == true)
			m_expFilter.AddNeutral("值符在内四宫，值开，那么就预示先是晴天后是雨天。");
		
        if (m_tianXing[m_info.fu].iInOut == 1 && m_tianXing[m_info.fu].bYinYang == false)
			m_expFilter.AddNeutral("值符在外四宫，值阖，那么就预示先是雨天后是晴天。");

		// 统计各宫天盘神与地盘神的组合
		byte taiyin = 0, liuhe = 0, zhuque = 0, gouchen = 0;
		// Index 5 is skipped here and in the next loop.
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
        
		if (m_panel.gong[1].diShen == 6 && m_panel.gong[0].diShen == 6)
			m_expFilter.AddNeutral("坎一宫上出现朱雀、离九宫上出现玄武的情况下，主方胜过客方，那么就一定是雨天。");

		char all_yang = 0, all_yin = 0;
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
		// A tie, including 0 against 0, adds no message.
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

		// The header is added only when some message survived the filter. Otherwise an empty
		// string is returned.
		szText = m_expFilter.MergeExplain();
		
		if (szText.length() > 0)
			szText = "【天气】(天柱代表雨师，天冲代表雷神，天辅代表风伯，螣蛇代表电神光，天蓬代表水神，甲辰壬代表龙神)\n\n" + szText;
		
		return szText;
	}
}
