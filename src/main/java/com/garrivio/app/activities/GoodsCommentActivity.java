/*
 * Lets a user rate a purchased item and write a comment, then submits both with the order and item
 * ids taken from the launching Intent. The comment button runs checks before any request: the
 * rating first, then the user, the order id and the item id. A loading dialog covers the request
 * and is dismissed in both callbacks. On success a broadcast asks the order list to refresh and
 * the screen closes; failures show in the base activity's empty or error views.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

/**
 * 商品评价
 */
public class GoodsCommentActivity extends BaseActivity {

  @InjectView(R.id.ratingbar)
  RatingBar mRatingbar;
  @InjectView(R.id.comment_edit)
  EditText mCommentEdit;

  private String mOrderId;
  private int mGoodsId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_comment,true,false);
    ButterKnife.inject(this);
    // 0 marks a missing goods_id extra; commentGoods refuses to send while it stays 0.
    mGoodsId = getIntent().getIntExtra("goods_id", 0);
    mOrderId = getIntent().getStringExtra("order_id");
  }

  @OnClick(R.id.comment_button)
  void comment(View v) {
    commentGoods();
  }

  private void commentGoods() {
    float scoreVal = mRatingbar.getRating();
    // A rating bar left untouched reads 0.0, so this stops an unrated submit.
    if (scoreVal == 0) {
      ToastUtil.show(mContext, "请为该商品评分");
      return;
    }
    // The comment text may be empty; only the rating is required.
    String content = mCommentEdit.getText().toString();
    UserInfoModel model = DataUtils.getUser();
    if (model == null || TextUtils.isEmpty(mOrderId) || mGoodsId == 0) {
      ToastUtil.show(mContext, "商品或用户不存在");
      return;
    }
    showLoadingDialog();
    // The score is sent as a float string, so a 4-star rating becomes 4.0.
    new WrappedRequest.Builder<>(mContext,
    new TypeReference<BaseModel<UserOrder>>() {
      }, HttpConfig.getFormatUrl(HttpConfig.GOODSCOMMENT, model.getUid() + "", mOrderId,
    mGoodsId + "", scoreVal + "", content))
          .setListener(new WrappedRequest.Listener<UserOrder>() {

            @Override
            public void onResponse(BaseModel<UserOrder> response) {
              dismissLoadingDialog();
              // The top-level code is checked here and the state code below; finish happens only
              // when both are 0 and the data is non-null.
              if (response.getCode() != 0) {
                getEmpty().setVisibility(View.VISIBLE);
                setEmptyText(response.getMessage());
                return;
              }
              if (response.getData() == null) {
                getEmpty().setVisibility(View.VISIBLE);
                setEmptyText(response.getMessage());
              } else {
                if(response.getState().getCode()==0){
                  sendBroadcast(new Intent("refresh.buyorderlist.page"));
                  finish();
                }
              }
            }
          }).setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        dismissLoadingDialog();
        getLoadingView().setVisibility(View.GONE);
        getErrorLayout().setVisibility(View.VISIBLE);
        setErrorText(volleyError.getMessage());
      }
    }).execute("postData");
  }
}
