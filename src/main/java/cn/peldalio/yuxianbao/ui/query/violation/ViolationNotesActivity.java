/*
 * Shows the violation records handed over by the launching screen and lets the user re-run the
 * same query for another city. The record list and the query JSON come in as intent extras.
 * initDate shows either the list panel or the empty-message panel. The header's right button opens
 * ChooseCityActivity for a result. When a city comes back, its province and city codes are written
 * into the saved query, which is sent again. The parsed reply replaces listDate, which the inner
 * adapter reads on every call.
 */
package cn.peldalio.yuxianbao.ui.query.violation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.ViolationCityEntity;
import cn.peldalio.yuxianbao.entity.ViolationEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolationNotesActivity extends BaseActivity{
     
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	private ListView listview;
	private LinearLayout lin_notes;
	private RelativeLayout rel_message;
	/**
	 * The adapter reads this field on each call rather than holding a copy, so assigning a new
	 * list here is picked up by the next notifyDataSetChanged.
	 */
	private ArrayList<ViolationEntity> listDate = new ArrayList<ViolationEntity>();
	private ViolationNotesAdapter adapter;
	
	ViolationCityEntity violationCityEntity;
	String provinceCode;
	/**
	 * Query parameters from the caller, kept so a city change can overwrite the province and city
	 * codes and resend the same query.
	 */
	private JSONObject violation;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_violation_notes);
		Intent intent = getIntent();
		// This is null when the "list" extra is absent; initDate treats null the same as an empty
		// list.
		listDate =(ArrayList<ViolationEntity>) intent.getSerializableExtra("list");
		String violationJson= intent.getStringExtra("violation");
		try {
			violation=new JSONObject(violationJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String carName=intent.getStringExtra("carName");
		// ViewUtils fills the @ViewInject fields here, so mHeaderView is null until this call and
		// its init must come after it.
		ViewUtils.inject(this);
		mHeaderView.init(carName,R.drawable.base_icon_back,R.drawable.base_icon_change_city);
		
		listview=(ListView)findViewById(R.id.listview);
		lin_notes=(LinearLayout)findViewById(R.id.lin_notes);
		rel_message=(RelativeLayout)findViewById(R.id.rel_message);
	}

	@Override
	public void initDate() {
		// A null or empty list hides lin_notes and shows rel_message; any records give the
		// opposite visibility.
		if (listDate==null||listDate.size()==0) {
			lin_notes.setVisibility(View.GONE);
			rel_message.setVisibility(View.VISIBLE);
		}else{
			lin_notes.setVisibility(View.VISIBLE);
			rel_message.setVisibility(View.GONE);
			
			adapter =new ViolationNotesAdapter();
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; the request code 0 used when ChooseCityActivity is started
		// is not consulted.
		switch (resultCode) {
			case Constant.ActivityResult.ViolationCityActivity.BASE:
				if (null!=data) {
					// The city comes back as a serialized entity under ViolationCityEntity.TAG,
					// and the province code as a separate string extra.
					violationCityEntity=(ViolationCityEntity)data.getExtras().getSerializable(ViolationCityEntity.TAG);
               provinceCode=data.getStringExtra("provinceCode");	
               
				try {
					// The codes are overwritten in the same JSONObject, so later city changes
					// start from the most recent codes.
					violation.remove("provinceCode");
					violation.put("provinceCode", provinceCode);
					violation.remove("cityCode");
					violation.put("cityCode", violationCityEntity.getCity_code());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				getData(violation);
				}
				break;

			default:
				break;
		}
	}
	
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		
		@Override
		public void onRightClickListener() {
			Intent intent =new Intent();
			intent.setClass(ViolationNotesActivity.this,ChooseCityActivity.class);
			startActivityForResult(intent, 0);
		}
		
		@Override
		public void onLeftClickListener() {
			finish();
		}
	};
	
	 
	
	/**
	 * 按所选城市重新查询违章记录并刷新列表
	 */
	private void getData(JSONObject violation) {
		MemberRequest.violationQuery(violation,new HttpHelperCallback(){
			@Override
			public void onSuccess(String result) {
				ArrayList<ViolationEntity> list = MemberParser.init().violationquery(result);
				
				// A fresh list is assigned rather than the old one being cleared. When the parser
				// returns null or nothing, listDate ends up empty and the message panel is shown.
				listDate = new ArrayList<ViolationEntity>();
				if (list!=null&&list.size()!=0) {
					listDate.addAll(list);
				}
				
				if (listDate==null||listDate.size()==0) {
					lin_notes.setVisibility(View.GONE);
					rel_message.setVisibility(View.VISIBLE);
				}else{
					lin_notes.setVisibility(View.VISIBLE);
					rel_message.setVisibility(View.GONE);
				}
				
				// The adapter exists only if initDate had records; when the first list was empty
				// it is created and attached here.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ViolationNotesAdapter();
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				
				
			}
			
		});
	}
	
	private class ViolationNotesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listDate.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			
			if(listDate.size()!=0){
				ViolationEntity violationEntity = listDate.get(position);
				// A recycled row is reused only when its tag is the very same entity object,
				// compared by reference. Any other row is replaced by a newly inflated one.
				if (view != null && view.getTag() == violationEntity) {
					return view;
				} 
				String time = violationEntity.getTime();
				String area = violationEntity.getArea();
				String act = violationEntity.getAct();
				String money =violationEntity.getMoney();
				String fen = violationEntity.getFen();
				
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				view = inflater.inflate(R.layout.activity_violation_notes_item, null);
				
				TextView tv_time =(TextView) view.findViewById(R.id.tv_time);
				TextView tv_area =(TextView)view.findViewById(R.id.tv_area);
				TextView tv_violation =(TextView)view.findViewById(R.id.tv_violation);
				TextView tv_money =(TextView)view.findViewById(R.id.tv_money);
				
				tv_time.setText(time);
				tv_area.setText(area);
				tv_violation.setText(act);
				// Amount and points are joined into one label: money "200" and fen "3" give
				// "200元/3".
				tv_money.setText(money+"元/"+fen);
				
				view.setTag(violationEntity);
			} else {
				view = null;
			}
			
			
			return view;
		}

	}
	

}
