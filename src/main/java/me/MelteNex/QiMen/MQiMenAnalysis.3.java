package me.MelteNex.QiMen;

import java.util.ArrayList;

/**
 * 奇门断卦分析
 */
public class MQiMenAnalysis {
    // 筛选器
    private MExplainFilter m_expFilter;

    // 奇门盘信息
    private TQiPanelInfo m_panel;

    // 神(8神)
    private TQiElementInfo [] m_tianShen;

    // 星(9星)
    private TQiElementInfo [] m_tianXing;

    // 天仪
    private TQiElementInfo [] m_tianYi;

    // 地仪
    private TQiElementInfo [] m_diYi;

    // 门(8门)
    private TQiElementInfo [] m_men;

    // 天盘(天三门)
    private TQiElementInfo [] m_tianMen;

    // 地盘(地四户)
    private TQiElementInfo [] m_diHu;

    // 断卦参数信息
    public TShiJiaInfo m_info;

    // 格局信息
    public TGongInfo [] m_geJu;

    // 解释疾病参数
    public String Explain_JiBing()
    {
        // Builds the disease reading by adding good, bad and neutral sentences to m_expFilter in a
        // fixed order, then merging them. Returns an empty string when the filter yields nothing.
        int [] gongRel = new int[9];

        // 五行相克的预示
        ArrayList<String>  fengDao=new ArrayList<String>();

        // 语言筛选器
        m_expFilter.Clear();

        // 日干与生门同在坤宫，且生门不死
        if( m_tianYi[m_panel.iRiGan].iGong == m_men[8].iGong && m_men[8].iPower != 0
                && m_tianYi[m_panel.iRiGan].iGong == 2 )
        {
            m_expFilter.AddBad("\u751f\u95e8\u6709\u65e5\u5e72\uff0c\u4e14\u751f\u95e8\u4e0d\u6b7b\uff0c\u53c8\u9022\u6b7b\u95e8\uff0c\u75c5\u4eba\u96be\u88ab\u6cbb\u6108\u3002");
        }

        // 日干所落宫的凶星个数
        byte riGong = m_tianYi[m_panel.iRiGan].iGong;
        int iXiongXing = 0;
        // Each gong holds up to two 星; -1 marks an empty slot and must be skipped before indexing
        // m_tianXing.
        for( int i=0; i<2; ++i )
        {
            short xingID = m_panel.gong[riGong].tianXing[i];
            if( xingID != -1 && m_tianXing[xingID].iEffect == 0 )
            {
                iXiongXing++;
            }
        }
        // Needs all three together: an iWang of at least 2, at least one star with iEffect 0 in
        // the same gong, and a bad pattern recorded for that gong.
        if( m_tianYi[m_panel.iRiGan].iWang >= 2 && iXiongXing > 0 && m_geJu[riGong].iBad > 0 )
        {
            m_expFilter.AddBad("\u65e5\u5e72\u5904\u4e8e\u4f11\u3001\u56da\u3001\u6b7b\u7684\u72b6\u6001\uff0c\u8fd8\u6709\u51f6\u661f\u51f6\u683c\uff0c\u75c5\u4eba\u4e0d\u597d\u533b\u6cbb\u3002");
        }

        if( m_tianXing[2].iWang > 2 )
        {
            m_expFilter.AddGood("\u5929\u82ae\u661f\u5904\u4e8e\u5e9f\u3001\u56da\u72b6\u6001\u65f6\uff0c\u75be\u75c5\u75ca\u6108\u3002");
        }

        if( m_tianYi[m_panel.iRiGan].bMu )
        {
            m_expFilter.AddBad("\u5982\u679c\u662f\u5360\u6d4b\u513f\u5973\u75be\u75c5\uff0c\u65f6\u5e72\u5165\u5893\uff0c\u75c5\u4eba\u4f1a\u4e22\u6389\u6027\u547d\u3002");
        }

        ///////////////////////////////////////////////////
        // 按天芮星所落宫判断病症
        ///////////////////////////////////////////////////

        String jiBing1="\u5360\u4f55\u75c5\u75c7\uff1a\u5929\u82ae\u65ad\u5b9a\uff0c\u4ee5\u5929\u82ae\u6240\u843d\u4e4b\u5b98\u51b3\u4e4b\uff0c\u4ee5\u6234\u4e5d\u5c65\u4e00\u4e4b\u6cd5\u8bba\u662f\u4f55\u75c5\uff1f";
        // Starts as the bare prefix, so a 天芮 gong with no case, such as 5, adds only the prefix
        // sentence.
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
        // Each side counts only with iPower 2 together with at least one good pattern in its own
        // gong; either one alone is enough for the first sentence.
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

        // (a - b + 5) % 5 keeps the result in 0..4 while both five-element values lie in 0..4;
        // without the +5, Java's % would go negative. For example, 1 and 3 give (1 - 3 + 5) % 5 =
        // 3. As the comments here label it, 3 means the first side overcomes the second and 2
        // means the second overcomes the first.
        int iShengWang = ((m_tianXing[6].iGongWx-m_tianXing[2].iGongWx) + 5)%5;

        // 天心克天芮
        if( iShengWang == 3 )
        {
            bIsWang = true;
        }
        else if( iShengWang == 2 )
        {
            bIsWang = false;
            // -1 marks the reverse relation so the check below can tell it from "no relation".
            // When 天心 gives 3 or 2, its result wins and 乙奇 is never tested; only 0, 1 or 4 fall
            // through to the 乙奇 test.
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
        // All five must hold together: iPower 0, a deity and a gate in the same gong with iEffect
        // 0, at least one bad pattern there, and iSanQi 0.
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
        int ljSanJiMen = 0;
        // Index 5 is the center gong and is skipped, so eight 门 are scanned.
        for( int i=0; i<9; ++i )
        {
            if( i==5 )
            {
                continue;
            }

            // 凶门旺相
            if( (m_men[i].iEffect == 0 || m_men[i].iEffect==1) && m_men[i].iWang < 2 )
            {
                // iEffect 0 or 1 counts as an unfavourable gate, and iWang below 2 as strong.
                // Three or more such gates trigger the bad sentence.
                ljWxMen++;
            }

            // 吉门休囚
            if( m_men[i].iEffect==2 && m_men[i].iWang >= 2 )
            {
                ljSanJiMen++;
            }
        }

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
        tQiYi.clear();
        // Builds triples {own element, opposing element, gong} for each 仪 flagged bXing, one per 仪
        // in the other layer of the same gong. Slot 0 of the opposing layer is read with no -1
        // check, so every gong visited except 5 must have it filled; slot 1 is optional.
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
        fengDao.add("\u6728\u571f-\u51fa\u73b0\u6728\u514b\u571f\uff0c\u5c31\u9884\u793a\u813e\u80c3\u6709\u95ee\u9898\u3002");
        fengDao.add("\u706b\u91d1-\u51fa\u73b0\u706b\u514b\u91d1\uff0c\u5c31\u9884\u793a\u80ba\u6709\u95ee\u9898\u3002");
        fengDao.add("\u91d1\u6728-\u51fa\u73b0\u91d1\u514b\u6728\uff0c\u5c31\u9884\u793a\u8840\u8109\u548c\u808c\u7b4b\u6709\u95ee\u9898\u3002");
        fengDao.add("\u6c34\u706b-\u51fa\u73b0\u6c34\u514b\u706b\uff0c\u5c31\u9884\u793a\u5fc3\u3001\u80be\u6709\u5927\u95ee\u9898\u3002");
        for( int i=0; i<tQiYi.size(); ++i )
        {
            String  wxJie=String.format("%s%s", Global.WuXingJ[tQiYi.get(i).get(0)],Global.WuXingJ[tQiYi.get(i).get(1)]);
            String  wxJie2= String.format("%s%s",Global.WuXingJ[tQiYi.get(i).get(1)],Global.WuXingJ[tQiYi.get(i).get(0)]);
            for( int j=0; j<fengDao.size(); ++j )
            {
                desp = fengDao.get(j);
                // Both orders of the pair are tried, so the direction of the clash does not
                // matter. A match needs the two WuXingJ names to join into exactly the
                // two-character key at the start of the entry.
                if( desp.substring(0,2).compareTo(wxJie)==0 || desp.substring(0,2).compareTo(wxJie2)==0 )
                {
                    // Drops the two-character key and the one separator after it, leaving only the
                    // sentence.
                    desp = desp.substring(3,desp.length());
                    String  bpl= String.format("%s\u5bab\u6709\u51fb\u5211\uff0c%s", MQiMenEx.JiuGongS[tQiYi.get(i).get(2)],desp );

                    m_expFilter.AddBad(bpl );
                    // Removing the matched reading means each five-element clash is reported once,
                    // even when several gongs produce it. The break is needed because the loop
                    // would otherwise skip the entry that shifts into slot j.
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
            desp = "\u4e09\u8bc8\u95e8\uff0c\u5c31\u9884\u793a\u4e0d\u4e45\u4e4b\u540e\u75c5\u60c5\u4f1a\u53cd\u590d\u3002";
            m_expFilter.AddBad(desp);
        }

        if( (FindGeJu("\u4e59\u5947\u5f97\u4f7f",-1) || FindGeJu("\u4e19\u5947\u5f97\u4f7f",-1) || FindGeJu("\u4e01\u5947\u5f97\u4f7f",-1))
                && FindGeJu("\u9b3c\u9041",-1) )
        {
            desp = "\u4e09\u5947\u5f97\u4f7f\u5e76\u4e14\u514b\u5236\u9b3c\u9041\uff0c\u5c31\u9884\u793a\u5bf9\u75c5\u60c5\u6709\u597d\u5904\u3002";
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

        // Counts how many of these six patterns are present anywhere; three or more add the good
        // sentence.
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
        if( FindGeJu("\u4f0f\u5e72\u683c",-1) )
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
            desp = "\u95e8\u8feb\u3001\u53cd\u541f\u683c\u6216\u4f0f\u541f\u683c\uff0c\u5c31\u9884\u793a\u591a\u6b21\u627f\u53d7\u707e\u7978\u51f6\u9669\u3002";
            m_expFilter.AddBad(desp);
        }

        // 值符宫或值使宫是否有五假
        String []  wuJia={"\u5929\u5047", "\u5730\u5047", "\u4eba\u5047", "\u795e\u5047", "\u9b3c\u5047" };
        boolean bWuJia = false;
        // Stops at the first 假 found in either gong, since one is enough to set the flag.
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
        case 0: // 孟甲
            // fu % 9 keeps the index in 0..8; bYinYang picks the second half of the sentence.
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
                // Relation of each deity's gong element to the 值符's, using the same 3/2 coding as
                // above. Indices 0 and 4 keep -1, which never equals 3, so they can never trigger
                // the checks below.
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
        if( m_tianShen[0].bFriendKong )
        {
            m_expFilter.AddGood("\u503c\u7b26\u5904\u4e8e\u7a7a\u4ea1\uff0c\u5c31\u4e0d\u4f1a\u53d7\u5230\u4f24\u5bb3\u3002");
        }

        ///////////////////////////////////////////////////
        // 痊愈日期：克制天芮的宫中天干
        ///////////////////////////////////////////////////

        String keRuiGan = "";
        for( int i=0; i<9; ++i )
        {
            // Picks every gong except the center whose fixed element overcomes the gong 天芮 is in,
            // and collects the stems in its 天仪 slots. Slot 0 is read unchecked and slot 1 only
            // when it is not -1.
            if( i!=5 && (MQiMenEx.GongWx[i] - m_tianXing[2].iGongWx + 5)%5 == 3 )
            {
                // Every stem gets a trailing separator; the last one is cut off by length()-1
                // below. When no stem is collected the string stays empty and nothing is added.
                keRuiGan = keRuiGan + String.format("%s\u3001", Global.TianGan[m_panel.gong[i].tianYi[0]]);
                if( m_panel.gong[i].tianYi[1] != -1 )
                {
                    keRuiGan = keRuiGan + String.format("%s\u3001", Global.TianGan[m_panel.gong[i].tianYi[1]]);
                }
            }
        }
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
        // adds 1 when at least two of the five flags below hold and subtracts 1 otherwise, so
        // ljTianMen ranges -3..3 and ljDiHu ranges -4..4.
        for( int i=0; i<7; ++i )
        {
            // 前三个为天三门，后四个为地四户
            byte menGong = i < 3 ? m_tianMen[i].iGong : m_diHu[i-3].iGong;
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
                if( iShang >= 2 )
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
                if( iShang >= 2 )
                {
                    ljDiHu++;
                }
                else
                {
                    ljDiHu--;
                }
            }
        }

        // ljTianMen >= 0 needs at least two of the three gates to score; ljDiHu >= 0 needs at
        // least two of the four, so a 2-2 tie counts as >= 0. The four branches cover every sign
        // combination, so exactly one of them fires.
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

        // The header is only prepended when the merged text is non-empty.
        String result = m_expFilter.MergeExplain();
        return result.length() > 0
                ? "\u3010\u75be\u75c5\u3011(\u65e5\u5e72\u4ee3\u8868\u75c5\u4eba\uff0c\u5929\u82ae\u661f\u4ee3\u8868\u75c5\u795e\uff0c\u5929\u5fc3\u661f\u3001\u4e59\u5947\u4ee3\u8868\u533b\u751f)\n\n"
                + result : result;
    }
}
