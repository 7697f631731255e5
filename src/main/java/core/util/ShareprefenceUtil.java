/*
 * Stores Serializable objects in the private "objects" SharedPreferences file: saveObject writes
 * the object with Java serialization, Base64-encodes the bytes and commits them under key, and
 * readObject reverses these steps. Errors on both sides are printed and swallowed, so a failed
 * save keeps the old value and a failed read returns null.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象以 Base64 文本存进 SharedPreferences
 */
public class ShareprefenceUtil {
    private static final String NAME = "objects";

    public static void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // A non-Serializable object throws here and nothing is saved.
            oos.writeObject(object);
            oos.close();
            String encodeString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // commit writes synchronously on the calling thread.
            pref.edit().putString(key, encodeString).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有存过或读取失败返回 null
     */
    public static Object readObject(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String str = pref.getString(key, "");
        // The "" default stands for a key that was never saved.
        if (CommonUtil.isNullOrEmpty(str)) {
            return null;
        }
        try {
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(decode));
            // The caller casts the result; the stored class must still be readable by the current
            // code.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
