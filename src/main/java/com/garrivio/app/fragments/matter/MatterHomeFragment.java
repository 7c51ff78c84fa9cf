package com.garrivio.app.fragments.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivio.app.R;
import com.garrivio.app.fragments.HomeFragment;
import com.garrivio.lib.app.Constants;

/**
 * 分享：同城与关注两页 MatterFragment、附近商铺 NearyFragment、发现 FindFragment，右上角发布分享；
 * 空间号新消息提示（tip4）显示为发现页签上的红点，发现页中的空间号页签另有提示
 */
public class MatterHomeFragment extends HomeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        String matter = "com.garrivio.app.fragments.matter.MatterFragment";
        bindPages(this, rootView, new String[]{"同  城", "关  注", "附  近", "发  现"}, matter, matter, "com.garrivio.app.fragments.NearyFragment", "com.garrivio.app.fragments.FindFragment");
        showTip(rootView, Constants.ACTION_UPDATE_TOPIC_TIP, "tip4", 3);
        View add = rootView.findViewById(R.id.add_button);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = ((ViewPager) rootView.findViewById(R.id.child_pager)).getCurrentItem();
                startActivity(new Intent().setClassName(getActivity(), "com.garrivio.app.activities.matter.AddShareActivity").putExtra("PARAM_TYPE", type));
            }
        });
        return rootView;
    }
}
