package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.IssueMatterActivity;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.lib.app.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：路线，附近（带广告）与关注两页 GuideFragment，右上角发布路线；
 * 两页的新动态提示（tip1、tip2）显示为页签上的红点
 */
public class HomeFragment extends BaseFragment {

    private int mIconId;
    private String mTitle;
    private int mTextColor;
    private final List<BroadcastReceiver> mTipReceivers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindPages(this, rootView, new String[]{"附  近", "关  注"}, "com.garrivio.app.fragments.GuideFragment");
        showTip(rootView, Constants.ACTION_UPDATE_MSG_TIP, "tip1", 0);
        showTip(rootView, Constants.ACTION_UPDATE_MSG_TIP, "tip2", 1);
        View add = rootView.findViewById(R.id.add_button);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = ((ViewPager) rootView.findViewById(R.id.child_pager)).getCurrentItem();
                startActivity(new Intent(getActivity(), IssueMatterActivity.class).putExtra("PARAM_TYPE", type));
            }
        });
        return rootView;
    }

    /**
     * One page per title, PARAM_TYPE 0, 1…, switched by the segment tabs; a title past the last
     * page class gets the last one.
     */
    protected static void bindPages(BaseFragment host, View rootView, String[] titles, String... pageClasses) {
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.child_pager);
        final SegmentTabLayout tabs = (SegmentTabLayout) rootView.findViewById(R.id.segmentTabLayout);
        List<BaseFragment> frags = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Bundle args = new Bundle();
            args.putInt("PARAM_TYPE", i);
            frags.add((BaseFragment) Fragment.instantiate(host.getActivity(), pageClasses[Math.min(i, pageClasses.length - 1)], args));
        }
        pager.setAdapter(new CommonPagerAdapter(host.getChildFragmentManager(), frags));
        tabs.setTabData(titles);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }
        });
    }

    /** The broadcast's tip, 1, shows as a dot on the tab; 0 clears it; any other value leaves it. */
    protected void showTip(View rootView, String action, final String tip, final int tab) {
        final SegmentTabLayout tabs = (SegmentTabLayout) rootView.findViewById(R.id.segmentTabLayout);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int value = intent.getIntExtra(tip, -1);
                if (value == 1) {
                    tabs.showDot(tab);
                } else if (value == 0) {
                    tabs.hideMsg(tab);
                }
            }
        };
        getActivity().registerReceiver(receiver, new IntentFilter(action));
        mTipReceivers.add(receiver);
    }

    @Override
    public void onDestroyView() {
        for (BroadcastReceiver receiver : mTipReceivers) {
            getActivity().unregisterReceiver(receiver);
        }
        mTipReceivers.clear();
        super.onDestroyView();
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int iconId) {
        mIconId = iconId;
    }

    @Override
    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
