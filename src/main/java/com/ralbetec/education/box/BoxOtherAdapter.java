/*
 * Shows a fixed array of drawable ids as image cells in a horizontal list, one cell per id.
 * getView builds each cell fresh, a third of the parent's measured width and full height.
 */
package com.ralbetec.education.box;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BoxOtherAdapter extends BaseAdapter{
    LayoutInflater inflater; 
    int[] ids;
    private Activity context;


    public BoxOtherAdapter(Activity context, int[] ids){
        this.context = context;
        this.ids = ids;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return ids == null?0:ids.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int id = ids[position];
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));
        ImageView logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setImageResource(id);
        // A parent 900 pixels wide gives cells 300 pixels wide. There is no bottom-align rule
        // here, unlike BoxBookAdapter.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parent.getMeasuredWidth()/3, RelativeLayout.LayoutParams.FILL_PARENT);
        layout.addView(logoView, params);
        
        
        return layout;
    }
}
