/*
 * Full-screen image viewer. The caller passes a list of image URLs and a start index, and the
 * pager shows one page per URL. A label tracks the position as "n/total", tapping an image closes
 * the screen, and the save label stores the current image in the system gallery. All set-up
 * happens in onCreate and only when the image list extra is present.
 */
package com.garrivio.app.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.ImageViewPagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.widget.PhotoViewPager;

import java.util.List;

public class ImageViewActivity extends BaseActivity {
    /**
     * Extra key for a Serializable list of image URLs; the cast in onCreate requires the caller to
     * put a List<String>.
     */
    public static final String PARAM_IMAGES = "PARAM_IMAGES";
    /**
     * Optional int extra that defaults to 0 when absent.
     */
    public static final String PARAM_IMAGES_CURRENT_INDEX = "PARAM_IMAGES_CURRENT_INDEX";
    @InjectView(R.id.iv_pager)
    PhotoViewPager mViewPager;

    @InjectView(R.id.image_count)
    TextView mTextView;
    @InjectView(R.id.image_save)
    TextView mSaveImage;

    ImageViewPagerAdapter mAdapter;
    /**
     * Backs both the label text and the save action; it is set only when the list extra is
     * present.
     */
    private List<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // 获取传递过来的图片地址列表和当前图片下标

        if (getIntent() != null && getIntent().getSerializableExtra(PARAM_IMAGES) != null) {

            mImages = (List<String>) getIntent().getSerializableExtra(PARAM_IMAGES);
            int index = getIntent().getIntExtra(PARAM_IMAGES_CURRENT_INDEX, 0);

            // The label is 1-based: index 2 with five images shows "3/5".
            mTextView.setText((index + 1) + "/" + mImages.size());

            // Any tap on an image page finishes the activity, whatever position is passed.
            mAdapter = new ImageViewPagerAdapter(getSupportFragmentManager(), mImages,
                    ScreenUtil.sScreenWidth, 0, new ImageViewPagerAdapter.OnImageClickListener() {

                @Override
                public void onClick(int position) {
                    finish();
                }
            });

            mViewPager.setAdapter(mAdapter);

            // Keeps the label in step with swipes, using the same 1-based format as the initial
            // text.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTextView.setText((position + 1) + "/" + mImages.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Moves to the requested start page only after the adapter is set, since the pager has
            // no pages before that.
            mViewPager.setCurrentItem(index);

            mSaveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves whichever page is showing at the moment of the tap, not the page
                    // opened at start.
                    String url = mImages.get(mViewPager.getCurrentItem());
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Loads the image through the shared ImageLoader, which may serve it from its
                    // cache; only the completion callback acts.
                    imageLoader.loadImage(url, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Stored in the system gallery with empty title and description.
                            // Failed or cancelled loads, and a failed gallery insert, show nothing
                            // to the user.
                            if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "") != null) {
                                ToastUtil.show(ImageViewActivity.this,getString(R.string.ma_save_successful));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                }
            });
        }

    }

}
