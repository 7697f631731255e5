// Stand-in for Umeng share SDK com.umeng.socialize.UMShareAPI (sharing goes through
// social_sdk_library_project.ShareUtils to Android's own chooser).
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
