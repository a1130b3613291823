/*
 * Shows match-type labels as type_list rows, each with an icon chosen by comparing the label to
 * the four match-type constants. Recycled rows reuse a ViewHolder kept in their tag. The label
 * list is kept by reference, and its order is the row order.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.Constants;

import java.util.List;

public class TypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	List<String> mTypeList;

	public TypeAdapter(Context context, List<String> typeList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mTypeList = typeList;
	}

	@Override
	public int getCount() {
		int count = this.mTypeList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Lookups run only when a row is first inflated; recycled rows reuse the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.type_list, null);
			holder = new ViewHolder();
			holder.typeName = (TextView) convertView.findViewById(R.id.type);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.typeView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Pick the icon matching the match type
		int resID = 0;
		// These are separate ifs, so if two constants were equal the last match would win. ODI and
		// T20 share the same drawable. A label that matches none of them leaves resID at 0.
		if (mTypeList.get(position).equals(Constants.ALL_MATCHES)) {
			resID = R.drawable.icc;
		}
		if (mTypeList.get(position).equals(Constants.ODI_MATCHES)) {
			resID = R.drawable.white;
		}
		if (mTypeList.get(position).equals(Constants.TEST_MATCHES)) {
			resID = R.drawable.ball;
		}
		if (mTypeList.get(position).equals(Constants.T20_MATCHES)) {
			resID = R.drawable.white;
		}
		// Each bind decodes the icon again; nothing is cached.
		Bitmap typeBitmap = BitmapFactory.decodeResource(
				context.getResources(), resID);
		holder.imageView.setImageBitmap(typeBitmap);
		holder.typeName.setText(mTypeList.get(position));
		return convertView;
	}

	/**
	 * Caches the icon view and label view of one row.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView typeName;
	}
}
