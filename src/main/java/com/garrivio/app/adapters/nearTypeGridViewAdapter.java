/*
 * Shows one page of a shared order list in a grid. Each instance is given a page index and a page
 * size, and maps its local positions onto that slice of the full list. Each cell shows the order's
 * alias and a logo, with the name coloured when the order is marked chosen. A tap reports the page
 * index and the absolute index to the listener.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.listener.ViewPagerChildItemClickListener;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.lib.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class nearTypeGridViewAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Replaced in the constructor by the list passed in, which is shared with the caller rather
     * than copied.
     */
    private List<UserOrder> items = new ArrayList<UserOrder>();
    private int curIndex;//表示第几页
    private int pageSize;//每一页显示的个数
    private ViewPagerChildItemClickListener mListener;

    public nearTypeGridViewAdapter(Context context, List<UserOrder> items, int curIndex,
    		int pageSize, ViewPagerChildItemClickListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        mListener = listener;
    }

    /**
     * Example: with 10 items and a page size of 8, page 0 gets 8 cells because 10 > 8, and page 1
     * gets 10 - 8 = 2. With 16 items, page 1 finds 16 > 16 false and returns 16 - 8 = 8.
     */
    @Override
    public int getCount() {
    	//判断当前页是否足够pageSize个，若是，则返回pageSize，否则返回不够的页数，这样能使每一页都正确显示
        return items.size() > (curIndex + 1) * pageSize
                ? pageSize : (items.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // The position is local to the page. Adding curIndex*pageSize gives the index in the full
        // list; for example, page 1 with size 8 maps position 3 to item 11.
        return items.get(curIndex * pageSize + position);
        }

    @Override
    public long getItemId(int position) {
        return (curIndex * pageSize + position);
    }

    @Override
    public View getView(final int posit, View convertView, ViewGroup parent) {
        View view = null;
        MyGridViewHolder viewHolder;
        //如果缓存convertView为空，则需要创建view

        if (convertView == null) {
            viewHolder=new MyGridViewHolder();
           view = mLayoutInflater.inflate(R.layout.neary_fragment_menu_item, parent, false);
           viewHolder.imageView = (ImageView)view.findViewById(R.id.icon);
           viewHolder.nameTextView = (TextView)view.findViewById(R.id.text);
           view.setTag(viewHolder);
        }else {
         	viewHolder=(MyGridViewHolder)convertView.getTag();
         	view = convertView;
        }

        // Absolute index, used for the item lookup, the first-item check and the click callback.
        final int pos = posit + curIndex * pageSize;

         UserOrder userOrder = items.get(pos);
         if(userOrder != null){
        	 if(userOrder.isChoose){
        		 viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.type_name_selected));
        		 // For a chosen order the pressed logo wins when present. Without it, the normal
        		 // logo is used.
        		 if(!TextUtils.isEmpty(userOrder.press_logo)){
        			 ImageLoaderUtil.load(context, userOrder.press_logo, viewHolder.imageView, R.drawable.default_header);
        		 }else{
        			 if(pos == 0){
                 	  	// The first item of the whole list has its logo parsed with
                 	  	// Integer.valueOf and set as an image resource id instead of loaded
                 	  	// through ImageLoaderUtil. A non-numeric value here throws
                 	  	// NumberFormatException.
                 	  	viewHolder.imageView.setImageResource(Integer.valueOf(userOrder.logo));
        			 }else{
        				 ImageLoaderUtil.load(context, userOrder.logo, viewHolder.imageView, R.drawable.default_header);
        			 }
        		 }
        	 }else{
        		 viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.black));
        		 // The same first-item rule as in the chosen branch.
        		 if(pos == 0){
              	  viewHolder.imageView.setImageResource(Integer.valueOf(userOrder.logo));
        		 }else{
        			 ImageLoaderUtil.load(context, userOrder.logo, viewHolder.imageView, R.drawable.default_header);
        		 }
        	 }
        	 viewHolder.nameTextView.setText(userOrder.alias);
         }
         // The listener is set again on each bind, so a recycled cell reports its current absolute
         // index.
         view.setOnClickListener(new View.OnClickListener() {
	    	 @Override
	    	public void onClick(View v) {
	    		 mListener.chilcItemClick(curIndex, pos);
	    	 }
	     });
         return view;
       }

    private static class MyGridViewHolder{
    	ImageView imageView;
    	TextView nameTextView;
    }
}
