/*
 * Inflates a sales control table layout, binds its list view and uses the screen width to work out
 * how many cells fit in a row and how wide each cell is. The setters store a title, an icon id and
 * external ids and names, and getTitle and getIconId hand the title and icon back through the base
 * fragment's overrides. group splits a product list into chunks that each start with a placeholder
 * product. It reads the row count set in onCreateView, so it depends on that method having run
 * first.
 */
package com.garrivio.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.model.ExternalProduct;
import com.garrivio.lib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesControlFragment extends BaseFragment {

    @InjectView(R.id.sct_list_view)
    public ListView mListView;

    private String title;
    private int iconId;

    private FragmentActivity mActivity;

    /**
     * ROW_NUM and ITEM_WIDTH are assigned only in onCreateView and stay 0 until then.
     */
    private int ROW_NUM;
    private int ITEM_WIDTH;

    private int externalEstateID;
    private int externalUnitID;
    private int externalBlockID;
    private String externalBlockName;
    private String externalUnitName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sales_control_table, container,false);
        // Binds mListView from the inflated root before anything else can use it.
        ButterKnife.inject(this,rootView);
        mActivity = getActivity();
        // The available width is the screen width minus 55dp. ROW_NUM is the number of whole 80dp
        // cells that fit, and ITEM_WIDTH shares the width evenly among them. For example, if
        // getPxByDp returns 165 and 240 on a 1080px screen, sw is 915, ROW_NUM is 3 and ITEM_WIDTH
        // is 305.
        int sw = ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(55,mActivity);
        ROW_NUM = sw/ ScreenUtil.getPxByDp(80, mActivity);
        ITEM_WIDTH = sw/ROW_NUM;
        return rootView;
    }

    /**
     * Returns null for a null list. Otherwise each chunk is a new placeholder product followed by
     * up to ROW_NUM products with one floor number, and a new chunk opens when that limit is
     * reached or getFloorNo changes.
     */
    private List<List<ExternalProduct>> group(List<ExternalProduct> items) {
        List<List<ExternalProduct>> result = null;
        if(items != null) {
            result = new ArrayList<>();
            List<ExternalProduct> column = null;
            String lastFloorName = "";

            for(int loop = 0; loop < items.size(); loop++) {

                ExternalProduct product = items.get(loop);

                // Null entries are skipped, but when one is the last item the open chunk is still
                // added, because the end-of-list flush below would otherwise be skipped by the
                // continue.
                if(product == null) {
                    if(loop == items.size()-1 && column != null && column.size() > 0) {
                        result.add(column);
                    }
                    continue;
                }

                int colNum = 0;
                if(column != null)
                    colNum = column.size();

                // A chunk holding its header plus ROW_NUM products has size ROW_NUM+1, so the
                // modulo is 0 and a new chunk starts. For example, with ROW_NUM 3, five products
                // on floor "1" give [header "1", p1, p2, p3] and [header "", p4, p5].
                if(colNum % (ROW_NUM+1) == 0 || !lastFloorName.equals(product.getFloorNo())) {
                    if(column != null) {
                        result.add(column);
                    }

                    column = new ArrayList<>();

                    // The placeholder carries the floor number only on a floor's first chunk;
                    // continuation chunks of the same floor get an empty one.
                    ExternalProduct temp = new ExternalProduct();
                    if(!lastFloorName.equals(product.getFloorNo())) {
                        temp.setFloorNo(product.getFloorNo());
                    } else {
                        temp.setFloorNo("");
                    }
                    column.add(0, temp);
                }

                if(column != null)
                    column.add(product);

                lastFloorName = product.getFloorNo();

                // Adds the last open chunk, which no later product would flush.
                if(loop == items.size()-1 && column != null && column.size() > 0) {
                    result.add(column);
                }
            }
        }

        return result;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Gives the base fragment the title passed to setTitle; it is null until that setter is
     * called.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExternalEstateID(int externalEstateID) {
        this.externalEstateID = externalEstateID;
    }

    public void setExternalUnitID(int externalUnitID) {
        this.externalUnitID = externalUnitID;
    }

    public void setExternalBlockID(int externalBlockID) {
        this.externalBlockID = externalBlockID;
    }

    public void setExternalBlockName(String externalBlockName) {
        this.externalBlockName = externalBlockName;
    }

    public void setExternalUnitName(String externalUnitName) {
        this.externalUnitName = externalUnitName;
    }
}
