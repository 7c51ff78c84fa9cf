/*
 * Shows a web page passed in through intent extras, alongside the signed-in user's membership
 * state, and lets the user apply for, renew or upgrade a membership. onCreate loads the page with
 * the stored cookie and then calls getVipInfo to fetch the user's own membership. A type of "1"
 * shows its date range; any other type triggers getVipInfoList, whose result fills up to three
 * selectable plan rows. The apply, renew and upgrade buttons open RenewActivity with either the
 * selected plan or the current membership plus an action code, and a successful result re-runs
 * getVipInfo to refresh the screen.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.VipInfo;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 会员办理
 */
public class MemberActivity extends BaseWebViewActivity
{

    /**
     * Keys of the intent extras read in onCreate for the title, page URL and share details.
     */
    public static final String PARAM_NEWS_TITLE = "PARAM_NEWS_TITLE";
    public static final String PARAM_NEWS_URL = "PARAM_NEWS_URL";
    public static final String PARAM_NEWS_CONTENT = "PARAM_NEWS_CONTENT";
    public static final String PARAM_NEWS_IMAGE = "PARAM_NEWS_IMAGE";
    public static final String PARAM_SHARE_UMENG_TYPE = "PARAM_SHARE_UMENG_TYPE";
    public static final String PARAM_NO_SHARE = "PARAM_NO_SHARE";
    /**
     * These four fields are assigned by the generated view injector, which requires each id to
     * exist in the inflated layout.
     */
    @InjectView(R.id.news_web_view)
    WebView mWebView;
    @InjectView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @InjectView(R.id.myvip_layout)
    RelativeLayout mMyVipLayout;
    @InjectView(R.id.date)
    TextView mDateTextView;
    /**
     * Share details copied from intent extras; onOptionsItemSelected replaces an empty title or
     * content with default strings.
     */
    private String mUmengType;
    private String mImage;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private boolean mNoShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this call precedes
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member, true, false);

        if (getIntent() != null)
        {
            mTitle = getIntent().getStringExtra(PARAM_NEWS_TITLE);
            mUrl = getIntent().getStringExtra(PARAM_NEWS_URL);
            mContent = getIntent().getStringExtra(PARAM_NEWS_CONTENT);
            mImage = getIntent().getStringExtra(PARAM_NEWS_IMAGE);
            mUmengType = getIntent().getStringExtra(PARAM_SHARE_UMENG_TYPE);
            mNoShare = getIntent().getBooleanExtra(PARAM_NO_SHARE, false);

            if (!StringUtil.isEmpty(mTitle))
            {
                setTitle(mTitle);
            }
            WebSettings settings = mWebView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setJavaScriptEnabled(true);
            // A URL ending with this flag gets no custom WebViewClient, leaving navigation to the
            // platform's default handling. Other non-empty URLs get a client that calls
            // invalidateCloseBtn each time a page finishes loading.
            if (!StringUtil.isEmpty(mUrl) && !mUrl.endsWith("isOpenedInDefaultWebView=true"))
            {
                mWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        if (!StringUtil.isEmpty(url))
                        {
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        invalidateCloseBtn();
                    }
                });

            }
            if (!StringUtil.isEmpty(mUrl))
            {
                // The cookie is set for the page's URL before loadUrl, so the first request
                // already carries it.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(mUrl, DataUtil.getCookie());
            }

            mWebView.loadUrl(mUrl);
        }
        // setWebView runs even when there is no intent, using the WebView as injected.
        setWebView(mWebView);

        getVipInfo();
    }

    /**
     * Current membership returned by GET_VIP_INFO; renew and upgrade also send it to
     * RenewActivity.
     */
    VipInfo mMyVipInfo;

    /**
     * Needs a stored user; with none, no request is made and the screen stays as laid out. The
     * user id is formatted into the request URL.
     */
    private void getVipInfo()
    {
        UserInfoModel model = DataUtils.getUser();
        if (model != null)
        {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<VipInfo>>()
            {
            }, HttpConfig.getFormatUrl(HttpConfig.GET_VIP_INFO, model.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<VipInfo>()
                    {
                        @Override
                        public void onResponse(BaseModel<VipInfo> response)
                        {
                            // Only a state code of 0 with non-null data is acted on; other
                            // responses and errors leave the screen unchanged.
                            if (response.getState().getCode() == 0)
                            {
                                if (response.getData() != null)
                                {
                                    if (response.getState().getCode() == 0)
                                    {
                                        mMyVipInfo = response.getData();
                                        // A type other than "1" hides the own-membership panel and
                                        // fetches purchasable plans, while type "1" shows the
                                        // membership dates. getType must not return null here.
                                        if (!mMyVipInfo.getType().equals("1"))
                                        {
                                            getVipInfoList();
                                            mMyVipLayout.setVisibility(View.GONE);
                                        } else
                                        {
                                            showMyVipLayout();
                                        }
                                    }
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                }
            }).execute("postData");
        }
    }

    /**
     * Plans offered for purchase; each successful list response replaces the whole list, and
     * applyOnclick indexes it with mSelectIndex.
     */
    List<VipInfo> mVipInfoList = new ArrayList<>();

    private void getVipInfoList()
    {
        UserInfoModel model = DataUtils.getUser();
        if (model != null)
        {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<VipInfo>>>()
            {
            }, HttpConfig.getFormatUrl(HttpConfig.GET_VIP_INFO_LIST, model.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<List<VipInfo>>()
                    {
                        @Override
                        public void onResponse(BaseModel<List<VipInfo>> response)
                        {
                            if (response.getState().getCode() == 0)
                            {
                                if (response.getData() != null)
                                {
                                    // The list is replaced, not appended to, so a re-fetch after
                                    // returning from RenewActivity does not duplicate entries.
                                    mVipInfoList = response.getData();
                                    updateVipList();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                }
            }).execute("TopicHomeActivity" + UUID.randomUUID());
        }
    }

    /**
     * Index into mVipInfoList of the chosen plan. It starts at 0, so applying without tapping a
     * row uses the first plan. radio1 to radio3 are looked up in updateVipList.
     */
    int mSelectIndex = 0;
    RadioButton radio1, radio2, radio3;

    private void updateVipList()
    {
        // A null or empty list leaves the bottom bar at its layout visibility.
        if (mVipInfoList != null && mVipInfoList.size() > 0)
        {
            mBottomLayout.setVisibility(View.VISIBLE);
            radio1 = ((RadioButton) findViewById(R.id.radio1));
            radio2 = ((RadioButton) findViewById(R.id.radio2));
            radio3 = ((RadioButton) findViewById(R.id.radio3));
            // Only indexes 0 to 2 have rows, so the switch skips later entries. With two plans,
            // layout1 and layout2 become visible and layout3 keeps its layout visibility.
            for (int i = 0; i < mVipInfoList.size(); i++)
            {
                // index is copied into a final local so that each click listener stores its own
                // row's position in mSelectIndex.
                final int index = i;
                switch (i)
                {
                    case 0:
                        LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
                        layout1.setVisibility(View.VISIBLE);
                        TextView text1 = (TextView) findViewById(R.id.text1);
                        text1.setText(mVipInfoList.get(i).getName());
                        layout1.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The radio buttons are set by hand so that exactly one of the
                                // three is checked, matching mSelectIndex.
                                radio1.setChecked(true);
                                radio2.setChecked(false);
                                radio3.setChecked(false);
                                mSelectIndex = index;
                            }
                        });
                        break;
                    case 1:
                        LinearLayout layout2 = (LinearLayout) findViewById(R.id.layout2);
                        layout2.setVisibility(View.VISIBLE);
                        TextView text2 = (TextView) findViewById(R.id.text2);
                        text2.setText(mVipInfoList.get(i).getName());
                        layout2.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                radio1.setChecked(false);
                                radio2.setChecked(true);
                                radio3.setChecked(false);
                                mSelectIndex = index;
                            }
                        });
                        break;
                    case 2:
                        LinearLayout layout3 = (LinearLayout) findViewById(R.id.layout3);
                        layout3.setVisibility(View.VISIBLE);
                        TextView text3 = (TextView) findViewById(R.id.text3);
                        text3.setText(mVipInfoList.get(i).getName());
                        layout3.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                radio1.setChecked(false);
                                radio2.setChecked(false);
                                radio3.setChecked(true);
                                mSelectIndex = index;
                            }
                        });
                        break;
                }
            }
        }
    }

    private void showMyVipLayout()
    {
        mMyVipLayout.setVisibility(View.VISIBLE);
        // Begin and expire times are numeric strings in seconds, multiplied by 1000 to get
        // milliseconds, so a begintime of "86400" becomes 86400000. A non-numeric string makes
        // Long.valueOf throw. When both times are nonzero the text reads "start - end", and a zero
        // begin shows only the expiry. A nonzero begin with a zero expiry leaves the text
        // unchanged.
        if (Long.valueOf(mMyVipInfo.getBegintime()) != 0 && Long.valueOf(mMyVipInfo.getExpiretime()) != 0)
        {
            mDateTextView.setText(DateUtil.formatDate(Long.valueOf(mMyVipInfo.getBegintime()) * 1000, "yyyy.MM.dd") + " - " + DateUtil
                    .formatDate(Long.valueOf(mMyVipInfo.getExpiretime()) * 1000, "yyyy.MM.dd"));

        } else if (Long.valueOf(mMyVipInfo.getBegintime()) == 0)
        {
            mDateTextView.setText(DateUtil.formatDate(Long.valueOf(mMyVipInfo.getExpiretime()) * 1000, "yyyy.MM.dd"));
        }


    }

    @OnClick(R.id.apply)
    public void applyOnclick()
    {
        // Sends action code 1 with the selected plan, so mVipInfoList must have an entry at
        // mSelectIndex. All three buttons use request code 111, which onActivityResult checks.
        Intent intent = new Intent(mContext, RenewActivity.class);
        intent.putExtra("data", mVipInfoList.get(mSelectIndex));
        intent.putExtra("type", 1);
        startActivityForResult(intent, 111);
    }

    @OnClick(R.id.renew)
    public void renewOnclick()
    {
        Intent intent = new Intent(mContext, RenewActivity.class);
        // Renew sends action code 2 with the current membership rather than a listed plan.
        intent.putExtra("data", mMyVipInfo);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 111);
    }

    @OnClick(R.id.upgrade)
    public void upgradOnclick()
    {
        Intent intent = new Intent(mContext, RenewActivity.class);
        // Same as renew, but with action code 3.
        intent.putExtra("data", mMyVipInfo);
        intent.putExtra("type", 3);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 111 re-fetches the membership, so the panel and plan
        // list reflect the change; a cancelled screen changes nothing.
        if (requestCode == 111 && resultCode == RESULT_OK)
        {
            getVipInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item != null)
        {
            if (item.getItemId() == R.id.icon_issue)
            {

                if (!StringUtil.isEmpty(mUmengType))
                {
                }
                // An empty title and content are replaced with defaults before sharing, and the
                // defaults stay in the fields for later shares.
                if (StringUtil.isEmpty(mTitle))
                {
                    mTitle = getString(R.string.share_default_title);
                }
                if (StringUtil.isEmpty(mContent))
                {
                    mContent = getString(R.string.share_default_content);
                }
                showShare(mTitle, mContent, mUrl, mImage);
            }
        }
        // The superclass still receives the item after sharing, and also receives any other item.
        return super.onOptionsItemSelected(item);
    }
}
