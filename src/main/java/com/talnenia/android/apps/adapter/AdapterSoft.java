/*
 * Shows a list of SoftInfo rows with icon, title and description; each row's button opens the
 * entry's link with an ACTION_VIEW intent. getView builds or reuses a row with a cached Holder,
 * and bindData fills it and sets the button listener.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.adapter.base.AdapterBase;
import com.talnenia.android.apps.entity.SoftInfo;

import java.util.List;

public class AdapterSoft extends AdapterBase {

	
	public AdapterSoft(Context context, List list) {
		super(context, list);
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = this.getLayoutInflater().inflate(
					R.layout.lay_market_item, null);
			holder = new Holder();

			holder.btnSoftDown = (Button)convertView.findViewById(R.id.btnSoftDown);
			holder.ivSoftIcon = (ImageView) convertView.findViewById(R.id.ivSoftIcon);
			holder.tvSoftTitle = (TextView) convertView.findViewById(R.id.tvSoftTitle);
			holder.tvSoftDescription = (TextView) convertView.findViewById(R.id.tvSoftDescription);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bindData(holder,position);
		return convertView;
	}

	private void bindData(Holder holder, final int position) {
		final SoftInfo softInfo = (SoftInfo)getList().get(position);
		// getIcon is used as a drawable resource id and set as the background, not as the image
		// source.
		holder.ivSoftIcon.setBackgroundResource(softInfo.getIcon());
		holder.tvSoftTitle.setText(softInfo.getTitle());
		holder.tvSoftDescription.setText(softInfo.getDescription());

		holder.btnSoftDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the position is captured, so the entry is looked up again at click time.
				OnSoftDownButtonClick(position);
			}
		});
	}

	public void OnSoftDownButtonClick(int position) {
		// If no installed app handles the parsed URI, startActivity throws
		// ActivityNotFoundException.
		SoftInfo soft = (SoftInfo)getList().get(position);   
		Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(soft.getUtl()));   
        getContext().startActivity(it);
	}

	private class Holder {
		ImageView ivSoftIcon;
		TextView tvSoftTitle;
		TextView tvSoftDescription;
		Button btnSoftDown;
	}

}
