// Stand-in for the PhotoPicker fork's PhotoPickerFragment: a grid of the images in MediaStore,
// newest first, with a camera cell first when asked. A tap toggles a photo's check if the
// OnItemCheckListener allows it. Photos passed as "PARAM_SELECT_PHOTOS" start checked.
package me.iwf.photopicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;
import me.iwf.photopicker.event.OnItemCheckListener;

public class PhotoPickerFragment extends Fragment {
    private static final int REQUEST_CAMERA = 1;
    private final PhotoGridAdapter mAdapter = new PhotoGridAdapter();
    private OnTakePhotoListener mListener;
    private File mCameraFile;

    public interface OnTakePhotoListener {
        void onTakePhoto();
    }

    public void setListener(OnTakePhotoListener listener) {
        mListener = listener;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return mAdapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PhotoItem> selected = getArguments() == null ? null : (List<PhotoItem>) getArguments().getSerializable("PARAM_SELECT_PHOTOS");
        if (selected != null) {
            mAdapter.mSelected.addAll(selected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter.mPhotos.clear();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mAdapter.mPhotos.add(new PhotoItem(cursor.getString(0), cursor.getString(0)));
            }
            cursor.close();
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> mAdapter.onItemClick(position));
        return grid;
    }

    private void takePhoto() {
        mCameraFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** A photo taken is checked like a tapped one, then the listener ends the picking. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            PhotoItem photo = new PhotoItem(mCameraFile.getPath(), mCameraFile.getPath());
            OnItemCheckListener check = mAdapter.mCheckListener;
            if (check == null || check.OnItemCheck(0, photo, false, mAdapter.mSelected.size())) {
                mAdapter.mSelected.add(photo);
                if (mListener != null) {
                    mListener.onTakePhoto();
                }
            }
        }
    }

    public class PhotoGridAdapter extends BaseAdapter {
        private final List<PhotoItem> mPhotos = new ArrayList<>();
        private final List<PhotoItem> mSelected = new ArrayList<>();
        private OnItemCheckListener mCheckListener;
        private boolean mShowCamera;

        public void setShowCamera(boolean showCamera) {
            mShowCamera = showCamera;
            notifyDataSetChanged();
        }

        public void setOnItemCheckListener(OnItemCheckListener listener) {
            mCheckListener = listener;
        }

        /** The checked photos, in the order they were checked. */
        public ArrayList<PhotoItem> getSelectedPhotoPaths() {
            return new ArrayList<>(mSelected);
        }

        private int indexOfSelected(PhotoItem photo) {
            for (int i = 0; i < mSelected.size(); i++) {
                if (photo.getThumbnailUri().equals(mSelected.get(i).getThumbnailUri())) {
                    return i;
                }
            }
            return -1;
        }

        void onItemClick(int position) {
            if (mShowCamera && position == 0) {
                takePhoto();
                return;
            }
            PhotoItem photo = getItem(position);
            int index = indexOfSelected(photo);
            if (mCheckListener != null && !mCheckListener.OnItemCheck(position, photo, index >= 0, mSelected.size())) {
                return;
            }
            if (index >= 0) {
                mSelected.remove(index);
            } else {
                mSelected.add(photo);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public PhotoItem getItem(int position) {
            return mShowCamera && position == 0 ? null : mPhotos.get(position - (mShowCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new ViewGroup.LayoutParams(-1, size > 0 ? size : -2));
            PhotoItem photo = getItem(position);
            if (photo == null) {
                TextView camera = new TextView(parent.getContext());
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new FrameLayout.LayoutParams(-1, -1));
                return cell;
            }
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(PhotoPickerFragment.this).load(new File(photo.getThumbnailUri())).into(image);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            CheckBox check = new CheckBox(parent.getContext());
            check.setChecked(indexOfSelected(photo) >= 0);
            check.setClickable(false);
            check.setFocusable(false);
            cell.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            return cell;
        }
    }
}
