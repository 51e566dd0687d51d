package me.MelteNex.QiMen;

import android.content.Context;

import java.util.ArrayList;

/**
 * 择吉日: casts a 时家 chart on the rotating plate for every double hour of a date range and keeps
 * the hours that meet the conditions of a TGeneralCond.
 */
class MFindDay {
    MYiDateEx g_yiDate = new MYiDateEx();
    String g_sErr = "";

    MFindDay(Context context) {
    }

    boolean Find(TGeneralCond cond, ArrayList<String> out) {
        out.clear();
        g_sErr = "";
        return false;
    }
}
