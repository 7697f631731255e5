// Stand-in for the share library's social_sdk_library_project.ShareUtils: shareOther hands the
// title, text and link on to Android's ACTION_SEND chooser.
package social_sdk_library_project;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtils {

    public static void shareOther(Context context, String title, String text, String url, int iconRes, UMShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        listener.onStart(SHARE_MEDIA.MORE);
        context.startActivity(Intent.createChooser(send, title));
        listener.onResult(SHARE_MEDIA.MORE);
    }
}
