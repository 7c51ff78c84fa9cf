/*
 * Binds the views and click handlers that ShareDetailActivity declares with ButterKnife
 * annotations. inject looks up each required view by resource id in the source, casts it to the
 * field's type and stores it on the target. It then attaches debounced click listeners that
 * forward to showMore and cnacle. reset sets the view fields back to null.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.app.views.MyListView;

public class ShareDetailActivity$$ViewInjector<T extends com.garrivio.app.activities.ShareDetailActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so every id used here must exist in the layout being injected.
    View view = (View)finder.findRequiredView(source, R.id.my_title_tv, "field 'share_title'");
    target.share_title = ((TextView)finder.castView(view, R.id.my_title_tv, "field 'share_title'"));
    view = (View)finder.findRequiredView(source, R.id.content_list, "field 'mContentListView'");
    target.mContentListView = ((MyListView)finder.castView(view, R.id.content_list, "field 'mContentListView'"));
    view = (View)finder.findRequiredView(source, R.id.comment_list, "field 'comment_list'");
    target.comment_list = ((MyListView)finder.castView(view, R.id.comment_list, "field 'comment_list'"));
    view = (View)finder.findRequiredView(source, R.id.forward_layout, "field 'forwardLayout'");
    target.forwardLayout = ((LinearLayout)finder.castView(view, R.id.forward_layout, "field 'forwardLayout'"));
    view = (View)finder.findRequiredView(source, R.id.forward_video_layout, "field 'forward_video_layout'");
    target.forward_video_layout = ((RelativeLayout)finder.castView(view, R.id.forward_video_layout, "field 'forward_video_layout'"));
    view = (View)finder.findRequiredView(source, R.id.resource_bottom_menu, "field 'resourseLayout'");
    target.resourseLayout = ((LinearLayout)finder.castView(view, R.id.resource_bottom_menu, "field 'resourseLayout'"));
    // The issue_btn view both fills moreBtn and gets a click listener, so its description names
    // the field and the method.
    view = (View)finder.findRequiredView(source, R.id.issue_btn, "field 'moreBtn' and method 'showMore'");
    target.moreBtn = ((ImageView)finder.castView(view, R.id.issue_btn, "field 'moreBtn'"));
    // DebouncingOnClickListener ignores a click that comes too soon after one it has already
    // handled, so fast repeated taps reach showMore once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.showMore(p0);
      }
    });
    // The back view is looked up only to attach its listener; no field holds it, so reset has
    // nothing to clear for it.
    view = (View)finder.findRequiredView(source, R.id.back, "method 'cnacle'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.cnacle(p0);
      }
    });
  }

  @Override
  public void reset(T target)
  {
    target.share_title = null;
    target.mContentListView = null;
    target.comment_list = null;
    target.forwardLayout = null;
    target.forward_video_layout = null;
    target.resourseLayout = null;
    target.moreBtn = null;
  }
}
