/*
 * Image viewer dialog: a pager holds one zoomable image per URL, opens at the given URL, and shows
 * a one-based "current/total" indicator. Every page view is built up front and starts loading at
 * once; selecting a page loads its image again and updates the indicator. Tapping a photo closes
 * the dialog. show and dismiss keep showIng in step, so a second show while the dialog is open
 * does nothing.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;

import core.activity.BaseDialog;
import core.adapter.ViewPagerAdapter;
import core.windget.HackyViewPager;
import core.windget.ProgressLoadImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SeePhotoDialog extends BaseDialog {
	@ViewInject(R.id.news_image_gallery_indicator)
	TextView news_image_gallery_indicator;
	@ViewInject(R.id.news_image_gallery_pager)
	HackyViewPager viewPager;
	private String currentUrl;

	private List<String> urls;
	public Boolean showIng = false;

	public SeePhotoDialog(Context context, List<String> urls, String currentUrl) {
		super(context, 1.0, 1.0);
		this.urls = urls;
		this.currentUrl = currentUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		// Runs here rather than in the constructor because it needs the injected viewPager and
		// indicator views.
		setData(urls);
	}

	private void setData(final List<String> urls) {
		final List<View> views = getViews(urls);
		final ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			// Reloads the selected page's image and updates the indicator: index 2 of 5 URLs reads
			// "3/5".
			@Override
			public void onPageSelected(int i) {
				((ProgressLoadImageView) views.get(i)).load(urls.get(i));
				news_image_gallery_indicator.setText((i + 1) + "/"
						+ urls.size());
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		// The indicator is also set here because setCurrentItem does not fire onPageSelected when
		// the target is already the current page, as with index 0.
		if (currentUrl != null) {
			int pos = urls.indexOf(currentUrl);
			viewPager.setCurrentItem(pos);
			news_image_gallery_indicator.setText((pos + 1) + "/" + urls.size());
		} else {
			viewPager.setCurrentItem(0);
			news_image_gallery_indicator.setText("1" + "/" + urls.size());
		}
	}

	@Override
	public void show() {
		// Guards against a second show while the dialog is open; dismiss clears the flag again.
		if (!showIng) {
			showIng = true;
			super.show();
		}
	}

	@Override
	public void dismiss() {
		showIng = false;
		super.dismiss();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.see_photo_dialog;
	}

	private List<View> getViews(List<String> urls) {
		final List<View> views = new ArrayList<>();
		for (int i = 0; i < urls.size(); i++) {
			ProgressLoadImageView image = new ProgressLoadImageView(
					getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// PhotoViewAttacher adds zooming to the inner image view; tapping the photo closes the
			// dialog.
			final PhotoViewAttacher attacher = new PhotoViewAttacher(
					image.getAutoLoadImageView());
			attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float v, float v2) {
					dismiss();
				}

				public void onOutsidePhotoTap() {
				}
			});
			views.add(image);
			// Each page starts loading as soon as it is built, not only when it is selected.
			image.load(urls.get(i));
			image.setOnloadListener(new ProgressLoadImageView.OnloadListener() {

				@Override
				public void onLoadingComplete(View view) {
					// Once the image has loaded, update() lets the attacher refit its zoom to the
					// new drawable.
					attacher.update();
				}
			});
		}
		return views;
	}
}
