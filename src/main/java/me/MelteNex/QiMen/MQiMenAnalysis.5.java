package me.MelteNex.QiMen;

import java.util.ArrayList;

public class MQiMenAnalysis
{
	private MExplainFilter m_expFilter;
	private TQiPanelInfo m_panel;
	private TQiElementInfo[] m_tianShen;
	private TQiElementInfo[] m_tianXing;
	private TQiElementInfo[] m_tianYi;
	private TQiElementInfo[] m_men;
	public TShiJiaInfo m_info;

	// 失物
	public String Explain_ShiWu()
	{
		ArrayList<Byte> listTmp = new ArrayList<>();
		// The filter is a member reused across calls, so clearing it first keeps findings from an
		// earlier explanation out of this result.
		m_expFilter.Clear();

		// 分析：失物是否能找到
		if (m_tianYi[m_panel.iShiGan].iInOut == 0 && 
			m_tianShen[3].iInOut == 0)
			m_expFilter.AddGood("时干之宫和六合之宫都在内盘，则找到走失之物是一件很容易的事情。");

		if (m_tianYi[m_panel.iShiGan].iInOut == 1 && 
			m_tianShen[3].iInOut == 1)
			m_expFilter.AddBad("时干之宫和六合之官都在外盘，则走失的东西很难再找到。");

		byte byteTmp = m_tianShen[3].iGong;	
		byte door = m_panel.gong[byteTmp].men;
		int iTmp = 0;
		if (m_tianXing[m_panel.gong[byteTmp].tianXing[0]].iWang < 2)
			iTmp++;
		// A value of -1 marks an empty second star slot and must be checked before it is used as
		// an index, since a -1 index would throw.
		if (m_panel.gong[byteTmp].tianXing[1] != -1 && m_tianXing[m_panel.gong[byteTmp].tianXing[1]].iWang < 2)
			iTmp++;
		// The bad branch needs at least one of the palace's stars with iWang below 2 and one of
		// the four listed doors; anything else gets the good message.
		if (iTmp > 0 && (door == 6 || door == 1 || door == 8 || door == 4))
			m_expFilter.AddBad("六合之宫逢旺相之星，又得到开门、休门、生门、杜门这四门，则不会找到走失的东西。");
		else
			m_expFilter.AddGood("六合之宫逢休囚之星，或得景门、死门、惊门、伤门这四门，走失的东西能被找到。");

		// 分析：地上星
		byte byteShiErZhi = m_info.gong[m_tianShen[3].iIndex].diShen;
		if (byteShiErZhi == 7)
			m_expFilter.AddBad("六合之官乘九地星，则走失的东西会被人藏起来。");
		if (byteShiErZhi == 8)
			m_expFilter.AddBad("六合之官乘九天星，则走失的东西已经被人带到了很远的地方。");
		if (byteShiErZhi == 6)
			m_expFilter.AddBad("六合之官乘玄武星，则走失的东西已经被他人盗走了。");
		if (byteShiErZhi == 1)
			m_expFilter.AddBad("六合之宫乘螣蛇星，则走失的东西因被人盘问而在某一地方停留。");
		if (byteShiErZhi == 5)
			m_expFilter.AddBad("六合之宫乘勾陈星，则走失的东西被人勾引而去。");

		// 分析：格局
		byteTmp = m_tianYi[7].iGong;
		if (FindGeJu("年格", byteTmp))
			m_expFilter.AddNeutral("六庚逢年格，则一年之内，就能找到走失的东西。");
		if (FindGeJu("月格", byteTmp))
			m_expFilter.AddNeutral("六庚逢月格，则一个月之内就能将走失的东西找到。");
		if (FindGeJu("日格", byteTmp))
			m_expFilter.AddNeutral("六庚逢日格，则一天之内就能找到走失的东西。");
		if (FindGeJu("时格", byteTmp))
			m_expFilter.AddGood("六庚逢时格，则走失的东西会在两个小时内被找到。");

		if (m_info.fanFu == 2)
			m_expFilter.AddGood("出现反吟格，丢失的东西能找到。");

		// Adding 5 before % keeps the result in 0..4, because Java's % can return a negative
		// value; e.g. 1 - 3 + 5 = 3.
		iTmp = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5) % 5;
		int iShengKe = (iTmp == 0 || iTmp == 1 || iTmp == 4) ? 1 : -1;
		if (m_tianYi[m_panel.iShiGan].iPower == 2 && 
			!m_tianYi[m_panel.iShiGan].bXing && 
			!m_tianYi[m_panel.iShiGan].bMu && 
			iShengKe == 1)
			m_expFilter.AddGood("时干位居之宫乘旺相之气，且与日干位居之宫相生，则失去的东西还能找到。");

		// 分析：六合所在宫的物业
		byteTmp = m_tianShen[3].iGong;
		String strWuYe = "看六合所在宫，";
		// Case 5 appends nothing, so for that palace only the prefix text is added.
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

		int iSheng1 = (m_tianXing[1].iGongWx - m_tianShen[5].iGongWx + 5) % 5;
		int iSheng2 = (m_tianShen[6].iGongWx - m_tianShen[5].iGongWx + 5) % 5;
		if (iSheng1 == 3 || iSheng2 == 3)
			m_expFilter.AddBad("天蓬星、玄武神克制勾陈位居之宫，则对盗贼有利，追捕的人不敢将其捕获。");

		if (iSheng1 == 0 && iSheng2 == 0)
			m_expFilter.AddBad("天蓬、玄武位居之宫与勾陈位居之宫是相比和的关系，则追捕盗贼的人会与盗贼串通一气。");

		if (iSheng1 == 4 && iSheng2 == 4)
			m_expFilter.AddBad("天蓬星、玄武神位居之宫生勾陈位居之宫，则追捕盗贼的人会收受他人的贿赂，因此，任盗贼行窃，也不去追捕。");

		// 分析：勾陈、天蓬、玄武是否同宫
		byte byteTianXinTW = m_tianXing[1].iGong;
		byte byteShiErZhiTW = m_info.gong[m_tianXing[1].iIndex].diShen;
		if ((m_tianShen[5].iGong == byteTianXinTW && byteShiErZhiTW == 6) ||
			(m_tianShen[6].iGong == byteTianXinTW && byteShiErZhiTW == 5))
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
		if (FindGeJu("年格", byteTmp) || FindGeJu("月格", byteTmp) ||
			FindGeJu("日格", byteTmp) || FindGeJu("时格", byteTmp))
			m_expFilter.AddGood("杜门有格，一定能抓获盗贼。");
		else
			m_expFilter.AddBad("杜门无格，则盗贼依然逍遥法外。");

		// 分析：天蓬与盗贼
		listTmp.clear();
		listTmp.add(m_tianXing[1].iGong);		
		// The boxed value is unboxed for this numeric comparison, so the same palace is listed
		// only once.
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
		listTmp.add(m_tianXing[1].iInOut);
		listTmp.add(m_tianShen[6].iInOut);
		// Comparing boxed Byte values with == works only because autoboxing caches every byte
		// value; switching to a wider boxed type would break this.
		if (listTmp.get(0) == listTmp.get(1))
		{
			String inOut = (listTmp.get(0) == 0) ? "盗贼星在内盘，则为亲密的亲戚、朋友。" : "盗贼星在外盘，则为比较疏远的外人。";
			m_expFilter.AddNeutral(inOut);
		}

		// 分析：天芮逢空亡、死、囚
		if (m_tianXing[2].bFriendKong && m_tianXing[2].iWang > 2)
			m_expFilter.AddBad("天芮星逢空亡，逢死、囚，则失去的东西再也找不到了。");

		listTmp.clear();
		listTmp.add(m_tianYi[m_panel.iShiGan].iInOut);
		listTmp.add(m_tianShen[3].iInOut);
		if (listTmp.get(0) == listTmp.get(1))
		{
			String strInOut = (listTmp.get(0) == 0) ? "时干、六合在内盘，失物离自己比较近。" : "时干、六合在外盘，丢失的东西离自己远。";
			m_expFilter.AddNeutral(strInOut);
		}

		String strRet = m_expFilter.MergeExplain();
		// The header is prefixed only to non-empty text; empty merged output is returned as is.
		return (strRet.length() > 0) ? "【失物】(日干代表失主，时干、六合代表失物，天蓬、玄武为盗贼)\n\n" + strRet : strRet;
	}

}
