/*
 * Shows topic entries in a pull-to-refresh RecyclerView backed by MatterCommonAdapter under a
 * fixed title, with a menu item that opens IssueMatterActivity. onCreate reads the topic text from
 * the PARAM_TOPIC_STR extra, binds the list through ButterKnife and hides the loading view. It
 * then wires the adapter, pulling in both directions and a vertical linear layout. onRetry shows
 * the loading view again, hides the error layout and asks requestData for page 1.
 */
package com.garrivio.app.activities.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.matter.MatterCommonAdapter;
import com.garrivio.app.base.BaseActivity;

public class MatterTopicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    @InjectView(R.id.topic_list)
    PullToRefreshRecycleView mTopicList;

    MatterCommonAdapter mAdapter = null;

    private static final  int PAGE_SIZE = 20;

    /**
     * The extra key callers use to pass the topic text read in onCreate.
     */
    public static String PARAM_TOPIC_STR ="PARAM_TOPIC_STR";
    private String topicStr ;
    private String mShareUrl;
    /**
     * Paging cursor; requestData resets it to 0 whenever page 1 is asked for.
     */
    private int lastMsgId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_topic,true,false,false);
        // Has to follow setContentView so topic_list exists, and has to come before mTopicList is
        // used below.
        ButterKnife.inject(this);
        topicStr = getIntent().getStringExtra(PARAM_TOPIC_STR);
        String myTopic = "#" + topicStr + "#";
        setTitle("话题");
        getLoadingView().setVisibility(View.GONE);

        new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        mAdapter = new MatterCommonAdapter(null, this, 0,false);
        mTopicList.getRefreshableView().setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, reported to this activity through onRefresh and
        // onLoadMore.
        mTopicList.setMode(PullToRefreshBase.Mode.BOTH);
        mTopicList.setOnRefreshListener(this);
        mTopicList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_issue,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null && item.getItemId() == R.id.icon_issue){
            Intent intent = new Intent(this,IssueMatterActivity.class);
            startActivity(intent);
        }
        // The issue item still falls through to the superclass after starting IssueMatterActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
    }

    public void requestData(final int pageNumber){
        if(pageNumber == 1){
            lastMsgId = 0;
        }

    }

    @Override
    protected void onRetry() {
        getLoadingView().setVisibility(View.VISIBLE);
        getErrorLayout().setVisibility(View.GONE);
        // Requests page 1 after the loading view is shown and the error layout hidden, before the
        // superclass retry runs.
        requestData(1);
        super.onRetry();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if(mAdapter != null){
        }
    }

}
