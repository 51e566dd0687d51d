/*
 * Stand-in for the maker's registration check, which can't be had. It gives a serial number taken
 * from the device, keeps a typed code in a file, and refuses every code: ChkNumA, ChkNumB and
 * ChkNumC always answer false.
 */
package me.MelteNex.QiMen;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

class CSoftReg {
    String Fsoftsn;
    String Fregcode = "";
    private String m_path;

    CSoftReg(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0)
            id = android.os.Build.FINGERPRINT;
        Fsoftsn = String.format("%010d", id.hashCode() & 0x7fffffffL);
    }

    void Create(String path) {
        m_path = path;
        try {
            Fregcode = new String(Files.readAllBytes(new File(path).toPath())).trim();
        } catch (IOException e) {
            Fregcode = "";
        }
    }

    boolean ChkNumA() {
        return false;
    }

    boolean ChkNumB() {
        return false;
    }

    boolean ChkNumC() {
        return false;
    }

    void WriteRegCode(String code) {
        Fregcode = code;
        try (FileOutputStream out = new FileOutputStream(m_path)) {
            out.write(code.getBytes());
        } catch (IOException e) {
        }
    }
}
