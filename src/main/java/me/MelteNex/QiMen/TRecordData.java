/*
 * Pairs one TQiMenInput with a record id, class and remark strings, and five address ints.
 * CopyData copies all of them, and ZeroData resets them.
 */
package me.MelteNex.QiMen;

class TRecordData {
    TQiMenInput ke;
    int[] iAddress = new int[5];
    int iId;//排盘序号
    String sClass;
    String sRemark;
    String sRemarkName;//存放实际名字

    public TRecordData(){
        ke = new TQiMenInput();
    }

    public void CopyData(TRecordData rd) {
        ke.CopyData(rd.ke);
        iId = rd.iId;
        sClass = rd.sClass;
        sRemark = rd.sRemark;
        sRemarkName = rd.sRemarkName;
        for (int i = 0; i < 5; ++i)
            iAddress[i] = rd.iAddress[i];
    }

    public void ZeroData() {
        ke.ZeroData();
        iId = 0;
        sClass = "临时保存";
        sRemark = "自己的评语";
        sRemarkName = "n";
        // Addresses reset to -1, not 0.
        for (int i = 0; i < 5; ++i)
            iAddress[i] = -1;
    }
}
