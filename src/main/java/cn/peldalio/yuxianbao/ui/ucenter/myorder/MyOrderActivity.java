/*
 * Lists the member's orders in pages of twenty inside a pull-to-refresh view. When the first page
 * comes back empty, it shows a "no orders" panel with a button to place one. headerDataLoad
 * restarts at page 1 and clears the list, while a footer pull asks for the next page. The shared
 * callback reads pullFlag to decide whether to replace or append and which indicator to close. A
 * reload from page 1 is also triggered by the static needRefresh flag on resume and by the adapter
 * through MyOrderListener after a cancel.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.OrderEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureCarActivity;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;

public class MyOrderActivity extends BaseActivity {

    /**
     * Any screen can set this to true; onResume then reloads from page 1 and clears it, so the
     * reload happens once.
     */
    public static boolean needRefresh = false;

    private HeaderView mHeaderView;
    private PullToRefreshView mPullToRefreshView;

    /**
     * pullFlag takes one of these three values: PULL_HEADER makes a reply replace the list,
     * PULL_FOOTER makes it append, and PULL_INIT means no load is pending.
     */
    private static final int PULL_INIT = 0;
    private static final int PULL_HEADER = -1;
    private static final int PULL_FOOTER = 1;
    private int pullFlag = PULL_INIT;// 默认初始化

    private ListView listView;
    private RelativeLayout rel_message;
    private TextView tv_info;
    private Button btn_go;

    private MyOrderAdapter adapter;
    /**
     * This list is the adapter's backing list, so every change here must be followed by
     * adapter.notifyDataSetChanged() before the rows update.
     */
    private ArrayList<OrderEntity> listDate = new ArrayList<OrderEntity>();
    /**
     * This is the next page to request. It starts at 1 and advances only after a non-empty reply.
     * For example, two footer loads after the first page leave it at 4.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myorder);

        mHeaderView = (HeaderView) findViewById(R.id.headerview);
        mHeaderView.init(R.string.myorderActivity_title, R.drawable.base_icon_back, 0);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.myorder_listview);
        rel_message = (RelativeLayout) findViewById(R.id.rel_message);
        tv_info = (TextView) findViewById(R.id.tv_info);
        btn_go = (Button) findViewById(R.id.btn_go);

        tv_info.setText("还没有订单呢");
        btn_go.setText("去下单");
    }

    @Override
    public void initDate() {
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        // The adapter has to exist before headerDataLoad runs, because that method calls
        // notifyDataSetChanged on it.
        adapter = new MyOrderAdapter(mContext, listDate);
        adapter.setMyOrderListener(myOrderListener);
        listView.setAdapter(adapter);
        headerDataLoad();
    }

    @Override
    public void initEvents() {
        mHeaderView.setHeaderListener(mHeaderListener);
        btn_go.setOnClickListener(addOrderListener);
        listView.setOnItemClickListener(mOnItemClickListener);
        mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
    }

    private View.OnClickListener addOrderListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // With no saved car list (null or empty), the user is sent to InsureActivity;
            // otherwise the user goes to InsureCarActivity.
            if (MemberOrm.findInComeCarList() == null
                    || MemberOrm.findInComeCarList().size() == 0) {
                intent.setClass(mContext, InsureActivity.class);
            } else {
                intent.setClass(mContext, InsureCarActivity.class);
            }
            // The request code travels as an extra; the activity is started with startActivity, so
            // no result comes back here.
            intent.putExtra("requestCode", 1501);
            startActivity(intent);
        }

    };

    // 返回按钮
    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onLeftClickListener() {
            finish();
        }

        @Override
        public void onRightClickListener() {

        }

    };

    // 下拉刷新
    private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            headerDataLoad();
        }

    };

    // 上拉刷新
    private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // No page reset here: page already points one past the last page loaded, so the
            // request fetches the following page.
            pullFlag = PULL_FOOTER;
            getDataList();
        }

    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            // getItemAtPosition returns the adapter's OrderEntity, the same object the row was
            // drawn from.
            OrderEntity order = (OrderEntity) listView.getItemAtPosition(position);
            if (order != null) {
                Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                intent.putExtra(MyOrderDetailActivity.TAG, order);
                startActivity(intent);
            }
        }

    };

    public interface MyOrderListener {
        void refresh();
    }

    private MyOrderListener myOrderListener = new MyOrderListener() {

        @Override
        public void refresh() {
            headerDataLoad();
        }

    };

    private void headerDataLoad() {
        // The list is emptied and the header indicator closed before the request is sent, so the
        // user sees an empty list while the first page loads.
        pullFlag = PULL_HEADER;
        page = 1;
        listDate.clear();
        adapter.notifyDataSetChanged();
        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
        getDataList();
    }

    private void getDataList() {
        LoadingReceiver.show(mContext);

        // Both callbacks run after this method returns, so they read pullFlag as it stands when
        // the reply arrives, not as it was at the call.
        OrderRequest.myOrders(page, pageSize, new HttpHelperCallback() {

            @Override
            public void onSuccess(String result) {
                ArrayList<OrderEntity> orderList = OrderParser.init().myOrders(result);
                // On a non-empty reply during a header load, the list is cleared again before
                // adding, so the reply replaces the contents. For example, with page at 3, a
                // header load sets page to 1 and the reply moves it to 2.
                if (orderList != null && orderList.size() > 0) {
                    if (pullFlag == PULL_HEADER) {
                        listDate.clear();
                    }
                    page++;
                    listDate.addAll(orderList);
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                    rel_message.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty reply hides the list only on a header load. An empty footer reply
                    // keeps the rows already shown and only reports that nothing more exists.
                    if (pullFlag == PULL_HEADER) {
                        mPullToRefreshView.setVisibility(View.GONE);
                        rel_message.setVisibility(View.VISIBLE);
                    }
                }
                if (pullFlag == PULL_HEADER) {
                    pullFlag = PULL_INIT;
                    mPullToRefreshView.onHeaderRefreshComplete("更新于:"
                            + new Date().toLocaleString());
                } else if (pullFlag == PULL_FOOTER) {
                    if (orderList != null && orderList.size() > 0) {
                        // The toast reports how many orders this page added, not the total now
                        // shown.
                        ToastMessageReceiver.showMsg("更新到" + orderList.size() + "条记录");
                    } else {
                        ToastMessageReceiver.showMsg("没有更多信息了");
                    }
                    mPullToRefreshView.onFooterRefreshComplete();
                    pullFlag = PULL_INIT;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the "no orders" message appears only when nothing is loaded; the footer
                // closes, pullFlag is reset and the user is told.
                if (listDate == null || listDate.size() == 0) {
                    mPullToRefreshView.setVisibility(View.GONE);
                    rel_message.setVisibility(View.VISIBLE);
                } else {
                    rel_message.setVisibility(View.GONE);
                }
                // The footer indicator is closed and pullFlag reset even when a header load
                // failed; the header indicator was already closed in headerDataLoad.
                mPullToRefreshView.onFooterRefreshComplete();
                pullFlag = PULL_INIT;
                ToastMessageReceiver.showMsg(getString(R.string.error_tips_net_connected));
            }

        });
    }

    @Override
    protected void onResume() {
        // The reload runs before super.onResume(), and the flag is cleared afterwards so later
        // resumes do not reload again.
        if (needRefresh) {
            headerDataLoad();
            needRefresh = false;// reset
        }
        super.onResume();
    }

}
