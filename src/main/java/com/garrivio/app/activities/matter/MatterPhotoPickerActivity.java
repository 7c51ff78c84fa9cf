/*
 * Lets the user pick photos in a PhotoPickerFragment, up to a limit the caller sets, starting from
 * any photos the caller passed in, and hands the choice back. onCreate reads the limit, a view
 * index and the preselection from the intent, then creates or restores the fragment. onResume
 * installs a check listener that enforces the limit and keeps the done menu item's title and
 * enabled state current. The done item and the fragment's take-photo callback both call
 * bringBackPhoto, which sets RESULT_OK with the selected paths and the view index and then
 * finishes.
 */
package com.garrivio.app.activities.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.entity.PhotoItem;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.fragment.PhotoPickerFragment;

public class MatterPhotoPickerActivity extends BaseActivity {

    private PhotoPickerFragment mPickerFragment;
    private MenuItem mMenuDoneItem;
    /**
     * The initial 6 is never read, because onCreate overwrites it with the max_count extra, which
     * defaults to 1.
     */
    private int DEFAULT_MAX_COUNT = 6;

    private static final String KEY_SAVED_FRAGMENT = "KEY_SAVED_FRAGMENT";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private List<Photo> mPhotos;
    private int mViewIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker, true, false);
        DEFAULT_MAX_COUNT = getIntent().getIntExtra("max_count", 1);
        // Stays -1 when the caller sends no index; nothing here reads it except bringBackPhoto,
        // which copies it into the result.
        mViewIndex = getIntent().getIntExtra("view_index", -1);
        mPhotos = new ArrayList<>();
        // Without the extra, mPhotos stays an empty list, so nothing starts checked and the done
        // item starts disabled.
        if(getIntent() != null && getIntent().getSerializableExtra(KEY_SELECTED_PHOTOS) != null) {
            mPhotos = (List<Photo>) getIntent().getSerializableExtra(KEY_SELECTED_PHOTOS);
        }
        // On recreation the fragment manager already holds the fragment stored by
        // onSaveInstanceState, so it is fetched here instead of a second one being added.
        if (savedInstanceState != null) {
            mPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_SAVED_FRAGMENT);
        }else{
            mPickerFragment = new PhotoPickerFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARAM_SELECT_PHOTOS", (Serializable) mPhotos);
            mPickerFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, mPickerFragment);
            transaction.commit();
        }

        // Runs after either branch, so a restored fragment gets the callback too; taking a photo
        // returns the current selection straight away.
        mPickerFragment.setListener(new PhotoPickerFragment.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                bringBackPhoto();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPickerFragment.getPhotoGridAdapter().setShowCamera(true);
        mPickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, PhotoItem photo, boolean isCheck, int selectedItemCount) {
                // The code treats selectedItemCount as the count before this tap and isCheck as
                // the item's state before it. With a limit of 6 and 6 selected, tapping an
                // unchecked item gives 7, which shows the limit toast and returns false to refuse
                // the tap. Tapping a checked item gives 5, and the title is built from 5 and 6.
                int total = selectedItemCount + (isCheck ? -1 : 1);
                if (total > DEFAULT_MAX_COUNT) {
                    showToast(getString(R.string.photo_picker_max,DEFAULT_MAX_COUNT));
                    return false;
                } else if(total <= 0){
                    // Relies on onCreateOptionsMenu having already assigned mMenuDoneItem.
                    mMenuDoneItem.setEnabled(false);
                    mMenuDoneItem.setTitle(R.string.photo_picker_done_title);
                }else{
                    mMenuDoneItem.setEnabled(true);
                    mMenuDoneItem.setTitle(getString(R.string.photo_picker_done_title_with_num, total, DEFAULT_MAX_COUNT));
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_picker, menu);
        mMenuDoneItem = menu.findItem(R.id.menu_photo_picker_item);
        // Matches the done item to the preselected count before any tap reaches the check
        // listener.
        if(mPhotos!=null && mPhotos.size()>0) {
            mMenuDoneItem.setTitle(getString(R.string.photo_picker_done_title_with_num, mPhotos.size(), DEFAULT_MAX_COUNT));
            mMenuDoneItem.setEnabled(true);
        }else{
            mMenuDoneItem.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if(item.getItemId() == android.R.id.home){
            // Leaves without calling setResult, so the caller gets the default cancelled result.
            super.onBackPressed();
        }else if (item.getItemId() == R.id.menu_photo_picker_item) {
            bringBackPhoto();
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void bringBackPhoto(){
        Intent intent = new Intent();
        // The same key carries Photo objects in and selected paths out.
        intent.putExtra(KEY_SELECTED_PHOTOS, (Serializable) mPickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths());
        intent.putExtra("view_index", mViewIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment reference that onCreate reads back when the activity is recreated.
        getSupportFragmentManager().putFragment(outState, KEY_SAVED_FRAGMENT, mPickerFragment);
    }


}
