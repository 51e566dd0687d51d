/*
 * Exercises the case store MRecordBase and the dialogs built on it. The tests cover adding,
 * reading and editing records, classes, the grouped case list and its search, text backup and
 * restore, database export and import, sweeping, deleting all, and saving a case from main's
 * chart. setUp creates a base and installs it as main.g_record, empties main.g_dataId and points
 * main.g_sdPath at a temporary folder, because the dialogs reach the base, the id list and the
 * storage root through these statics. Records are compared through Dump, which joins every stored
 * field, so a field lost on any path makes the strings differ.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * A fresh folder for each test, holding the exported and imported files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MRecordBase rb;

    @Before
    public void setUp() throws Exception {
        // Create(true) returns 0 when the base opens; on a folder path it returns 1, as
        // addReadEditKeepEveryField shows.
        rb = new MRecordBase("", RuntimeEnvironment.getApplication());
        assertEquals(0, rb.Create(true));
        main.g_record = rb;
        main.g_dataId.clear();
        // The trailing slash is needed because the dialogs append names such as
        // "AoMi_Export/QiMenRecord.txt" directly.
        main.g_sdPath = tmp.getRoot().getPath() + "/";
        // The backup test reads its exported file from this folder.
        new File(main.g_sdPath + "AoMi_Export").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // main.g_record is closed as well; usually it is the same base setUp installed.
        rb.CloseBase();
        main.g_record.CloseBase();
    }

    private static TRecordData Case(String name, String event, String cls) {
        TRecordData d = new TRecordData();
        d.ZeroData();
        // Strings are copied into the fixed char arrays, so a name longer than its array throws;
        // the rest of each array stays as ZeroData left it.
        name.getChars(0, name.length(), d.ke.name, 0);
        event.getChars(0, event.length(), d.ke.event, 0);
        d.sClass = cls;
        return d;
    }

    private static String Dump(TRecordData d) {
        TQiMenInput k = d.ke;
        // The input's scalar fields are concatenated into one part; char arrays become strings
        // whole, trailing zeros included.
        return String.join("|", new String(k.name), new String(k.event), new String(k.diname), Arrays.toString(k.date),
                "" + k.nlorgl + k.nlrun + k.sel + k.cusJu + k.iJu + k.iZhuanFei + k.jingdu + k.weidu + k.sheng + k.shi
                        + k.iShengNian, Arrays.toString(d.iAddress), d.sClass, d.sRemark, d.sRemarkName);
    }

    private String DumpAll() {
        StringBuilder sb = new StringBuilder();
        TRecordData d = new TRecordData();
        // Reads ids from 1 until the first one ReadData refuses, so it covers only ids without
        // gaps.
        for (int id = 1; rb.ReadData(id, d); id++)
            sb.append(d.iId).append(Dump(d)).append('\n');
        return sb.toString();
    }

    private void FillIds() {
        main.g_dataId.clear();
        // DataRecordDlg finds its cases through g_dataId; the ids go in from the highest down.
        for (int i = rb.GetRecordCount(); i > 0; i--)
            main.g_dataId.add(i);
    }

    private static void Idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button that asks for confirmation, presses OK on the latest alert and idles so the
     * posted work finishes.
     */
    private static void Confirm(Activity a, int button) {
        a.findViewById(button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle();
    }

    /**
     * The visible text of every row, class headers and cases alike, each followed by ;.
     */
    private static String Rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.textViewObj)).getText()).append(';');
        return sb.toString();
    }

    private static ManagRecordDlg Manag() {
        return Robolectric.buildActivity(ManagRecordDlg.class).setup().get();
    }

    @Test
    public void addReadEditKeepEveryField() {
        TRecordData d = Case("张三", "求财", "生意");
        "北京".getChars(0, 2, d.ke.diname, 0);
        // Year −200 checks that a negative year survives storage; the newline, tab and backslash
        // in the remark check that text round-trips unchanged.
        d.ke.date = new short[]{-200, 12, 31, 23, 59};
        d.ke.nlorgl = d.ke.nlrun = true;
        d.ke.sel = 100; d.ke.cusJu = 13; d.ke.iJu = 2; d.ke.iZhuanFei = 1;
        // 25/60 of a degree is about 0.4167, giving about 116.4167 and 39.9333; Dump compares them
        // as text after the float round trip.
        d.ke.jingdu = (float) (116 + 25 / 60.0); d.ke.weidu = (float) (39 + 56 / 60.0); // 东城, 116°25′ 39°56′
        d.ke.sheng = 3; d.ke.shi = 7; d.ke.iShengNian = 1990;
        d.iAddress = new int[]{1, 2, 3, 4, 5};
        d.sRemark = "第一行\n\t第二行\\";
        d.sRemarkName = "名";
        // The first record gets id 1.
        assertEquals(1, rb.AddData(d));
        TRecordData r = new TRecordData();
        assertTrue(rb.ReadData(1, r));
        assertEquals(Dump(d), Dump(r));
        r.sRemark = "新评语";
        assertTrue(rb.EditData(1, r));
        assertTrue(rb.ReadData(1, d));
        assertEquals(Dump(r), Dump(d));
        // Id 9 does not exist: reading and editing both fail, and g_sInfo names the id.
        assertFalse(rb.ReadData(9, r));
        assertFalse(rb.EditData(9, r));
        assertTrue(rb.g_sInfo.contains("9"));
        rb.CloseBase();
        // After CloseBase, AddData returns −1 with a failure message.
        assertEquals(-1, rb.AddData(d));
        assertTrue(rb.g_sInfo.startsWith("案例保存失败"));
        MRecordBase folder = new MRecordBase(tmp.getRoot().getPath(), RuntimeEnvironment.getApplication());
        assertEquals(1, folder.Create(true));       // a folder can't be opened: main shows why
        assertTrue(folder.g_sInfo.startsWith("案例数据库无法打开"));
    }

    @Test
    public void classesAddAndDeleteThroughSelectClassDlg() {
        ArrayList<String> list = new ArrayList<>();
        assertTrue(rb.ReadClass(list));
        // A new base starts with the single class 临时保存.
        assertEquals(Arrays.asList("临时保存"), list);
        SelectClassDlg a = Robolectric.buildActivity(SelectClassDlg.class).setup().get();
        View layout = a.findViewById(R.id.LayoutClassNew);
        a.findViewById(R.id.BtoClassAdd).performClick();
        assertEquals(View.VISIBLE, layout.getVisibility());
        a.findViewById(R.id.BtoNewClassCancel).performClick();
        assertEquals(View.GONE, layout.getVisibility());
        for (int i = 0; i < 2; i++) {
            // " 婚姻 " twice: the first is stored trimmed as 婚姻, the second is refused as a
            // duplicate and keeps the input row open.
            a.findViewById(R.id.BtoClassAdd).performClick();
            ((EditText) a.findViewById(R.id.EdtClassIn)).setText(" 婚姻 ");
            a.findViewById(R.id.BtoNewClassOk).performClick();
        }
        assertEquals("有同名类别名，请修改！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, layout.getVisibility());
        rb.ReadClass(list);
        assertEquals(Arrays.asList("临时保存", "婚姻"), list);
        Spinner spn = a.findViewById(R.id.SpnClassSelect);
        spn.setSelection(1);
        a.findViewById(R.id.BtoClassDel).performClick();
        rb.ReadClass(list);
        // Nothing is deleted before OK in the confirm dialog.
        assertEquals(2, list.size());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle();
        rb.ReadClass(list);
        assertEquals(Arrays.asList("临时保存"), list);
        // The spinner reloads to the one remaining class.
        assertEquals(1, spn.getCount());
        spn.setSelection(0);
        Confirm(a, R.id.BtoClassDel);
        rb.CloseBase();
        // Reopening with Create(true) does not bring the default class back.
        rb.Create(true);
        rb.ReadClass(list);
        assertEquals(Arrays.asList(), list);     // 临时保存 deleted stays deleted
    }

    @Test
    public void caseListByClassAndTapReturnsItsId() {
        rb.AddData(Case("甲", "求财", "生意"));
        rb.AddData(Case("乙", "婚姻", "临时保存"));
        rb.AddData(Case("丙", "出行", "生意"));
        FillIds();
        // LastId 3 marks case 3 with ★ in the list.
        DataRecordDlg a = Robolectric.buildActivity(DataRecordDlg.class, new Intent().putExtra("LastId", 3)).setup().get();
        ListView lv = a.findViewById(R.id.LstRecord);
        // Each class header is followed by its cases in g_dataId order, 3 before 1; zeroed dates
        // show as 1-1-1 1:01.
        assertEquals("生意;★丙  出行  1-1-1 1:01;甲  求财  1-1-1 1:01;临时保存;", Rows(lv));
        // Tapping a header toggles its cases: position 0 folds 生意, then position 1 opens 临时保存,
        // after which position 2 is case 乙, id 2.
        lv.performItemClick(null, 0, 0);
        assertEquals("生意;临时保存;", Rows(lv));
        lv.performItemClick(null, 1, 0);
        assertEquals("生意;临时保存;乙  婚姻  1-1-1 1:01;", Rows(lv));
        lv.performItemClick(null, 2, 0);
        assertEquals(main.Ret_PaiData, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("selId", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchKeepsMatchingCasesAndManagResultsAreHandedBack() {
        rb.AddData(Case("王求", "出行", "生意"));
        rb.AddData(Case("乙", "求财", "临时保存"));
        rb.AddData(Case("丙", "婚姻", "生意"));
        FillIds();
        DataRecordDlg a = Robolectric.buildActivity(DataRecordDlg.class).setup().get();
        ListView lv = a.findViewById(R.id.LstRecord);
        String all = Rows(lv);
        // "求" matches 王求 by name and 乙 by its event 求财, and the matches come with 临时保存 first; the
        // empty word brings the full list back.
        for (String word : new String[]{"求", ""}) {
            a.findViewById(R.id.BtoRecordSearch).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            // The search box is told to answer with Ret_SearchData, and its result reaches the
            // list through receiveResult.
            assertEquals(main.Ret_SearchData, in.getIntExtra("InputBox_ReturnCode", 0));
            InputBoxDlg box = Robolectric.buildActivity(InputBoxDlg.class, in).setup().get();
            ((EditText) box.findViewById(R.id.Edt_BoxInput)).setText(word);
            box.findViewById(R.id.Bto_BoxOk).performClick();
            shadowOf(a).receiveResult(in, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
            if (word.length() > 0)
                assertEquals("临时保存;乙  求财  1-1-1 1:01;生意;王求  出行  1-1-1 1:01;", Rows(lv));
        }
        assertEquals(all, Rows(lv));
        a.findViewById(R.id.BtoRecordManag).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(ManagRecordDlg.class.getName(), in.getComponent().getClassName());
        // Result 810 from the management dialog is passed up and closes the list too.
        shadowOf(a).receiveResult(in, 810, new Intent());
        assertEquals(810, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backupAndRestoreReplaceAllCases() throws Exception {
        TRecordData d = Case("甲", "求财", "生意");
        // Tab, CR/LF and a literal backslash-n in the remark must survive a file of one line per
        // case: two cases give exactly two lines.
        d.sRemark = "一\t二\r\n三\\n";
        d.ke.jingdu = (float) (116 + 25 / 60.0);
        rb.AddData(d);
        rb.AddData(Case("乙", "婚姻", "临时保存"));
        String before = DumpAll();
        Confirm(Manag(), R.id.BtoExportRecord2);
        File f = new File(main.g_sdPath + "AoMi_Export/QiMenRecord.txt");
        assertEquals(2, Files.readAllLines(f.toPath()).size());
        // Changes after the backup: restoring must replace all records, so the edit is undone and
        // 丙 disappears.
        rb.EditData(1, Case("改", "改", "改"));
        rb.AddData(Case("丙", "出行", "生意"));
        ManagRecordDlg m = Manag();
        Confirm(m, R.id.BtoImportRecord2);
        // 1010 is the result code after a successful restore.
        assertEquals(1010, shadowOf(m).getResultCode());
        assertEquals(before, DumpAll());
        // A malformed file is refused with the failing line number, and the records stay as they
        // were.
        Files.write(f.toPath(), "1\t坏\n".getBytes("UTF-8"));
        m = Manag();
        Confirm(m, R.id.BtoImportRecord2);
        assertFalse(m.isFinishing());
        assertTrue(((TextView) m.findViewById(R.id.TextViewFilePath2)).getText().toString().startsWith("还原失败，第 1 行"));
        assertEquals(before, DumpAll());
        // An empty result, as after a cancelled request, is treated as refusal and shown with a
        // toast.
        m.onRequestPermissionsResult(1314, new String[0], new int[0]); // the request was cancelled
        assertEquals("没有开启存储权限，无法使用这些功能！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportAndImportDbFiles() throws Exception {
        rb.AddData(Case("甲", "求财", "生意"));
        rb.AddData(Case("乙", "婚姻", "临时保存"));
        // Exporting copies the base to 玄奥导出文件/QiMen.db and leaves its records in place.
        Confirm(Manag(), R.id.BtoExporDb);
        File out = new File(main.g_sdPath + "玄奥导出文件/QiMen.db");
        assertTrue(out.exists());
        assertEquals(2, rb.GetRecordCount());
        File in = new File(main.g_sdPath + "玄奥导入文件");
        in.mkdir();
        File broken = new File(in, "broken.db");
        // A file of zeros in the import folder must fail to open, leaving the dialog open with a
        // message.
        Files.write(broken.toPath(), new byte[4096]);
        ManagRecordDlg m = Manag();
        Confirm(m, R.id.BtoImportDb);
        assertEquals("导入文件打开失败！", ((TextView) m.findViewById(R.id.TextViewImportDb)).getText().toString());
        assertFalse(m.isFinishing());
        broken.delete();
        // Importing the exported copy appends its two cases after the existing two, so old id 2
        // comes back as id 4.
        Files.copy(out.toPath(), new File(in, "a.db").toPath());
        m = Manag();
        Confirm(m, R.id.BtoImportDb);
        assertEquals(1010, shadowOf(m).getResultCode());
        assertEquals(4, rb.GetRecordCount());
        TRecordData r = new TRecordData();
        assertTrue(rb.ReadData(4, r));
        assertEquals(Dump(Case("乙", "婚姻", "临时保存")), Dump(r));
    }

    @Test
    public void sweepAndDeleteAll() {
        ManagRecordDlg m = Manag();
        // With too few records the sweep refuses; 500 records are enough for it to run.
        Confirm(m, R.id.BtoSweepData);
        assertEquals("案例数据过少，无需整理！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 500; i++)
            rb.AddData(Case("甲" + i, "求财", "生意"));
        Confirm(Manag(), R.id.BtoSweepData);
        assertEquals(" 500 个案例已经整理出来！", ShadowToast.getTextOfLatestToast());
        m = Manag();
        ((EditText) m.findViewById(R.id.EdtDelNum)).setText("x");
        m.findViewById(R.id.BtoDelAll).performClick();
        assertFalse(m.isFinishing());
        assertEquals(500, rb.GetRecordCount());
        // The confirm code is the shown text after its first four characters; a wrong entry such
        // as x removes nothing.
        String code = ((TextView) m.findViewById(R.id.TextViewShowDelNum)).getText().toString().substring(4);
        ((EditText) m.findViewById(R.id.EdtDelNum)).setText(code);
        m.findViewById(R.id.BtoDelAll).performClick();
        assertEquals(810, shadowOf(m).getResultCode());
        assertEquals(0, rb.GetRecordCount());
        // After deleting all, ids start again at 1.
        assertEquals(1, rb.AddData(Case("乙", "婚姻", "临时保存")));
    }

    private static Intent Tap(main m, int menu) {
        // Draws the chart view into an off-screen bitmap, then sends a touch-up in the top bar: x
        // = width/5 × menu + 5 lies 5 pixels into slot menu (0-based) of five, e.g. width 500 and
        // menu 3 give 305, and y is half of Global.MyMenuHei.
        QiMenPic pic = (QiMenPic) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        pic.draw(new Canvas(Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888)));
        pic.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pic.getWidth() / 5f * menu + 5, Global.MyMenuHei / 2f, 0));
        return shadowOf(m).getNextStartedActivity();
    }

    /** Needs the chart engine: main refuses to save a chart that did not cast. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveListCastAndRemarkFromTheChart() {
        // NATIVE graphics mode is set because Tap draws the view. The first save goes through the
        // menu's item 2 and SelectClassDlg; the second is refused as already saved and starts
        // nothing.
        main m = Robolectric.buildActivity(main.class).setup().get();
        assertTrue("the start chart must cast", main.m_panFlag);
        for (int i = 0; i < 2; i++) {
            Intent menu = Tap(m, 4);
            assertEquals(CusMenuDlg.class.getName(), menu.getComponent().getClassName());
            // Ret_Cus_Menu_One + 2 is the menu's save item.
            shadowOf(m).receiveResult(menu, main.Ret_Cus_Menu_One + 2, new Intent());
            if (i == 1)
                break;
            Intent in = shadowOf(m).getNextStartedActivity();
            SelectClassDlg s = Robolectric.buildActivity(SelectClassDlg.class, in).setup().get();
            s.findViewById(R.id.BtoClassSave).performClick();
            shadowOf(m).receiveResult(in, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
            assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("这是已经保存过的案例"));
        assertNull(shadowOf(m).getNextStartedActivity());
        // The id main keeps for the saved case.
        int id = main.GetMingId();
        assertEquals(1, main.g_record.GetRecordCount());
        Intent in = Tap(m, 3);
        DataRecordDlg d = Robolectric.buildActivity(DataRecordDlg.class, in).setup().get();
        ListView lv = d.findViewById(R.id.LstRecord);
        assertTrue(Rows(lv).startsWith("临时保存;★某人  关心的事情"));
        // Row 0 is the class header, row 1 the saved case.
        lv.performItemClick(null, 1, 0);
        // Cleared so the check below shows that receiving the selection casts the chart again.
        main.m_panFlag = false;
        shadowOf(m).receiveResult(in, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertTrue(main.m_panFlag);
        assertEquals(id, main.GetMingId());
        in = Tap(m, 2);
        // Slot 2 opens PingYu for the current case's id; its save writes sRemark into that record.
        assertEquals(id, in.getIntExtra("mingId", -1));
        PingYu p = Robolectric.buildActivity(PingYu.class, in).setup().get();
        ((EditText) p.findViewById(R.id.EdtPingYu)).setText("应期在午");
        p.findViewById(R.id.BtoSave).performClick();
        TRecordData r = new TRecordData();
        assertTrue(main.g_record.ReadData(id, r));
        assertEquals("应期在午", r.sRemark);
    }
}
