/*
 * Shows a banner carousel, a paged grid of categories with dot indicators, and one LatelyFragment
 * page below them. onCreateView starts the category and banner requests and a location lookup,
 * builds the lower pager and registers a broadcast receiver. The category response then builds the
 * grid pages and dots. Picking a grid item updates the shared selection state in mDatas, catId and
 * isCollect, and broadcasts it so the listing page can reload. The same values are broadcast again
 * whenever the location-refresh action arrives, until onDestroyView unregisters the receiver.
 */
package com.garrivio.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.ViewPagerAdapter;
import com.garrivio.app.adapters.nearTypeGridViewAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.listener.ViewPagerChildItemClickListener;
import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.model.message.BannerInfo;
import com.garrivio.app.views.NoScrollGridView;
import com.garrivio.app.views.adsview.AdsView;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NearyFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener {
    @InjectView(R.id.ads_layout)
    AdsView mAdsLayout;
    @InjectView(R.id.viewpager)
    ViewPager mPager;
    @InjectView(R.id.ll_dot)
    LinearLayout mLlDot;
    @InjectView(R.id.root)
    RelativeLayout mRootView;
    @InjectView(R.id.circlelayout)
    LinearLayout mCircleLayout;
    @InjectView(R.id.appbar)
    AppBarLayout mAppBar;

    private CommonPagerAdapter mPagerAdapter;

    /**
     * The category list is shared by every grid page adapter and by the click thread; after a
     * response it holds the server items plus an extra all entry at index 0.
     */
    private List<UserOrder> mDatas = new ArrayList<>();
    /**
     * Holds one grid view per page of categories and is handed to the upper pager's adapter.
     */
    private List<View> mPagerList;

    private DisplayMetrics dm;
    /**
     * Holds the screen width divided by NUM.
     */
    private int LIEWIDTH;

    /**
     * Sets the number of categories per grid page; pageCount is derived from it.
     */
    private int pageSize = 10;
    private int pageCount;
    /**
     * Index of the page whose dot is currently drawn as selected; the page listener moves the
     * highlight away from here.
     */
    private int curIndex = 0;
    private LayoutInflater inflater;


    private boolean selectFirst = true;
    private boolean selectSecond = false;
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    public Context mContext;
    /**
     * Category id sent to the listing page; "0" stands for the prepended all entry.
     */
    private String catId = "0";



    private int mIconId;
    private int mTextColor;
    private String mTitle;
    private int mSelectIndex;

    private int NUM = 5;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used to register the receiver, inflate views and send broadcasts; onCreateView casts it
        // to Activity to read the display size.
        mContext = getActivity();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_neary, container, false);
        ButterKnife.inject(this, rootView);
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide display divided by 5 gives 216 px.
        LIEWIDTH = dm.widthPixels / NUM;

        // Both requests complete later; their responses fill the grid and banner into the views
        // already injected above.
        getCategoryLists();
        requestBanner();

        startLocate(locationListener);

        initSecondMenuTab();
        // The cast requires the root view to sit in a LinearLayout parent; ScreenUtil resizes it
        // with the values 4 and 3.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
        ScreenUtil.setViewWH(mContext, 4, 3, mRootView, lp);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA");//接受刷新数据的广播
        // Registered here and unregistered in onDestroyView, so each created view pairs with
        // exactly one registration.
        mContext.registerReceiver(refreshBrodCast, filter);
        return rootView;}



    /**
     * Turns the location-refresh action into a listing refresh that carries the current catId and
     * isCollect, so the listing reloads with the selection that is already active.
     */
    BroadcastReceiver refreshBrodCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (TextUtils.isEmpty(intent.getAction())) return;
            if (intent.getAction().equals("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA")) {
                Intent intent1 = new Intent("refresh.latefrgment.data");
                intent1.putExtra("catId",catId);
                intent1.putExtra("isCollect",isCollect);
                mContext.sendBroadcast(intent1);

            }
        }
    };

    boolean isCollect =false;

    /**
     * Runs from the category response. It prepends a chosen all entry, splits mDatas into pages of
     * pageSize, and gives each page a grid whose adapter receives the page index and the whole
     * list.
     */
    private void initChildMenu() {
        inflater = LayoutInflater.from(mContext);
        UserOrder mallInfo = new UserOrder();
        mallInfo.alias = "全部";
        mallInfo.logo = "2130838592";


        // The all entry goes first so that position 0 in click handling maps to catId "0". It also
        // guarantees at least one page: 23 server items become 24, and ceil(24 / 10) = 3 pages.
        mDatas.add(0,mallInfo);

        mDatas.get(0).isChoose=true;




        //计算页数
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            // Inflated with mPager as the parent for its layout params, but not attached to it.
            NoScrollGridView gridView = (NoScrollGridView) inflater.inflate(R.layout.gridview, mPager, false); // 添加gridview的布局
            nearTypeGridViewAdapter gridViewAdapter = new nearTypeGridViewAdapter(mContext, mDatas, i, pageSize,listener);
            gridView.setAdapter(gridViewAdapter); //设置Adapter
            mPagerList.add(gridView);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(mPagerList);
        mPager.setAdapter(pagerAdapter); //设置适配器
        setOvalLayout();
    }



    /**
     * Fetches banners with flag "3" in the URL. Only a success code with a non-empty list reaches
     * initAds, and errors are ignored, so the carousel stays unset.
     */
    private void requestBanner() {
        String flag = "3";
        new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<BannerInfo>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.MESSAGES_BANNER_LIST,flag))
                .setListener(new WrappedRequest.Listener<List<BannerInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<BannerInfo>> response) {
                        if (response.getCode() == 0 && response.getData() != null && response.getData().size() != 0) {
                            initAds(response.getData());
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("MatterFragment" + UUID.randomUUID());
    }
    /**
     * Copies each banner's small image, large image and content into a GalleryItem in the same
     * order. It then hands the circle indicator and root view to the ads view before giving it the
     * list.
     */
    public void initAds(List<BannerInfo> topBanners) {
        List<GalleryItem> pic = new ArrayList<>();
        for (int i = 0; i < topBanners.size(); i++) {
            GalleryItem item = new GalleryItem();
            item.setSmallUrl(topBanners.get(i).getImage());
            item.setOriginUrl(topBanners.get(i).getImagelarge());
            item.setWebUrl(topBanners.get(i).getContent());
            pic.add(item);
        }
        Log.e("测试", pic.size() + "");
        mAdsLayout.setViews(mCircleLayout, mRootView);
        mAdsLayout.getAdsList(pic, 1);
    }

    /**
     * Requests the category list. A success code with non-null data, even an empty list, rebuilds
     * the grid through initChildMenu, while an error leaves the grid unbuilt.
     */
    private void getCategoryLists() {
        new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<UserOrder>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.CATEGORYLISTS,"2"))
                .setListener(new WrappedRequest.Listener<List<UserOrder>>() {
                    @Override
                    public void onResponse(BaseModel<List<UserOrder>> response) {
                        if (response.getCode() == 0 && response.getData() != null) {
                            // A rebuilt view asks again, so the answer replaces the list.
                            mDatas.clear();
                            mDatas.addAll(response.getData());
                            initChildMenu();
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("NearyFragment" + UUID.randomUUID());
    }
    /**
     * Clears the selection in preLinearLayout at each index that controlLayout has, and selects
     * only index selectId in controlLayout. preLinearLayout therefore needs at least as many
     * children, and a selectId outside the range leaves nothing selected.
     */
    private void checkSelectMenu(LinearLayout preLinearLayout, LinearLayout controlLayout, int selectId) {
        for (int i = 0; i < controlLayout.getChildCount(); i++) {
            preLinearLayout.getChildAt(i).setSelected(false);
            if (selectId == i) {
                controlLayout.getChildAt(i).setSelected(true);
            } else {
                controlLayout.getChildAt(i).setSelected(false);
            }

        }

    }
    /**
     * Puts a single LatelyFragment into mViewPager with mall_type 0 and the catId current at this
     * moment, which is "0" on first creation. Later selections reach it through broadcasts rather
     * than through its arguments.
     */
    public void initSecondMenuTab() {
        List<BaseFragment> frags = new ArrayList<BaseFragment>();
        LatelyFragment latelyFragment = new LatelyFragment();
        Bundle bundle = new Bundle();
        //添加参数
        bundle.putInt("mall_type", 0);
        bundle.putString("catId",catId);
        latelyFragment.setArguments(bundle);
        frags.add(latelyFragment);
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), frags);
        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager raises any limit below 1 to 1, so this acts the same as the default.
        mViewPager.setOffscreenPageLimit(0);
    }
    /**
     * Handles a grid item click by updating the shared selection on a worker thread, broadcasting
     * it, and then asking mHandler to redraw the grids.
     */
    private ViewPagerChildItemClickListener listener = new ViewPagerChildItemClickListener(){

        @Override
        public void chilcItemClick(int curIndex, final int pos) {

            new Thread(){
                public void run() {
                    // Only one item stays chosen, because all flags are cleared before pos is set.
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).isChoose=false;
                    }
                    mDatas.get(pos).isChoose=true;
                    // Position 0 is the prepended all entry, which has no server id.
                    if (pos != 0) {
                        catId = mDatas.get(pos).id + "";
                    } else {
                        catId = "0";
                    }

                    if (mDatas.get(pos).alias.equals("收藏")) {
                        //你点击了收藏
                        isCollect = true;
                    } else {
                        //点击其他
                        isCollect = false;
                    }
                    Intent intent = new Intent("refresh.latefrgment.data");
                    intent.putExtra("catId",catId);
                    intent.putExtra("isCollect",isCollect);
                    mContext.sendBroadcast(intent);

                    Log.e("catid1",catId);
                    // The adapters are notified through mHandler rather than from this worker
                    // thread, so the redraw runs on the thread that created the fragment.
                    mHandler.sendEmptyMessage(1);


                }
            }.start();
        }
    };

    private Handler mHandler= new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {//更新List
                    // Every attached grid shares mDatas, so each adapter is told to redraw with
                    // the new chosen flags. The cast requires every pager child to be a GridView
                    // backed by that adapter.
                    for (int i = 0; i < mPager.getChildCount();i ++){
                        ((nearTypeGridViewAdapter) ((GridView)mPager.getChildAt(i)).getAdapter()).notifyDataSetChanged();
                    }

                }

            }
        }
    };
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Both onDetach and onDestroyView dismiss the ads view; the null check covers the case
        // where the views were never injected.
        if (mAdsLayout != null)
            mAdsLayout.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdsLayout != null)
            mAdsLayout.dismiss();
        // This must stay paired with the registerReceiver call in onCreateView.
        mContext.unregisterReceiver(refreshBrodCast);
    }


    /**
     * Adds one dot per grid page and highlights the first. pageCount is at least 1 here, so child
     * 0 exists.
     */
    public void setOvalLayout() {

        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }

        // 默认选中第一张
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);

        // On each page change the old dot at curIndex reverts to normal and the new one is
        // selected; moving from page 0 to page 2 resets dot 0 and selects dot 2.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * Stores a fix in the app-wide singleton, then stops locating after the first callback whether
     * or not the fix was stored.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Double.toString uses E- notation only for magnitudes below 0.001 (for example
            // 4.9E-324), so a near-zero latitude or longitude counts as no fix and nothing is
            // stored.
            if (String.valueOf(location.getLatitude()).contains("E-") || String.valueOf(location.getLongitude()).contains("E-")) {
                //定位失败了 不给坐标值
            } else {
                ThinkchatApp.getInstance().setLatitude(location.getLatitude());
                ThinkchatApp.getInstance().setLongitude(location.getLongitude());
                ThinkchatApp.getInstance().setAddress(location.getAddrStr());
            }

            stopLocate();
        }
    };
    /**
     * The icon, text colour and title are whatever the setters last stored; they stay at their
     * defaults until a caller sets them.
     */
    @Override
    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int iconId) {
        this.mIconId = iconId;
    }

    @Override
    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String string) {
        mTitle = string;
    }


}
