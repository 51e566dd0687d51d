/*
 * Up to nine cell bytes plus a count; CopyData copies all nine, ZeroData resets only the count.
 */
package me.MelteNex.QiMen;

class TPlaceItem {
    byte[] iCell = new byte[9];
    byte iCount;

    public void CopyData(TPlaceItem pi) {
        for (int i = 0; i < iCell.length; ++i)
            iCell[i] = pi.iCell[i];
        iCount = pi.iCount;
    }

    public void ZeroData() {
        iCount = 0;
    }
}
