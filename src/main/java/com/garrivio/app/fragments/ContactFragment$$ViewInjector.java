package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class ContactFragment$$ViewInjector<T extends com.garrivio.app.fragments.ContactFragment> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.contact_people_list, "field 'mContactPeopleList'");
		target.mContactPeopleList = finder.castView(view, R.id.contact_people_list, "field 'mContactPeopleList'");
	}

	@Override
	public void reset(T target)
	{
		target.mContactPeopleList = null;
	}

}
