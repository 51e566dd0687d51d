/*
 * Init must be called for each new reading: it copies the three keep flags from the settings and
 * empties the lists. The Add calls then fill the lists in call order. MergeExplain only reads the
 * lists, so calling it again gives the same result.
 */
package me.MelteNex.QiMen;

import java.util.ArrayList;

/**
 * Collects the sentences of one reading in three groups, 吉, 凶 and 中平, each sentence once, and
 * joins the groups that the settings keep.
 */
class MExplainFilter {
    private final ArrayList<String> m_good = new ArrayList<String>();
    private final ArrayList<String> m_bad = new ArrayList<String>();
    private final ArrayList<String> m_neutral = new ArrayList<String>();
    /**
     * Separator put between sentences, never before the first or after the last.
     */
    private String m_line = "\n";
    private boolean m_bGood = true, m_bBad = true, m_bNeutral = true;

    public void Init(TQiMenSet set) {
        m_bGood = set.bExplain_Good;
        m_bBad = set.bExplain_Bad;
        m_bNeutral = set.bExplain_Neutral;
        Clear();
    }

    public void SetLineChar(String s) {
        m_line = s;
    }

    public void Clear() {
        m_good.clear();
        m_bad.clear();
        m_neutral.clear();
    }

    public void AddGood(String s) {
        Add(m_good, s);
    }

    public void AddBad(String s) {
        Add(m_bad, s);
    }

    public void AddNeutral(String s) {
        Add(m_neutral, s);
    }

    private void Add(ArrayList<String> list, String s) {
        // Repeats are checked within one group only, so the same sentence can sit in both the good
        // and the bad group.
        if (s != null && s.length() > 0 && !list.contains(s))
            list.add(s);
    }

    public String MergeExplain() {
        StringBuilder sb = new StringBuilder();
        Merge(sb, m_bGood, m_good);
        Merge(sb, m_bBad, m_bad);
        Merge(sb, m_bNeutral, m_neutral);
        return sb.toString();
    }

    private void Merge(StringBuilder sb, boolean bKeep, ArrayList<String> list) {
        if (!bKeep)
            return;
        for (String s : list) {
            // The separator test looks at the whole result, so a skipped or empty group adds no
            // extra separator; for example, good {A}, bad {} and neutral {B} give A, separator, B.
            if (sb.length() > 0)
                sb.append(m_line);
            sb.append(s);
        }
    }
}
