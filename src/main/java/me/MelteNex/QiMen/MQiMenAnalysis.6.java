package me.MelteNex.QiMen;

import java.util.ArrayList;

/**
 * Builds text readings from a computed chart. Explain_QiuCai only reads the panel and element
 * arrays, which are indexed by palace or element number and must be filled before it is called.
 */
public class MQiMenAnalysis {
	public TShiJiaInfo m_info;
	public TGongInfo m_geJu[];
	private TQiPanelInfo m_panel;
	private TQiElementInfo[] m_tianShen;
	private TQiElementInfo[] m_tianXing;
	private TQiElementInfo[] m_tianYi;
	private TQiElementInfo[] m_diYi;
	private TQiElementInfo[] m_men;
	private TQiElementInfo[] m_tianMen;
	private TQiElementInfo[] m_diHu;
	private MExplainFilter m_expFilter;
	
	
	//分析占经营求财状况
	public String Explain_QiuCai(){
		ArrayList lstWang = new ArrayList<>();
		// Clears earlier results so that a repeated call does not merge lines left over from a
		// previous chart.
		m_expFilter.Clear();
		
		byte dizhi_menGong = m_men[8].iGong;  // 生门所在宫
		byte menGong = dizhi_menGong;
		lstWang.clear();
		
		// 第一条：生门预示休，生门所乘之星预示囚
        // 休为囚所生，则以吉来论，求财可得；囚为休所生，则以凶来论，破财
		int tx_Menwx = (m_tianXing[ this.m_panel.gong[menGong].tianXing[0] ].iWx - m_men[8].iWx + 5) % 5;
        // The +5 keeps the difference non-negative before % 5 when both phases lie in 0..4. For
        // example, star phase 1 and gate phase 3 give (1-3+5)%5 = 3. By this method's own labels,
        // 0 is the same phase, 1 and 4 are the two generating directions, and 2 and 3 are the two
        // restraining ones.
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
        byte tyDiGong = this.m_panel.gong[this.m_tianShen[0].iGong].diXing;  // 值符落宫的地盘星
		byte diGong = tyDiGong;

		int diwx = (this.m_tianXing[diGong].iGongWx - this.m_tianShen[0].iGongWx + 5) % 5;
		
		// The same phase (0) counts as harmony along with both generating directions, and only 2
		// and 3 fail. The same three-value test recurs in the later rules.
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
			byte tygong = this.m_tianYi[ this.m_panel.iShiGan ].iGong;
            // This requires at least two more bad than good marks in the hour-stem palace, so a
            // difference of one adds nothing.
            if ((this.m_panel.gong[tygong].iBad - this.m_panel.gong[tygong].iGood) >= 2) {
                String analysis = "时干位居之宫乘凶神、凶格，且与日干位居之宫之间是相冲克的关系，则最终会亏损。";
                m_expFilter.AddBad(analysis);
            }
        }
	
        // 第九条
		int wgGanWx = (m_tianYi[m_panel.iShiGan].iGongWx - m_men[8].iGongWx + 5)%5;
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
		boolean rmGanWxOK = rmGanWx == 0 || rmGanWx == 1 || rmGanWx == 4;
        if (m_men[6].iWang < 2 && this.m_geJu[ this.m_men[6].iGong ].iGood > 0 && rmGanWxOK == true) {
            String analysis = "开门旺相，又逢奇门吉格，且与日干位居之宫是相生的关系，则开市一定会十分吉利。";
            m_expFilter.AddGood(analysis);
    }
	
        // Only fanFu == 2 triggers this line, while the check near the end accepts any nonzero
        // fanFu.
        if (m_panel.gong[ this.m_men[6].iGong ].bMu == true || this.m_men[6].bFriendKong == true || m_info.fanFu == 2) {
            String analysis = "开门逢墓库，或者出现反吟之象以及逢空亡，则不会吉利。";
            m_expFilter.AddBad(analysis);
        }
	
		// 日干落宫与时干落宫的生克比和
		int rgGanWx = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5)%5;
		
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
		
        // When both values are equal no message is added, even if both are 4. A side is reported
        // as favoured only when exactly one of the two is generated by 六合.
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
        
        int jtZh = (m_tianShen[8].iGongWx - this.m_tianXing[m_info.fu].iGongWx + 5) % 5;
        if (jtZh == 0 || jtZh == 1 || jtZh == 4) {
            String str = "出现九天和值符相生相合，那么一定能够顺利卖出货物。";
            m_expFilter.AddGood(str);
        }
        
        if (this.m_tianXing[m_info.fu].iGong == this.m_men[m_info.shi].iGong) {  // 值符与值使同宫
            String str = "值符就值使，那么就会白手起家，获取财富。";
            m_expFilter.AddGood(str);
        }
        
        if (m_men[6].iWang < 2 && m_men[1].iWang < 2 && m_men[8].iWang < 2) {  // 三吉门生旺
            String str = "八门中的三个吉门处于生旺的状态，那么就一定可以大发横财，获得大量的财富。";
            m_expFilter.AddGood(str);
        }
		
        // 值符克制天三门、地四户的个数
        int count = 0;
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
        
        // count can reach at most 7 (3 gates plus 4 doors), so the message needs at least 4 of
        // them to be restrained.
        if (count > 3) {
            String str = "值符克制住天三门、地四户，那么就能够源源不断地获取钱财。";
            m_expFilter.AddGood(str);
        }
		
        // 求财方位：日干的天盘与地盘落宫
        byte dbGong = m_tianYi[m_panel.iRiGan].iGong;
        String dbGuaPlace = "想要知道应该到哪里去追求财富，就需要观察飞干、伏干加临的宫位："
                + String.format("%s方", MQiMenEx.PosName[dbGong]);
        
        // The second direction is appended only when it differs from the first, so the same
        // direction is never listed twice.
        if (m_diYi[m_panel.iRiGan].iGong != m_tianYi[m_panel.iRiGan].iGong) {
            dbGuaPlace += String.format("、%s方", MQiMenEx.PosName[ m_diYi[m_panel.iRiGan].iGong ]);
        }
        dbGuaPlace += "。";
        m_expFilter.AddNeutral(dbGuaPlace);
        
        if (m_tianYi[m_panel.iRiGan].iWang < 2 && m_tianYi[m_panel.iShiGan].iWang < 2
                && m_tianYi[m_panel.iRiGan].iGong == m_tianYi[m_panel.iShiGan].iGong) {  // 日干、时干同宫且生旺
            String str = "日干、时干相会并且处于生旺的状态，那么能够顺利求取财富。";
            m_expFilter.AddGood(str);
        }
        
        	String shiganstr = "从时干落宫判断是什么货物，";
        // Palace 5, or any value outside 0..8, leaves only the prefix, and that prefix is still
        // added as a neutral line.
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
		
		int ngDzgWx = (this.m_tianYi[5].iGongWx - this.m_men[8].iGongWx + 5) % 5;
		// A value of 4 also matches the check for 4 further down, so both messages can be added
		// for the same chart.
		if ( ngDzgWx == 1 || ngDzgWx == 4) {  // 生门与甲子戊位居之宫相生
		
			int gnOldDz = this.m_men[8].iGong;
			
				// All three conditions must hold: a 三奇 present, more good than bad marks, and a
				// good pattern in the 生门 palace.
				if (this.m_panel.gong[gnOldDz].iSanQi > 0 && this.m_panel.gong[gnOldDz].iGood > this.m_panel.gong[gnOldDz].iBad && this.m_geJu[gnOldDz].iGood > 0) {
		            String str = "生门位居之宫逢奇门吉格，且与甲子戊位居之宫之间是相生的关系，则经营贸易，定会获得成倍的利润。";
		            m_expFilter.AddGood(str);
		        }
		  
		}
		
        if (ngDzgWx == 0) {
            String str = "生门、甲子戊位居之宫，二宫之间是相比和的关系，则获得的收益是中等的。";
            m_expFilter.AddGood(str);
        }
	    if (ngDzgWx == 2) {  // 甲子戊位居之宫遭到生门的克制
			int gnOldDz1 = this.m_tianYi[5].iGong;	
			// This is the mirror of the good case. It needs no 三奇, more bad than good marks, and a
			// bad pattern in the 甲子戊 palace.
			if (this.m_panel.gong[gnOldDz1].iSanQi == 0 && this.m_panel.gong[gnOldDz1].iGood < this.m_panel.gong[gnOldDz1].iBad && this.m_geJu[gnOldDz1].iBad > 0) {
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
	    int tmZcount=0,wuZcount = 0;
	    // The bound 8 must equal baZhen.length. A name added to the array without raising the
	    // bound is skipped.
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
	    int tmCount = 0;
	    // The bound 9 must match yiStr.length for the same reason.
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
	
	
	    String allstr = m_expFilter.MergeExplain();
        // The header is prepended only when the merged text is non-empty; otherwise the empty
        // string is returned unchanged.
        if (allstr.length() > 0) {
            allstr = "【经营求财】(日干落宫代表货主，时干落宫代表货物，甲子戊落宫代表资本，生门落宫代表利息)\n\n"+allstr;
        }
		
		return allstr;
	}
	
}
