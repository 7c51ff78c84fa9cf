package com.garrivio.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.DeviceRows;
import com.garrivio.app.R;
import com.garrivio.app.activities.ForwardNumberActiivty;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.ShareDetailActivity;
import com.garrivio.app.activities.matter.AddShareActivity;
import com.garrivio.app.activities.matter.MatterLocationActivity;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.VipInfo;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.lib.cache.FileCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class ShareFeedTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private UserInfoModel mUser;

    @Before
    public void setUp() {
        mUser = Accounts.signIn(backend, "13700000001");
        if (mUser.getMemberAccess() == null) {
            mUser.setMemberAccess(new VipInfo());
        }
        mUser.getMemberAccess().allEdit = 3;
        FileCache.getsInstance().put("CACHE_KEY_USER", mUser);
        ThinkchatApp.getInstance().setAddress("东单北大街88号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static EditText section(Activity a, int index) {
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.item_view);
        return (EditText) rows.getChildAt(index).findViewById(R.id.share_hr_et);
    }

    @Test
    public void postedShareShowsInFeedAndDetail() throws Exception {
        JSONObject space = new JSONObject();
        space.put("uid", mUser.getUid());
        space.put("name", "我的书房");
        String spaceId = backend.backend.store().insert("groups", space).getString("id");
        MainActivity main = Feeds.main(1);
        backend.settle();
        View follows = Feeds.page(main, 1);
        Feeds.click(Feeds.tab(main).findViewById(R.id.add_button));
        AddShareActivity a = Robolectric.buildActivity(AddShareActivity.class, Feeds.next(main)).setup().get();
        Feeds.click(a.findViewById(R.id.choose_cat_layout));
        shadowOf(a).receiveResult(Feeds.next(a), Activity.RESULT_OK, new Intent().putExtra("type", 2).putExtra("cat_id", spaceId).putExtra("cat_name", "我的书房"));
        section(a, 0).setText("第一段");
        ((LinearLayout) a.findViewById(R.id.item_view)).getChildAt(0).findViewById(R.id.view_matter_preview_image).performClick();
        Feeds.sheet(0);
        Intent pick = Feeds.next(a);
        assertEquals(MatterPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<PhotoItem> photos = new ArrayList<>();
        String path = Feeds.picture();
        photos.add(new PhotoItem(path, path));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", photos).putExtra("view_index", 0));
        ((LinearLayout) a.findViewById(R.id.item_view)).getChildAt(0).findViewById(R.id.add_view_layout).performClick();
        section(a, 1).setText("第二段");
        a.findViewById(R.id.done).performClick();
        backend.until(a::isFinishing);

        JSONObject share = backend.backend.store().table("shares").get(0);
        JSONArray sections = share.getJSONArray("contentList");
        assertEquals(2, sections.size());
        assertEquals("第二段", sections.getJSONObject(1).getString("content"));
        String url = sections.getJSONObject(0).getJSONArray("images").getJSONObject(0).getString("originUrl");
        assertTrue(backend.backend.file(url).length > 0);

        backend.settle();
        assertEquals("第一段", ((TextView) Feeds.item(follows, R.id.matter_list, 1).findViewById(R.id.title_tv)).getText().toString());
        View row = Feeds.item(Feeds.page(main, 0), R.id.matter_list, 1);
        assertEquals("第一段", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.flow_layout)).getChildCount());

        row.findViewById(R.id.title_tv).performClick();
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, Feeds.next(main)).setup().get();
        backend.settle();
        assertEquals(2, ((ListView) detail.findViewById(R.id.content_list)).getAdapter().getCount());
    }

    @Test
    public void videoSectionWithoutCoverShowsInDetail() {
        JSONObject share = Feeds.share(backend, mUser.getUid(), "河边骑行视频", "");
        JSONObject video = new JSONObject();
        video.put("smallUrl", "http://www.app-backend.example/uploads/1.mp4");
        video.put("originUrl", "http://www.app-backend.example/uploads/1.mp4");
        share.getJSONArray("contentList").getJSONObject(0).getJSONArray("video").add(video);
        ShareDetailActivity a = Robolectric.buildActivity(ShareDetailActivity.class, new Intent().putExtra("id", share.getString("id"))).setup().get();
        backend.settle();
        ListView list = (ListView) a.findViewById(R.id.content_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("河边骑行视频", ((TextView) row.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void praiseCounts() {
        Feeds.share(backend, mUser.getUid(), "周末市集", "");
        MainActivity main = Feeds.main(1);
        backend.settle();
        View root = Feeds.page(main, 0);
        Feeds.item(root, R.id.matter_list, 1).findViewById(R.id.matter_praise_btn).performClick();
        backend.settle();
        assertEquals("1", ((TextView) Feeds.item(root, R.id.matter_list, 1).findViewById(R.id.matter_praise_btn)).getText().toString());
        assertEquals(1, backend.backend.store().table("share_praises").size());
    }

    @Test
    public void commentIsListed() {
        JSONObject share = Feeds.share(backend, mUser.getUid(), "周末市集", "");
        Intent open = new Intent().putExtra("id", share.getString("id"));
        ShareDetailActivity a = Robolectric.buildActivity(ShareDetailActivity.class, open).setup().get();
        backend.settle();
        ((EditText) a.findViewById(R.id.chat_box_edit_keyword)).setText("几点开始？");
        a.findViewById(R.id.chat_box_btn_send).performClick();
        backend.settle();
        ListView comments = (ListView) a.findViewById(R.id.comment_list);
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("几点开始？", backend.backend.store().table("share_replies").get(0).getString("content"));
    }

    @Test
    public void commentShowsUnderTheFeedRow() {
        Feeds.share(backend, mUser.getUid(), "周末市集", "");
        MainActivity main = Feeds.main(1);
        backend.settle();
        View root = Feeds.page(main, 0);
        Feeds.item(root, R.id.matter_list, 1).findViewById(R.id.share_comment_btn).performClick();
        Feeds.sheet(0);
        ((EditText) root.findViewById(R.id.chat_box_edit_keyword)).setText("几点开始？");
        root.findViewById(R.id.chat_box_btn_send).performClick();
        backend.settle();
        LinearLayout replies = (LinearLayout) Feeds.item(root, R.id.matter_list, 1).findViewById(R.id.share_comment_item_list);
        assertEquals(mUser.getName() + ":几点开始？", ((TextView) replies.getChildAt(0)).getText().toString());
    }

    @Test
    public void forwardToMySpaceShowsInItsFeed() {
        JSONObject space = new JSONObject();
        space.put("uid", mUser.getUid());
        space.put("name", "我的书房");
        backend.backend.store().insert("groups", space);
        Feeds.share(backend, "someone", "旧书交换", "");
        MainActivity main = Feeds.main(1);
        backend.settle();
        Feeds.item(Feeds.page(main, 0), R.id.matter_list, 1).findViewById(R.id.share_comment_btn).performClick();
        Feeds.sheet(1);
        ForwardNumberActiivty f = Robolectric.buildActivity(ForwardNumberActiivty.class, Feeds.next(main)).setup().get();
        backend.settle();
        ListView spaces = (ListView) f.findViewById(R.id.forward_number_list);
        spaces.performItemClick(spaces.getAdapter().getView(0, null, spaces), 0, 0);
        backend.settle();
        assertTrue(f.isFinishing());

        View row = Feeds.item(Feeds.page(main, 1), R.id.matter_list, 1);
        assertEquals("旧书交换", ((TextView) row.findViewById(R.id.forward_text)).getText().toString());
    }

    @Test
    public void photoPickerReturnsThePick() throws Exception {
        String path = Feeds.picture();
        DeviceRows.install("media", new Object[]{path});
        Intent open = new Intent().putExtra("view_index", 0);
        MatterPhotoPickerActivity a = Robolectric.buildActivity(MatterPhotoPickerActivity.class, open).setup().get();
        GridView grid = (GridView) ((android.view.ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        grid.performItemClick(null, 1, 1);
        shadowOf(a).clickMenuItem(R.id.menu_photo_picker_item);
        List<PhotoItem> picked = (List<PhotoItem>) shadowOf(a).getResultIntent().getSerializableExtra("SELECTED_PHOTOS");
        assertEquals(path, picked.get(0).getThumbnailUri());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("view_index", -1));
    }


    @Test
    public void placePickerReturnsAPlaceNearby() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9121);
        fix.setLongitude(116.4181);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MatterLocationActivity a = Robolectric.buildActivity(MatterLocationActivity.class).setup().get();
        backend.until(() -> ((ListView) a.findViewById(R.id.ml_list_view)).getAdapter() != null);
        Feeds.click(a.findViewById(R.id.tv_title_right));
        MatterPoi poi = (MatterPoi) shadowOf(a).getResultIntent().getSerializableExtra(MatterLocationActivity.PARAM_LOCATION_RESULT);
        assertTrue(poi.getName().contains("东单"));
    }

    @Test
    public void emptyShareIsRefused() {
        AddShareActivity a = Robolectric.buildActivity(AddShareActivity.class).setup().get();
        Feeds.click(a.findViewById(R.id.choose_cat_layout));
        shadowOf(a).receiveResult(Feeds.next(a), Activity.RESULT_OK, new Intent().putExtra("cat_id", "301").putExtra("cat_name", "美食"));
        a.findViewById(R.id.done).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.store().table("shares").isEmpty());
    }
}
