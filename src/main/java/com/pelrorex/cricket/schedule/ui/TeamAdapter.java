/*
 * Adapter that inflates team_list rows and fills each with the team's name and a bitmap decoded
 * from the team's drawable resource id. Recycled rows carry their child views in a ViewHolder
 * stored as the view tag, so findViewById runs only when a row is first inflated.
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
import com.pelrorex.cricket.schedule.common.Team;

import java.util.List;

/**
 * Backs the list of teams, showing each team's name with its flag.
 */
public class TeamAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	List<Team> mTeamList;

	public TeamAdapter(Context context, List<Team> teamList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mTeamList = teamList;
	}

	@Override
	public int getCount() {
		int count = this.mTeamList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mTeamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the team's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Only a brand-new row is inflated and has its views looked up; a recycled row reuses
			// the holder from its tag.
			convertView = mInflater.inflate(R.layout.team_list, null);
			holder = new ViewHolder();
			holder.teamName = (TextView) convertView.findViewById(R.id.teamName);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.teamFlag);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The flag is decoded from resources on every call, including for recycled rows.
		Bitmap teamBitmap = BitmapFactory.decodeResource(
				context.getResources(), mTeamList.get(position).teamResId);
		holder.imageView.setImageBitmap(teamBitmap);
		holder.teamName.setText(mTeamList.get(position).teamName);
		return convertView;
	}

	/**
	 * Child views of one team row, cached in the row's tag.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView teamName;
	}
}
