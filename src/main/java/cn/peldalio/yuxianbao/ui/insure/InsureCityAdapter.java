/*
 * Backs the city screen's expandable list. Each group is an InsureCityListEntity with a name, a
 * code and a city list, and each child is an InsureCityEntity. Group 0 is treated specially: it
 * reports a single child row holding a grid of all its cities, drawn by InsureCityHotAdapter.
 * Every other group shows one text row per city. Taps on either kind of row reach the same
 * InsureCityListener, but only the ordinary child path first copies the group's name and code into
 * the city as its province name and code.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;
import cn.peldalio.yuxianbao.entity.InsureCityListEntity;
import cn.peldalio.yuxianbao.view.FixateScrollGridView;

import java.util.ArrayList;

/**
 * 投保城市adapter
 *
 */
public class InsureCityAdapter extends BaseExpandableListAdapter{
	/**
	 * The caller's list is stored as given, so removeSelect changes the same list the caller
	 * holds.
	 */
	private ArrayList<InsureCityListEntity> groupBeanList;
	private Context context;
	
	public InsureCityAdapter(Context context,ArrayList<InsureCityListEntity> groupBeanList) {
		this.context = context;
		this.groupBeanList = groupBeanList;
	}

	/**
	 * Looks up each view on first access and caches it in the holder, so a recycled group row
	 * skips findViewById.
	 */
	class GroupViewHolder {
		TextView name;
		ImageView icon;
		View baseView;

		public GroupViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getName() {
			if (name == null) {
				name = (TextView) baseView
						.findViewById(R.id.insure_city_item_group_name);
			}
			return name;
		}

		public ImageView getIcon() {
			if (icon == null) {
				icon = (ImageView) baseView
						.findViewById(R.id.insure_city_item_group_icon);
			}
			return icon;
		}

	}
	
	class ChildViewHolder {
		TextView name;
		View baseView;

		public ChildViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getName() {
			if (name == null) {
				name = (TextView) baseView
						.findViewById(R.id.insure_city_item_child_name);
			}
			return name;
		}
	}
	
	@Override
	public int getGroupCount() {
		return groupBeanList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returns true on that basis.
		return groupPosition;
	}

	@Override
	public InsureCityListEntity getGroup(int groupPosition) {
		return groupBeanList.get(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A group row is inflated once and reused through its tagged holder afterwards.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_insure_city_item_group, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		InsureCityListEntity group = getGroup(groupPosition);
		TextView nameTV = holder.getName();
		ImageView iconIMV = holder.getIcon();
		nameTV.setText(group.getName());

		if (isExpanded) {
			iconIMV.setImageResource(R.drawable.base_arrow_2_down);
		} else {
			iconIMV.setImageResource(R.drawable.base_arrow_2_right);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view=null;
		// Because getChildrenCount reports 1 for group 0, this branch always runs with
		// childPosition 0 and draws the whole grid.
		if(groupPosition==0){//热门城市
			view = getChildViewHot(groupPosition, childPosition, isLastChild, convertView, parent);
		}else{
			// A fresh row is inflated on every call; convertView is not reused for ordinary city
			// rows.
			view = LayoutInflater.from(context).inflate(R.layout.activity_insure_city_item_child, null);
			ChildViewHolder holder = new ChildViewHolder(view);
			view.setTag(holder);
			InsureCityEntity child = getChild(groupPosition, childPosition);
			TextView nameTV = holder.getName();
			nameTV.setText(child.getName());
		}
		return view;
	}
	
	public View getChildViewHot(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_insure_city_item_child_hot, null);
		FixateScrollGridView fsgridview=(FixateScrollGridView)view.findViewById(R.id.insure_city_item_child_hot_fsgridview);
		// A new InsureCityHotAdapter over group 0's full city list is built each time the grid row
		// is drawn.
		fsgridview.setAdapter(new InsureCityHotAdapter(context, getGroup(groupPosition).getCity()));
		fsgridview.setOnItemClickListener(mItemClickListener);
		return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void removeSelect(int groupPosition, int childPosition) {
		// Only the data changes; notifyDataSetChanged must be called afterwards for the list to
		// redraw.
		groupBeanList.get(groupPosition).getCity().remove(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public InsureCityEntity getChild(int groupPosition, int childPosition) {
		return groupBeanList.get(groupPosition).getCity().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// For example, a hot group of 12 cities counts as 1 child, while group 2 with 5 cities
		// counts as 5.
		return groupPosition==0?1:groupBeanList.get(groupPosition).getCity().size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * ChildItem点击
	 */
	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			InsureCityEntity insureCityEntity=getChild(groupPosition,childPosition);
			// Rows with a null entity or name are ignored. Province name and code are written onto
			// the shared entity itself, so they persist in the adapter data.
			if(insureCityEntity!=null&&insureCityEntity.getName()!=null){
				insureCityEntity.setProvinceName(getGroup(groupPosition).getName());
				insureCityEntity.setProvinceCode(getGroup(groupPosition).getCode());
				if(insureCityListener!=null)
					insureCityListener.selectCity(insureCityEntity);
			}
			// Returning false leaves the click unconsumed, so ExpandableListView still runs its
			// default handling.
			return false;
		}
	};
	
	public ExpandableListView.OnChildClickListener getOnChildClickListener(){
		return onChildClickListener;
	}
	
	/**
	 * 热门城市Item点击
	 */
	private AdapterView.OnItemClickListener mItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FixateScrollGridView fsgridview = (FixateScrollGridView)parent;
			// Grid taps pass the entity straight through, without setting province fields.
			InsureCityEntity insureCityEntity=(InsureCityEntity)fsgridview.getItemAtPosition(position);
			if(insureCityEntity!=null&&insureCityEntity.getName()!=null&&insureCityListener!=null)
				insureCityListener.selectCity(insureCityEntity);
		}
	};
	
	/**
	 * While this is null, taps on either row type are ignored.
	 */
	private InsureCityListener insureCityListener;
	
	public void setInsureCityListener(InsureCityListener insureCityListener){
		this.insureCityListener=insureCityListener;
	}
	
	/**
	 * 城市选择监听
	 */
	interface InsureCityListener{
		public void selectCity(InsureCityEntity insureCityEntity);
	}
}
