/*
 * Shows one shop order to its seller and offers an action that depends on a mode passed in the
 * launching intent. onCreate reads the order and mode; setValue then fills the header and picks
 * the title and button, calling initGoodsItem to inflate one row per goods line and to sum the
 * total price. The button leads to sendGoods, sendComment or submitService. Each of these posts to
 * a server endpoint and, on success, broadcasts a list refresh and closes the screen. mSelectList
 * and itemViews are shared state: row text watchers write into mSelectList, sendComment reads it,
 * and submitService rebuilds it from the check boxes held in itemViews, while a separate path,
 * submit then getPayInfo then pay, runs a payment task and reports back through mHandler.
 */
package com.garrivio.app.activities;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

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
import com.garrivio.app.model.find.SourceComment;
import com.garrivio.app.model.mall.MallOrder;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.model.sendGoodsState;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellOrderDetailActivity extends BaseActivity {

    /**
     * These fields are filled by the generated injector from their ids. They stay package-private
     * so that the injector can assign them directly.
     */
    @InjectView(R.id.goods_item_layout)
    LinearLayout mGoodsItemLayout;
    @InjectView(R.id.time)
    TextView mTimeTextView;
    @InjectView(R.id.send_state)
    TextView mSendStateTextView;
    @InjectView(R.id.order_id)
    TextView mOrderIdTextView;
    @InjectView(R.id.look_btn)
    Button mLookBtn;
    @InjectView(R.id.accept_people)
    TextView mAcceptPeopleTextView;
    @InjectView(R.id.phone)
    TextView mPhoneTextView;
    @InjectView(R.id.address)
    TextView mAddressTextView;
    @InjectView(R.id.accept_layout)
    LinearLayout mAcceptLayout;
    @InjectView(R.id.address_layout)
    LinearLayout mAddressLayout;
    @InjectView(R.id.order_name)
    TextView tvOrderName;
    @InjectView(R.id.transport_price)
    TextView mTransportPriceTextView;
    @InjectView(R.id.price)
    TextView mPriceTextView;
    @InjectView(R.id.hwfk_price)
    TextView mHwfkPrice;
    @InjectView(R.id.hwfk_price_layout)
    LinearLayout mHwfKPriceLayout;
    @InjectView(R.id.price_layout)
    LinearLayout mPriceLayout;
    @InjectView(R.id.title)
    TextView tvTitle;
    @InjectView(R.id.order_name1)
    TextView orderName1;
    @InjectView(R.id.transport_price_layout)
    LinearLayout transportPricelayout;
    /**
     * Mode taken from the "type" extra, defaulting to 1. Mode 1 offers sendGoods, 2 offers
     * sendComment, 3 offers submitService or the service screen, and 4 sets only the title; any
     * other value sets no title or button.
     */
    private int mType;
    /**
     * The order being shown. When it is null, setValue does nothing, so only the buyer-name label
     * set in onCreate changes.
     */
    private UserOrder mUserOrder;
    /**
     * Holds per-goods entries. The row text watchers keep at most one entry per goods id, and
     * sendComment serialises them. submitService clears the list and refills it with exactly one
     * entry per row.
     */
    private List<OrderComment> mSelectList = new ArrayList<>();
    /**
     * Read only by submit. Together with status, it decides whether a successful reply goes on to
     * getPayInfo or simply finishes.
     */
    private int sellerState = 1;
    /**
     * Sent as the last URL argument in submit and compared there with the value 1.
     */
    private int status;
    /**
     * Rows appended by initGoodsItem in goods_list order. submitService pairs index i here with
     * goods_list.get(i), so the two must stay in the same order.
     */
    private List<View> itemViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before anything else, because setValue and the label below write
        // into views that exist only once it is in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail, false, false);

        // The order comes in serialised under "entity". A missing extra yields null, which makes
        // setValue a no-op.
        mUserOrder = (UserOrder) getIntent().getSerializableExtra("entity");
        mType = getIntent().getIntExtra("type", 1);

        // Set outside setValue, so this label appears even when there is no order.
        orderName1.setText("买家昵称");
        setValue();

    }

    /**
     * Can run again after a status change. Each run replaces the button's text and click listener,
     * so the current mode and order state decide what the button does.
     */
    private void setValue() {
        if (mUserOrder != null) {
            tvOrderName.setText(mUserOrder.user_name);

            mAcceptLayout.setVisibility(View.VISIBLE);
            mAddressLayout.setVisibility(View.VISIBLE);

            initGoodsItem();
            // create_time is in seconds. It is widened to long before the multiplication by 1000,
            // because in int a value of only 3000000 would already exceed the maximum of
            // 2147483647.
            mTimeTextView.setText(DateUtil.formatDate(((long) mUserOrder.create_time) * 1000, "MM-dd HH:mm"));
            mOrderIdTextView.setText(mUserOrder.order_no);
            mAcceptPeopleTextView.setText(mUserOrder.receiver);
            mAddressTextView.setText(mUserOrder.address);
            mPhoneTextView.setText(mUserOrder.phone);

            // When is_hdfk is 1, the hwfk price row replaces the transport price row. Any other
            // value shows the transport price with a currency sign.
            if (mUserOrder.is_hdfk == 1) {
                mHwfKPriceLayout.setVisibility(View.VISIBLE);
                transportPricelayout.setVisibility(View.GONE);
            } else {
                mHwfKPriceLayout.setVisibility(View.GONE);
                transportPricelayout.setVisibility(View.VISIBLE);
                mTransportPriceTextView.setText("￥" + mUserOrder.getTransport_price());
            }

            // A mode outside 1 to 4 falls through without setting a title or button, leaving them
            // as the layout defines them.
            switch (mType) {
                case 1:
                    if (mUserOrder.is_hdfk==1){
                        tvTitle.setText("已下单");
                    }else {
                        tvTitle.setText("待发货");
                    }
                    mLookBtn.setVisibility(View.VISIBLE);
                    mLookBtn.setText("发货");
                    mLookBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendGoods();
                        }
                    });
                    break;
                case 2:
                    tvTitle.setText("待评价");
                    mLookBtn.setVisibility(View.VISIBLE);
                    mLookBtn.setText("评价");
                    mLookBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendComment();
                        }
                    });
                    break;
                case 3:
                    tvTitle.setText("售后申请");
                    // The confirm button decides a pending request; once decided, the button opens
                    // SellerServiceActivity for the refund or exchange.
                    if (mUserOrder.pro_status == 0) {
                        // Both branches force the button visible, since the layout or an earlier
                        // call may have left it in another state.
                        mLookBtn.setVisibility(View.VISIBLE);
                        mLookBtn.setText("确认");
                        mLookBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitService();
                            }
                        });
                    } else {
                        mLookBtn.setVisibility(View.VISIBLE);
                        mLookBtn.setText("处理");
                        mLookBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(mContext, SellerServiceActivity.class).putExtra("item", mUserOrder));
                            }
                        });
                    }
                    break;
                // This mode sets only the title, using the first text when status is 5, and leaves
                // the button untouched.
                case 4:
                    if (mUserOrder.status == 5){
                        tvTitle.setText("已完成");
                    }else {
                        tvTitle.setText("未发货");
                    }
                    break;
            }
        }
    }

    /**
     * Builds one row per goods line. mType decides which sections of each row are shown and
     * whether its text boxes can be edited. It also accumulates the price shown in mPriceTextView.
     */
    private void initGoodsItem() {
        // With no goods, the method returns before clearing old rows or setting the total, so
        // whatever was shown before stays on screen.
        if (mUserOrder == null || mUserOrder.goods_list == null || mUserOrder.goods_list.size() <= 0) {
            return;
        }
        // Total is the sum of the non-zero item prices times their counts plus a non-zero
        // transport price. For example, 2 at 12.5 and 1 at 7.5 with transport 5 show "￥37.5".
        double allPrice = 0;
        // Clearing first keeps the rows from doubling when setValue runs again on the same screen.
        if (mGoodsItemLayout.getChildCount() > 0) {
            mGoodsItemLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final MallOrder mallorder : mUserOrder.goods_list) {
            // Inflated without a parent, so the layout attributes on the row's root are not
            // applied until addView supplies defaults.
            View v = inflater.inflate(R.layout.seller_order_child_item, null);
            TextView nameTextView = (TextView) v.findViewById(R.id.goods_name);
            TextView goodsPrice = (TextView) v.findViewById(R.id.money);

            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            final EditText editText = (EditText) v.findViewById(R.id.comment_edit);
            final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            // The rating is display-only in every mode; it only shows the score that came with the
            // order.
            ratingBar.setIsIndicator(true);
            checkBox.setChecked(mallorder.isCheck);

            final TextView acceptUserCommentTextView = (TextView) v.findViewById(R.id.accept_user_comment);
            final LinearLayout solerLayout = (LinearLayout) v.findViewById(R.id.soler_layout);
            final LinearLayout replyLayout = (LinearLayout) v.findViewById(R.id.reply_layout);
            TextView replysolerwhy = (TextView) v.findViewById(R.id.reply_soler_why);
            TextView replysolertime = (TextView) v.findViewById(R.id.reply_soler_time);
            TextView replysolerchange = (TextView) v.findViewById(R.id.reply_soler_change);
            TextView replybuywhy = (TextView) v.findViewById(R.id.reply_buy_why);
            TextView replynum = (TextView) v.findViewById(R.id.reply_num);
            TextView replytime = (TextView) v.findViewById(R.id.reply_time);
            final TextView replywhy = (TextView) v.findViewById(R.id.reply_why);
            final LinearLayout otherlayout = (LinearLayout) v.findViewById(R.id.other_layout);
            final LinearLayout changelayout = (LinearLayout) v.findViewById(R.id.change_layout);
            final EditText applyedit = (EditText) v.findViewById(R.id.apply_edit);
            final CheckBox checkbox_gree = (CheckBox) v.findViewById(R.id.checkbox_gree);
            final CheckBox checkbox_dis = (CheckBox) v.findViewById(R.id.checkbox_dis);

            nameTextView.setText(mallorder.goods_name);
            // The money field receives the buy count, not a price.
            goodsPrice.setText("" + mallorder.buy_count);
            switch (mType) {
                case 1:
                    otherlayout.setVisibility(View.GONE);
                    break;
                // Review mode: the comment box stays editable with a 300-character hint. The
                // buyer's comment and score are shown only when commentInfo exists and the comment
                // is non-empty.
                case 2:
                    otherlayout.setVisibility(View.VISIBLE);
                    replyLayout.setVisibility(View.GONE);
                    editText.setHint("评论(限300字)");
                    if (mallorder.commentInfo != null) {
                        if (!TextUtils.isEmpty(mallorder.commentInfo.content)) {
                            acceptUserCommentTextView.setVisibility(View.VISIBLE);
                            acceptUserCommentTextView.setText(mallorder.commentInfo.content);
                        } else {
                            acceptUserCommentTextView.setVisibility(View.GONE);
                        }
                        ratingBar.setRating(mallorder.commentInfo.score);
                    }

                    break;
                // After-sales mode: the comment box is locked and prefilled with the comment's
                // intro, and the reply section shows the service request's type label, time,
                // express number and reason.
                case 3:
                    otherlayout.setVisibility(View.VISIBLE);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    replyLayout.setVisibility(View.VISIBLE);
                    if (mallorder.commentInfo != null) {
                        if (!TextUtils.isEmpty(mallorder.commentInfo.content)) {
                            acceptUserCommentTextView.setVisibility(View.VISIBLE);
                            acceptUserCommentTextView.setText(mallorder.commentInfo.content);
                        } else {
                            acceptUserCommentTextView.setVisibility(View.GONE);
                        }
                        ratingBar.setRating(mallorder.commentInfo.score);
                        if (!TextUtils.isEmpty(mallorder.commentInfo.intro)) {
                            editText.setText(mallorder.commentInfo.intro);
                        }
                    }
                    if (mallorder.serviceInfo != null) {
                        // Types 1, 2 and 3 each pick a label. Any other type leaves reply_why as
                        // it was inflated.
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
                        replytime.setText(DateUtil.formatDate(((long) mallorder.serviceInfo.create_time) * 1000, "MM-dd HH:mm"));
                        replynum.setText(mallorder.serviceInfo.express_no);
                        replybuywhy.setText(mallorder.serviceInfo.reason);
                    }

                    // While the request is undecided, the decision controls are shown and the two
                    // boxes act as a pair: checking one unchecks the other, and only the refusal
                    // box reveals the reason edit. Unchecking a box does nothing, so both can end
                    // up unchecked, and submitService then sends that row as type 0.
                    if (mUserOrder.pro_status == 0) {
                        solerLayout.setVisibility(View.GONE);
                        applyedit.setVisibility(View.GONE);
                        checkbox_gree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    applyedit.setVisibility(View.GONE);
                                    checkbox_dis.setChecked(false);
                                }
                            }
                        });
                        checkbox_dis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    applyedit.setVisibility(View.VISIBLE);
                                    checkbox_gree.setChecked(false);
                                }
                            }
                        });
                    } else {
                        // Once decided, the decision controls are hidden and the reason edit is
                        // locked. serviceInfo.status 1 shows the agreement text and hides the
                        // reason, 2 shows the refusal with its intro, and any other status leaves
                        // the reply fields as inflated.
                        changelayout.setVisibility(View.GONE);
                        applyedit.setVisibility(View.GONE);
                        applyedit.setFocusable(false);
                        applyedit.setFocusableInTouchMode(false);
                        if (mallorder.serviceInfo != null) {
                            replysolertime.setText(DateUtil.formatDate(((long) mallorder.serviceInfo.finish_time) * 1000, "MM-dd HH:mm"));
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
                case 4:
                    // The comment section is hidden for goods of type 2, for hdfk orders, for
                    // automatic comments, and for any order whose status is not 5. Otherwise the
                    // buyer's comment is shown read-only.
                    if (mallorder.type == 2 || mUserOrder.is_hdfk == 1 || (mallorder.commentInfo != null && mallorder.commentInfo.is_auto == 1)||mUserOrder.status!=5) {
                        otherlayout.setVisibility(View.GONE);
                    } else {
                        otherlayout.setVisibility(View.VISIBLE);
                        replyLayout.setVisibility(View.GONE);
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        if (mallorder.commentInfo != null) {
                            if (!TextUtils.isEmpty(mallorder.commentInfo.content)) {
                                acceptUserCommentTextView.setVisibility(View.VISIBLE);
                                acceptUserCommentTextView.setText(mallorder.commentInfo.content);
                            } else {
                                acceptUserCommentTextView.setVisibility(View.GONE);
                            }
                            ratingBar.setRating(mallorder.commentInfo.score);
                            if (!TextUtils.isEmpty(mallorder.commentInfo.intro)) {
                                editText.setText(mallorder.commentInfo.intro);
                            }
                        }
                    }
                    break;
            }
            // The comment box gets two watchers: a MaxLengthWatcher with limit 300, and the inline
            // one below, which trims the text to 300 as well and records it in mSelectList.
            editText.addTextChangedListener(new MaxLengthWatcher(mContext, 300, editText));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Over 300 characters, the text is cut to its first 300 and the cursor is
                    // pulled back into range. For example, 310 characters with the cursor at 310
                    // become 300 with the cursor at 300. The setText call re-enters this watcher,
                    // which then sees 300 characters and simply records the entry.
                    Editable editable = editText.getText();
                    int len = editable.length();
                    if (len > 300) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String newStr = editable.toString().substring(0, 300);
                        editText.setText(newStr);
                        editable = editText.getText();

                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        ToastUtil.show(mContext, "最多输入300字");
                    }
                    boolean isExites = false;
                    // An entry with the same goods id is updated in place and the method returns;
                    // otherwise one new entry is appended, so each goods has at most one entry.
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).goods_id == mallorder.id) {
                            mSelectList.get(i).content = s.toString();
                            return;
                        }
                    }
                    if (!isExites) {
                        OrderComment orderComment = new OrderComment(mallorder.id, s.toString());
                        mSelectList.add(orderComment);
                    }
                }
            });
            // Uses the same trim-and-record logic as the comment box and writes into the same
            // mSelectList entries, keyed by goods id, so whichever box was edited last sets an
            // entry's content.
            applyedit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isExites = false;
                    Editable editable = applyedit.getText();
                    int len = editable.length();
                    if (len > 300) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String newStr = editable.toString().substring(0, 300);
                        applyedit.setText(newStr);
                        editable = applyedit.getText();

                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        ToastUtil.show(mContext, "最多输入300字");
                    }

                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).goods_id == mallorder.id) {
                            mSelectList.get(i).content = s.toString();
                            return;
                        }
                    }
                    if (!isExites) {
                        OrderComment orderComment = new OrderComment(mallorder.id, s.toString());
                        mSelectList.add(orderComment);
                    }
                }
            });

            // A null price is skipped before any arithmetic, which avoids unboxing null.
            if (mallorder.getPrice() != null && mallorder.getPrice() != 0) {
                allPrice += mallorder.getPrice() * mallorder.buy_count;
            }
            itemViews.add(v);
            mGoodsItemLayout.addView(v);
        }

        // The transport price is added once per order, not once per goods line.
        if (mUserOrder.getTransport_price() != 0) {
            allPrice += (mUserOrder.getTransport_price());
        }
        // The double is concatenated as-is with no rounding to two decimals, so whole sums print
        // with one decimal place, for example "￥40.0".
        mPriceTextView.setText("￥" + allPrice);
    }

    /**
     * 发货
     */
    private void sendGoods() {
        // Without a logged-in user, the method does nothing: no dialog and no request.
        UserInfoModel model = DataUtils.getUser();

        if (model != null) {
            String orderId = "" + mUserOrder.getId();
            String sid = "" + mUserOrder.sid;
            showProgressDialog("提交数据中");
            // DELIVERYORDER's URL is filled with uid, shop sid and order id, in that order.
            new WrappedRequest
                    .Builder<>(mContext, new TypeReference<BaseModel<sendGoodsState>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.DELIVERYORDER, "" + model.getUid(), sid, orderId))
                    .setListener(new WrappedRequest.Listener<sendGoodsState>() {
                        @Override
                        public void onResponse(BaseModel<sendGoodsState> response) {
                            hideProgressDialog();
                            // The envelope code and the state code are checked separately. A
                            // non-zero envelope code gives the generic failure toast; otherwise
                            // state code 0 means success, and any other code shows the server's
                            // message, or the generic toast if that message is empty.
                            if (response.getCode() != 0) {
                                ToastUtil.show(mContext, "提交数据失败");
                            } else {
                                if (response.getState().getCode() == 0) {
                                    // The status is updated and the screen refilled before the
                                    // refresh broadcast, which lets order lists listening for that
                                    // action reload, and before the screen closes.
                                    mUserOrder.setStatus(2);
                                    setValue();
                                    sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                    finish();
                                } else if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                } else {
                                    ToastUtil.show(mContext, "提交数据失败");
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show(mContext, error.getMessage());
                        }
                    }).execute("postData");
        }
    }

    /**
     * 评价
     */
    private void sendComment() {
        // Builds two parallel arrays from mSelectList: ids as bare numbers and contents as quoted,
        // escaped strings. For example, entries (5, ok) and (8, a"b) give [5,8] and ["ok","a\"b"].
        // The closing bracket is appended together with the last entry.
        StringBuffer goodsIdBuffer = new StringBuffer().append("[");
        StringBuffer contentBuffer = new StringBuffer().append("[");
        for (int i = 0; i < mSelectList.size(); i++) {
            // A goods id of 0 stops the whole submission with a toast naming that entry's pos,
            // before any request is made.
            if (mSelectList.get(i).goods_id == 0) {
                ToastUtil.show(mContext, "第" + mSelectList.get(i).pos + "项的商品不存在");
                return;
            }

            if (i == mSelectList.size() - 1) {
                goodsIdBuffer.append(mSelectList.get(i).goods_id).append("]");
            } else {
                goodsIdBuffer.append(mSelectList.get(i).goods_id).append(",");
            }

            if (i == mSelectList.size() - 1) {
                contentBuffer.append("\"").append(escapeContent(mSelectList.get(i).content)).append("\"").append("]");
            } else {
                contentBuffer.append("\"").append(escapeContent(mSelectList.get(i).content)).append("\"").append(",");
            }
        }

        final String goods_id = goodsIdBuffer.toString();
        Log.e("goods_id", goods_id);
        final String content = contentBuffer.toString();
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            showProgressDialog("提交数据中");

            // SHOP_COMMENT takes uid, sid, order id, the id array and the content array, in that
            // order.
            new WrappedRequest
                    .Builder<>(mContext, new TypeReference<BaseModel<SourceComment>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.SHOP_COMMENT,
                    "" + model.getUid(), "" + mUserOrder.getSid(),
                    "" + mUserOrder.getId(), "" + goods_id, content))
                    .setListener(new WrappedRequest.Listener<SourceComment>() {
                @Override
                public void onResponse(BaseModel<SourceComment> response) {
                    hideProgressDialog();
                    // Success needs envelope code 0, non-null data and state code 0; then the
                    // status becomes 5, the screen is refilled, lists are told to refresh, and the
                    // screen closes. Other outcomes only close the dialog, apart from the
                    // null-data toast.
                    if (response.getCode() == 0) {
                        if (response.getData() == null) {
                            ToastUtil.show(mContext, "发布评论失败");
                        } else {
                            if (response.getState().getCode() == 0) {
                                mUserOrder.setStatus(5);
                                setValue();
                                sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                finish();
                            }
                        }
                    }
                }
            })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                        }
                    }).execute("postData");
        }
    }

    private static String escapeContent(String text) {
        // Backslashes are doubled first, so the backslashes that escape quotes are not doubled
        // again: a\b"c becomes a\\b\"c. The text must not be null.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 售后
     */
    private void submitService() {

        // Clearing discards the entries the text watchers added, so the list holds only the rows
        // read below.
        mSelectList.clear();
        UserInfoModel user = DataUtils.getUser();
        if (user == null) {
            ToastUtil.show(mContext, "请登陆");
            return;
        }
        if (mUserOrder == null || mUserOrder.getId() == 0) {
            ToastUtil.show(mContext, "该订单不存在");
            return;
        }

        // Each row becomes exactly one entry: the agree box gives type 1 with an empty reason, the
        // refuse box gives type 2 with the typed reason, and neither box gives type 0.
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);

            EditText applyedit = (EditText) itemView.findViewById(R.id.apply_edit);
            CheckBox checkbox_gree = (CheckBox) itemView.findViewById(R.id.checkbox_gree);
            CheckBox checkbox_dis = (CheckBox) itemView.findViewById(R.id.checkbox_dis);
            if (checkbox_gree.isChecked()) {
                mSelectList.add(new OrderComment(i, mUserOrder.getGoods_list().get(i).getId(), "", 1));
            } else if (checkbox_dis.isChecked()){
                mSelectList.add(new OrderComment(i, mUserOrder.getGoods_list().get(i).getId(), applyedit.getText().toString(), 2));
            } else {
                mSelectList.add(new OrderComment(i, mUserOrder.getGoods_list().get(i).getId(), "", 0));
            }
        }

        // The loop adds one entry per row, so the size check fails only when itemViews holds fewer
        // rows than goods_list.
        if (mSelectList != null && mSelectList.size() > 0) {
            if (mSelectList.size() < mUserOrder.goods_list.size()) {
                ToastUtil.show(mContext, "请检查是否存在未处理的售后");
                return;
            } else {
                String goods_id = "";
                String content = "";
                String type = "";
                // A refusing row with an empty reason aborts, naming its row from 1. Every row goes
                // out, as lists: rows agree and then refuse "damaged" send "[5,8]",
                // "[\"\",\"damaged\"]" and "[1,2]".
                for (int i = 0; i < mSelectList.size(); i++) {
                    // The first element opens the bracket and later ones add a comma; the closing
                    // brackets are appended after the loop.
                    String sep = i == 0 ? "[" : ",";
                    goods_id = goods_id + sep + mSelectList.get(i).goods_id;
                    content = content + sep + "\"" + mSelectList.get(i).intro + "\"";
                    type = type + sep + mSelectList.get(i).status;
                    if (mSelectList.get(i).status == 2) {
                        if (TextUtils.isEmpty(mSelectList.get(i).intro)) {
                            ToastUtil.show(mContext, "第" + (mSelectList.get(i).pos + 1) + "项的商品售后为拒绝理由不能为空");
                            return;
                        }
                    }
                }
                goods_id += "]";
                content += "]";
                type += "]";
                Log.e("goods_id", goods_id + ":" + content + ":" + type);
                Log.e("售后值", HttpConfig.getFormatUrl(HttpConfig.AFTER, user.getUid(), "" + mUserOrder.sid, "" + mUserOrder.getId(), "" + content, "" + type, goods_id));

                showLoadingDialog();
                // AFTER is filled here with uid, sid, order id, the content array, the type array
                // and the id array, in that order.
                new WrappedRequest
                        .Builder<>(mContext, new TypeReference<BaseModel<sendGoodsState>>() {
                        }, HttpConfig.getFormatUrl(HttpConfig.AFTER, user.getUid(), "" + mUserOrder.sid, "" + mUserOrder.getId(), "" + content + "", "" + type + "", goods_id))
                        .setListener(new WrappedRequest.Listener<sendGoodsState>() {
                            @Override
                            public void onResponse(BaseModel<sendGoodsState> response) {
                                dismissLoadingDialog();
                                if (response.getCode() != 0) {
                                    ToastUtil.show(mContext, "提交售后信息失败");
                                } else {
                                    if (response.getData() == null) {
                                        ToastUtil.show(mContext, "提交售后信息失败");
                                    } else {
                                        // On success, the toast shows, a balance update and a list
                                        // refresh are broadcast, and RESULT_OK goes back to the
                                        // caller before the screen closes.
                                        if (response.getState().getCode() == 0) {
                                            ToastUtil.show(mContext, "提交售后信息成功");
                                            sendBroadcast(new Intent("update_banance"));
                                            sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        } else if (response.getState() == null || response.getState().getMsg() == null) {
                                            ToastUtil.show(mContext, "提交售后信息失败");
                                        } else {
                                            ToastUtil.show(mContext, response.getState().getMsg());
                                        }
                                    }
                                }
                            }
                        }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(mContext, error.getMessage());
                    }
                }).execute("postData");
            }
        } else {
            ToastUtil.show(mContext, "请选择你要提交售后的商品");
            return;
        }
    }

    /**
     * Posts AFTER with the order number, a reason and status. It returns silently unless there is
     * a user and an order with an order number and a non-zero sid.
     */
    private void submit(String intro) {
        UserInfoModel user = DataUtils.getUser();
        if (user == null || mUserOrder == null || TextUtils.isEmpty(mUserOrder.getOrder_no()) || mUserOrder.sid == 0) {
            return;
        }

        // A null or empty reason is sent as an empty string.
        if (TextUtils.isEmpty(intro)) {
            intro = "";
        }
        showLoadingDialog();
        new WrappedRequest
                .Builder<>(this, new TypeReference<BaseModel<Object>>() {
                }, HttpConfig.getFormatUrl(HttpConfig.AFTER, user.getUid(), "" + mUserOrder.sid, "" + mUserOrder.getOrder_no(), "" + intro, "" + status))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        dismissLoadingDialog();
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (response.getState().getCode() == 0) {
                                // The parsed value is not used, and a JSONException is only
                                // printed, so the success path continues either way.
                                try {
                                    JSONObject jsonObject = new JSONObject(response.getData().toString());
                                    jsonObject.getString("data");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                // sellerState 2 with status 1 goes on to fetch payment info
                                // instead of showing the success toast and finishing.
                                if (sellerState == 2 && status == 1) {
                                    sendBroadcast(new Intent("update_banance"));
                                    getPayInfo();
                                } else {
                                    ToastUtil.show(mContext, "操作成功");
                                    sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                    finish();
                                }
                            } else if (response.getState().getMsg() != null) {
                                showToast(response.getState().getMsg());
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                    }
                })
                .execute();

    }

    private void getPayInfo() {
        UserInfoModel user = DataUtils.getUser();
        // Uses the same guard as submit: without a user, an order number and a non-zero sid, no
        // request is made.
        if (user == null || mUserOrder == null || TextUtils.isEmpty(mUserOrder.getOrder_no()) || mUserOrder.sid == 0) {
            return;
        }

        showLoadingDialog();
        new WrappedRequest
                .Builder<>(this, new TypeReference<BaseModel<Object>>() {
                }, HttpConfig.getFormatUrl(HttpConfig.AFTER_PAY, user.getUid(), "" + mUserOrder.sid, "" + mUserOrder.getOrder_no()))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        dismissLoadingDialog();
                        String tips = "";
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (response.getState().getCode() == 0) {
                                // The payment string is the "data" field of the response data's
                                // string form. Any failed check or parse leaves tips empty, and
                                // then no payment starts.
                                try {
                                    JSONObject jsonObject = new JSONObject(response.getData().toString());
                                    tips = jsonObject.getString("data");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (tips != null && !tips.equals("")) {
                            pay(tips);
                        }

                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                    }
                })
                .execute();
    }

    /**
     * The message code that ties the worker thread's result to its case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * activity, and the toasts below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // The result status is compared as text: "9000" shows one toast, "8000" a
                    // second, and any other value, including null, a third.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(mContext, "支付成功");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(mContext, "支付结果确认中");
                        } else {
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

    private void pay(String info) {

        final String orderInfo = info;   // 订单信息

        // The payment call runs on a new thread, and its returned string goes back through
        // mHandler to the thread that owns it.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SellOrderDetailActivity.this);
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 传入RadioGroup对象，让其该组件内所有子类控件都不可用。
     *
     * @param testRadioGroup
     */
    public void enableRadioGroup(RadioGroup testRadioGroup) {
        // Only direct children are changed: each is disabled, made unfocusable and unclickable,
        // and loses its key listener. Nested views and the group itself are left as they were.
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
            testRadioGroup.getChildAt(i).setFocusable(false);
            testRadioGroup.getChildAt(i).setClickable(false);
            testRadioGroup.getChildAt(i).setOnKeyListener(null);
        }
    }
}
