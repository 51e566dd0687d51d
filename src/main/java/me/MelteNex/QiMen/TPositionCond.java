/*
 * Groups nine TPositionItem categories, two single-byte values and one TPlaceItem into a position
 * condition. CopyData copies field by field into this object's existing items. ZeroData sets the
 * two bytes to zero and has each item reset itself, which for TPositionItem and TPlaceItem clears
 * only their counts. TGeneralCond keeps one of these as its same field and forwards its own
 * CopyData and ZeroData to it.
 */
package me.MelteNex.QiMen;

class TPositionCond {
    TPositionItem tianShen = new TPositionItem();
    TPositionItem tianXing = new TPositionItem();
    TPositionItem tianYi = new TPositionItem();
    TPositionItem men = new TPositionItem();
    TPositionItem diYi = new TPositionItem();
    TPositionItem diShen = new TPositionItem();
    TPositionItem anGan = new TPositionItem();
    TPositionItem fu = new TPositionItem();
    TPositionItem shi = new TPositionItem();
    byte iRiGan;
    byte iShiGan;
    TPlaceItem place = new TPlaceItem();

    public void CopyData(TPositionCond pc) {
        tianShen.CopyData(pc.tianShen);
        tianXing.CopyData(pc.tianXing);
        tianYi.CopyData(pc.tianYi);
        men.CopyData(pc.men);
        diYi.CopyData(pc.diYi);
        diShen.CopyData(pc.diShen);
        anGan.CopyData(pc.anGan);
        fu.CopyData(pc.fu);
        shi.CopyData(pc.shi);
        iRiGan = pc.iRiGan;
        iShiGan = pc.iShiGan;
        place.CopyData(pc.place);
    }

    public void ZeroData() {
        tianShen.ZeroData();
        tianXing.ZeroData();
        tianYi.ZeroData();
        men.ZeroData();
        diYi.ZeroData();
        diShen.ZeroData();
        anGan.ZeroData();
        fu.ZeroData();
        shi.ZeroData();
        iRiGan = 0;
        iShiGan = 0;
        place.ZeroData();
    }
}
