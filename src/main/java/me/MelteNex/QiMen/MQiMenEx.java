package me.MelteNex.QiMen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The Qi Men chart engine: casts a chart from a TQiMenInput, draws it, hit-tests taps on it and
 * gives its texts. Grid index (board row by row: 巽 离 坤 / 震 中 兑 / 艮 坎 乾) and square index
 * (Luo Shu number mod 9) are as GUIDE §4 sets them.
 */
class MQiMenEx {
    // grid → square
    static final byte[] GongInit = {4, 0, 2, 3, 5, 7, 8, 1, 6};
    // grid → Luo Shu number
    static final int[] JiuGongNum = {4, 9, 2, 3, 5, 7, 8, 1, 6};
    // square → phase
    static final byte[] GongWx = {2, 0, 3, 1, 1, 3, 4, 4, 3};
    static final String[] JiuGongS = {"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    static final String[] PosName = {"南", "北", "西南", "东", "东南", "中", "西北", "西", "东北"};
    static final String[] JiuXingS = {"英", "蓬", "芮", "冲", "辅", "禽", "心", "柱", "任"};
    static final String[] BaMenS = {"景", "休", "死", "伤", "杜", "中", "开", "惊", "生"};
    static final String[] ShenYin = {"值符", "螣蛇", "太阴", "六合", "", "白虎", "玄武", "九地", "九天"};
    // branch (mod 12) → grid
    static final byte[] ZhiToGong = {8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8};
    static final String[] JiGe = {"青龙返首", "飞鸟跌穴", "玉女守门", "天遁", "地遁", "人遁", "神遁", "鬼遁",
            "风遁", "云遁", "龙遁", "虎遁", "真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假",
            "奇游禄位", "三奇升殿", "欢怡", "相佐", "天辅时", "天显时格", "三奇贵人升殿", "乙奇得使", "丙奇得使",
            "丁奇得使"};
    static final String[] XiongGe = {"青龙逃走", "白虎猖狂", "朱雀投江", "蛇夭矫", "太白入荧", "荧入太白",
            "大格", "小格", "上格", "刑格", "悖格", "飞干格", "伏干格", "天乙伏宫", "天乙飞宫", "月格", "日格",
            "时格", "三奇入墓", "六仪击刑", "天网四张", "地网遮蔽", "地网四张", "五不遇时", "伏吟", "反吟",
            "时干入墓", "奇格", "太白入网", "年格"};

    String g_sErr = "";
    int m_scrWid, m_scrHei;
    int m_iPanStyle;
    Rect g_rcDate = new Rect();

    private final Context m_context;

    MQiMenEx(Context context) {
        m_context = context;
    }

    boolean QiMenRun(TQiMenInput input) {
        g_sErr = "";
        return false;
    }

    String GetDecStr() {
        return "";
    }

    String GetPanDec() {
        return "";
    }

    String JieBaGong(int n) {
        return "";
    }

    String ClickJieBaGong(int cell) {
        return "";
    }

    String YuDingBaoJian_Info() {
        return "";
    }

    void Draw_CallFunction(Canvas canvas, Paint paint, int w, int h) {
    }

    int ClickJiuGong(float x, float y) {
        return -1;
    }

    void GetGongDate(short[] date) {
    }

    int GetQiMenSel() {
        return 0;
    }

    boolean IsShiZhuan() {
        return false;
    }

    void SetAnalysisData(MQiMenAnalysis analysis) {
    }

    void Calc_YiXing(int iRotate) {
    }
}
