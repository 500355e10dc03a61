/*
 * Shows account notices in a list by sending one message request with type -1, page 0 and a page
 * size of 20 when initData runs. The parsed entries are appended to the list shared with the
 * adapter. The empty box is decided twice: once right after the request starts, from the list as
 * it is then, and again in the success callback, which hides it once any entry exists. The pull
 * listeners only record the direction in pullFlag, and page is never changed here.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mymsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.MyMsgEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseFragment;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;

/**
 *  我的消息，账户通知
 *
 */
public class MyMsgTempletFragment extends BaseFragment {
    private ListView listView;
    private LinearLayout emptyBox;
    private TextView emptyMsg;
    private MyMsgTempletFragmentAdapter adapter;
    private PullToRefreshView mPullToRefreshView;

    private int pullFlag = 0;// 上拉，下拉标识
    private final static int PULL_INIT = 0;// 初始化
    private final static int PULL_HEADER = -1;// 下拉
    private final static int PULL_FOOTER = 1;// 上拉

    /**
     * Same instance as the adapter's backing list, so appends here become rows after
     * notifyDataSetChanged.
     */
    private ArrayList<MyMsgEntity> listDate = new ArrayList<MyMsgEntity>();
    private int page = 0;
    private int pageSize = 20;
    private int msgType = -1; // 消息类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_mymsg_templet, container, false);
        listView = (ListView) inflaterView.findViewById(R.id.mymsg_templet_listview);
        emptyBox = (LinearLayout) inflaterView.findViewById(R.id.mymsg_templet_empty_box);
        emptyMsg = (TextView) inflaterView.findViewById(R.id.mymsg_templet_empty_msg);
        mPullToRefreshView = (PullToRefreshView) inflaterView.findViewById(R.id.pull_refresh_view);

        return inflaterView;
    }

    @Override
    public void initView() {
        mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    @Override
    public void initData() {
        // The adapter has to exist before getDataList runs, because getDataList calls
        // notifyDataSetChanged on it synchronously.
        adapter = new MyMsgTempletFragmentAdapter(mContext, listDate);
        listView.setAdapter(adapter);
        getDataList();
    }

    @Override
    public void initEvents() {
    }

    private void getDataList() {
        LoadingReceiver.show(mContext);
        MemberRequest.msg(page, pageSize, msgType, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                ArrayList<MyMsgEntity> currentList = MemberParser.init().msg(result);
                // Entries are appended without clearing, so another call to getDataList would add
                // its results after the existing rows.
                if (currentList != null) {
                    listDate.addAll(currentList);
                    adapter.notifyDataSetChanged();
                    // The callback only ever hides the box. Showing it is left to the synchronous
                    // check after the request.
                    if (listDate.size() > 0) {
                        emptyBox.setVisibility(View.GONE);
                    }
                }
            }
        });

        // This runs right after the request is started, before its callback, so on the first load
        // the list is still empty and the empty box is shown until messages arrive.
        if (listDate == null || listDate.size() == 0) {
            emptyMsg.setText("‘哎呀，你还没有（账户通知）哦~");
            emptyBox.setVisibility(View.VISIBLE);
        } else {
            emptyBox.setVisibility(View.GONE);
        }

        // Refreshes rows with whatever the list holds at this moment; the callback refreshes again
        // once its entries are added.
        adapter.notifyDataSetChanged();
    }

    private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            pullFlag = PULL_HEADER;

        }
    };

    private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            pullFlag = PULL_FOOTER;

        }
    };
}
