/*
 * Lists account messages of msgType 1, twenty per page, with pull-to-refresh, as one tab of the
 * message screen. onCreateView inflates and binds the views, initView wires the pull listeners,
 * and initData attaches the adapter, loads page 1 and calls updateMsg. Every load goes through
 * getDataList, whose callback reads pullFlag to decide whether to replace or append rows and which
 * refresh to close, so pullFlag must be set before each call. page moves forward only when a
 * response brings rows.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mymsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.MyMsgEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseFragment;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;

/**
 * 我的消息：账户消息
 */
public class MyMsgAccountFragment extends BaseFragment {

    private PullToRefreshView mPullToRefreshView;
    /**
     * Modes for pullFlag, read by the getDataList callback and set back to PULL_INIT once a
     * response has been handled.
     */
    private static final int PULL_INIT = 0;
    private static final int PULL_HEADER = -1;
    private static final int PULL_FOOTER = 1;
    private int pullFlag = PULL_INIT;

    private ListView listView;

    /**
     * 加载原始数据集合
     */
    private ArrayList<MyMsgEntity> listDate = new ArrayList<MyMsgEntity>();


    private MyMsgTempletFragmentAdapter adapter;

    private LinearLayout emptyBox;
    private TextView emptyMsg;

    /**
     * Number of the next page to request. It moves forward only when a response contains rows.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Shown in place of the list when a reload returns no messages.
     */
    private RelativeLayout rel_message;

    /**
     * Message type sent with every msg request.
     */
    private int msgType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_mymsg_templet, container, false);

        listView = (ListView) inflaterView.findViewById(R.id.mymsg_templet_listview);
        emptyBox = (LinearLayout) inflaterView.findViewById(R.id.mymsg_templet_empty_box);
        emptyMsg = (TextView) inflaterView.findViewById(R.id.mymsg_templet_empty_msg);

        mPullToRefreshView = (PullToRefreshView) inflaterView.findViewById(R.id.pull_refresh_view);

        rel_message = (RelativeLayout) inflaterView.findViewById(R.id.rel_message);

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
        adapter = new MyMsgTempletFragmentAdapter(mContext, this.listDate);
        listView.setAdapter(adapter);
        // The first load is run as a reload, so its response closes the header refresh, and an
        // empty result shows rel_message.
        this.pullFlag = PULL_HEADER;
        this.page = 1;
        this.listDate.clear();
        this.getDataList();
        // updateMsg is sent straight after the list request, without waiting for it.
        updateMsg();
    }

    @Override
    public void initEvents() {
    }

    private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // The mode is set before getDataList so the callback treats this response as a reload.
            pullFlag = PULL_HEADER;
            page = 1;
            listDate.clear();
            adapter.notifyDataSetChanged();
            mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            getDataList();
        }
    };

    private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            pullFlag = PULL_FOOTER;
            // page already points at the next page after a successful load
            getDataList();
        }
    };

    /**
     * 获取列表数据
     */
    private void getDataList() {
        LoadingReceiver.show(mContext);

        MemberRequest.msg(page, pageSize, msgType, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                // The parser may return null, which is handled the same as an empty list.
                ArrayList<MyMsgEntity> currentList = MemberParser.init().msg(result);
                DebugUtil.i(getClass(), currentList == null ? null : currentList.size());
                if (currentList != null && currentList.size() > 0) {
                    emptyBox.setVisibility(View.GONE);
                    // In reload mode the list is cleared again just before appending, so only this
                    // response's rows remain.
                    if (pullFlag == PULL_HEADER) {
                        listDate.clear();
                    }
                    // Example: a first page with 20 rows sets page to 2. An empty or failed footer
                    // load leaves page alone, so the next pull asks for the same page again.
                    page++;
                    listDate.addAll(currentList);
                    adapter.notifyDataSetChanged();
                } else if (pullFlag == PULL_HEADER) {
                    mPullToRefreshView.setVisibility(View.GONE);
                    rel_message.setVisibility(View.VISIBLE);
                }
                if (pullFlag == PULL_HEADER) {
                    pullFlag = PULL_INIT;
                    mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                } else if (pullFlag == PULL_FOOTER) {
                    if (currentList != null && currentList.size() > 0) {
                        // Example: a footer page with 5 rows shows "更新到5条记录".
                        ToastMessageReceiver.showMsg("更新到" + currentList.size() + "条记录");
                    } else {
                        ToastMessageReceiver.showMsg("没有更多信息了");
                    }
                    mPullToRefreshView.onFooterRefreshComplete();
                    pullFlag = PULL_INIT;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // When a request fails with no rows loaded, the empty box is shown. Any rows
                // already loaded are kept. The footer closes and the user is told.
                if (listDate == null || listDate.size() == 0) {
                    emptyMsg.setText("‘哎呀，你还没有（账户通知）哦~");
                    emptyBox.setVisibility(View.VISIBLE);
                } else {
                    emptyBox.setVisibility(View.GONE);
                }
                // Only the footer refresh is closed on failure, and pullFlag goes back to
                // PULL_INIT whatever the mode was.
                mPullToRefreshView.onFooterRefreshComplete();
                pullFlag = PULL_INIT;
                ToastMessageReceiver.showMsg(mContext.getString(R.string.error_tips_net_connected));
            }
        });
    }

    /**
     * Shows the loading indicator, calls MemberRequest.updateMsg with 1, and hands the response to
     * MemberParser.updateMsg. Nothing here reads a result.
     */
    private void updateMsg() {
        LoadingReceiver.show(mContext);
        MemberRequest.updateMsg(1, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                MemberParser.init().updateMsg(result);
            }
        });
    }

}
