package core.activity;

import android.app.Activity;

/**
 * 分享截图页。目前只在分享成功后被 finishActivity 按类名关闭。
 */
public class ScreenShotActivity extends Activity {
}
