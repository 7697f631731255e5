/*
 * Shows the signed-in provider's profile and lets the user replace the avatar. initData loads the
 * profile from CUrl.provider_mine and setData fills the avatar, name, address, plate and engineer
 * name. Tapping the photo runs a chain: a chooser, then a permission check in
 * UserPerfectActivityPermissionsDispatcher, then the camera or album (request codes 1 or 0), then
 * the system crop screen (code 3). The cropped image is then saved and uploaded, and its returned
 * name is posted as "avatar" through saveData, which reloads the profile. mTmpFile and
 * mUritempFile carry file locations between these asynchronous steps, and the static
 * UserMeFragment.mFragment is kept in step with each change.
 */
package com.bralarix.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.utils.FileUtils;
import com.bralarix.android.entity.EXPUploadedImage;
import com.bralarix.android.entity.ExportUserCenter;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.fragment.UserMeFragment;
import com.bralarix.android.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserPerfectActivity extends CBaseActivity {

    /**
     * Starts the screen with no extras, because all data is fetched in initData.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, UserPerfectActivity.class);
        context.startActivity(intent);


    }

    @Override
    protected int getContentView() {
        return R.layout.user_perfect_activity;
    }

    @Override
    protected void setView() {
        setHeadText("个人资料");
    }

    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;

    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;

    @ViewInject(R.id.head_title)
    protected TextView head_title;


    @Override
    public void initData() {

        // The same URL is read here with GET and updated in saveData with a JSON body. On any kind
        // of failure the message is shown and the screen closes, since there is no profile to
        // display.
        String url = CUrl.provider_mine;
        Map<String, Object> post = new HashMap<>();
        HttpUtil.get(post, url, new BaseParser<ExportUserCenter>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, ExportUserCenter obj) {
                setData(obj);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg(message);
                finish();
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg(message);
                finish();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                showToastMsg(message);
                finish();
            }
        });
    }

    /**
     * Sends a one-field JSON object, e.g. saveData("avatar", "a.png") posts {"avatar":"a.png"}. On
     * success it reloads the profile through initData, so the saved value appears. Errors only
     * show a message and leave the screen open.
     */
    protected void saveData(String name, String value) {
        Map<String, String> post = new HashMap<>();
        post.put(name, value);
        String url = CUrl.provider_mine;
        showProgressDialog("正在保存", true);
        HttpUtil.postBody(JSON.toJSONString(post), url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, String obj) {
                closeProgressDialog();
                // Marks the profile tab's data as not loaded so that it fetches again.
                UserMeFragment.mFragment.setDataLoad(false);
                initData();
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    /**
     * Prepending "" turns each value into a String, so a null field appears as the text "null".
     * The address is left empty when no location object is present.
     */
    protected void setData(ExportUserCenter obj) {
        setPhoto("" + obj.avatar);
        nickName.setText("" + obj.providerName);
        if (obj.providerLocationDto != null)
            address_tv.setText("" + obj.providerLocationDto.formattedAddress);
        else
            address_tv.setText("");
        licensePlate_tv.setText("" + obj.licensePlate);
        providerEngineerName_tv.setText("" + obj.providerEngineerName);

    }

    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;
    @ViewInject(R.id.nickName)
    TextView nickName;
    @ViewInject(R.id.providerEngineerName_tv)
    TextView providerEngineerName_tv;
    @ViewInject(R.id.licensePlate_tv)
    TextView licensePlate_tv;
    @ViewInject(R.id.address_tv)
    TextView address_tv;
    /**
     * When the profile tab exists, passes it the avatar URL and asks it to reload, then loads the
     * image into this screen's circular view.
     */
    void setPhoto(String url) {
        if (UserMeFragment.mFragment != null)
            UserMeFragment.mFragment.setPhoto(url);
        if (UserMeFragment.mFragment != null)
            UserMeFragment.mFragment.initData();
        photoUrl.load("" + url);
    }

    /**
     * Tapping the photo starts the avatar flow. The save button only closes the screen, because
     * the avatar is stored as soon as its upload finishes.
     */
    @Event( { R.id.photoUrl,R.id.btn_save,R.id.address_tv})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.photoUrl:
                chooeseImg();
                break;
            case R.id.btn_save:
                finish();

                break;


        }

    }

    /**
     * Item index 1 opens the camera and any other index opens the album. Both go through the
     * dispatcher, so the needed permission is checked, or requested, before the intent starts.
     */
    private void chooeseImg() {
        CharSequence[] items = {
                "相册", "拍照",
        };
        AlertDialog dlg = new AlertDialog.Builder(context).setTitle("上传头像").setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (item == 1) {
                            UserPerfectActivityPermissionsDispatcher.showCameraWithPermissionCheck(UserPerfectActivity.this);
                        } else {
                            UserPerfectActivityPermissionsDispatcher.showPhotoAlbumWithPermissionCheck(UserPerfectActivity.this);
                        }
                    }
                }).create();
        dlg.show();


    }

    /**
     * Set by showCamera and read back for request code 1, because the camera writes its photo to
     * this file instead of returning it in the result intent.
     */
    private File mTmpFile;

    /**
     * Opens the system crop activity with a 1:1 frame and a 250x250 output. The result is written
     * to a new file in the app cache directory, and its URI is kept in mUritempFile, because the
     * code-3 result is read from that file. Every caller passes 3 as the code.
     */
    private void startPhotoZoom(Uri uri, int code) {
        System.out.println(uri + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 250);// 输出尺寸
        intent.putExtra("outputY", 250);
        // A random UUID gives each crop its own file, so repeated crops do not overwrite one
        // another.
        mUritempFile = Uri.parse("file:///" + AppContext.getCacheDirPath() + "/" + UUID.randomUUID() + ".png");
        intent.putExtra("output", mUritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, code);
    }

    /**
     * Set by startPhotoZoom and opened when request code 3 returns.
     */
    Uri mUritempFile = null;

    /**
     * Request code 0 comes from showPhotoAlbum, 1 from showCamera and 3 from startPhotoZoom. For
     * codes 0 and 1, any result other than RESULT_OK is dropped, so cancelling ends the flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:// 相册
                if (resultCode == RESULT_OK) {
                    // The album returns the chosen image's URI in the result intent.
                    startPhotoZoom(data.getData(), 3);
                }
                break;
            case 1:// 拍照
                if (resultCode == RESULT_OK) {
                    // Without mTmpFile there is no file to crop, so nothing happens.
                    if (mTmpFile != null) {
                        Uri photoUri = Uri.fromFile(mTmpFile);
                        startPhotoZoom(photoUri, 3);
                    }
                }
                break;
            // The cropped image is read from mUritempFile, not from the returned data, which is
            // only checked for null. A read error or an empty saved path skips the upload with a
            // message.
            case 3:
                if (data != null) {
                    try {
                        InputStream in = getContentResolver().openInputStream(mUritempFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        String path = CommonUtil.saveBitmap(bitmap);
                        if (!path.equals(""))
                            uploadHeadImage(path);
                        else
                            showToastMsg("图片保存失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastMsg("图片读取失败");
                    }
                }
                break;
        }
        // The base class receives every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file in the multipart field "image" with no other parameters. On success the
     * returned uploadedImageName is saved as "avatar" through saveData, which then refreshes the
     * screen. Every error path shows the message and closes the progress dialog.
     */
    private void uploadHeadImage(String path) {
        Map<String, Object> post = new HashMap<>();
        HashMap<String, String> files = new HashMap<>();
        files.put("image", path);
        showProgressDialog("", false);
        HttpUtil.post(post, CUrl.image + "/provider-head-images", files, new BaseParser<EXPUploadedImage>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, EXPUploadedImage data) {
                closeProgressDialog();
                saveData("avatar", data.uploadedImageName);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }
        });

    }

    /**
     * Passes the grant results to the dispatcher, which maps its own request codes to the camera
     * or album action or to the denial message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserPerfectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    /**
     * Runs only after CAMERA is granted. The photo is written to a fresh temporary file through
     * EXTRA_OUTPUT, and the result comes back with request code 1.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        mTmpFile = FileUtils.createTmpFile(context);
        Uri photoUri = Uri.fromFile(mTmpFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Called when the camera permission request is refused, and shows a message instead of opening
     * the camera.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        showToastMsg("请开启相机权限");
    }

    /**
     * Runs only when both storage permissions are granted, and picks one image with request code
     * 0.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, 0);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPhotoAlbumDenied() {
        showToastMsg("请开启相册访问权限");
    }
}
