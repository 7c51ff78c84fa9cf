/*
 * Shows a checkout screen for a cart, lets the buyer change item quantities and toggle balance and
 * coupon deductions, then submits the order and runs online payment through the Alipay SDK.
 * onCreate reads a session id and an optional goods id from the intent and calls getOrderData.
 * That call fetches the priced order, sorts cart items into coupon and same-city delivery groups
 * held in shared boolean flags, and calls bindView to rebuild the rows and totals. Quantity edits
 * and toggle changes post updates and call getOrderData again, so every change re-renders from the
 * server's figures. sumit uses the flags to refuse mixed carts or to pick the delivery flag for
 * sumitOrder, whose response either ends the flow or hands a payment string to pay, with the
 * result arriving on mHandler.
 */
package com.garrivio.app.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.alipay.PayResult;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.dialog.HintDialog;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.AcceptUser;
import com.garrivio.app.model.mall.MallOrder;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
    @InjectView(R.id.accpet_addr_edit)
    EditText mAcceptEdit;
    @InjectView(R.id.accpet_name)
    EditText mAcceptNameEdit;
    @InjectView(R.id.accpet_phone)
    EditText mAcceptPhoneEdit;
    @InjectView(R.id.goods_list_layout)
    LinearLayout mGoodsListLayout;
    @InjectView(R.id.carriage)
    TextView mCarriageTextView;
    @InjectView(R.id.all_price)
    TextView mAllpriceTextView;
    @InjectView(R.id.end_pay)
    TextView mEndPayTextView;
    @InjectView(R.id.balance_deduction_swichBtn)
    ToggleButton mBalanceSwitchButton;
    @InjectView(R.id.voucher_swichBtn)
    ToggleButton mVoucherSwitchButton;
    @InjectView(R.id.balance_deduction)
    TextView mBalanceDeductionTextView;
    @InjectView(R.id.voucher)
    TextView mVoucherTextView;
    /**
     * These two panels are swapped in visibility once an order needs no online payment or the SDK
     * reports success.
     */
    @InjectView(R.id.pay_layout)
    View mPayLayout;
    @InjectView(R.id.pay_success_layout)
    View mPaySuccessLayout;
    @InjectView(R.id.title)
    TextView tvTitle;

    /**
     * Message code that routes the payment thread's result to mHandler; messages with any other
     * what value are ignored there.
     */
    private static final int SDK_PAY_FLAG = 1;

    private UserOrder mUserOrder;
    /**
     * Sent to the order and submit endpoints as 1 or 0. Both start at 1, so the first fetch asks
     * for both deductions; the toggle listeners overwrite them before each refetch.
     */
    private int mIs_balance = 1;
    private int mIs_coupon = 1;
    private String mSid;
    /**
     * Goods id from the intent, 0 when absent. getOrderData uses it to set mRemoveIndex to that
     * item's cart position, which stays -1 if no item matches.
     */
    private int mGoodsId;
    private boolean isSame;
    private boolean isAllSendPay;
    private int mRemoveIndex = -1;
    private boolean mIsCoupon;
    /**
     * 是否混有同城到付商品（非全部）
     */
    private boolean mIsSendPay;
    private boolean mIsHideCouponBtn;
    /**
     * mIsHideCouponBtn, mIsAllCal and isAllSendPay are only ever set to true in getOrderData, so
     * once a fetch sets them they keep that value for later refetches in this screen.
     */
    private boolean mIsAllCal;

    /**
     * Set when a quantity update succeeds; removeGoods then returns RESULT_OK so the caller knows
     * the cart changed.
     */
    private boolean mIsRemoveGoods;

    /**
     * True after an order needed no payment, was paid, was sent for delivery, or is awaiting
     * payment confirmation. It decides whether the cancel button resets the goods quantity or just
     * leaves.
     */
    private boolean mIsPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment, false, false);
        ButterKnife.inject(this);
        findViewById(R.id.done).setVisibility(View.GONE);
        isSame = getIntent().getBooleanExtra("isSame", false);
        // Every request requires mSid. When the intent omits it, fetches, quantity updates and
        // submits are all skipped without a message.
        mSid = getIntent().getStringExtra("sid");
        mGoodsId = getIntent().getIntExtra("goods_id", 0);
        // The first fetch passes pageNum 1, which lets an empty response show the empty-state
        // view. Every later call in this class also passes 1.
        getOrderData(1, mIs_balance, mIs_coupon);
        tvTitle.setText("购买");
    }

    /**
     * Rebuilds the screen from mUserOrder and does nothing while it is null. It runs after each
     * successful fetch, so rows are cleared and re-inflated each time rather than updated in
     * place.
     */
    private void bindView() {

        if (mUserOrder != null) {
            // Prefills the recipient fields from the address a previous sumitOrder cached, but
            // only when address, name and phone are all non-empty; otherwise the fields keep what
            // is already there.
            AcceptUser acceptUser = (AcceptUser) FileCache.getsInstance().get("CACHE_KEY_ACCEPT_USER");
            if (acceptUser != null) {
                if (!TextUtils.isEmpty(acceptUser.addr) && !TextUtils.isEmpty(acceptUser.userName)
                        && !TextUtils.isEmpty(acceptUser.phone)) {
                    mAcceptEdit.setText(acceptUser.addr);
                    mAcceptNameEdit.setText(acceptUser.userName);
                    mAcceptPhoneEdit.setText(acceptUser.phone);
                }
            }
            // Clearing first is what keeps a refetch from appending a second copy of every row.
            if (mGoodsListLayout != null && mGoodsListLayout.getChildCount() > 0) {
                mGoodsListLayout.removeAllViews();
            }
            if (mUserOrder.getCart() != null && mUserOrder.getCart().size() > 0) {
                if (mIsHideCouponBtn) {
                    mVoucherSwitchButton.setVisibility(View.GONE);
                } else {
                    mVoucherSwitchButton.setVisibility(View.VISIBLE);
                }
                mBalanceSwitchButton.setVisibility(View.VISIBLE);

                for (int i = 0; i < mUserOrder.getCart().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.payorder_goods_item, null);
                    TextView goodsNameTextView = (TextView) view.findViewById(R.id.goods_name);
                    final TextView allCountTextView = (TextView) view.findViewById(R.id.all_count);
                    TextView goodsPriceTextView = (TextView) view.findViewById(R.id.goods_price);
                    LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
                    ImageView mAddGoodsBtn = (ImageView) view.findViewById(R.id.add_goods_btn);
                    ImageView mReduceGoodsBtn = (ImageView) view.findViewById(R.id.reduce_goods_btn);

                    // Final copy of the loop index for the row's listeners, which read this row's
                    // goods id from the current cart at click time.
                    final int id = i;
                    goodsNameTextView.setText(mUserOrder.getCart().get(i).getName());
                    allCountTextView.setText(mUserOrder.getCart().get(i).getPay_count() + "");
                    goodsPriceTextView.setText("￥" + mUserOrder.getCart().get(i).getPay_price());

                    mAddGoodsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's displayed count is the base for the new quantity, so the
                            // display changes at once and the request follows; for example, a
                            // shown 3 becomes 4 and 4 is sent. If the server rejects the update,
                            // the row keeps showing 4 until the next rebuild.
                            String value = allCountTextView.getText().toString();
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            int temp = Integer.valueOf(value) + 1;
                            allCountTextView.setText(temp + "");

                            if (!TextUtils.isEmpty(value)) {
                                Integer.parseInt(value);
                                UserInfoModel userInfoModel = DataUtils.getUser();
                                if (userInfoModel != null && !TextUtils.isEmpty(mSid)) {
                                    // The update endpoint takes the user id, session id, goods id
                                    // and new count, and replies with the updated cart list.
                                    new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MallOrder>>>() {
                                    }, HttpConfig.getFormatUrl(HttpConfig.UPDATEPAYGOODS, userInfoModel.getUid(), "" + mSid, "" + mUserOrder.getCart().get(id).getGoods_id(), "" + temp))
                                            .setListener(new WrappedRequest.Listener<List<MallOrder>>() {
                                                @Override
                                                public void onResponse(BaseModel<List<MallOrder>> response) {
                                                    if (response.getState().getCode() != 0) {
                                                        ToastUtil.show(mContext, response.getState().getMsg());
                                                    } else if (response.getData() != null && response.getState().getCode() == 0) {
                                                        // Replaces the cart with the server's list and marks
                                                        // the cart as changed for the result returned to the
                                                        // caller. It then refetches the priced order so
                                                        // totals and flags are recomputed and bindView
                                                        // rebuilds the rows.
                                                        mUserOrder.getCart().clear();
                                                        mUserOrder.setCart(response.getData());
                                                        mIsRemoveGoods = true;
                                                        getOrderData(1, mIs_balance, mIs_coupon);
                                                    }
                                                }

                                            }).setErrorListener(new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    }).execute("postData");
                                }
                            }
                        }
                    });

                    mReduceGoodsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String value = allCountTextView.getText().toString();
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            int temp = Integer.valueOf(value);
                            // Only counts above zero are decremented, so the lowest value this
                            // button sends is 0; for example, 1 becomes 0, and a tap at 0 does
                            // nothing.
                            if (temp > 0) {
                                temp = temp - 1;
                                allCountTextView.setText(temp + "");
                                // Final copy of the decremented count so the request built inside
                                // the listener can use it.
                                final int newCount = temp;
                                if (!TextUtils.isEmpty(value)) {
                                    int count = Integer.parseInt(value);
                                    if (count >= 0) {
                                        UserInfoModel userInfoModel = DataUtils.getUser();
                                        if (userInfoModel != null && !TextUtils.isEmpty(mSid)) {
                                            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MallOrder>>>() {
                                            }, HttpConfig.getFormatUrl(HttpConfig.UPDATEPAYGOODS, userInfoModel.getUid(), "" + mSid, "" + mUserOrder.getCart().get(id).getGoods_id(), "" + newCount))
                                                    .setListener(new WrappedRequest.Listener<List<MallOrder>>() {
                                                        @Override
                                                        public void onResponse(BaseModel<List<MallOrder>> response) {
                                                            if (response.getState().getCode() != 0) {
                                                                ToastUtil.show(mContext, response.getState().getMsg());
                                                            } else if (response.getData() != null && response.getState().getCode() == 0) {
                                                                mUserOrder.getCart().clear();
                                                                mUserOrder.setCart(response.getData());
                                                                mIsRemoveGoods = true;
                                                                getOrderData(1, mIs_balance, mIs_coupon);
                                                            }
                                                        }

                                                    }).setErrorListener(new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {

                                                }
                                            }).execute("postData");
                                        }
                                    }

                                }
                            }
                        }
                    });
                    addLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens an edit dialog seeded with "1". The entered text is shown in
                            // the row at once and, if non-empty and not negative, sent unchanged
                            // as the new quantity.
                            HintDialog.showEditDialog("1", mContext, new HintDialog.OnAlertClick() {
                                @Override
                                public void onClickListener(View dialogView, final String value, int clickPosition) {
                                    allCountTextView.setText(value);
                                    if (!TextUtils.isEmpty(value)) {
                                        int count = Integer.parseInt(value);
                                        if (count >= 0) {
                                            UserInfoModel userInfoModel = DataUtils.getUser();
                                            if (userInfoModel != null && !TextUtils.isEmpty(mSid)) {
                                                new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MallOrder>>>() {
                                                }, HttpConfig.getFormatUrl(HttpConfig.UPDATEPAYGOODS, userInfoModel.getUid(), "" + mSid, "" + mUserOrder.getCart().get(id).getGoods_id(), value))
                                                        .setListener(new WrappedRequest.Listener<List<MallOrder>>() {
                                                            @Override
                                                            public void onResponse(BaseModel<List<MallOrder>> response) {
                                                                if (response.getState().getCode() != 0) {
                                                                    ToastUtil.show(mContext, response.getState().getMsg());
                                                                } else if (response.getData() != null && response.getState().getCode() == 0) {
                                                                    mUserOrder.getCart().clear();
                                                                    mUserOrder.setCart(response.getData());
                                                                    mIsRemoveGoods = true;
                                                                    getOrderData(1, mIs_balance, mIs_coupon);
                                                                }
                                                            }

                                                        }).setErrorListener(new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {

                                                    }
                                                }).execute("postData");
                                            }
                                        }

                                    }
                                }

                                // The callback variant that carries no value is left empty, so
                                // that click changes nothing.
                                @Override
                                public void onClickListener(View dialogView, int clickPosition) {

                                }
                            }, 1);
                        }
                    });
                    mGoodsListLayout.addView(view);
                }
            }
            // All amounts come straight from the server's priced order; none of them are computed
            // locally from the rows.
            mCarriageTextView.setText("￥" + mUserOrder.getTransport_price());
            mAllpriceTextView.setText("￥" + mUserOrder.getSum_price());
            mEndPayTextView.setText("￥" + mUserOrder.getPay_price());
            mBalanceDeductionTextView.setText("(￥" + mUserOrder.getBalance_price() + ")");
            mVoucherTextView.setText("(￥" + mUserOrder.getCoupon_price() + ")");

            // These listeners are attached again on each bind. A toggle change stores 1 or 0 and
            // refetches, and that refetch rebinds and re-registers the listeners.
            mBalanceSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        mIs_balance = 1;
                    } else {
                        mIs_balance = 0;
                    }
                    getOrderData(1, mIs_balance, mIs_coupon);
                }
            });

            mVoucherSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        mIs_coupon = 1;
                    } else {
                        mIs_coupon = 0;
                    }
                    getOrderData(1, mIs_balance, mIs_coupon);
                }
            });
        }
    }

    /**
     * Fetches the priced order for the session with the balance and coupon flags, and sends
     * nothing without a logged-in user and a session id. pageNum only decides whether an empty
     * result shows the empty view.
     */
    private void getOrderData(final int pageNum, int is_balance, int is_coupon) {
        UserInfoModel user = DataUtils.getUser();
        if (user != null && !TextUtils.isEmpty(mSid)) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<UserOrder>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.PAYORDER, "" + user.getUid(), "" + mSid, "" + is_balance, "" + is_coupon))
                    .setListener(new WrappedRequest.Listener<UserOrder>() {
                        @Override
                        public void onResponse(BaseModel<UserOrder> response) {
                            // A null payload with code 0 shows the empty state and leaves
                            // mUserOrder and the screen unchanged. A non-zero code is dropped
                            // without any message.
                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(getString(R.string.empty_guide_content));
                                    }
                                } else if (response.getCode() == 0) {
                                    mUserOrder = response.getData();
                                    // Each item joins the coupon group when its type is 2 and the
                                    // same-city group when its transport_method is 1, and it can
                                    // be in both. For example, a three-item cart with one coupon
                                    // gives 1 of 3, so mIsCoupon becomes true.
                                    if (mUserOrder != null && mUserOrder.getCart() != null && mUserOrder.getCart().size() > 0) {
                                        int carSize = mUserOrder.getCart().size();
                                        List<MallOrder> coupon = new ArrayList<>();
                                        List<MallOrder> cal = new ArrayList<>();
                                        for (int i = 0; i < carSize; i++) {
                                            // 优惠券
                                            if (mUserOrder.getCart().get(i).type == 2) {
                                                coupon.add(mUserOrder.getCart().get(i));
                                            }

                                            // 同城到付商品
                                            if (mUserOrder.getCart().get(i).transport_method == 1) {
                                                cal.add(mUserOrder.getCart().get(i));
                                            }

                                            // 记录传入商品在购物车中的位置
                                            if (mGoodsId != 0) {
                                                if (mUserOrder.getCart().get(i).getGoods_id() == mGoodsId) {
                                                    mRemoveIndex = i;
                                                }
                                            }
                                        }
                                        // 判断是否全是优惠券
                                        if (coupon != null && coupon.size() > 0) {
                                            if (coupon.size() != carSize) {
                                                mIsCoupon = true;
                                            } else {
                                                mIsCoupon = false;
                                                mIsHideCouponBtn = true;
                                            }
                                        } else {
                                            mIsCoupon = false;
                                        }

                                        // 判断是否是同城配货
                                        if (cal != null && cal.size() > 0) {
                                            if (cal.size() != carSize) {
                                                mIsSendPay = true;
                                            } else {
                                                mIsSendPay = false;
                                                mIsAllCal = true;
                                                isAllSendPay = true;
                                            }
                                        } else {
                                            mIsSendPay = false;
                                        }
                                        // 根据是否同城配货显示 same_ll
                                        if (!isSame && !mIsSendPay) {
                                            findViewById(R.id.same_ll).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.same_ll).setVisibility(View.GONE);
                                        }
                                    }
                                    // bindView still runs when the cart is empty; it then only
                                    // fills the totals and attaches the toggle listeners.
                                    bindView();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pageNum == 1) {

                            }
                        }
                    }).execute("GoodsInfoActivity" + UUID.randomUUID());
        }
    }

    /**
     * Picks how to submit. An all-coupon cart asks for confirmation and submits with delivery flag
     * 0. A cart mixing coupon or same-city goods with other goods gets a message and is not
     * submitted. Otherwise an all-same-city cart submits with 1 and any other cart with 0.
     */
    @OnClick(R.id.commit_btn)
    public void sumit(View v) {
        if (mUserOrder != null && mUserOrder.getCart() != null && mUserOrder.getCart().size() > 0) {
            if (mIsHideCouponBtn) {
                DialogHelper.showVerifyDialog(mContext, "您好，优惠券购买后不能退换！",
                        getString(R.string.dialog_cancel), "确定", new DialogSelectedListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                sumitOrder(0);
                            }
                        });
            } else {
                if (mIsSendPay && mIsCoupon) {
                    ToastUtil.show(mContext, "您所选择的商品中包含同城到付商品和优优惠券，请单独购买");
                } else if (mIsSendPay) {
                    ToastUtil.show(mContext, "您所选择的商品中包含同城到付商品，请单独购买");
                } else if (mIsCoupon) {
                    ToastUtil.show(mContext, "您所选择的商品中包含优惠券，请单独购买");
                } else {
                    if (mIsAllCal) {
                        sumitOrder(1);
                    } else {
                        sumitOrder(0);
                    }
                }
            }
        } else {
            ToastUtil.show(mContext, "请先添加商品在支付");
        }

    }

    /**
     * Handles leaving the screen. If nothing was paid and the intent's goods item was found in the
     * cart, addGoodsNums first sets its quantity to 0 and finishes only after the server accepts.
     * Otherwise the screen finishes at once, returning RESULT_OK when quantities changed and
     * broadcasting to close the goods page after a payment.
     */
    @OnClick(R.id.cancel)
    public void removeGoods() {
        // 当删除商品的时候 返回的时候就应该setResult(-1)
        if (!mIsPay && mRemoveIndex >= 0 && mUserOrder.getCart().size() > 0) {
            addGoodsNums();
        } else {
            if (mIsRemoveGoods) {
                setResult(RESULT_OK);
            }
            if (mIsPay) {
                sendBroadcast(new Intent("finish.goodsinfo.page"));
            }
            finish();
        }
    }

    /**
     * Button on the success panel: tells the goods page to close by broadcast, then leaves this
     * screen.
     */
    @OnClick(R.id.pay_price_confirm_btn)
    public void successListener() {
        sendBroadcast(new Intent("finish.goodsinfo.page"));
        finish();
    }

    /**
     * Checks address, name and phone in that order and stops at the first empty one with a
     * message. It then caches all three for the next bindView prefill and posts the order with
     * both flags, the coupon id and is_hdfk, which the response branch uses to choose what happens
     * next.
     */
    private void sumitOrder(int is_hdfk) {
        UserInfoModel user = DataUtils.getUser();
        if (user != null && !TextUtils.isEmpty(mSid)) {
            String addr = mAcceptEdit.getText().toString();
            if (TextUtils.isEmpty(addr)) {
                ToastUtil.show(mContext, "请输入地址");
                return;
            }
            String name = mAcceptNameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(mContext, "请输入收货人名称");
                return;
            }

            String phone = mAcceptPhoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(mContext, "请输入收货人联系号码");
                return;
            }
            AcceptUser acceptUser = new AcceptUser(addr, phone, name);
            FileCache.getsInstance().put("CACHE_KEY_ACCEPT_USER", acceptUser);
            // coupon_id stays 0 unless the coupon toggle is on and the order has a positive coupon
            // deduction. For example, flag 1 with a coupon price of 5 sends mUserOrder.coupon_id,
            // while flag 1 with a price of 0 sends 0.
            int coupon_id = 0;
            if (mIs_coupon == 1) {
                if (mUserOrder.getCoupon_price() > 0) {
                    coupon_id = mUserOrder.coupon_id;
                }
            }
            // The loading dialog is dismissed in both the response and the error listener, so a
            // failed request does not leave it showing.
            showLoadingDialog();


            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.SUBMITORDER, user.getUid(), "" + mSid, "" + addr, name, phone, mIs_balance + "", mIs_coupon + "", coupon_id + "", is_hdfk + ""))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            dismissLoadingDialog();
                            // Success needs code 0 and a non-null payload. The payload's string
                            // form is parsed as JSON, and its data field becomes the payment
                            // string, which stays empty if parsing fails.
                            if (response.getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else if (response.getData() != null && response.getState().getCode() == 0) {

                                String data = "";
                                try {
                                    JSONObject mJsonObject = new JSONObject(response.getData().toString());
                                    data = mJsonObject.getString("data");
                                    Log.e("pay_data", data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // 无需在线支付
                                if (mUserOrder.getPay_price() <= 0) {
                                    // Deductions already cover the total, so the SDK is never
                                    // called: the order list and balance are refreshed by
                                    // broadcast, and the success panel replaces the form.
                                    sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                    sendBroadcast(new Intent("update_banance"));
                                    mPayLayout.setVisibility(View.GONE);
                                    mPaySuccessLayout.setVisibility(View.VISIBLE);
                                    sendBroadcast(new Intent("finish.goodsinfo.page"));
                                    mIsPay = true;
                                } else {
                                    // 0 在线支付，1 同城到付
                                    if (is_hdfk == 0) {
                                        // Only this branch calls the payment SDK, and the screen
                                        // stays open for mHandler to report the result.
                                        pay(data);
                                    } else {
                                        // The delivery order is complete once it is submitted, so
                                        // the screen closes here instead of showing the success
                                        // panel.
                                        ToastUtil.show(mContext, "提交订单成功");
                                        sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                        sendBroadcast(new Intent("update_banance"));
                                        mIsPay = true;
                                        sendBroadcast(new Intent("finish.goodsinfo.page"));
                                        finish();
                                    }
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissLoadingDialog();
                        }
                    }).execute("postData");
        }
    }


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay(final String info) {
        // PayTask.pay blocks until the SDK returns, so it runs on a new thread. The result string
        // is posted to mHandler, which was created on the main thread and is therefore the place
        // where views may be changed.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(info);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a PayResult from the SDK's string and branches on its status. On success it refreshes
     * the order list and balance and shows the success panel. On "8000" it only sets mIsPay. Any
     * other status clears mIsPay, so leaving through cancel resets the goods quantity again when
     * that item was found in the cart.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("PayResult", (String) msg.obj);
                    PayResult payResult = new PayResult((String) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(mContext, "支付成功");
                        sendBroadcast(new Intent("refresh.buyorderlist.page"));
                        sendBroadcast(new Intent("update_banance"));
                        mPayLayout.setVisibility(View.GONE);
                        mPaySuccessLayout.setVisibility(View.VISIBLE);
                        mIsPay = true;

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(mContext, "支付结果确认中");
                        mIsPay = true;
                    } else {
                        ToastUtil.show(mContext, "支付失败");
                        mIsPay = false;
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The chosen index maps directly to the delivery flag: index 0 submits with 0 and index 1 with
     * 1. Other indexes and dismissal do nothing.
     */
    public void showActionSheet(String... otherItems) {
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles(otherItems)
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    sumitOrder(0);
                } else if (index == 1) {
                    sumitOrder(1);
                }
            }
        }).show();
    }

    /**
     * Posts a quantity of 0 for the intent's goods id, then sets RESULT_OK and finishes once the
     * server returns code 0; a server error shows its message and keeps the screen open. It also
     * requires the cart's first item to be non-null and a session id that is not empty, "null" or
     * "0", and otherwise shows a generic error toast.
     */
    private void addGoodsNums() {
        if (mRemoveIndex >= 0 && mUserOrder.getCart().size() > 0) {
            MallOrder mallOrder = mUserOrder.getCart().get(0);
            UserInfoModel userInfoModel = DataUtils.getUser();
            if (userInfoModel != null && mallOrder != null && !TextUtils.isEmpty(mSid) && !mSid.equals("null")
                    && !mSid.equals("0")) {
                new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MallOrder>>>() {
                }, HttpConfig.getFormatUrl(HttpConfig.UPDATEPAYGOODS, userInfoModel.getUid(), "" + mSid, "" + mGoodsId, 0 + ""))
                        .setListener(new WrappedRequest.Listener<List<MallOrder>>() {

                            @Override
                            public void onResponse(BaseModel<List<MallOrder>> response) {
                                if (response.getState().getCode() != 0) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                } else if (response.getState().getCode() == 0) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).execute("postData");

            } else {
                ToastUtil.show(mContext, "错误");
            }
        }

    }

}
