/*
 * Binds each NewInfo to a recycled row view that shows its picture, name and title. getView reuses
 * convertView when the list hands one back, and it keeps a ViewHolder in the row's tag. The
 * holder's getters look up each child view once and cache it.
 */
package cn.peldalio.yuxianbao.ui.info;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.NewInfo;
import cn.peldalio.yuxianbao.util.XUtilsImageLoader;

import java.util.ArrayList;

public class InfoAdapter extends ArrayAdapter<NewInfo>
{

	private Context mContext;
	private Activity mActivity;
	private XUtilsImageLoader xUtilsImageLoader;

	/**
	 * Resource id 0 is passed because getView inflates its own layout instead of using
	 * ArrayAdapter's default. ArrayAdapter keeps this same list instance, so the caller's edits
	 * appear after notifyDataSetChanged.
	 */
	public InfoAdapter(Context context, ArrayList<NewInfo> objects)
	{
		super(context, 0, objects);
		this.mContext = context;
		xUtilsImageLoader = new XUtilsImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// The adapter's context must be an Activity, or this cast throws ClassCastException; its
		// layout inflater builds the new rows.
		mActivity = (Activity) getContext();
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.activity_info_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		NewInfo vo = getItem(position);

		TextView titleTV = holder.getTitle();
		TextView promptTV = holder.getPrompt();
		ImageView imgIMV = holder.getImg();

		// 设置图片信息
		xUtilsImageLoader.display(imgIMV, vo.getPicUrl());
		// 设置标题
		titleTV.setText(vo.getName());
		promptTV.setText(vo.getTitle());

		return convertView;

	}

	class ViewHolder
	{
		View baseView;
		ImageView img;
		TextView date;
		TextView title;
		TextView prompt;

		public ViewHolder(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getPrompt()
		{
			if (prompt == null)
			{
				prompt = (TextView) baseView
						.findViewById(R.id.activity_info_item_prompt);
			}
			return prompt;
		}

		public TextView getTitle()
		{
			if (title == null)
			{
				title = (TextView) baseView
						.findViewById(R.id.activity_info_item_title);
			}
			return title;
		}

		public ImageView getImg()
		{
			if (img == null)
			{
				img = (ImageView) baseView
						.findViewById(R.id.activity_info_item_img);
			}
			return img;
		}
	}

}
