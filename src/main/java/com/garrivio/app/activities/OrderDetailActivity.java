/*
 * Shows one buyer order, passed in as a serialized extra, and lets the user act on it according to
 * its numeric status: pay, confirm receipt of a goods row, open an after-sale request, or rate and
 * review the goods. setValue fills the header, price rows and footer, then calls initGoodsItem,
 * which rebuilds one row per goods entry and, in the review state, collects drafts in mSelectList.
 * Server actions for receipt and review call getIndentDetail, which replaces mUserOrder and runs
 * setValue again to redraw the screen. Payment runs the Alipay SDK on a worker thread and reports
 * back through mHandler on the main thread.
 */
package com.garrivio.app.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.alipay.PayResult;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.OrderComment;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.CommentInfo;
import com.garrivio.app.model.mall.MallOrder;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.model.sendGoodsState;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView tvTitle;
    @InjectView(R.id.goods_item_layout)
    LinearLayout mGoodsItemLayout;
    @InjectView(R.id.footer_ll)
    LinearLayout mFooterLayout;
    @InjectView(R.id.hwfk_title)
    TextView mHWFKTiTle;
    @InjectView(R.id.order_name)
    TextView tvOrderName;
    @InjectView(R.id.time)
    TextView mTimeTextView;
    @InjectView(R.id.send_state)
    TextView mSendStateTextView;
    @InjectView(R.id.order_id)
    TextView mOrderIdTextView;
    @InjectView(R.id.price)
    TextView mPriceTextView;
    @InjectView(R.id.comment_btn)
    TextView mCommentBtn;
    @InjectView(R.id.pay_btn)
    TextView mPayBtn;
    @InjectView(R.id.hwfk_price)
    TextView mHwfkPrice;
    @InjectView(R.id.price_layout)
    LinearLayout mPriceLayout;
    @InjectView(R.id.hwfk_price_layout)
    LinearLayout mHwfKPriceLayout;
    @InjectView(R.id.transport_price)
    TextView mTransportPriceTextView;
    @InjectView(R.id.transport_price_layout)
    LinearLayout transportPricelayout;
    /**
     * Broadcast action that makes this screen reload the order from the server. It is public so
     * senders outside this class can use it. It is registered in onCreate and handled by
     * mBroadCastReceiver.
     */
    public static final String UPDATE_ORDER_ACTION = "com.garrivio.app.activities.action.UPDATE_ORDER_ACTION";
    /**
     * The what-code for the Message that carries the SDK payment result from the pay thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The order being shown. It starts as the intent's "entity" extra, and each successful
     * getIndentDetail replaces it as a whole. setValue finishes the activity when it is null.
     */
    private UserOrder mUserOrder;
    /**
     * Review drafts, kept per goods row by OrderComment.pos, which is the row's index in
     * goods_list. The text watcher and the rating listener in initGoodsItem each update the entry
     * with a matching pos or add a new one. commentGoods reads the drafts and clears the list
     * after a successful submit.
     */
    private List<OrderComment> mSelectList = new ArrayList<OrderComment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setValue reads the injected view fields, so the content view has to be in place before
        // it runs.
        setContentView(R.layout.activity_order_detail, false, false);
        mUserOrder = (UserOrder) getIntent().getSerializableExtra("entity");
        // The whole order is turned into JSON only so it can be logged.
        String content = JSONObject.toJSONString(mUserOrder);
        Log.e("===买单详情====", "" + content);
        // If the extra is missing, setValue calls finish. The lines below still run, because
        // finish does not stop onCreate, so the receiver is registered and onDestroy unregisters
        // it.
        setValue();

        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ORDER_ACTION);
        registerReceiver(mBroadCastReceiver, filter);

    }


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate. The receiver field is set when the
        // object is constructed.
        super.onDestroy();
        if (mBroadCastReceiver != null) {
            mContext.unregisterReceiver(mBroadCastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders the order from mUserOrder. It runs on create and again after each reload through
     * getIndentDetail. A null order, for example a reload response with no data, closes the
     * activity instead.
     */
    private void setValue() {
        if (mUserOrder == null) {
            finish();
            return;
        }
        tvOrderName.setText(mUserOrder.supplier_name);
        // create_time is in seconds, so it is scaled to milliseconds before formatting; for
        // example, 1500 becomes 1500000. The "MM-dd HH:mm" pattern leaves out the year.
        mTimeTextView.setText(DateUtil.formatDate(mUserOrder.create_time * 1000L, "MM-dd HH:mm"));
        mOrderIdTextView.setText(mUserOrder.order_no);
        mTransportPriceTextView.setText("￥" + mUserOrder.getTransport_price());
        Log.e("买单状态", "" + mUserOrder.status);
        // When is_hdfk equals 1, the hwfk price row replaces the transport-price row. Any other
        // value shows the transport price.
        if (mUserOrder.is_hdfk == 1) {
            mHwfKPriceLayout.setVisibility(View.VISIBLE);
            transportPricelayout.setVisibility(View.GONE);

        } else {
            mHwfKPriceLayout.setVisibility(View.GONE);
            transportPricelayout.setVisibility(View.VISIBLE);
            mTransportPriceTextView.setText("￥" + mUserOrder.getTransport_price());
        }
        // Rebuilds the goods rows and sets mPriceTextView to the computed total before the status
        // switch below adjusts the header and footer.
        initGoodsItem();
        // right_ll is made visible here for every status and hidden again only in status 3.
        findViewById(R.id.right_ll).setVisibility(View.VISIBLE);
        // Status codes, going by the titles: 0 awaiting payment, 1 ordered, 2 awaiting receipt, 3
        // awaiting review, 4 and 5 completed, 6 to 8 after-sale, 9 cancelled. The footer with the
        // pay and comment buttons is shown only for 0 and 3. An unknown code leaves the title,
        // state text and footer as they were.
        switch (mUserOrder.status) {
            case 1:
                tvTitle.setText("已下单");
                mSendStateTextView.setText("已下单");
                mFooterLayout.setVisibility(View.GONE);
                break;

            case 0:
                tvTitle.setText("待支付");
                mSendStateTextView.setText("待支付");
                // For an is_hdfk order the pay button stays hidden, but the footer is still shown.
                if (mUserOrder.is_hdfk == 1) {
                    mPayBtn.setVisibility(View.GONE);
                } else {
                    mPayBtn.setVisibility(View.VISIBLE);
                }
                mPayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payMoney();
                    }
                });
                mCommentBtn.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvTitle.setText("待收货");
                mSendStateTextView.setText("待收货");
                mFooterLayout.setVisibility(View.GONE);
                break;
            case 3:
                tvTitle.setText("待评价");
                mSendStateTextView.setText("待评价");
                mPayBtn.setVisibility(View.GONE);
                findViewById(R.id.right_ll).setVisibility(View.GONE);
                if (mUserOrder.is_hdfk != 1) {  //is_hdfk 的订单不显示评价按钮
                    mCommentBtn.setVisibility(View.VISIBLE);
                    // Submission reads the drafts gathered in mSelectList. commentGoods refuses to
                    // send until there are at least as many drafts as goods rows.
                    mCommentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentGoods();
                        }
                    });
                }
                mFooterLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvTitle.setText("已完成");
                mSendStateTextView.setText("已完成");
                mFooterLayout.setVisibility(View.GONE);
                break;
            case 5:
                tvTitle.setText("已完成");
                mSendStateTextView.setText("已完成");
                mFooterLayout.setVisibility(View.GONE);
                break;
            case 6:
                tvTitle.setText("申请售后");
                mSendStateTextView.setText("售后申请");
                mFooterLayout.setVisibility(View.GONE);
                break;
            case 7:

                tvTitle.setText("申请售后");
                mSendStateTextView.setText("售后申请");

                mFooterLayout.setVisibility(View.GONE);
                break;
            case 8:
                tvTitle.setText("申请售后");
                mSendStateTextView.setText("售后申请");
                mFooterLayout.setVisibility(View.GONE);
                break;
            case 9:
                tvTitle.setText("已取消");
                mSendStateTextView.setText("已取消");
                mFooterLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates one order_child_item row per goods entry, sets up its controls for the order
     * status, adds the row to mGoodsItemLayout, and writes the summed total into mPriceTextView.
     * When there are no goods it returns at once, leaving any earlier rows and the price text
     * unchanged.
     */
    private void initGoodsItem() {
        if (mUserOrder == null || mUserOrder.goods_list == null || mUserOrder.goods_list.size() <= 0) {
            return;
        }
        // Removes rows from a previous render, so a reload through setValue does not duplicate
        // them.
        if (mGoodsItemLayout.getChildCount() > 0) {
            mGoodsItemLayout.removeAllViews();
        }

        // Running total of price times buy_count over all rows. The transport price is added after
        // the loop.
        double allPrice = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mUserOrder.goods_list.size(); i++) {
            final MallOrder mallorder = mUserOrder.goods_list.get(i);
            // Captured so the listeners below can match drafts to this row by its position in
            // goods_list.
            final int index = i;

            // Inflated without a parent; addView at the end of the loop attaches the row.
            View v = inflater.inflate(R.layout.order_child_item, null);
            TextView nameTextView = (TextView) v.findViewById(R.id.goods_name);
            TextView goodsPrice = (TextView) v.findViewById(R.id.money);
            // 评价布局
            final EditText editText = (EditText) v.findViewById(R.id.comment_edit);
            final EditText sell_comment_edit = (EditText) v.findViewById(R.id.sell_comment_edit);
            final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            LinearLayout changeLayout = (LinearLayout) v.findViewById(R.id.change_layout);
            LinearLayout changeLayoutLeft = (LinearLayout) v.findViewById(R.id.change_layout_left);
            LinearLayout changeLayoutRight = (LinearLayout) v.findViewById(R.id.change_layout_right);
            LinearLayout commentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
            LinearLayout replyLayout = (LinearLayout) v.findViewById(R.id.reply_layout);
            TextView replysolerwhy = (TextView) v.findViewById(R.id.reply_soler_why);
            TextView replysolertime = (TextView) v.findViewById(R.id.reply_soler_time);
            TextView replysolerchange = (TextView) v.findViewById(R.id.reply_soler_change);
            TextView replybuywhy = (TextView) v.findViewById(R.id.reply_buy_why);
            TextView replynum = (TextView) v.findViewById(R.id.reply_num);
            TextView replytime = (TextView) v.findViewById(R.id.reply_time);
            TextView replywhy = (TextView) v.findViewById(R.id.reply_why);

            LinearLayout solerLayout = (LinearLayout) v.findViewById(R.id.soler_layout);
            final TextView sh_btn = (TextView) v.findViewById(R.id.sh_btn);
            final TextView apply_btn = (TextView) v.findViewById(R.id.apply_btn);
            // Whole-star steps only, so any score recorded from this bar is a whole number such as
            // 3.0.
            ratingBar.setStepSize(1f);
            nameTextView.setText(mallorder.goods_name);

            // The "money" view shows the quantity bought, not a price.
            goodsPrice.setText("" + mallorder.buy_count);

            // The watcher has two jobs. onTextChanged caps the input at 100 characters, and
            // afterTextChanged copies the text into this row's draft.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = editText.getText();
                    int len = editable.length();
                    // For example, pasting into a 98-character text to make 105 keeps the first
                    // 100. A cursor at 105 is clamped to 100. setText runs this watcher again, but
                    // the new length is 100, so this branch does not repeat.
                    if (len > 100) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        String newStr = str.substring(0, 100);
                        editText.setText(newStr);
                        editable = editText.getText();
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        ToastUtil.show(mContext, "最多输入100字");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Updates the text of the existing draft for this row, or creates one holding
                    // the current rating and text. A draft can therefore exist with rating 0,
                    // which commentGoods rejects on submit.
                    boolean isExites = false;
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).pos == index) {
                            mSelectList.get(i).content = s.toString();
                            return;
                        }
                    }
                    if (!isExites) {
                        OrderComment orderComment = new OrderComment(index, mallorder.id, ratingBar.getRating(), s.toString());
                        mSelectList.add(orderComment);
                    }
                }
            });

            // Sets up each row by order status. A status not listed here, including 0, 1, 4 and 9,
            // falls to default, which hides the edit box, the rating bar and the change layout.
            switch (mUserOrder.getStatus()) {
                case 2: // 待收货可售后
                    editText.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    changeLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.GONE);
                    // is_finish 0 means receipt is not yet confirmed for this row. The button is
                    // highlighted and confirms receipt with type 1 and an empty remark. Otherwise
                    // it is grey and, since the row is newly inflated, has no click listener.
                    if (mallorder.is_finish == 0) {
                        sh_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yellow_btn));
                        sh_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                accepGoodst(1, "", mallorder.getId());
                            }
                        });
                    } else {
                        sh_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_gray_n));
                    }
                    //申请售后不能重复申请
                    if (mallorder.is_back == 0) {
                        // When is_back is 0, the button opens OrderOperateActivity with the order
                        // and this goods entry, using request code 1111. Otherwise it is grey with
                        // no listener.
                        apply_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yellow_btn));
                        apply_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, OrderOperateActivity.class);
                                intent.putExtra("entity", mUserOrder);
                                intent.putExtra("goodentity", mallorder);
                                startActivityForResult(intent, 1111);
                            }
                        });
                    } else {
                        apply_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_gray_n));
                    }
                    break;

                case 3:  //待评价
                    // For is_hdfk orders the row shows no review controls. Otherwise the text box
                    // and stars are enabled, tapping the goods name opens GoodsCommentActivity for
                    // this goods id and order id, and moving the stars updates this row's draft.
                    if (mUserOrder.is_hdfk == 1) {
                        editText.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        changeLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        editText.setVisibility(View.VISIBLE);
                        editText.setHint("评价（限100字）");
                        ratingBar.setVisibility(View.VISIBLE);
                        changeLayout.setVisibility(View.GONE);
                        nameTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(mContext, GoodsCommentActivity.class)
                                        .putExtra("goods_id", mallorder.getGoods_id()).putExtra("order_id", "" + mUserOrder.getId()));
                            }
                        });

                        // Works like afterTextChanged in the other direction: it sets the score on
                        // an existing draft, or adds a new draft with the current text.
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                boolean isRatingExites = false;
                                for (int i = 0; i < mSelectList.size(); i++) {
                                    if (mSelectList.get(i).pos == index) {
                                        mSelectList.get(i).score = rating;
                                        return;
                                    }
                                }
                                if (!isRatingExites) {
                                    OrderComment orderComment = new OrderComment(index, mallorder.id, rating, editText.getText().toString());
                                    mSelectList.add(orderComment);
                                }
                            }
                        });
                    }

                    break;
                case 5://已完成

                    Log.e("测试", mallorder.type + "----" + mUserOrder.is_hdfk);
                    // A completed order has three display modes. Type 2 or is_hdfk rows hide
                    // everything. Automatic reviews (is_auto 1) hide the controls and the left
                    // change layout. Any other row shows the saved review as read-only.
                    if (mallorder.type == 2 || mUserOrder.is_hdfk == 1) {
                        //type 为 2 或 is_hdfk 的商品不显示评论内容
                        editText.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        changeLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                    } else if (mallorder.commentInfo != null && mallorder.commentInfo.is_auto == 1) {
                        //系统默认好评的也不显示
                        editText.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        changeLayoutLeft.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        Log.e("测试", "评价内容显示-------------》");
                        // Read-only display: the bar only shows the score, and
                        // setKeyListener(null) below stops typing in the edit box while keeping
                        // its text visible.
                        ratingBar.setIsIndicator(true);
                        commentLayout.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.VISIBLE);
                        ratingBar.setVisibility(View.VISIBLE);
                        changeLayout.setVisibility(View.VISIBLE);
                        changeLayoutLeft.setVisibility(View.GONE);
                        editText.setKeyListener(null);
                        if (mallorder.commentInfo != null) {
                            if (!TextUtils.isEmpty(mallorder.commentInfo.content)) {
                                editText.setText(mallorder.commentInfo.content);
                                editText.setVisibility(View.VISIBLE);
                            } else {
                                editText.setVisibility(View.GONE);
                            }
                            // A score of 0 leaves the bar at whatever rating it had.
                            if (mallorder.commentInfo.score != 0) {
                                ratingBar.setRating(mallorder.commentInfo.score);
                            }
                            // The seller's reply (intro) goes in a box that cannot take focus, and
                            // that box is hidden when the reply is empty.
                            sell_comment_edit.setFocusable(false);
                            sell_comment_edit.setFocusableInTouchMode(false);
                            if (!TextUtils.isEmpty(mallorder.commentInfo.intro)) {
                                sell_comment_edit.setVisibility(View.VISIBLE);
                                sell_comment_edit.setText(mallorder.commentInfo.intro);
                            } else {
                                sell_comment_edit.setVisibility(View.GONE);
                            }
                        }

                    }


                    // Unlike status 2, this button opens OrderOperateActivity without checking
                    // is_back and without changing the button's background.
                    apply_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, OrderOperateActivity.class);
                            intent.putExtra("entity", mUserOrder);
                            intent.putExtra("goodentity", mallorder);
                            startActivityForResult(intent, 1111);
                        }
                    });
                    break;
                // The after-sale states share one row setup. The review controls are hidden first,
                // and reply_layout is shown and opens LookServiceActivity for the whole order. The
                // saved review is then shown read-only on the same rules as status 5, except that
                // a null commentInfo shows nothing. Finally the service record is filled in.
                case 6:
                case 7:
                case 8:
                    ratingBar.setIsIndicator(true);
                    editText.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    changeLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.VISIBLE);
                    replyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(mContext, LookServiceActivity.class).putExtra("entity", mUserOrder));
                        }
                    });

                    if (mallorder.type == 2 || mUserOrder.is_hdfk == 1) {
                        //type 为 2 或 is_hdfk 的商品不显示评论内容
                        editText.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        changeLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                    } else if (mallorder.commentInfo != null && mallorder.commentInfo.is_auto == 1) {
                        //系统默认好评的也不显示
                        editText.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        changeLayoutLeft.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                    } else if (mallorder.commentInfo != null) {
                        Log.e("测试", "评价内容显示-------------》");
                        ratingBar.setIsIndicator(true);
                        commentLayout.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.VISIBLE);
                        ratingBar.setVisibility(View.VISIBLE);
                        editText.setKeyListener(null);
                        if (!TextUtils.isEmpty(mallorder.commentInfo.content)) {
                            editText.setText(mallorder.commentInfo.content);
                            editText.setVisibility(View.VISIBLE);
                        } else {
                            editText.setVisibility(View.GONE);
                        }
                        if (mallorder.commentInfo.score != 0) {
                            ratingBar.setRating(mallorder.commentInfo.score);
                        }
                        sell_comment_edit.setFocusable(false);
                        sell_comment_edit.setFocusableInTouchMode(false);
                        if (!TextUtils.isEmpty(mallorder.commentInfo.intro)) {
                            sell_comment_edit.setVisibility(View.VISIBLE);
                            sell_comment_edit.setText(mallorder.commentInfo.intro);
                        } else {
                            sell_comment_edit.setVisibility(View.GONE);
                        }
                    }


                    // type picks the request label: 1 return, 2 exchange, 3 complaint. Any other
                    // value leaves the label as laid out. Times are in seconds and are scaled to
                    // milliseconds. status 0 hides the seller block, 1 shows agreement, and 2
                    // shows refusal with the seller's intro as the reason.
                    if (mallorder.serviceInfo != null) {
                        switch (mallorder.serviceInfo.type) {
                            case 1:
                                replywhy.setText("退货");
                                break;
                            case 2:
                                replywhy.setText("换货");
                                break;
                            case 3:
                                replywhy.setText("投诉");
                                break;
                        }
                        replytime.setText(DateUtil.formatDate(mallorder.serviceInfo.create_time * 1000L, "MM-dd HH:mm"));
                        replynum.setText(mallorder.serviceInfo.express_no);
                        replybuywhy.setText(mallorder.serviceInfo.reason);
                        // 未结单
                        if (mallorder.serviceInfo.status == 0) {
                            solerLayout.setVisibility(View.GONE);
                        } else {
                            solerLayout.setVisibility(View.VISIBLE);
                            replysolertime.setText(DateUtil.formatDate(mallorder.serviceInfo.finish_time * 1000L, "MM-dd HH:mm"));
                            if (mallorder.serviceInfo.status == 1) {
                                replysolerchange.setText("同意");
                                replysolerwhy.setVisibility(View.GONE);
                            } else if (mallorder.serviceInfo.status == 2) {
                                replysolerchange.setText("拒绝");
                                replysolerwhy.setText(mallorder.serviceInfo.intro);
                            }
                        }
                    }
                    break;
                default:
                    editText.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    changeLayout.setVisibility(View.GONE);

                    break;
            }
            // Rows with a null or zero price add nothing. For example, prices 12.5 and 5.0 with
            // buy_count 2 and 1 add up to 30.0.
            if (mallorder.getPrice() != null && mallorder.getPrice() != 0) {
                allPrice += mallorder.getPrice() * mallorder.buy_count;
            }
            mGoodsItemLayout.addView(v);

        }
        // Added whenever it is nonzero, whatever is_hdfk is. For example, 30.0 plus 3.0 gives
        // 33.0.
        if (mUserOrder.getTransport_price() != 0) {
            allPrice = allPrice + mUserOrder.getTransport_price();
        }

        // Uses Java's default conversion of a double to text, so a total of 33 appears as "￥33.0".
        mPriceTextView.setText("￥" + allPrice);
    }

    //评论商品
    private void commentGoods() {
        // A submit needs at least as many drafts as goods rows. It then checks each draft and
        // joins goods ids, scores and escaped texts into bracketed lists for the GOODSCOMMENT URL.
        // A draft with goods_id 0 or score 0 stops the submit with a toast showing its pos, which
        // counts from 0.
        if (mSelectList == null || mSelectList.size() <= 0) {
            ToastUtil.show(mContext, "你还没有添加任何评价哦！");
            return;
        } else if (mSelectList.size() >= mUserOrder.goods_list.size()){
            // Builds array-like strings, for example "[11,12]", "[5.0,4.0]" and
            // "[\"good\",\"ok\"]", one entry per draft in each.
            StringBuffer goodsIdBuffer = new StringBuffer().append("[");
            StringBuffer scoreBuffer = new StringBuffer().append("[");
            StringBuffer contentBuffer = new StringBuffer().append("[");

            // Entries follow list order, which is the order in which rows were first edited, not
            // row order. The three lists stay aligned because each draft adds to all of them in
            // the same pass.
            for (int i = 0; i < mSelectList.size(); i++) {
                if (mSelectList.get(i).goods_id == 0) {
                    ToastUtil.show(mContext, "第" + mSelectList.get(i).pos + "项的商品不存在");
                    return;
                }
                // The last entry closes the bracket and every earlier one ends with a comma. A
                // single draft gives "[11]".
                if (i == mSelectList.size() - 1) {
                    goodsIdBuffer.append(mSelectList.get(i).goods_id).append("]");

                } else {
                    goodsIdBuffer.append(mSelectList.get(i).goods_id).append(",");
                }

                if (mSelectList.get(i).score == 0) {
                    ToastUtil.show(mContext, "必须为第" + mSelectList.get(i).pos + "项的商品评分");
                    return;
                }
                if (i == mSelectList.size() - 1) {
                    scoreBuffer.append(mSelectList.get(i).score).append("]");
                    if (mSelectList.get(i).content.length() > 100) {
                        ToastUtil.show(mContext, "第" + mSelectList.get(i).pos + "项的商品评论不能超过100个字");
                        return;
                    }
                    // The text is passed through escapeContent, so a review containing a quote or
                    // backslash keeps its quoted entry intact.
                    contentBuffer.append("\"").append(escapeContent(mSelectList.get(i).content)).append("\"").append("]");

                } else {
                    scoreBuffer.append(mSelectList.get(i).score).append(",");
                    contentBuffer.append("\"").append(escapeContent(mSelectList.get(i).content)).append("\"").append(",");

                }
            }

            String goods_id = goodsIdBuffer.toString();
            String score = scoreBuffer.toString();
            Log.e("goods_id", goods_id + ":" + score);
            String content = contentBuffer.toString();
            // The user and order id are checked only after the lists are built. A missing user or
            // an order id of 0 stops the submit with a toast, before any loading dialog is shown.
            UserInfoModel model = DataUtils.getUser();
            if (model == null || mUserOrder.getId() == 0) {
                ToastUtil.show(mContext, "用户或商品不存在");
                return;
            }
            showLoadingDialog();
            // The uid, order id and the three lists are formatted into the GOODSCOMMENT URL. The
            // reply is parsed as a BaseModel wrapping sendGoodsState.
            new WrappedRequest.Builder<>(
                    mContext,
                    new TypeReference<BaseModel<sendGoodsState>>() {
                    },
                    HttpConfig.getFormatUrl(HttpConfig.GOODSCOMMENT, "" + model.getUid(), "" + mUserOrder.getId(), "" + goods_id, "" + score, content))
                    .setListener(new WrappedRequest.Listener<sendGoodsState>() {
                        @Override
                        public void onResponse(BaseModel<sendGoodsState> response) {
                            dismissLoadingDialog();
                            // Success needs code 0, non-null data and state code 0. In that case
                            // the local order is set to status 4, and each draft's text and score
                            // are copied onto the goods entry at its pos. The drafts are then
                            // cleared, a reload and a list-refresh broadcast are sent, and the
                            // screen closes.
                            if (response.getCode() != 0) {
                                ToastUtil.show(mContext, "提交数据失败");
                            } else if (response.getData() == null) {

                                ToastUtil.show(mContext, "提交数据失败");
                            } else if (response.getState().getCode() == 0) {
                                ToastUtil.show(mContext, "评价成功");
                                mUserOrder.setStatus(4);
                                for (int i = 0; i < mSelectList.size(); i++) {
                                    CommentInfo commentInfo = new CommentInfo(mSelectList.get(i).content, "", mSelectList.get(i).score);
                                    // pos is the loop index captured in initGoodsItem, so it
                                    // indexes goods_list directly.
                                    mUserOrder.goods_list.get(mSelectList.get(i).pos).commentInfo = commentInfo;
                                }
                                if (mSelectList != null && mSelectList.size() > 0) {
                                    mSelectList.clear();
                                }

                                getIndentDetail();
                                // The same action is sent after receipt, after review and after
                                // payment.
                                sendBroadcast(new Intent("refresh.buyorderlist.page"));

                                finish();
                            } else {
                                if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                } else {
                                    ToastUtil.show(mContext, "提交数据失败");
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Closes the loading dialog opened before the request and shows the
                            // Volley error message.
                            dismissLoadingDialog();
                            ToastUtil.show(mContext, error.getMessage());
                        }
                    })
                    .execute("postData");
        }else{
            ToastUtil.show(mContext,"请检查是否存在未评价的商品");
        }

    }

    /**
     * Backslashes are escaped before quotes, so the backslash added in front of a quote is not
     * doubled. For example, a"b becomes a\"b, and a\b becomes a\\b.
     */
    private static String escapeContent(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 收货和拒绝收货请求
     *
     * @param type     //1=收货,2=拒绝收货
     * @param remark   //备注
     * @param goods_id //商品id
     */
    private void accepGoodst(int type, String remark, final int goods_id) {
        // Needs a logged-in user and an order with a nonzero id; otherwise it only shows a toast.
        // The request carries uid, order id, type, remark, goods id and an empty last argument in
        // the ORDEROPERATE URL.
        UserInfoModel model = DataUtils.getUser();
        if (model == null || mUserOrder == null || mUserOrder.getId() == 0) {
            ToastUtil.show(mContext, "订单不存在");
            return;
        }
        String orderId = "" + mUserOrder.getId();
        // Hidden again in both the success and the error listener, and by getIndentDetail's
        // success path.
        showProgressDialog("提交数据中");

        new WrappedRequest.Builder<>(
                mContext,
                new TypeReference<BaseModel<UserOrder>>() {
                },
                HttpConfig.getFormatUrl(HttpConfig.ORDEROPERATE, "" + model.getUid(), orderId, "" + type, remark, "" + goods_id, ""))
                .setListener(new WrappedRequest.Listener<UserOrder>() {
                    @Override
                    public void onResponse(BaseModel<UserOrder> response) {
                        hideProgressDialog();
                        if (response.getCode() != 0) {
                            ToastUtil.show(mContext, "提交数据失败");
                        } else if (response.getState().getCode() == 0) {
                            if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            }
                            for (MallOrder mallOrder : mUserOrder.getGoods_list()) {
                                if (mallOrder.getId() == goods_id) {
                                    mallOrder.is_finish = 1;
                                }
                            }

                            getIndentDetail();
                            sendBroadcast(new Intent("refresh.buyorderlist.page"));

                        } else {
                            if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                ToastUtil.show(mContext, "提交数据失败");
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        ToastUtil.show(mContext, error.getMessage());
                    }
                })
                .execute("postData");
    }


    /**
     * 获取订单详情
     */
    private void getIndentDetail() {
        // Fetches the order by uid and id. On code 0 with state code 0, it replaces mUserOrder
        // with the returned data and runs setValue, which closes the activity if that data is
        // null. Other outcomes show the server message or a generic failure toast and leave the
        // screen as it is.
        UserInfoModel model = DataUtils.getUser();
        if (model == null || mUserOrder == null || mUserOrder.getId() == 0) {
            ToastUtil.show(mContext, "订单不存在");
            return;
        }
        String orderId = "" + mUserOrder.getId();
        new WrappedRequest.Builder<>(
                mContext,
                new TypeReference<BaseModel<UserOrder>>() {
                },
                HttpConfig.getFormatUrl(HttpConfig.ORDERDETAIL, "" + model.getUid(), orderId))
                .setListener(new WrappedRequest.Listener<UserOrder>() {
                    @Override
                    public void onResponse(BaseModel<UserOrder> response) {
                        // Closes the progress dialog that accepGoodst opens before its request.
                        hideProgressDialog();
                        if (response.getCode() != 0) {
                            ToastUtil.show(mContext, "获取数据失败");
                        } else if (response.getState().getCode() == 0) {
                            if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            }

                            mUserOrder = response.getData();
                            setValue();
                        } else {
                            if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                ToastUtil.show(mContext, "获取数据失败");
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(mContext, error.getMessage());
                    }
                })
                .execute("postData");
    }

    // 携带参数 支付请求参数
    private void payMoney() {
        // Requests payment parameters for the order number and passes the string found under the
        // "data" key to pay. It does nothing without a user or when the order id is 0.
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null || mUserOrder.getId() == 0) {
            return;
        }
        new WrappedRequest.Builder<>(
                mContext,
                new TypeReference<BaseModel<Object>>() {
                },
                HttpConfig.getFormatUrl(HttpConfig.PAY_INDNET, userInfoModel.getUid(), "" + mUserOrder.getOrder_no()))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        // A nonzero code shows the state message. A null data object shows nothing
                        // at all.
                        if (response.getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else if (response.getData() != null) {
                            if (response.getState().getCode() == 0) {

                                String info = "";
                                try {
                                    // The data object is turned back into text with toString and
                                    // parsed with org.json. If parsing fails, info stays empty and
                                    // pay is still called with it.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(response.getData().toString());
                                    info = jsonObject.getString("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay(info);

                            } else if (response.getState() != null && response.getState().getMsg() != null) {

                                ToastUtil.show(mContext, response.getState().getMsg());
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(mContext, error.getMessage());
                    }
                })
                .execute("postData");
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay(final String info) {
        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread. Its raw
        // result string reaches mHandler in a Message tagged SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(info);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * The handler is created on the thread that constructs the activity, the main thread, so
     * handleMessage can show toasts and call finish. It parses the SDK result with PayResult and
     * acts on its resultStatus.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(mContext, "支付成功");

                        // On success it sends refresh.buyorderlist.page and update_banance before
                        // closing the screen.
                        mContext.sendBroadcast(new Intent("refresh.buyorderlist.page"));
                        mContext.sendBroadcast(new Intent("update_banance"));
                        finish();

                    } else {
                        // 8000 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(mContext, "支付结果确认中");

                        } else {
                            // 其他值均按支付失败处理
                            ToastUtil.show(mContext, "支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    /**
     * Reloads the order whenever UPDATE_ORDER_ACTION arrives. The filter registered in onCreate
     * contains only that action.
     */
    BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_ORDER_ACTION)) {
                getIndentDetail();
            }
        }
    };
}
