package cn.zhayadeutsch.zydycd;

import android.app.Activity;

public class MainActivity extends Activity {

    /** A byte as two lower-case hex digits, (byte) -1 as "ff". */
    public static String convertByte(Byte value) {
        // Masking drops the sign, so (byte) -16 gives "f0"; a null value throws.
        return String.format("%02x", value & 255);
    }
}
