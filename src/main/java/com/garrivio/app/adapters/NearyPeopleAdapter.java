/*
 * Shows a list of nearby people in a RecyclerView and sets each row up by whether the person has a
 * uid and a phone number. People with a uid can be followed and opened, people with only a phone
 * can be invited by SMS, and people with neither get a red name and no action. A follow tap is not
 * handled here: it posts MSG_CLICK_LISTENER with the row position to the Handler passed to the
 * constructor. The setter flags are read on every bind, so they should be set before the list is
 * shown or refreshed.
 */
package com.garrivio.app.adapters;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivio.app.R;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.model.NearyPeople;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class NearyPeopleAdapter extends RecyclerView.Adapter<NearyPeopleAdapter.ViewHolder> {
    /**
     * Rows are read by index from this list, so it must be non-null whenever getItemCount or
     * onBindViewHolder runs.
     */
    private List<NearyPeople> mData = null;
    private LayoutInflater inflater;
    private Context mContext;
    private boolean isShowDis = false;
    private boolean isShowColor = false;
    private boolean mIsShowFocusBtn;
    private Handler mHandler;
    /**
     * The Handler receives this as what, with arg1 holding the tapped row's adapter position and
     * arg2 always 0.
     */
    public static final int MSG_CLICK_LISTENER = 49;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public NearyPeople item;
        public ImageView mHeadImageView;
        public Button mFocusBtn;
        public TextView mNameTextView;
        /**
         * Saved once, before any bind can recolour the name, so recycled rows for registered users
         * can get their original colours back.
         */
        public ColorStateList mNameDefaultColors;
        public TextView mDistanceTextView;
        public TextView mTagTextView;
        public ImageView mYaoBtn;

        public ViewHolder(View view) {
            super(view);
            mHeadImageView = (ImageView) view.findViewById(R.id.header);
            mFocusBtn = (Button) view.findViewById(R.id.focus_btn);
            mNameTextView = (TextView) view.findViewById(R.id.name);
            mNameDefaultColors = mNameTextView.getTextColors();
            mDistanceTextView = (TextView) view.findViewById(R.id.distance);
            mTagTextView = (TextView) view.findViewById(R.id.tag_text);
            // Hidden when the holder is created, and no bind shows it again.
            mTagTextView.setVisibility(View.GONE);
            mYaoBtn = (ImageView) view.findViewById(R.id.yao_btn);

        }
    }

    /**
     * The handler is used only by the follow-button listener, so it must be non-null before a
     * follow button is tapped.
     */
    public NearyPeopleAdapter(List<NearyPeople> data, Context context, Handler handler) {
        this.mData = data;
        mContext = context;
        this.inflater = LayoutInflater.from(context);
        mHandler = handler;
    }

    public void setIsShowDis(boolean isShowDis) {
        this.isShowDis = isShowDis;
    }

    public void setIsShowFocusBtn(boolean isShowFocusBtn) {
        mIsShowFocusBtn = isShowFocusBtn;
    }

    public void setShowNameColor(boolean isColor) {
        this.isShowColor = isColor;
    }

    /**
     * Only swaps the reference, so the caller must call a notify method afterwards or the
     * RecyclerView keeps its old rows.
     */
    public void setData(List<NearyPeople> list) {
        this.mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.neary_people_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is stored on the holder, so click listeners read the row's current item at
        // click time.
        holder.item = mData.get(position);
        // Three cases: no uid but a phone shows the invite icon and a gray name; no uid and no
        // phone shows a red name and no buttons; a uid shows the follow button.
        if (TextUtils.isEmpty(holder.item.uid)) {
            if(!TextUtils.isEmpty(holder.item.phone)){
                holder.mFocusBtn.setVisibility(View.GONE);
                holder.mFocusBtn.setText("邀请");
                holder.mFocusBtn.setTextColor(mContext.getResources().getColor(R.color.price_color));
                holder.mYaoBtn.setVisibility(View.VISIBLE);
                holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.gray_light_mid_text));
            }else{
                holder.mFocusBtn.setVisibility(View.GONE);
                holder.mYaoBtn.setVisibility(View.GONE);
                holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.red_light_text));
            }
        } else {
            holder.mYaoBtn.setVisibility(View.GONE);
            // A recycled holder may still have the gray or red colour from an earlier bind, so the
            // default colours are put back.
            holder.mNameTextView.setTextColor(holder.mNameDefaultColors);
            if (mIsShowFocusBtn) {
                holder.mFocusBtn.setVisibility(View.VISIBLE);
            } else {
                holder.mFocusBtn.setVisibility(View.GONE);
            }
            // Only isfollow equal to 1 gets the checked label and the cancel colour; any other
            // value gets the plus label.
            if (holder.item.isfollow == 1) {
                holder.mFocusBtn.setText("√关注");
                holder.mFocusBtn.setTextColor(mContext.getResources().getColor(R.color.cancle_fouce_coloer));
            } else {
                holder.mFocusBtn.setText("+关注");
                holder.mFocusBtn.setTextColor(mContext.getResources().getColor(R.color.price_color));
            }
        }

        // getAdapterPosition is read at tap time, so the posted position follows later inserts or
        // moves. During a removal it can be RecyclerView.NO_POSITION (-1), and the handler
        // receives that value unchanged.
        holder.mFocusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.obtainMessage(MSG_CLICK_LISTENER, holder.getAdapterPosition(), 0).sendToTarget();
            }
        });
        holder.mYaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearyPeople login = holder.item;
                // The permission is only checked, never requested; if it is not granted the user
                // just sees a toast and nothing is sent.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.SEND_SMS)             //用户未授权会返回：PackageManager.PERMISSION_DENIED
                        !=PackageManager.PERMISSION_GRANTED) {
                    //提示用户：请到设置中打开短信权限，进行授权
                    Toast.makeText(mContext,"请打开发送短信权限",Toast.LENGTH_SHORT).show();
                }else {
                    // Invites go only to rows with an empty uid, and the success toast shows once
                    // sendSMS returns without throwing.
                    if (TextUtils.isEmpty(login.uid) || login.uid.equals("")) {
                        String text = "小伙伴们，还在玩微信微博吗？2017全新体验.【乐酷吧】独家首创“本地生活+社交+电商”应用，还有点意思快来试试哟！";
                        sendSMS(login.phone, text);
                        Toast.makeText(mContext,"已成功邀请",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Visibility is set on every bind, so a recycled holder never keeps a stale distance
        // state.
        if (isShowDis) {
            holder.mDistanceTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mDistanceTextView.setVisibility(View.GONE);
        }
        holder.mNameTextView.setText(holder.item.name);
        // Empty distances skip parsing and show "0m", which gives the same result as the "0.0"
        // case below.
        if (!StringUtil.isEmpty(holder.item.distance)) {
            String distance;
            try {
                // The value "0.0", or the literal text "null", is shown as "0m" without
                // parsing.
                if (holder.item.distance.equals("0.0") || TextUtils.isEmpty(holder.item.distance) || holder.item.distance.equals("null")) {
                    distance = "0m";
                } else {
                    int dis;
                    // Longer strings are cut to 9 characters before parsing, e.g. "1234.56789012"
                    // becomes "1234.5678", parses to 1234.5678 and the int cast makes it 1234.
                    if (holder.item.distance.length() > 9) {
                        dis = (int) Double.parseDouble(holder.item.distance.substring(0, 9));
                    } else {
                        dis = (int) Double.parseDouble(holder.item.distance);
                    }
                    // Whole metres under 1000 show as metres, e.g. 850.7 becomes "850m". Larger
                    // values show as kilometres with one decimal, e.g. 1234 gives 1.234 and then
                    // "1.2km", and 15600 gives "15.6km".
                    if (dis < 1000) {
                        distance = dis + "m";
                    } else {
                        DecimalFormat df = new DecimalFormat("#.0");
                        distance = df.format(dis / 1000.0) + "km";
                    }
                }
                // If parsing throws (for example non-numeric text), this line is skipped
                // and the catch clears the view's text.
                holder.mDistanceTextView.setText(distance);

            } catch (Exception e) {
                e.printStackTrace();
                holder.mDistanceTextView.setText("");
            }

        } else {
            holder.mDistanceTextView.setText("0m");
        }
        // Only rows with a uid open TopicDetailActivity, passing user_id and view_type 3; tapping
        // a row without a uid does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(holder.item.uid) && !holder.item.uid.equals("")) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("user_id", holder.item.uid);
                    intent.putExtra("view_type", 3);
                    mContext.startActivity(intent);
                }
            }
        });
        // The head URL is used first, with smallUrl as the fallback; default_header is passed for
        // when no image is available.
        String imageUrl = holder.item.head;
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = holder.item.smallUrl;
        }
        ImageLoaderUtil.load(mContext, imageUrl, holder.mHeadImageView, R.drawable.default_header);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 直接调用短信接口发短信
     */
    public void sendSMS(String phoneNumber, String message) {
        //获取短信管理器
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        //拆分短信内容（手机短信长度限制）
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Request code 0 with flags 0 gives one shared broadcast PendingIntent. It is passed as
        // the sent-status intent for every part, so the system fires it once per part.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        // divideMessage splits the text into parts that fit one SMS each, and each part is sent
        // separately to the same number with no delivery intent.
        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
            smsManager.sendTextMessage(phoneNumber, null, text, pi, null);
        }
    }
}
