/*
 * Shows a feedback form: a sized text box and a submit button whose click sends the non-empty text
 * to the server with the logged-in user's id. ButterKnife must fill the content field before
 * onCreate sizes it or attaches listeners. A success response shows the server's message and
 * closes the screen. An error code shows the message and keeps the form open. A transport failure
 * shows a fixed message. Two helpers report the screen resolution and density as strings.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;

public class FeedBackActivity extends BaseActivity {

  public static final int MENU_ITEM_ID = 4;
  @InjectView(R.id.content)
  EditText content;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feed_back, true, false);
    // Must run before the lines below, which dereference content; without it content is still
    // null.
    ButterKnife.inject(this);

    // Content box spans the screen width minus margins, with a 4:3 aspect
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
    lp.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20F);
    // Example: on a 1080 px wide screen at density 3, the 20 dp margin is 60 px, so the width is
    // 1020 and the height is 1020*3/4 = 765, using integer division.
    lp.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20F)) * 3 / 4;
    content.addTextChangedListener(new MaxLengthWatcher(mContext, 300, content));

    findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String contentText = content.getText().toString();
        // Empty text only shows a prompt toast; no request is sent.
        if (TextUtils.isEmpty(contentText)) {
          ToastUtil.show(FeedBackActivity.this, getString(R.string.fb_content_text_toast));
        } else {
          postFeedBack(contentText);
        }
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  private void postFeedBack(String content) {
    final UserInfoModel user = DataUtils.getUser();
    // With no logged-in user nothing is sent and no message appears.
    if (user != null) {
      // The text and the user id, turned into a string, fill the FEED_BACK URL template through
      // getFormatUrl.
      new WrappedRequest.Builder<>(mContext,
          new TypeReference<BaseModel<Object>>() {},
          HttpConfig.getFormatUrl(HttpConfig.FEED_BACK, content, user.getUid() + ""))
          .setListener(
              new WrappedRequest.Listener<Object>() {

                @Override
                public void onResponse(BaseModel<Object> response) {
                  if (response.getState().getCode() == 0) {
                    // A success code with null data shows nothing and leaves the form open.
                    if (response.getData() != null && response.getState().getCode() == 0) {
                      ToastUtil.show(mContext, response.getState().getMsg());
                      finish();
                    }
                  } else {
                    ToastUtil.show(mContext, response.getState().getMsg());
                  }
                }
              })
          .setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              ToastUtil.show(mContext, "提交数据失败");
            }
          })
          .execute("postData");
    }
  }

  /**
   * Reads the default display's pixel size, giving for example 1080x1920.
   */
  public String getResolution() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;
    return screenWidth + "x" + screenHeight;
  }

  /**
   * Returns the density in dpi as a decimal string, such as 480.
   */
  public String getDPI() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.densityDpi + "";
  }
}
