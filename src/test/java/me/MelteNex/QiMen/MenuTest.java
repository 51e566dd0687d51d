/*
 * Drives the custom menu and the screens it opens: settings and background colour, registration,
 * help and its QR code. Each dialog is built on its own, and the tests hand its result code and
 * intent to the activity that would receive it by calling onActivityResult themselves, following
 * the same chain a user would. Settings end up in the "xa_qimen" preferences and in static fields
 * of Global and main, so the colour test restores Global.BkColor at the end.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Order matters: the button at index n-1 must close the menu with result code Ret_Cus_Menu_One
     * + n, which pick checks.
     */
    private static final int[] ITEMS = {R.id.BtoMenuSet, R.id.BtoMenuSave, R.id.BtoMenuMain,
            R.id.BtoMenuReg, R.id.BtoMenuHelp, R.id.BtoMenuExit};

    private main startMain() {
        return Robolectric.buildActivity(main.class).setup().get();
    }

    private <T extends Activity> T open(Class<T> cls, Intent it) {
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Taps menu item n and hands its result to main as the framework would. */
    private void pick(main m, int n) {
        // A fresh menu for each tap; main receives the menu's request code Ret_Cus_Menu_One
        // together with the item's own result code.
        CusMenuDlg dlg = open(CusMenuDlg.class, new Intent());
        dlg.findViewById(ITEMS[n - 1]).performClick();
        ShadowActivity s = shadowOf(dlg);
        // Every item closes the menu before main acts.
        assertTrue(dlg.isFinishing());
        assertEquals(main.Ret_Cus_Menu_One + n, s.getResultCode());
        m.onActivityResult(main.Ret_Cus_Menu_One, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void eachMenuItemReachesItsScreen() {
        main m = startMain();
        ShadowActivity sm = shadowOf(m);
        // Items 1 and 2 open SetDlg and SelectClassDlg for a result, each under its own request
        // code.
        pick(m, 1);
        ShadowActivity.IntentForResult set = sm.getNextStartedActivityForResult();
        assertEquals(SetDlg.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(main.Ret_Set_Ok, set.requestCode);
        pick(m, 2);
        set = sm.getNextStartedActivityForResult();
        assertEquals(SelectClassDlg.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(main.Ret_Select_Class, set.requestCode);
        pick(m, 3);
        // Item 3 puts main.layoutMain back as the content frame's first child.
        assertSame(main.layoutMain, ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0));
        pick(m, 4);
        Intent reg = sm.getNextStartedActivity();
        assertEquals(SoftRegDlg.class.getName(), reg.getComponent().getClassName());
        // Registration opens with reg false, matching the unregistered start.
        assertFalse(reg.getBooleanExtra("reg", true));
        pick(m, 5);
        assertEquals(SoftHelpDlg.class.getName(), sm.getNextStartedActivity().getComponent().getClassName());
        // Help leaves main running; only item 6 finishes it.
        assertFalse(m.isFinishing());
        pick(m, 6);
        assertTrue(m.isFinishing());

        CusMenuDlg back = open(CusMenuDlg.class, new Intent());
        // Back closes the menu with RESULT_CANCELED, so no item reaches main.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void colourAndSettingsAreSavedAndMainRecasts() {
        main m = startMain();
        // The colour travels SetDlg → BkColorDlg → SetDlg → main, each hop passed on by hand;
        // SetDlg starts from Global.BkColor_Def.
        SetDlg set = open(SetDlg.class, new Intent());
        set.findViewById(R.id.BtoBkColor).performClick();
        Intent toColor = shadowOf(set).getNextStartedActivity();
        assertEquals(Global.BkColor_Def, toColor.getIntExtra("iBkColor", 0));

        BkColorDlg col = open(BkColorDlg.class, toColor);
        TextView show = col.findViewById(R.id.TxtColorShow);
        assertEquals(Global.BkColor_Def, ((ColorDrawable) show.getBackground()).getColor());
        // Tapping a swatch copies its background colour into the preview.
        col.findViewById(R.id.BtoColor3).performClick();
        int picked = ((ColorDrawable) col.findViewById(R.id.BtoColor3).getBackground()).getColor();
        assertEquals(picked, ((ColorDrawable) show.getBackground()).getColor());
        col.findViewById(R.id.BtoColorOk).performClick();
        assertEquals(main.Ret_Set_BkColor, shadowOf(col).getResultCode());
        assertEquals(picked, shadowOf(col).getResultIntent().getIntExtra("iBkColor", 0));

        set.onActivityResult(main.Ret_Set_BkColor, shadowOf(col).getResultCode(), shadowOf(col).getResultIntent());
        ((CheckBox) set.findViewById(R.id.ChkDiShen)).setChecked(true);
        ((Spinner) set.findViewById(R.id.SpnUiFontSize)).setSelection(40);
        EditText hei = set.findViewById(R.id.EdtMenuHei);
        String h = hei.getText().toString();
        // 99999999999 is outside 30–400, so only the toast appears; restoring the shown value lets
        // the next save pass.
        hei.setText("99999999999");
        set.findViewById(R.id.BtoSet).performClick();
        assertEquals("导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
        hei.setText(h);
        set.findViewById(R.id.BtoSet).performClick();
        assertEquals(main.Ret_Set_Ok, shadowOf(set).getResultCode());
        // SetDlg writes to the "xa_qimen" preferences and updates Global.BkColor, a static that
        // outlives this test.
        SharedPreferences p = set.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
        assertEquals(picked, p.getInt("iBkColor", 0));
        assertTrue(p.getBoolean("dishen", false));
        assertEquals(picked, Global.BkColor);

        // unregistered: RunPanel forces the year to 1999 before it casts
        main.g_data.ke.date[0] = 2024;
        // The size is stored in sp while getTextSize returns pixels, hence the scaledDensity
        // factor and the 0.5 px tolerance.
        float sp = m.getResources().getDisplayMetrics().scaledDensity;
        m.onActivityResult(main.Ret_Set_Ok, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals(1999, main.g_data.ke.date[0]);
        assertEquals(p.getInt("UiTextSize", 0) * sp, main.m_txtShow.getTextSize(), 0.5f);
        // Puts the static colour back so later tests start from the default.
        Global.BkColor = Global.BkColor_Def;
    }

    @Test
    public void registrationRefusesEveryCode() {
        main m = startMain();
        // Storage write permission is granted before the dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SoftRegDlg dlg = open(SoftRegDlg.class, new Intent().putExtra("reg", false));
        EditText ser = dlg.findViewById(R.id.EdtSerNum);
        // The serial shown is main.m_chkSoft.Fsoftsn, and the copy button puts the same text on
        // the clipboard.
        assertEquals(main.m_chkSoft.Fsoftsn, ser.getText().toString());
        dlg.findViewById(R.id.BtoSerCopy).performClick();
        ClipboardManager cm = (ClipboardManager) dlg.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(main.m_chkSoft.Fsoftsn, cm.getPrimaryClip().getItemAt(0).getText().toString());

        EditText code = dlg.findViewById(R.id.EdtRegNum);
        // An 8-digit code is refused as too short and a 15-character code with a letter as not
        // numeric; neither closes the dialog.
        code.setText("12345678");
        dlg.findViewById(R.id.BtoRegOk).performClick();
        assertEquals("请输入注册号。", ShadowToast.getTextOfLatestToast());
        code.setText("12345678901234x");
        dlg.findViewById(R.id.BtoRegOk).performClick();
        assertEquals("请输入数字。", ShadowToast.getTextOfLatestToast());
        assertFalse(dlg.isFinishing());

        // A 15-digit code passes the input checks and closes with Ret_RegOk, yet the result
        // carries reg false and main stays unregistered.
        code.setText("123456789012345");
        dlg.findViewById(R.id.BtoRegOk).performClick();
        ShadowActivity s = shadowOf(dlg);
        assertEquals(main.Ret_RegOk, s.getResultCode());
        assertFalse(s.getResultIntent().getBooleanExtra("reg", true));
        m.onActivityResult(main.Ret_RegOk, s.getResultCode(), s.getResultIntent());
        assertFalse(main.m_regFlag);
        assertTrue(m.getTitle().toString().endsWith("未注册！"));
    }

    @Test
    public void helpShowsVersionTextAndQrCode() throws Exception {
        SoftHelpDlg dlg = open(SoftHelpDlg.class, new Intent());
        assertEquals("玄奥奇门遁甲2.9 安卓版", ((TextView) dlg.findViewById(R.id.TextViewSoftName)).getText().toString());
        assertTrue(((TextView) dlg.findViewById(R.id.TxtHelp)).getText().toString().startsWith("【使用说明】"));
        // The QR button opens ShowQrCodeDlg, whose close button finishes it.
        dlg.findViewById(R.id.BtoQrCode).performClick();
        Intent qr = shadowOf(dlg).getNextStartedActivity();
        assertEquals(ShowQrCodeDlg.class.getName(), qr.getComponent().getClassName());
        ShowQrCodeDlg q = open(ShowQrCodeDlg.class, qr);
        q.findViewById(R.id.BtoQrClose).performClick();
        assertTrue(q.isFinishing());
    }
}
