/*
 * Shows a paged list of comments for one item, asking for 20 per page for the logged-in user.
 * Pull-down refresh asks for page 1 and replaces the list. Pull-up load-more asks for the page
 * after the one the server last reported. Each response changes the items list that the adapter
 * shares, then notifies the adapter. Each path through requestData and onLoadMore ends the refresh
 * spinner, including the no-user case.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.GoodsCommentListAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsComment;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 商品评论列表
 */
public class GoodsCommentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

  private GoodsCommentListAdapter mAdapter;
  private PageInfoModel listInfo;
  /**
   * This is the same list object the adapter was built with, so clearing or adding here changes
   * what the adapter shows after notifyDataSetChanged.
   */
  private List<GoodsComment> items;
  private int mGoodsId;

  @InjectView(R.id.comment_list)
  PullToRefreshRecycleView mCommentList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_comment_list,true,true);
    ButterKnife.inject(this);
    // 0 means there was no goods_id extra; bindView then skips the first load.
    mGoodsId = getIntent().getIntExtra("goods_id", 0);
    bindView();
  }

  private void bindView() {
    items = new ArrayList<>();
    mAdapter = new GoodsCommentListAdapter(mContext, items);
    mCommentList.getRefreshableView().setAdapter(mAdapter);
    mCommentList.setScrollingWhileRefreshingEnabled(true);
    mCommentList.getRefreshableView()
        .addItemDecoration(new WanItemDecoration(mContext, 1));
    // BOTH turns on pull-down (onRefresh) and pull-up (onLoadMore) callbacks.
    mCommentList.setMode(PullToRefreshBase.Mode.BOTH);
    mCommentList.setOnRefreshListener(this);
    mCommentList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
    if (mGoodsId != 0) {
      requestData(1);
    }
  }

  private void requestData(final int pageNum) {
    final UserInfoModel model = DataUtils.getUser();
    if (model == null) {
      mCommentList.onRefreshComplete();
      return;
    }
    new WrappedRequest.Builder<>(mContext,
    new TypeReference<BaseModel<List<GoodsComment>>>() {
      }, HttpConfig.getFormatUrl(HttpConfig.GOODSCOMMENTLIST, model.getUid() + "", mGoodsId + "", pageNum + "", "20"))
          .setListener(new WrappedRequest.Listener<List<GoodsComment>>() {

            @Override
            public void onResponse(BaseModel<List<GoodsComment>> response) {
              mCommentList.onRefreshComplete();
              // A nonzero code ends quietly and leaves the list as it was.
              if (response.getCode() != 0) {
                return;
              }
              if (response.getData() == null) {
                // Null data on a later page is ignored; only the first page shows the empty view.
                if (pageNum == 1) {
                  getEmpty().setVisibility(View.VISIBLE);
                  setEmptyText(getString(R.string.empty_guide_content));
                }
              } else {
                getLoadingView().setVisibility(View.GONE);
                // An empty first page shows the empty view; any nonempty page hides it.
                if (pageNum == 1 && response.getData().size() < 1) {
                  getEmpty().setVisibility(View.VISIBLE);
                }else{
                  getEmpty().setVisibility(View.GONE);
                }

                mCommentList.setVisibility(View.VISIBLE);

                if (pageNum == 1) {
                  // Page 1 replaces the contents so that a refresh does not duplicate items.
                  items.clear();
                }

                items.addAll(response.getData());
                mAdapter.notifyDataSetChanged();
                mCommentList.onRefreshComplete();
                // The page info from the last success drives the next load-more. It stays null
                // until a page arrives, so loading more before that requests nothing.
                listInfo = response.getPageInfo();
              }
            }
          }).setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        mCommentList.onRefreshComplete();
        // Errors on later pages keep the loaded items on screen; only page 1 swaps the list for
        // the error layout.
        if (pageNum == 1) {
          getLoadingView().setVisibility(View.GONE);
          getErrorLayout().setVisibility(View.VISIBLE);
          mCommentList.setVisibility(View.GONE);
          setErrorText(volleyError.getMessage());
        }
      }
    }).execute("GoodsCommentListActivty"+ UUID.randomUUID());
  }

  @Override
  public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    // Refresh always restarts at page 1, whatever listInfo holds.
    requestData(1);
  }

  @Override
  public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
    if (listInfo != null) {
      // Example: if the last page info reports page 2, load-more asks for page 3.
      int newPageNumber = listInfo.getPage() + 1;
      requestData(newPageNumber);
    } else {
      mCommentList.onRefreshComplete();
    }
  }
}
