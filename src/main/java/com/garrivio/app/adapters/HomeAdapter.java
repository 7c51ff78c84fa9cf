/*
 * Supplies rows to a ListView for a mixed home feed, where each HomeInfoItem has an info type: 0
 * binds an activity, 1 an estate and 2 an article. getView reuses the ViewHolder stored as a
 * recycled row's tag, or builds one for the item's type and attaches it. onBindViewHolder then
 * fills the holder's fields for the type that getItemViewType reports. Each row is read by index
 * from the list in mItems, which setItems replaces.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.model.ActivityModel;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.EstateModel;
import com.garrivio.app.model.HomeInfoItem;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.widget.CenterImageSpan;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    /**
     * Backing list that getCount, getItemViewType and binding all index into, so it must be
     * non-null before the list view asks for rows.
     */
    private List<HomeInfoItem> mItems;
    private final Context context;
    private LayoutInflater inflater;

    public HomeAdapter(List<HomeInfoItem> items, Context context) {
        mItems = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<HomeInfoItem> items) {
        mItems = items;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three info types 0, 1 and 2 that getItemViewType returns; ListView expects
        // every type to be below this count.
        return 3;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row is reused only when it carries a holder tag; otherwise a new holder is
        // built and set as the tag, so later calls get its child views without looking them up
        // again.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder(viewGroup, mItems.get(position).getInfoType());
            convertView = holder.view;
            convertView.setTag(holder);
        }
        // The type passed here comes from the item at this position, and it picks which branch of
        // onBindViewHolder fills the holder.
        onBindViewHolder(holder, position, getItemViewType(position));
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getInfoType();
    }

    private void onBindViewHolder(ViewHolder holder, int position, int type) {
        if (type == 0) {
            final ActivityModel activity = mItems.get(position).getActivity();
            ImageLoaderUtil.load(context, activity.getActivityImageUrl(), 120,
                    holder.imageView, true);
            // Activity titles are kept to one line, and the description is hidden in favour of the
            // block showing the estate name and area.
            holder.title.setSingleLine();
            holder.title.setText(activity.getActivityTitle());
            holder.description.setVisibility(View.GONE);
            holder.estateLayout.setVisibility(View.VISIBLE);
            holder.estateName.setText(activity.getEstateName());
            holder.estateArea.setText(activity.getEstateAreaName());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (type == 2) {
            final ArticleInfoItem articleInfo = mItems.get(position).getArticle();
            // A null article clears the row instead of binding it.
            if (articleInfo != null) {
                ImageLoaderUtil.load(context, articleInfo.getThumbnailImage(), 120,
                        holder.imageView, true);
                if (!StringUtil.isEmpty(articleInfo.getTitle())) {
                    // The title gets two leading spaces, and the first is replaced by the category
                    // icon span, leaving one space between icon and text; for a title "Sale" the
                    // text is "  Sale" and index 0 shows the drawable.
                    CenterImageSpan span = new CenterImageSpan(context, articleInfo
                            .getCategoryDrawableID());
                    SpannableString ssb = new SpannableString("  " + articleInfo.getTitle());
                    ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.title.setText(ssb);
                } else {
                    holder.title.setText("");
                }
                // Article rows show the description and hide the estate block, the reverse of
                // activity rows, so each bind sets both visibilities.
                holder.description.setVisibility(View.VISIBLE);
                holder.estateLayout.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(articleInfo.getSummary())) {
                    // The summary is trimmed before display; an empty summary sets empty text so a
                    // reused row drops the old text.
                    holder.description.setText(articleInfo.getSummary().trim());
                } else {
                    holder.description.setText("");
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens NewsDetailActivity with the article's title, URL, summary and
                        // thumbnail as extras under the PARAM_NEWS_* keys.
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("PARAM_NEWS_TITLE", articleInfo
                                .getTitle());
                        intent.putExtra("PARAM_NEWS_URL", articleInfo
                                .getArticleUrl());
                        intent.putExtra("PARAM_NEWS_CONTENT", articleInfo
                                .getSummary());
                        intent.putExtra("PARAM_NEWS_IMAGE", articleInfo
                                .getThumbnailImage());
                        context.startActivity(intent);
                    }
                });
            } else {
                // With no article, the image, texts and click handler are cleared so a reused row
                // neither shows nor opens earlier content.
                holder.imageView.setImageDrawable(null);
                holder.title.setText("");
                holder.description.setText("");
                holder.view.setOnClickListener(null);
            }
        } else if (type == 1) {
            final EstateModel model = mItems.get(position).getEstate();
            holder.estateName.setText(model.getEstateName());
            // Estate rows write the area to the EstateArea field, separate from the estateArea
            // field that activity rows use.
            holder.EstateArea.setText(model.getEstateArea());
            holder.tagNames.setText(model.getTags());
            holder.houseStatus.setText(model.getRoomAndSaleStatus());
            // The price text is built by the estate's price info, which takes the context.
            holder.AveragePrice.setText(model.getPriceInfo().getPriceComplete(context));
            holder.AnalystName.setVisibility(View.GONE);
            // The activity badge is shown only when the estate has an activity.
            if (model.isHasActivity()) {
                holder.houseActivityIV.setVisibility(View.VISIBLE);
            } else {
                holder.houseActivityIV.setVisibility(View.GONE);
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.favoritedLayout.setVisibility(View.GONE);
            // The estate image is loaded with 160 as the size argument, where activity and article
            // thumbnails pass 120.
            ImageLoaderUtil.load(context, model.getDefaultImageUrl(), 160, holder.houseIV, true);
        }
    }

    /**
     * Caches a row's child views: view is the root returned from getView, the first group serves
     * activity and article rows, and the second group serves estate rows.
     */
    private class ViewHolder {
        // for all type
        public View view;
        // for activity and article items
        public ImageView imageView;
        public TextView title;
        public TextView description;
        public View estateLayout;
        public TextView estateName;
        public TextView estateArea;
        // for estateItem
        public ImageView houseIV;
        public TextView EstateArea;
        public ImageView houseActivityIV;
        public TextView tagNames;
        public TextView houseStatus;
        public TextView AveragePrice;
        public TextView AnalystName;
        public RelativeLayout favoritedLayout;

        public ViewHolder(ViewGroup viewGroup, int infoType) {
        }
    }
}
