package com.garrivio.app.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.MainActivity;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Helpers of the feed tests: the feed tabs, its rows, pictures and stored posts. */
class Feeds {

    /** The app's main screen with the signed-in user, on the tab (0 home, 1 share, 2 mine). */
    static MainActivity main(int tab) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.mPager.setCurrentItem(tab);
        return a;
    }

    static View tab(MainActivity main) {
        return ((FragmentPagerAdapter) main.mPager.getAdapter()).getItem(main.mPager.getCurrentItem()).getView();
    }

    /** The open tab's feed page (its PARAM_TYPE). */
    static View page(MainActivity main, int page) {
        ViewPager pager = (ViewPager) tab(main).findViewById(R.id.child_pager);
        pager.setCurrentItem(page);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Lays the list out and answers its row at the adapter position (headers count). */
    static View item(View root, int listId, int position) {
        RecyclerView list = ((PullToRefreshRecycleView) root.findViewById(listId)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static int rows(View root, int listId) {
        return ((PullToRefreshRecycleView) root.findViewById(listId)).getRefreshableView().getAdapter().getItemCount();
    }

    /** Taps the view and lets what it posts or broadcasts run. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the open action sheet's button at index. */
    static void sheet(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(index).performClick();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String picture() throws IOException {
        File f = File.createTempFile("pic", ".jpg");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    static JSONObject route(BackendRule backend, String uid, String content) {
        JSONObject m = new JSONObject();
        m.put("uid", uid);
        m.put("content", content);
        m.put("type", "1");
        m.put("images", new JSONArray());
        m.put("createtime", System.currentTimeMillis() / 1000);
        return backend.backend.store().insert("messages", m);
    }

    static JSONObject share(BackendRule backend, String uid, String content, String groupids) {
        JSONObject section = new JSONObject();
        section.put("content", content);
        section.put("images", new JSONArray());
        section.put("video", new JSONArray());
        JSONArray sections = new JSONArray();
        sections.add(section);
        JSONObject s = new JSONObject();
        s.put("uid", uid);
        s.put("cateid", "301");
        s.put("groupids", groupids);
        s.put("contentList", sections);
        s.put("createtime", System.currentTimeMillis() / 1000);
        return backend.backend.store().insert("shares", s);
    }

    static JSONObject reply(BackendRule backend, String table, JSONObject post, String uid, String content) {
        JSONObject r = new JSONObject();
        r.put("pid", post.getString("id"));
        r.put("uid", uid);
        r.put("fuid", post.getString("uid"));
        r.put("content", content);
        r.put("parentid", "0");
        r.put("createtime", System.currentTimeMillis() / 1000);
        return backend.backend.store().insert(table, r);
    }
}
