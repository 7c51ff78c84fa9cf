/*
 * Runs an image banner: a list of gallery items becomes one ViewPager page per picture, with dot
 * indicators or an n/total label, and auto-advances while a timer runs. The getAdsList methods
 * fill mAdsList and post SHOW_IMAGE to the handler, whose showImage rebuilds the pager, pages and
 * indicators from that list and then starts the timer. The timer ticks once a second on its own
 * thread and, after three ticks, posts CHANGE_IMAGE so the page turn happens on the handler's
 * thread. setViews must be called before any list is shown, since showImage uses the root and dot
 * views it supplies.
 */
package com.garrivio.app.views.adsview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.AdsWebActivity;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.model.ChildBulletin;
import com.garrivio.app.model.GalleryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdsView extends LinearLayout {

	Context mContext;
	LinkedList<View> mViewList;
	private LinearLayout mLayoutCircle;
	private View mRootViews;
	private ViewPager mViewPager;
	private AdsViewPagerAdapter mPagerAdapter;
	private List<ChildBulletin> mAdsList = new ArrayList<ChildBulletin>();

	private final static int CHANGE_IMAGE = 15345;
	private final static int SHOW_IMAGE = 15346;
	private int INIT_VIEWPAGER_INDEX = 0;
	/**
	 * Current page, updated by swipes and auto-advance and read by clicks to pick the item to
	 * open.
	 */
	public int mPageIndex = 0;
	private TimerTask mTimerTask;
	private Timer mPicTimer;
    private ImageLoader mImageLoader = new ImageLoader();
    private TextView mMarkTextView;
    private int mJumpType;

    /**
     * Picture URLs in page order, passed whole to the image viewer.
     */
    List<String> mImages = new ArrayList<String>();

	public AdsView(Context context) {
		this(context, null);
	}
	public AdsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		if (mViewList == null) {
			mViewList = new LinkedList<View>();
		}
	}

	public void setViews(LinearLayout circleLayout, View views){
		this.mLayoutCircle = circleLayout;
		this.mRootViews = views;
	}

    public void setViews(LinearLayout circleLayout, View views,TextView markTextView){
        this.mLayoutCircle = circleLayout;
        this.mRootViews = views;
        this.mMarkTextView = markTextView;
    }

	/**
	 * Appends two fixed sample entries without clearing the list, then shows it.
	 */
	public void getAdsList(final String type) {
		mAdsList.add(new ChildBulletin("http://d.hiphotos.baidu.com/zhidao/pic/item/1b4c510fd9f9d72afbe6912dd42a2834349bbb04.jpg"));
		mAdsList.add(new ChildBulletin("http://img2.imgtn.bdimg.com/it/u=556809797,1091274165&fm=21&gp=0.jpg"));
		mHandler.sendEmptyMessage(SHOW_IMAGE);
	}

    /**
     * A null or empty list leaves the banner as it is; otherwise the list is replaced and
     * jump_type chooses what a tap opens, with 1 meaning the web page.
     */
    public void getAdsList(List<GalleryItem> list,int jump_type) {
        if (list != null && list.size() > 0) {
            mJumpType = jump_type;

			if (mAdsList != null){
				mAdsList.clear();
			}
            for (int i = 0; i < list.size(); i++) {
                mAdsList.add(new ChildBulletin(list.get(i).getOriginUrl(),list.get(i).getWebUrl()));
            }
            if (mAdsList != null && mAdsList.size() > 0) {
                mHandler.sendEmptyMessage(SHOW_IMAGE);
            }
        }
    }

	/**
	 * Keeps the previous jump type, which starts at 0, so taps open the image viewer unless an
	 * earlier call set 1.
	 */
	public void getAdsList(List<GalleryItem> list) {
		if (list != null && list.size() > 0) {
			if (mAdsList != null){
				mAdsList.clear();
			}
			for (int i = 0; i < list.size(); i++) {
				mAdsList.add(new ChildBulletin(list.get(i).getOriginUrl()));
			}
			if (mAdsList != null && mAdsList.size() > 0) {
				mHandler.sendEmptyMessage(SHOW_IMAGE);
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the view; the timer thread only posts to it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_IMAGE:
				showImage();
				break;
			case CHANGE_IMAGE:
				// Wraps to the first page: with 3 pages, index 2 becomes 3 and resets to 0.
				mPageIndex += 1;
				if (mPageIndex >= mViewList.size()) {
					mPageIndex = 0;
				}
				mViewPager.setCurrentItem(mPageIndex);
				break;

			default:
				break;
			}
		}
	};

	private void showImage() {
		// An empty list hides both this view and the root view and shows nothing.
		if (mAdsList == null || mAdsList.size() == 0) {
			setVisibility(View.GONE);
			mRootViews.setVisibility(GONE);
			return;
		}
		setBackgroundResource(0);
		setVisibility(View.VISIBLE);
        mRootViews.setVisibility(View.VISIBLE);
		if (getChildCount() != 0) {
			removeAllViews();
		}
		if (mLayoutCircle != null) {
			mLayoutCircle.removeAllViews();
		}
		INIT_VIEWPAGER_INDEX = 0;
		// Drops pages and adapter from an earlier list so a rebuild starts from page 0.
		if (mViewList.size() != 0) {
			mViewList.clear();
			mPagerAdapter = null;
			mViewPager = null;
			mPageIndex = INIT_VIEWPAGER_INDEX;
		}
        //noinspection ConstantConditions
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_pager, null);
        //noinspection ConstantConditions
        mViewPager = (ViewPager) view.findViewById(R.id.imagepager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resetting the tick count makes a manual swipe wait a full three seconds before
                // the next auto-advance.
                mPageIndex = position;
                showCircle(mViewList.size());
                mScrollCellCount = 0;
                // When a label is present it replaces the dots, which are redrawn but hidden.
                if (mMarkTextView != null) {
                    mLayoutCircle.setVisibility(View.INVISIBLE);
                    mMarkTextView.setText((position + 1) + "/" + mViewList.size());
                }
                ChildBulletin bean = mAdsList.get(position);
            }
        });
        mImages.clear();
        for (int i = 0; i < mAdsList.size(); i++) {
            mImages.add(mAdsList.get(i).getPicture());
        }
        addView(view);
		for (int i = 0; i < mAdsList.size(); i++){
			mViewList.add(addView(mContext, mAdsList.get(i)));
		}

		mPagerAdapter = new AdsViewPagerAdapter(mViewList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(INIT_VIEWPAGER_INDEX);
		// One page shows no dots or label; two or more get dots, or a 1/N label with the dots
		// hidden.
		if (mViewList.size() < 2) {
			mLayoutCircle.setVisibility(View.INVISIBLE);
            if (mMarkTextView != null){
                mMarkTextView.setVisibility(View.GONE);
            }
			if (mViewList.size() == 1) {
				ChildBulletin bean = mAdsList.get(0);
			}
		} else {
			showCircle(mViewList.size());
            if (mMarkTextView != null) {
                mMarkTextView.setText("1/" + mViewList.size());
                mLayoutCircle.setVisibility(View.INVISIBLE);
            }
		}
		// Starts a timer only if none is running, so repeated rebuilds keep a single timer.
		startTimer();
	}

	private View addView(Context context, ChildBulletin bean) {
		View viewImage = LayoutInflater.from(context).inflate(
				R.layout.article_header_image_item, null);
		ImageView imageView = (ImageView) viewImage.findViewById(R.id.image);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mPageIndex, not this page's own entry, so a tap opens whatever item is
                // current.
                if (mImages.size() > 0){
					if (mJumpType == 1){
						Intent intent = new Intent(mContext,AdsWebActivity.class);
						intent.putExtra("ads_url",mAdsList.get(mPageIndex).getWebUrl());
						mContext.startActivity(intent);
					}else {
						Intent intent = new Intent(mContext, ImageViewActivity.class);
						intent.putExtra("PARAM_IMAGES", (Serializable) mImages);
						intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", mPageIndex);
						mContext.startActivity(intent);
					}
                }
            }
        });
		ProgressBar progressBar = (ProgressBar) viewImage.findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(bean.getPicture())) {
			imageView.setTag(bean.getPicture());
			// Shows the placeholder at once when the picture is not in the loader's buffer, before
			// the loader is asked for it.
			if (mImageLoader.getImageBuffer().get(bean.getPicture()) == null) {
				imageView.setImageBitmap(null);
				imageView.setImageResource(R.drawable.normal);
			}
			mImageLoader.getBitmap(mContext, imageView, progressBar,
                    bean.getPicture(), R.drawable.normal, false, false);
		} else {
			imageView.setImageResource(R.drawable.normal);
			progressBar.setVisibility(View.GONE);
		}
		return viewImage;
	}

	/**
	 * index is the number of dots; the dot at mPageIndex % index is drawn selected, so page 2 of 4
	 * highlights the third dot. Each dot is 8dp square with 10px right padding.
	 */
	private void showCircle(final int index) {
		mLayoutCircle.setVisibility(View.VISIBLE);
		mLayoutCircle.removeAllViews();
		for (int i = 0; i < index; i++) {
			ImageView img = new ImageView(mContext);
			if (mPageIndex % index == i){
				img.setImageResource(R.drawable.main_circle_d);
			}else{
				img.setImageResource(R.drawable.main_circle_n);
			}
			img.setPadding(0, 0, 10, 0);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					FeatureFunction.dip2px(mContext, 8), FeatureFunction.dip2px(mContext, 8));
			img.setLayoutParams(layoutParams);
			mLayoutCircle.addView(img);
		}
	}

	/**
	 * Seconds since the last page turn, counted by the timer thread and reset on each page
	 * selection.
	 */
	private int mScrollCellCount = 0;

	private void startTimer(){
		if (mPicTimer == null){
			mPicTimer = new Timer();
			mTimerTask = new TimerTask() {
	
				@Override
				public void run() {
					mScrollCellCount++;
					if (mScrollCellCount >= 3) {
						mScrollCellCount = 0;
						mHandler.sendEmptyMessage(CHANGE_IMAGE);
					}
				}
			};
			// First tick after one second, then every second.
			mPicTimer.schedule(mTimerTask, 1000, 1000);
		}
	}

	private void stopTimer(){
		if (mPicTimer != null) {
			// Clearing the field lets a later startTimer create a fresh timer, since a cancelled
			// Timer cannot be reused.
			mPicTimer.cancel();
			mPicTimer.purge();
			mPicTimer = null;
	    }
	}

	/**
	 * Only stops auto-advance; a later list shown through getAdsList starts the timer again.
	 */
	public void dismiss(){
		stopTimer();
	}
}
