/*
 * Reads and writes small pieces of app state in SharedPreferences. The file named message holds a
 * notification flag, the login mobile and password, a uid, a login flag and an outbound id. The
 * file named loginToken holds TokenEntity objects under keys chosen by the caller. Each setter
 * writes with commit, which blocks until the change is on disk, and each getter returns a fixed
 * default when its key is missing. Tokens are saved by Java serialization and then Base64, and
 * getLoginToken reverses both steps.
 */
package com.bralarix.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bralarix.android.table.TokenEntity;

import core.AppContext;
import core.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MessageNotifyTool {
    /**
     * Writes the key notice_volice_on, which getMessageState reads back.
     */
    public static void changeMessageState(Boolean stat) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        pref.edit().putBoolean("notice_volice_on", stat).commit();
    }

    public static Boolean getMessageState() {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Defaults to true, so the flag reads as on until changeMessageState(false) is committed.
        return pref.getBoolean("notice_volice_on", true);
    }

    public static String getLoginMobile() {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no mobile has been saved.
        return pref.getString("LoginMobile", "");
    }

    public static String getLoginPwd() {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Returns the value last passed to setLoginPwd, or an empty string if none was stored.
        return pref.getString("LoginPwd", "");
    }

    public static void setLoginMobile(String mobile) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        pref.edit().putString("LoginMobile", mobile).commit();
    }

    public static void setLoginPwd(String pwd) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        pref.edit().putString("LoginPwd", pwd).commit();
    }


    public static void setUid(String uid) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        pref.edit().putString("uid", uid).commit();
    }

    public static String getUid() {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Returns an empty string when setUid was never called.
        return pref.getString("uid", "");
    }

    public static void setIsLogin(Boolean isLogin) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        pref.edit().putBoolean("isLogin", isLogin).commit();
    }


    public static Boolean getIsLogin() {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Defaults to false, so it reads false until setIsLogin(true) has been committed.
        return pref.getBoolean("isLogin", false);
    }


    public static void setOutboundId(String outboundId) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        pref.edit().putString("outboundId", outboundId).commit();
    }


    public static String getOutboundId() {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Returns an empty string when no outbound id has been stored.
        return pref.getString("outboundId", "");
    }


    public static void setLoginToken(String key, TokenEntity loginToken) {
        // A null token does not remove the key; it writes an empty string, which getLoginToken
        // then reads back as null.
        if (loginToken == null) {
            SharedPreferences pref = AppContext.getInstance().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
            pref.edit().putString(key, "").commit();
        } else {
            // The whole object is written, including its protected id, so reading it back needs
            // TokenEntity's serialVersionUID to match.
            try {
                //转换为字节数组输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //转换为二进制输出流
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                //把TokenEntity对象写入到输出流中
                oos.writeObject(loginToken);
                //把流中的数据转成字符串
                String encodeString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

                // Base64.DEFAULT may insert line breaks in the text; getLoginToken decodes with
                // the same flag.
                SharedPreferences pref = AppContext.getInstance().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
                pref.edit().putString(key, encodeString).commit();
            } catch (Exception e) {
                // A failure here happens before the write, so the key keeps its previous value.
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null for a missing or empty key and for any failure while decoding or deserializing.
     */
    public static TokenEntity getLoginToken(String key) {
        try {
            SharedPreferences pref = AppContext.getInstance().getSharedPreferences("loginToken", Context.MODE_PRIVATE);

            String loginTokenStr = pref.getString(key, "");
            // Covers both a key that was never set and the empty string that setLoginToken stores
            // for null.
            if (CommonUtil.isNullOrEmpty(loginTokenStr)) {
                return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            new ObjectOutputStream(baos);
            // Decodes with the same DEFAULT flag used when the token was encoded.
            byte[] decode = Base64.decode(loginTokenStr, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(decode);
            ObjectInputStream ois = new ObjectInputStream(bais);

            //返回的是一个Object对象，需要转型为TokenEntity对象
            TokenEntity token = (TokenEntity) ois.readObject();
            bais.close();
            return token;
        } catch (Exception e) {
            // Invalid Base64, a serialVersionUID mismatch, or a stored object that is not a
            // TokenEntity all end here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }


}
