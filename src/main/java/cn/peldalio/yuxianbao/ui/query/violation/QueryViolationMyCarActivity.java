/*
 * Lists the member's cars as a starting point for violation queries. On load it asks the server
 * for page 1 with a page size of 500. A non-empty result fills listDate and binds a fresh adapter;
 * an empty or unparsed result opens QueryViolationActivity in add-then-query mode (type 1) and
 * closes this screen. Tapping a row logs a statistics event and opens QueryViolationActivity in
 * existing-car mode (type 0) with that plate number.
 */
package cn.peldalio.yuxianbao.ui.query.violation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.TelephoneManager;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的车辆违章列表
 */
public class QueryViolationMyCarActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView listview;
	/**
	 * Backing list read by the adapter; it is cleared and refilled only when the server returns at
	 * least one car.
	 */
	private ArrayList<CarEntity> listDate = new ArrayList<CarEntity>();
    private MyCarAdapter adapter ;

	@ViewInject(R.id.headerview)
    private HeaderView mHeaderView;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_query_violation_mycar);
		ViewUtils.inject(this);
		mHeaderView.init(R.string.query_violation, R.drawable.base_icon_back, 0);
		listview= (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initDate() {
		getCarList();
	}
	
	// 获取车辆列表
    private void getCarList() {
        LoadingReceiver.show(mContext);
        JSONObject parameterParam = new JSONObject();
        try {
            parameterParam.put("page", 1);
            // One request of up to 500 cars from page 1; any further pages are not requested.
            parameterParam.put("pagesize", "500");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MemberRequest.cars(parameterParam, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
            	ArrayList<CarEntity> mylist = MemberParser.init().cars(result);
            	// A null list and an empty list both lead to the direct-query screen.
            	if(mylist!=null&&mylist.size()!=0){
            		listDate.clear();
            		listDate.addAll(mylist);
            		 adapter = new MyCarAdapter();
             		 listview.setAdapter(adapter);
             		adapter.notifyDataSetChanged();
            	}else{
            		//跳转到直接查询界面
            		Intent intent = new Intent(QueryViolationMyCarActivity.this,QueryViolationActivity.class);
            			// Type 1 makes the query screen show the entry fields and add the car
            			// before querying.
            			intent.putExtra("type", 1);
            			startActivity(intent);
            			// Finished so that going back from the query screen does not return to an
            			// empty list.
            			finish();
            	}
                // Dismissed after either branch, including after the redirect.
                LoadingReceiver.dismiss();
            }
        });
    }
    

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

    /**
     * 功能：填充数据到演示位置
     */
    private class MyCarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listDate.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read listDate directly, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (listDate.size() != 0) {
                final CarEntity carEntity = listDate.get(position);
                // A recycled row is reused only when its tag is the very same CarEntity instance.
                // Any other row gets a freshly inflated view, so a row built for one car is never
                // shown for another.
                if (convertView==null||convertView.getTag() != carEntity) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_query_violation_item_mycar, null);
                    final String carName = carEntity.getPlatesNumber();
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_name.setText(carName);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// The event label is the value from getEventsLable, a "|" separator,
                        	// then the plate number.
                        	StatService.onEvent(mContext,"violation_query_selectcar", TelephoneManager.getEventsLable()+"|"+carName);
                            // 跳转到违章查询界面
                            Intent intent = new Intent(QueryViolationMyCarActivity.this,QueryViolationActivity.class);
                            // Type 0 makes the query screen load this plate's stored details from
                            // the server.
                            intent.putExtra("type", 0);
                            intent.putExtra("carName",carName);
                            startActivity(intent);
                        }
                    });
                    // Tagging the row with its car lets the reuse check above match it on later
                    // calls.
                    view.setTag(carEntity);
                } else {
                	view=convertView;
                }
            }
            return view;
        }

    }
    
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onRightClickListener() {

		}

		@Override
		public void onLeftClickListener() {
			// The back icon in the header closes the list screen.
			finish();
		}
	};
}
