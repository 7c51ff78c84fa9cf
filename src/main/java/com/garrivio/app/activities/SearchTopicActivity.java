/*
 * Offers a search box whose trimmed text is forwarded to a search screen chosen by the user. The
 * label row in mSearchTypeLayout is built once in onCreate and appears only while the text is
 * non-blank. Each label's listener reads mSearchContent when it is clicked, so it always sends the
 * latest text. The "type" extra read into mType changes only the destination of the sixth label.
 * Separate layouts open the nearby-people, attention and contact screens without passing the text.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;

public class SearchTopicActivity extends BaseActivity {
    @InjectView(R.id.search_edit)
    EditText mSearchEdit;
    @InjectView(R.id.search_type_layout)
    LinearLayout mSearchTypeLayout;

    /**
     * Holds the last trimmed input and starts empty, so a label clicked before any typing sends ""
     * as the search extra.
     */
    private String mSearchContent = "";

    /**
     * Copied from the launching intent's "type" extra, defaulting to 0; only the value 1 changes
     * the sixth label's target.
     */
    private int mType = 0;
    private int mSearchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        mType = getIntent().getIntExtra("type", 0);
        // mSearchTypeLayout must already be bound here, because the label views are added to it
        // during this call.
        bindView();
        findViewById(R.id.attention_layout).setOnClickListener(v -> startActivity(new Intent(mContext, AttentionFriendActivity.class)));
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty: "  " becomes "" and hides
                // the row, while " a " becomes "a" and shows it.
                mSearchContent = s.toString().trim();
                if (TextUtils.isEmpty(mSearchContent)) {
                    mSearchTypeLayout.setVisibility(View.GONE);
                } else {
                    mSearchTypeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindView() {
        initSearTypeItem();
    }

    private void initSearTypeItem() {
        // The array index doubles as the switch case in the click listener, so reordering or
        // inserting labels changes which screen each label opens.
        String[] item = { "用户", "商品", "商家", "活动", "资源", "号", "群" };
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < item.length; i++) {
            // The view is inflated without a parent, so its root layout attributes are dropped and
            // addView later gives it the container's default layout params.
            View view = inflater.inflate(R.layout.search_item, null);
            TextView tv = (TextView) view.findViewById(R.id.item);
            tv.setText(item[i]);
            // The loop counter changes on every pass, so a final copy is needed for the anonymous
            // listener to capture this label's index.
            final int id = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (id) {
                    case 0:
                        Intent intent = new Intent(mContext, NearyPeopleActivity.class);
                        intent.putExtra("type", 5);
                        intent.putExtra("search", mSearchContent);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent goodsIntent = new Intent(mContext, MallActivity.class);
                        goodsIntent.putExtra("type", 3);
                        goodsIntent.putExtra("search", mSearchContent);
                        startActivity(goodsIntent);
                        break;
                    case 2:
                        Intent resultIntent = new Intent(mContext, SearchResultActivity.class);
                        resultIntent.putExtra("type", 4);
                        resultIntent.putExtra("search", mSearchContent);
                        startActivity(resultIntent);
                        break;
                    // The fourth and fifth labels open the same screen and differ only by the type
                    // extra, 1 or 2.
                    case 3:
                        Intent soucrIntent = new Intent(mContext, SearchSourceActivity.class);
                        soucrIntent.putExtra("type", 1);
                        soucrIntent.putExtra("search", mSearchContent);
                        startActivity(soucrIntent);
                        break;
                    case 4:
                        Intent meetingIntent = new Intent(mContext, SearchSourceActivity.class);
                        meetingIntent.putExtra("type", 2);
                        meetingIntent.putExtra("search", mSearchContent);
                        startActivity(meetingIntent);
                        break;
                    case 5:
                        // When the activity was launched with type 1 this opens
                        // SearchForTopicActivity, otherwise SearchResultActivity; either way it
                        // sends type 6.
                        Intent gorupIntent = new Intent(mContext, mType == 1 ? SearchForTopicActivity.class : SearchResultActivity.class);
                        gorupIntent.putExtra("type", 6);
                        gorupIntent.putExtra("search", mSearchContent);
                        startActivity(gorupIntent);
                        break;
                    case 6:
                        Intent searchgroupIntent = new Intent(mContext, SearchGroupActivity.class);
                        searchgroupIntent.putExtra("type", 7);
                        searchgroupIntent.putExtra("search", mSearchContent);
                        startActivity(searchgroupIntent);
                        break;
                    }

                }
            });
            mSearchTypeLayout.addView(view);
        }
    }

    private void requestData(final int pageNum) {
    }

    /**
     * Bound by the generated injector rather than in onCreate; unlike the label clicks, no search
     * text or type extra is passed.
     */
    @OnClick(R.id.neary_people_ayout)
    void nearyClick(View view) {
        Intent intent = new Intent(mContext, NearyPeopleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.contact_layout)
    void contactClick(View view) {
        Intent intent = new Intent(mContext, ContactActivity.class);
        startActivity(intent);
    }
}
