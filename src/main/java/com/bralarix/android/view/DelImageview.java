/*
 * Shows one image thumbnail with delete, progress, success and retry overlays, and uploads that
 * image with HttpUtil.post. setBean loads either a local file, which may first be resized into the
 * cache directory, or a remote URL. uploadFile then posts a local image, shows a percentage while
 * sending, and on success stores the returned id and calls the listener. The bean's id is the
 * shared state behind every branch: an empty id means the image has not been uploaded yet. Call
 * setBean before uploadFile, because uploadFile does nothing while there is no bean.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.entity.EXPUploadedImage;
import com.bralarix.android.entity.ExportAccessory;
import com.bralarix.android.entity.UpLoadImageBean;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ImageUtil;
import core.windget.AutoLoadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelImageview extends LinearLayout {
    TextView ratio;
    ImageView del;
    AutoLoadImageView image;
    View loding_fram;
    ImageView success;
    ImageView progressBar;

    ImageView retry_image;

    private AnimationDrawable mHeaderChrysanthemumAd;

    private String localPath;

    UpLoadImageBean bean;

    /**
     * Drawable resource id read from the "src" attribute, or 0 when the attribute is absent. init
     * shows it as the placeholder, and a failed remote load falls back to it.
     */
    private int imageSrc;
    private File cachPath;
    /**
     * The constructor looks up "src" under this namespace URI, so layout XML must declare the
     * attribute under the same URI or imageSrc stays 0.
     */
    private String nameSpace = "http://com.dz.manager";

    /**
     * Receives the bean once its upload succeeds, or at once when the bean already had an id.
     */
    public interface OnUploadCommpleteListener {
        void commplete(UpLoadImageBean bean);
    }

    public DelImageview(Context context) {
        this(context, null);
    }

    public DelImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.del_imageview, this);
        // In the layout editor, injection and init are skipped, so only the inflated layout is
        // drawn there.
        if (!isInEditMode()) {
            x.view().inject(this);
            if (null != attrs) {
                imageSrc = attrs.getAttributeResourceValue(nameSpace, "src", 0);
            }
            init();
        }
    }

    private void init() {
        ratio = (TextView) findViewById(R.id.ratio);
        loding_fram = findViewById(R.id.loding_fram);
        success = (ImageView) findViewById(com.bralarix.common.R.id.success);
        progressBar = (ImageView) findViewById(R.id.progressBar);
        del = (ImageView) findViewById(R.id.del);
        retry_image = (ImageView) findViewById(R.id.retry_image);
        image = (AutoLoadImageView) findViewById(com.bralarix.common.R.id.image);
        // Resized copies of local images are written under this directory in setBean.
        cachPath = AppContext.getInstance().getCacheDir();
        image.setImageResource(imageSrc);
        // The progress image in the layout must carry an AnimationDrawable, or this cast throws
        // during construction.
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping delete detaches this view from its parent, which leaves the parent's
                // remaining thumbnails in place.
                ViewGroup liner = (ViewGroup) DelImageview.this.getParent();
                if (liner.getChildCount() > 0)
                    liner.removeView(DelImageview.this);
            }
        });
        retry_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-posts only while the bean still has no id, through the overload and to the
                // URL of the last upload, and no listener is notified.
                if (bean != null && CommonUtil.isNullOrEmpty(bean.getId())) {
                    if (accessoryUpload) {
                        uploadFile(null, uploadUrl);
                    } else {
                        uploadFile(uploadUrl, null);
                    }
                }
            }
        });
        // No bean exists yet, so hideProgess does not make delete visible here; it only hides the
        // spinner frame.
        hideProgess();
        success.setVisibility(INVISIBLE);
        retry_image.setVisibility(INVISIBLE);
    }

    public void hideDelete() {
        del.setVisibility(GONE);
    }

    /**
     * Hides delete, success and retry so that only the spinning frame shows during an upload.
     */
    void showProgess() {
        loding_fram.setVisibility(VISIBLE);
        del.setVisibility(INVISIBLE);
        success.setVisibility(INVISIBLE);
        retry_image.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        mHeaderChrysanthemumAd.start();
    }

    void hideProgess() {
        loding_fram.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        mHeaderChrysanthemumAd.stop();
        // Delete comes back only when a bean is set and its hideDelete flag is false.
        if (getBean() != null && !getBean().getHideDelete())
            del.setVisibility(VISIBLE);
    }

    public String getLocalPath() {
        return localPath;
    }

    public UpLoadImageBean getBean() {
        return bean;
    }

    /**
     * bean must not be null. An empty id selects the local-file branch, and any other id selects
     * the remote branch.
     */
    public void setBean(final UpLoadImageBean bean) {
        this.bean = bean;
        if (CommonUtil.isNullOrEmpty(bean.getId())) {
            // 如果是本地图片 则按照约定分辨率 重新生成 路径
            String savePath = cachPath + CommonUtil.getPathName(bean.getImageUrl(), File.separator);
            if (bean.getIsCompress()) {
                // The resized copy replaces the bean's path only if the file was actually written.
                // Otherwise the original local path is kept and loaded.
                ImageUtil.saveResizedImage(bean.getImageUrl(), savePath, 1080, 1080
                        , -1);
                if (new File(savePath).exists()) {
                    bean.setImageUrl(savePath);
                }
            }
            image.load("file://" + bean.getImageUrl());
        } else {
            // 如果是远程图片 则直接加载 imageSrc 是默认图标
            image.load(bean.getImageUrl(), new AutoLoadImageView.ImageLoadingListener() {
                @Override
                public void onError() {
                    image.setImageResource(imageSrc);
                }

                @Override
                public void onCommplite() {

                }
            });
        }
        del.setImageResource(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press);
        // A hideDelete bean turns the delete icon invisible. hideProgess later respects the same
        // flag.
        if (getBean() != null && getBean().getHideDelete())
            del.setVisibility(INVISIBLE);
    }

    /**
     * Wraps a bare URL and hideDelete flag in a new bean, then follows the same local or remote
     * choice as setBean(bean).
     */
    public void setBean(final String url, boolean hideDelete) {
        UpLoadImageBean upLoadImageBean = new UpLoadImageBean();
        upLoadImageBean.setHideDelete(hideDelete);
        upLoadImageBean.setImageUrl(url);
        this.bean = upLoadImageBean;

        if (CommonUtil.isNullOrEmpty(upLoadImageBean.getId())) {
            // 如果是本地图片 则按照约定分辨率 重新生成 路径
            String savePath = cachPath + CommonUtil.getPathName(upLoadImageBean.getImageUrl(), File.separator);
            if (upLoadImageBean.getIsCompress()) {
                ImageUtil.saveResizedImage(upLoadImageBean.getImageUrl(), savePath, 1080, 1080
                        , -1);
                if (new File(savePath).exists()) {
                    upLoadImageBean.setImageUrl(savePath);
                }
            }
            image.load("file://" + upLoadImageBean.getImageUrl());
        } else {
            // 如果是远程图片 则直接加载 imageSrc 是默认图标
            image.load(upLoadImageBean.getImageUrl(), new AutoLoadImageView.ImageLoadingListener() {
                @Override
                public void onError() {
                    image.setImageResource(imageSrc);
                }

                @Override
                public void onCommplite() {

                }
            });
        }
        del.setImageResource(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press);
        if (getBean() != null && getBean().getHideDelete())
            del.setVisibility(INVISIBLE);
    }

    /**
     * These remember the URL and the overload used by the last uploadFile call, so the retry icon
     * can repeat that request.
     */
    private String uploadUrl;
    private boolean accessoryUpload;

    public void uploadFile(String uploadUrl, final OnUploadCommpleteListener listener) {
        // Without a bean the call is a no-op and the saved retry state is left unchanged.
        if (bean != null) {
            this.uploadUrl = uploadUrl;
            accessoryUpload = false;
            // Progress is shown before the id check, so the already-uploaded branch shows it and
            // hides it again at once.
            showProgess();
            if (CommonUtil.isNullOrEmpty(bean.getId())) {
                HashMap<String, Object> map = new HashMap();
                List<String> imagePathList = new ArrayList<String>();
                imagePathList.add(bean.getImageUrl());
                // The "type" parameter is sent only when the bean has an upload type; otherwise
                // the form carries just the single file.
                if (bean.getUploadType() != null)
                    map.put("type", bean.getUploadType());
                HttpUtil.post(map, uploadUrl, imagePathList, new BaseParser<EXPUploadedImage>() {

                    @Override
                    public void pareserNetWorkError(String message) {
                        hideProgess();
                        CommonUtil.showToast(getContext(), message);
                        retry_image.setVisibility(VISIBLE);
                        // A network error sizes the retry icon to a sixth of this view's measured
                        // width, so a 240 px view gives a 40 px icon.
                        retry_image.getLayoutParams().width = getMeasuredWidth() / 6;
                        retry_image.getLayoutParams().height = getMeasuredWidth() / 6;
                        retry_image.requestLayout();
                    }

                    @Override
                    public void pareserAll(CoreDomain coreDomain, final EXPUploadedImage obj) {
                        hideProgess();
                        bean.setId(obj.uploadedImageName + "");
                        success.setVisibility(VISIBLE);
                        success.setImageResource(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press_black);
                        bean.setImageUrl("file://" + bean.getImageUrl());
                        if (listener != null)
                            listener.commplete(bean);
                    }

                    @Override
                    public void pareserError(CoreDomain coreDomain, String message) {
                        hideProgess();
                        CommonUtil.showToast(getContext(), message);
                        // Server and system errors size the retry icon to a quarter of the
                        // measured width, so a 240 px view gives 60 px.
                        retry_image.getLayoutParams().width = getMeasuredWidth() / 4;
                        retry_image.getLayoutParams().height = getMeasuredWidth() / 4;
                        retry_image.setVisibility(VISIBLE);
                    }

                    @Override
                    public void pareserSystemError(String message) {
                        hideProgess();
                        CommonUtil.showToast(getContext(), message);
                        retry_image.getLayoutParams().width = getMeasuredWidth() / 4;
                        retry_image.getLayoutParams().height = getMeasuredWidth() / 4;
                        retry_image.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Integer percentage: 500 of 2000 bytes sent shows "25%", and 1999 of 2000
                        // shows "99%".
                        ratio.setText(current * 100 / total + "%");
                    }
                });
            } else {
                // 已有 id 则认为已经上传 直接回调
                hideProgess();
                success.setVisibility(VISIBLE);
                if (listener != null)
                    listener.commplete(bean);
            }
        }
    }

    /**
     * Same flow as the other overload, but it parses an ExportAccessory id. Error paths leave the
     * retry icon at its current size.
     */
    public void uploadFile(final OnUploadCommpleteListener listener, String addPhotoUrl) {
        if (bean != null) {
            this.uploadUrl = addPhotoUrl;
            accessoryUpload = true;
            showProgess();
            if (CommonUtil.isNullOrEmpty(bean.getId())) {
                HashMap<String, Object> map = new HashMap();
                List<String> imagePathList = new ArrayList<String>();
                imagePathList.add(bean.getImageUrl());
                if (bean.getUploadType() != null)
                    map.put("type", bean.getUploadType());
                HttpUtil.post(map, addPhotoUrl, imagePathList, new BaseParser<ExportAccessory>() {

                    @Override
                    public void pareserNetWorkError(String message) {
                        hideProgess();
                        CommonUtil.showToast(getContext(), message);
                        retry_image.setVisibility(VISIBLE);
                    }

                    @Override
                    public void pareserAll(CoreDomain coreDomain, final ExportAccessory obj) {
                        hideProgess();
                        // The accessory id is stored as a string, which marks the bean as uploaded
                        // in the same way as the other overload.
                        bean.setId(obj.id + "");
                        success.setVisibility(VISIBLE);
                        success.setImageResource(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press_black);
                        bean.setImageUrl("file://" + bean.getImageUrl());
                        if (listener != null)
                            listener.commplete(bean);
                    }

                    @Override
                    public void pareserError(CoreDomain coreDomain, String message) {
                        hideProgess();
                        CommonUtil.showToast(getContext(), message);
                        retry_image.setVisibility(VISIBLE);
                    }

                    @Override
                    public void pareserSystemError(String message) {
                        hideProgess();
                        CommonUtil.showToast(getContext(), message);
                        retry_image.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        ratio.setText(current * 100 / total + "%");
                    }
                });
            } else {
                // 已有 id 则认为已经上传 直接回调
                hideProgess();
                success.setVisibility(VISIBLE);
                if (listener != null)
                    listener.commplete(bean);
            }
        }
    }
}
