/*
 * Shows the member's cars as a paged list and lets the user open a car to edit it, add a car, or
 * delete one with a long press. initView binds the views, initDate puts an adapter over listDate
 * and asks for the first page, and initEvents wires the button, header, list and pull-to-refresh
 * listeners. Every load goes through getCarList, which requests the page held in page and appends
 * the parsed cars to listDate, the list the adapter shows. A reload sets page back to 1 and clears
 * listDate first, while a footer pull asks for the next page unless the last response said
 * lastPage. A result from the detail screen or a successful delete restarts the list from page 1.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mycar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MycarActivity extends BaseActivity {

    private HeaderView mHeaderView;

    private PullToRefreshView mPullToRefreshView;
    /**
     * Modes for pullFlag: PULL_INIT before any pull, PULL_HEADER for a reload from the top and
     * PULL_FOOTER for loading the next page.
     */
    private static final int PULL_INIT = 0;

    private static final int PULL_HEADER = -1;

    private static final int PULL_FOOTER = 1;

    private int pullFlag = PULL_INIT;

    /**
     * Number of the next page to request. It starts at 1 and each successful response adds 1, so
     * once the first page has loaded it holds 2.
     */
    private int page = 1;
    /**
     * Cars asked for per request, sent as "pagesize".
     */
    private int pageSize = 10;
    /**
     * Copied from datas.cars.lastPage in each response. While it is true, a footer pull closes
     * without requesting anything.
     */
    private boolean lastPage = false;

    private ListView listView;
    /**
     * Built over listDate, so the rows follow listDate once notifyDataSetChanged is called.
     */
    private MycarAdapter adapter;
    /**
     * 加载原始数据集合
     */
    private ArrayList<CarEntity> listDate = new ArrayList<CarEntity>();

    /**
     * Shown in place of the pull-to-refresh list when the first load comes back with no cars.
     */
    private RelativeLayout rel_message;
    private Button btn_go;

    @Override
    public void initView() {
        // The content view must be set before the findViewById calls below can find these views.
        this.setContentView(R.layout.activity_mycar);
        mHeaderView = (HeaderView) this.findViewById(R.id.headerview);
        mHeaderView.init(R.string.mycarActivity_title, R.drawable.base_icon_back, 0);
        mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pull_refresh_view);
        listView = (ListView) this.findViewById(R.id.mycar_listview);
        rel_message = (RelativeLayout) this.findViewById(R.id.rel_message);
        btn_go = (Button) this.findViewById(R.id.btn_go);
    }

    @Override
    public void initDate() {
        // Stamps the current time as the last update and starts with both the pull header and the
        // pull footer hidden.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        mPullToRefreshView.hiddenHeader();
        mPullToRefreshView.hiddenFooter();
        // The adapter wraps the same listDate that getCarList appends to, so the two must stay
        // paired.
        adapter = new MycarAdapter(mContext, this.listDate);
        listView.setAdapter(adapter);
        // First request, for page 1.
        this.getCarList();
    }

    @Override
    public void initEvents() {
        btn_go.setOnClickListener(addCarListener);
        mHeaderView.setHeaderListener(mHeaderListener);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnItemLongClickListener(mItemLongClickListener);
        mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugUtil.i("onActivityResult", requestCode + ";" + resultCode);
        // Branches on the result code the detail screen returns, not on the request code (BASE or
        // ADD_CAR).
        switch (resultCode) {
            // Result BASE reloads from page 1: the list is cleared before getCarList runs, so the
            // new first page replaces the old rows.
            case Constant.ActivityResult.MycarDetailActivity.BASE:
                this.pullFlag = PULL_HEADER;
                this.page = 1;
                this.listDate.clear();
                this.adapter.notifyDataSetChanged();
                // The header refresh is closed at once with the current time, before the reload's
                // response arrives.
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                this.getCarList();
                break;
            // Result MYCAR_DETAIL_MYCAR_ADD shows the list again, in case an empty first response had hidden it, and
            // then loads page 1 again.
            case Constant.ActivityResult.MycarDetailActivity.MYCAR_DETAIL_MYCAR_ADD:
                this.mPullToRefreshView.setVisibility(View.VISIBLE);
                this.rel_message.setVisibility(View.GONE);
                this.page = 1;
                this.getCarList();
                break;
            default:
                break;
        }

    }

    private View.OnClickListener addCarListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent it = new Intent(mContext, MycarDetailActivity.class);
            // ADD_CAR is passed both as an extra and as the request code, so the detail screen can
            // tell adding from editing (BASE).
            it.putExtra("requestCode", Constant.ActivityResult.MycarActivity.ADD_CAR);
            MycarActivity.this.startActivityForResult(it, Constant.ActivityResult.MycarActivity.ADD_CAR);
        }
    };

    private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            pullFlag = PULL_HEADER;
            page = 1;
            // Clearing before the load means page 1 replaces the old rows instead of being
            // appended after them. notifyDataSetChanged keeps the ListView from showing rows that
            // are gone.
            listDate.clear();
            adapter.notifyDataSetChanged();
            mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            getCarList();
        }
    };

    private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // The footer closes first. When lastPage is true the pull ends here and nothing loads.
            mPullToRefreshView.onFooterRefreshComplete();
            if (!lastPage) {
                pullFlag = PULL_FOOTER;
                getCarList();
            }
        }
    };

    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onLeftClickListener() {
            // The header's left button, the back icon, closes the screen.
            MycarActivity.this.finish();
        }

        @Override
        public void onRightClickListener() {

        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            // The row's CarEntity is read back through the adapter. A null item opens nothing.
            CarEntity car = (CarEntity) listView.getItemAtPosition(position);
            if (car != null) {
                Intent it = new Intent(mContext, MycarDetailActivity.class);
                // Passing the object as an extra requires CarEntity to be Serializable or
                // Parcelable.
                it.putExtra("carEntity", car);
                it.putExtra("requestCode", Constant.ActivityResult.MycarActivity.BASE);
                MycarActivity.this.startActivityForResult(it, Constant.ActivityResult.MycarActivity.BASE);
            }
        }
    };

    /**
     * Sends page and pageSize as a JSON body, for example {"page":1,"pagesize":10}, shows the
     * loading indicator, and on success appends the cars to listDate.
     */
    private void getCarList() {
        LoadingReceiver.show(mContext);
        JSONObject parameterParam = new JSONObject();
        try {
            parameterParam.put("page", page);
            parameterParam.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MemberRequest.cars(parameterParam, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                // page is raised before the body is parsed, so any successful response moves it
                // on. After page 1 the next footer pull asks for page 2.
                page++;
                try {
                    JSONObject json = new JSONObject(result);
                    // Reads the path datas → cars → lastPage. If any key is missing, the
                    // JSONException is caught and lastPage keeps its earlier value.
                    JSONObject datas = json.getJSONObject("datas");
                    JSONObject jsonCars = datas.getJSONObject("cars");
                    lastPage = jsonCars.getBoolean("lastPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // MemberParser parses the same raw string again, separately from the lastPage read
                // above.
                ArrayList<CarEntity> carList = MemberParser.init().cars(result);
                // An empty or null page with no cars loaded hides the list and shows rel_message;
                // an empty later page keeps the cars already shown.
                if ((carList == null || carList.size() == 0) && listDate.isEmpty()) {
                    mPullToRefreshView.setVisibility(View.GONE);
                    rel_message.setVisibility(View.VISIBLE);
                } else if (carList != null) {
                    listDate.addAll(carList);
                    adapter.notifyDataSetChanged();
                }
                // The loading indicator opened at the start of getCarList is dismissed here, after
                // the rows are updated.
                LoadingReceiver.dismiss();
            }
        });
    }

    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            // Declared final so the dialog's button listener can read its id.
            final CarEntity car = (CarEntity) listView.getItemAtPosition(position);

            if (car != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("删除车辆？");
                builder.setTitle("提示");
                builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The dialog is passed on so carDel can dismiss it on success, and it is
                        // also dismissed straight after the call.
                        carDel(car.getId(), dialog);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            // Returning true consumes the long press, so the item click listener does not also
            // open the detail screen for it.
            return true;
        }
    };

    /**
     * Deletes the car with id carid and reloads from page 1 when the parser reports success. A
     * failed delete says so.
     */
    private void carDel(int carid, final DialogInterface dialog) {
        LoadingReceiver.show(mContext);
        MemberRequest.cardel(carid, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                // The parser reduces the response to a single success flag.
                boolean deleted = MemberParser.init().cardel(result);
                if (deleted) {
                    ToastMessageReceiver.showMsg("删除成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Only after a successful delete does the list go back to page 1 and clear, so
                    // the reload shows the list without the deleted car.
                    page = 1;
                    listDate.clear();
                    adapter.notifyDataSetChanged();
                    getCarList();
                } else {
                    ToastMessageReceiver.showMsg("删除失败");
                }
            }
        });
    }

}
