/*
 * Lists saved vehicle records from CarHistoryDao. Tapping a record opens InsurePriceActivity with
 * the record's fields in a bundle under "inputBundle". A long press selects the record and
 * installs a context menu, whose edit item opens InsureActivity with the same bundle and whose
 * delete item removes the record and reloads the list. The header's right button opens
 * InsureActivity with no extras. onItemLongClickVo is the state shared by the click handlers, the
 * menu handler and getInputIntent.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.adapter.CarHistoryAdapter;
import cn.peldalio.yuxianbao.orm.CarHistoryDao;
import cn.peldalio.yuxianbao.util.ActivityManager;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.CarHistory;

import java.util.ArrayList;

public class CarHistoryActivity extends BaseActivity {

	private HeaderView mHeaderView;
	private ListView listView;
	private CarHistoryAdapter adapter;
	/**
	 * The adapter keeps this same list, so refreshListView fills it in place instead of replacing
	 * it.
	 */
	private ArrayList<CarHistory> carHistories = new ArrayList<CarHistory>();
	/**
	 * Set by both a tap and a long press, and read later by onContextItemSelected and
	 * getInputIntent.
	 */
	private CarHistory onItemLongClickVo = null;
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onRightClickListener() {
			// No extras are passed, so InsureActivity starts without an existing record.
			startActivity(new Intent(mContext, InsureActivity.class));
		}

		@Override
		public void onLeftClickListener() {
			
			mActivity.finish();
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			ListView listView = (ListView) parent;
			onItemLongClickVo = (CarHistory) listView.getItemAtPosition(position);
			if (onItemLongClickVo != null) {
				ItemOnLongClick();
			}
			// Returning false leaves the long press unconsumed, so ListView goes on to show the
			// context menu built by the listener installed just above.
			return false;
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView) parent;
			onItemLongClickVo = (CarHistory) listView.getItemAtPosition(position);
			if (onItemLongClickVo != null) {
				Intent inputIntent = getInputIntent();
				inputIntent.setClass(mContext, InsurePriceActivity.class);
				startActivity(inputIntent);
			}
		}
	};
	
	@Override
	public void initView() {
		// Registers this screen on the app's ActivityManager stack.
		ActivityManager.getActivityManager().pushActivity(this);
		setContentView(R.layout.activity_car_history);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("投保车辆选择", R.drawable.base_icon_back, R.drawable.base_icon_add);
		listView = (ListView) findViewById(R.id.activity_car_history_lv);
	}

	@Override
	public void initDate() {
		// The adapter must exist before refreshListView, which does nothing while adapter is null.
		adapter = new CarHistoryAdapter(mContext, carHistories);
		listView.setAdapter(adapter);
		refreshListView();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		listView.setOnItemClickListener(onItemClickListener);
	}

	private void refreshListView() {
		if (adapter != null) {
			carHistories.clear();
			// Each refresh replaces the whole list with a fresh queryAll result.
			carHistories.addAll(CarHistoryDao.instance().queryAll());
			adapter.notifyDataSetChanged();
		}
	}

	private void ItemOnLongClick() {
		// The listener is set again on every long press. Its item ids 0 and 1 are the cases
		// handled in onContextItemSelected.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "修改");
				menu.add(0, 1, 0, "删除");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			// 修改
			Intent inputIntent = getInputIntent();
			inputIntent.setClass(mContext, InsureActivity.class);
			startActivity(inputIntent);
			break;
		case 1:
			// 删除
			CarHistoryDao.instance().delete(onItemLongClickVo);
			refreshListView();
			showMsg("删除成功");
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Copies the selected record's fields into a bundle and returns an intent with no target, and
	 * each caller sets the target class. onItemLongClickVo must be non-null when this is called.
	 */
	private Intent getInputIntent() {
		Intent inputIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("id", onItemLongClickVo.getId());
		bundle.putInt("isnewcar", onItemLongClickVo.getIsnewcar());
		bundle.putString("ticket", onItemLongClickVo.getTicket());
		bundle.putString("contact", onItemLongClickVo.getContact());
		bundle.putString("phone", onItemLongClickVo.getPhone());
		bundle.putInt("valuationInsurance", onItemLongClickVo.getValuationInsurance());
		// If totalprice doesn't parse, only totalprice is left out of the bundle.
		bundle.putInt("buyyear", onItemLongClickVo.getBuyyear());
		try {
			// For example, a totalprice of "12.5" is stored as 12.5f.
			bundle.putFloat("totalprice", Float.parseFloat(onItemLongClickVo.getTotalprice()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		bundle.putString("duedate", onItemLongClickVo.getDuedate());

		inputIntent.putExtra("inputBundle", bundle);
		return inputIntent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the records each time the screen returns, so records added or edited in other
		// screens appear here.
		refreshListView();
	}
}
