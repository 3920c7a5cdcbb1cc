/*
 * Supplies a GridView with a fixed set of navigation cells, one for each icon and label passed to
 * the constructor. Every cell is a BottomLayout built up front and returned unchanged by getView.
 * SetFocus first resets the cells at indexes 0 to 4 to their plain icons and colour through
 * setNoSelectedState. It then recolours the chosen cell and swaps its icon for the pressed
 * version. The inflater, width and height are static. The constructor sets them before building
 * any cell because BottomLayout's constructor reads them, and a newer adapter instance overwrites
 * them for all instances.
 */
package com.talnenia.android.apps.adapter;

import android.app.ActivityGroup;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnenia.R;

public class HomeGroupAdapter extends BaseAdapter {

    private Context mContext;
    private RelativeLayout[] rLayout;
    static LayoutInflater inflater;
    GridView gr;
    static int height;
    static int width;

    /**
     * Wraps one inflated home_item layout, setting its image from picid and its label from str.
     * The inner layout is added at the static width and height.
     */
    static class BottomLayout extends RelativeLayout {
        int picid;
        String str;
        ImageView homeImage;
        TextView homeText;
        TextView bottomText;
        RelativeLayout load;

        public BottomLayout(Context context, int picid, String str) {
            super(context);
            this.picid = picid;
            this.str = str;
            load = (RelativeLayout) inflater.inflate(R.layout.home_item, null);
            homeImage = (ImageView) load.findViewById(R.id.home_image);
            bottomText = (TextView) load.findViewById(R.id.bottom_text);
            bottomText.setText(str);
            homeImage.setImageResource(picid);
            homeImage.setAdjustViewBounds(false);
            addView(load, width, height);
        }
    }

    /**
     * The number of cells is picid.length. s must be at least that long, or the loop throws
     * ArrayIndexOutOfBoundsException. setNoSelectedState needs at least five cells.
     */
    public HomeGroupAdapter(Context c, ActivityGroup actGroup, GridView gr, int[] picid, String[] s,
            int width, int height) {

        mContext = c;
        this.gr = gr;
        HomeGroupAdapter.height = height;
        HomeGroupAdapter.width = width;

        rLayout = new RelativeLayout[picid.length];

        // Must run before the loop, because every BottomLayout inflates through this static field.
        inflater = actGroup.getLayoutInflater();

        for (int i = 0; i < picid.length; i++) {
            rLayout[i] = new BottomLayout(mContext, picid[i], s[i]);
            // The cells use AbsListView.LayoutParams because they are placed directly inside the
            // GridView.
            rLayout[i].setLayoutParams(new AbsListView.LayoutParams(width, height));
        }

    }

    @Override
    public int getCount() {
        return rLayout.length;
    }

    @Override
    public Object getItem(int position) {
        return rLayout[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes 0 to 4 are hard-coded: fewer than five cells throws, and any cells beyond the fifth
     * are left unchanged. The default icons set here replace whatever picid values the constructor
     * received.
     */
    public void setNoSelectedState() {
        ((BottomLayout) rLayout[0]).homeImage.setImageResource(R.drawable.icon_home);
        ((BottomLayout) rLayout[0]).bottomText.setTextColor(mContext.getResources().getColor(
                R.color.navcolorno));
        ((BottomLayout) rLayout[1]).homeImage.setImageResource(R.drawable.icon_today);
        ((BottomLayout) rLayout[1]).bottomText.setTextColor(mContext.getResources().getColor(
                R.color.navcolorno));
        ((BottomLayout) rLayout[2]).homeImage.setImageResource(R.drawable.icon_cale);
        ((BottomLayout) rLayout[2]).bottomText.setTextColor(mContext.getResources().getColor(
                R.color.navcolorno));
        ((BottomLayout) rLayout[3]).homeImage.setImageResource(R.drawable.icon_heart);
        ((BottomLayout) rLayout[3]).bottomText.setTextColor(mContext.getResources().getColor(
                R.color.navcolorno));
        ((BottomLayout) rLayout[4]).homeImage.setImageResource(R.drawable.icon_more);
        ((BottomLayout) rLayout[4]).bottomText.setTextColor(mContext.getResources().getColor(
                R.color.navcolorno));
    }


    public void setJumpFocus(int item) {
        SetFocus(item);
    }

    /**
     * The order matters: every cell is reset first, so only the chosen item keeps the highlight
     * colour. For an item within the array but outside 0 to 4, only the text colour changes,
     * because no case in the switch swaps its icon.
     */
    public void SetFocus(int item) {
        setNoSelectedState();
        ((BottomLayout) rLayout[item]).bottomText.setTextColor(mContext.getResources().getColor(
                R.color.navcolor));
        switch (item) {
            case 0:

                ((BottomLayout) rLayout[0]).homeImage.setImageResource(R.drawable.icon_homepress);

                break;
            case 1:

                ((BottomLayout) rLayout[1]).homeImage.setImageResource(R.drawable.icon_todaypress);

                break;
            case 2:

                ((BottomLayout) rLayout[2]).homeImage.setImageResource(R.drawable.icon_calepress);

                break;
            case 3:

                ((BottomLayout) rLayout[3]).homeImage.setImageResource(R.drawable.icon_heartpress);

                break;
            case 4:

                ((BottomLayout) rLayout[4]).homeImage.setImageResource(R.drawable.icon_morepress);

                break;
            default:

                break;

        }
    }

    /**
     * Each position has its own prebuilt cell. convertView is ignored and that cell is always returned.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return rLayout[position];
    }

}
