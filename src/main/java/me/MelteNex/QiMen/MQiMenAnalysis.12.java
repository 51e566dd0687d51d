package me.MelteNex.QiMen;

public class MQiMenAnalysis {
 
	private MExplainFilter m_expFilter;
	
	private TQiPanelInfo  m_panel;			//排盘的结果
	private TQiElementInfo[] m_tianShen;
	private TQiElementInfo[] m_tianXing;
	private TQiElementInfo[] m_tianYi;
	private TQiElementInfo[] m_men;
	private TQiElementInfo[] m_diShen;
	public  TQiMenSet     m_set;			//算法参数配置
	public  TShiJiaInfo   m_info;
	
  
  //----------------------------------------------
	///解释行人
	public String Explain_XingRen(){
		// Clear first so messages from an earlier call are not merged into this result.
		m_expFilter.Clear();
		TQiElementInfo pos;
		//取得六合神
		if (m_info.yinYang){
	    pos = m_tianShen[3];	//阳取天盘六合
		}else{
 	    pos = m_diShen[3];    //阴取地盘六合
		}
		//设置人所落方位，1为近处，-1为远处
		int nInOut = 0;
		// The same iInOut is read in opposite ways: 0 means near in yang and far in yin.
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
		// str is reused below to collect at most one san-jia line, so it must start empty.
		str = "";
		//六合神落于日干之墓库
		if (m_tianYi[m_panel.iRiGan].iGong==pos.iGong) {
			if(m_panel.gong[pos.iGong].bMu) m_expFilter.AddBad("六合神落于日干之墓库，则不管走失者在近的地方，还是在远的地方，都很难找到。");
		}
		
    //值符空亡
    if (m_tianXing[m_info.fu].bFriendKong) {
      m_expFilter.AddBad("值符处于空亡，那么远行的人以后再也回不了家了。");
    }
    
    // Index 5 is listed twice, so a match on it alone counts 2 and already meets the threshold of
    // 2 below.
    byte safeList[]={5,5,6,1};
		int jiKeFuCount = 0;
    for (int iNo=0;iNo<safeList.length;iNo++){
      int nGx = m_tianShen[safeList[iNo]].iGongWx-m_tianXing[m_info.fu].iGongWx;
      // Five-element differences run from -4 to 4. Adding 5 before the modulo keeps the result in
      // 0..4, so 1 - 3 = -2 becomes 3.
      nGx = (nGx+5)%5;
      if (nGx==3) {
        jiKeFuCount +=1;
      }
    }
		if (jiKeFuCount >=2) m_expFilter.AddBad("出现勾陈、白虎、朱雀、螣蛇克制值符，那么远行的人一定多次推迟回家的时间，并且因此而生出是非。");
		
    byte otherList[]={6,2};
		int wsCount = 0;
		// Both entries must match, because the message below needs wsCount to equal exactly 2.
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
      m_expFilter.AddGood("值符逢生，处于旺相的状态，那么远行的人就能够顺利回家。");
    }
    if ((m_tianXing[m_info.fu].iWang>=2)&&(m_panel.gong[m_panel.iFuGong].iEffect==0)) {
      m_expFilter.AddBad("值符受到刑克，处于休囚的状态，那么远行的人一定很难回家。");
    }
   
    // 值使
    byte nTarGong = m_men[m_info.shi].iGong;
    int mengRelate = 0;
    if ((nTarGong==7)||(nTarGong==3)||(nTarGong==4)||(nTarGong==2)) mengRelate+=1;
    if (FindGeJu("刑格", nTarGong)) mengRelate +=1;
    if (m_men[m_info.shi].bMenPo) mengRelate +=1;
    if (m_info.fanFu==1) mengRelate +=1;
    // At least two of the four conditions above must hold before the message is added.
    if (mengRelate>1) {
      m_expFilter.AddNeutral("值使遇到八门中的惊门、伤门、杜门、死门，以及出现刑格、门迫、伏吟。一旦出现以上情况，远行的人一定不会归家。");
    }
    if (m_panel.gong[m_tianXing[m_info.fu].iGong].bMu) {
      m_expFilter.AddBad("值符遇到墓地，那么远行的人一定很难回家。");
    }
    
    // 三甲
    switch (m_panel.iSanJia) {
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
    int nGx = m_tianYi[m_panel.iRiGan].iGongWx-m_tianYi[m_panel.iShiGan].iGongWx;
    nGx = (nGx+5)%5;
    // The % 12 keeps the branch index inside 0..11 for the ZhiToGong lookup.
    byte nZhiGong = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[2] % 12]]; //取得日支所在宫位
    int nDis =  m_tianYi[m_panel.iRiGan].iGongWx - MQiMenEx.GongWx[nZhiGong];
    nDis = (nDis+5)%5;
    int nTime =  m_tianYi[m_panel.iShiGan].iGongWx - MQiMenEx.GongWx[nZhiGong];
    nTime = (nTime+5)%5;
    if (((nGx==0)||(nGx==4)||(nGx==1)) && (nDis==3 ) && (nTime==3))
      m_expFilter.AddNeutral("时干和日干相生相合，并且克制日支，那么出远门的人就应该骑马或者乘车而回家。");
   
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
		String sckes[]={"真诈","重诈","休诈","天假","地假","人假","神假","鬼假"};
		int jcCount=0;
		// Palace 5 is skipped. The break makes each palace count at most once, however many of
		// these patterns it holds.
		for(int iGong=0;iGong<9;iGong++){
			if (iGong==5) continue;
		  TQiGong gong = m_panel.gong[iGong]; 
		  for (String jk : sckes){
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
		// When nothing was collected, an empty string is returned without the heading.
		if (str.length()>0){
			str = "【行人】(观察日干、时干，测小孩看六合)\n\n"+
			      str;
		}						
		return str;
	}
	//----------------------------------------------------------
	//运行算法，计算各信息
	public boolean Run(){
   	m_expFilter.Init(m_set);
  	m_expFilter.SetLineChar("\n\n");
  	//计算排盘的基本信息
  	Calc_PanelOne();
  	AddGeJu();
  	//计算各项具体信息
  	Calc_ElementInfo();
  	Calc_PanelTwo();
    // This always reports success, because none of the steps above returns a result to check.
    return true;
	};
	//判断方位在内盘还是外盘，阳与阴的结果相反
	private byte Place_InOut(int nPlace, boolean bYang){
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
