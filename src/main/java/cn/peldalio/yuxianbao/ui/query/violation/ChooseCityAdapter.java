/*
 * Feeds an ExpandableListView with provinces as groups and their cities as children, both taken
 * from the list given to the constructor. Group rows show the province name and an arrow that
 * points down when expanded and right when collapsed; child rows show the city name. The caller
 * must set the listener from getOnChildClickListener on the list; on a child click it passes the
 * chosen ViolationCityEntity to the ViolationCityListener, if one has been set.
 */
package cn.peldalio.yuxianbao.ui.query.violation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.ViolationCityEntity;
import cn.peldalio.yuxianbao.entity.ViolationProvinceEntity;

import java.util.ArrayList;

/**
 * 违章查询城市adapter
 */
public class ChooseCityAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference, so later changes to the list show once notifyDataSetChanged is called.
	 */
	private ArrayList<ViolationProvinceEntity> groupBeanList;
	private Context context;

	public ChooseCityAdapter(Context context, ArrayList<ViolationProvinceEntity> groupBeanList) {
		this.context = context;
		this.groupBeanList = groupBeanList;
	}

	@Override
	public int getGroupCount() {
		return groupBeanList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids, which hasStableIds declares stable.
		return groupPosition;
	}

	@Override
	public ViolationProvinceEntity getGroup(int groupPosition) {
		return groupBeanList.get(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent; a recycled view is reused as it is, with only its text
			// and icon reset below.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_insure_city_item_group, null);
		}
		((TextView) convertView.findViewById(R.id.insure_city_item_group_name)).setText(getGroup(groupPosition).getProvince());
		((ImageView) convertView.findViewById(R.id.insure_city_item_group_icon))
				.setImageResource(isExpanded ? R.drawable.base_arrow_2_down : R.drawable.base_arrow_2_right);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_insure_city_item_child, null);
		}
		((TextView) convertView.findViewById(R.id.insure_city_item_child_name)).setText(getChild(groupPosition, childPosition).getCity_name());
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public ViolationCityEntity getChild(int groupPosition, int childPosition) {
		// Throws when the province's city list is null or the index is out of range.
		return groupBeanList.get(groupPosition).getCitys().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupBeanList.get(groupPosition).getCitys().size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			if (violationCityListener != null)
				violationCityListener.selectCity(getChild(groupPosition, childPosition));
			// Returning false leaves the click unconsumed, so the list's default handling still
			// runs.
			return false;
		}
	};

	public ExpandableListView.OnChildClickListener getOnChildClickListener() {
		return onChildClickListener;
	}

	private ViolationCityListener violationCityListener;

	public void setViolationCityListener(ViolationCityListener violationCityListener) {
		this.violationCityListener = violationCityListener;
	}

	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	interface ViolationCityListener {
		public void selectCity(ViolationCityEntity violationCityEntity);
	}
}
