/*
 * Shows a list of SearchHotWord entries in a grid, each in a newly inflated text cell labelled
 * with the entry's name. Each cell's tag holds its SearchHotWord, so code that has the view can
 * read the entry back.
 */
package com.talnenia.android.apps.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.entity.SearchHotWord;

import java.util.List;

/**
 * 搜索热词的数据输出Adapter 对GridView
 */
public class SearchHotWordAdapter extends BaseAdapter {
    /**
     * Elements must be SearchHotWord objects, because getView casts each one it shows.
     */
    private List<Object> searchHotWorldList;
    private Context context;

    public SearchHotWordAdapter(List<Object> searchHotWorldList, Context context, Activity act) {
        this.searchHotWorldList = searchHotWorldList;
        this.context = context;
    }

    public int getCount() {
        return searchHotWorldList.size();
    }

    public Object getItem(int position) {
        return searchHotWorldList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new cell is inflated on every call. The Load holder is only
        // local and is never stored on the view.
        Load load = new Load();
        load.convertView = LayoutInflater.from(context.getApplicationContext()).inflate(
                R.layout.view_gridview_item, null);
        load.word = (TextView) load.convertView.findViewById(R.id.textView_ItemText);
        SearchHotWord SearchHotWorld = (SearchHotWord) searchHotWorldList.get(position);
        // The tag is the entry itself, not a holder, so code reading getTag() from a cell gets the
        // SearchHotWord directly.
        load.convertView.setTag(SearchHotWorld);
        load.word.setText(SearchHotWorld.getName());
        return load.convertView;
    }

    class Load {
        View convertView;
        TextView word;
    }

}
