/*
 * Shows the member's system notices in a pull-to-refresh list, fetched page by page with message
 * type 3 and a page size of 2. initData and a header pull both reset to page 1 and empty the list
 * before getDataList sends the request. A footer pull keeps the current page. The shared pullFlag
 * tells the response callback which path started the request, so it knows whether to clear, which
 * refresh indicator to close and which toast to show, and the callback sets it back to PULL_INIT.
 * initData also calls updateMsg, which sends a separate request for type 3 and hands its response
 * to the parser.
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
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;

/**
 * 我的消息，系统通知
 *
 */
public class MyMsgSystemFragment extends BaseFragment {
    private ListView listView;
    private LinearLayout emptyBox;
    private TextView emptyMsg;
    private MyMsgTempletFragmentAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Shown in place of the pull view when a header load comes back with no entries.
     */
    private RelativeLayout rel_message;
    private TextView tv_info;

    /**
     * Set before each request and read by the callback to choose its path. It holds one of the
     * three PULL_ constants below.
     */
    private int pullFlag = 0;// 上拉，下拉标识
    private final static int PULL_INIT = 0;// 初始化
    private final static int PULL_HEADER = -1;// 下拉
    private final static int PULL_FOOTER = 1;// 上拉

    /**
     * The same list instance is given to the adapter, so additions and clears here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<MyMsgEntity> listDate = new ArrayList<MyMsgEntity>();
    /**
     * Next page to request, starting at 1. It advances only when a response holds at least one
     * entry. For example, page 1 returning 2 entries moves it to 2, while an empty page leaves it
     * unchanged, so the next footer pull asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 2;
    private int msgType = 3; // 消息类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_mymsg_templet, container, false);
        listView = (ListView) inflaterView.findViewById(R.id.mymsg_templet_listview);
        emptyBox = (LinearLayout) inflaterView.findViewById(R.id.mymsg_templet_empty_box);
        emptyMsg = (TextView) inflaterView.findViewById(R.id.mymsg_templet_empty_msg);
        mPullToRefreshView = (PullToRefreshView) inflaterView.findViewById(R.id.pull_refresh_view);
        rel_message = (RelativeLayout) inflaterView.findViewById(R.id.rel_message);
        tv_info = (TextView) inflaterView.findViewById(R.id.tv_info);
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
        adapter = new MyMsgTempletFragmentAdapter(mContext, listDate);
        listView.setAdapter(adapter);
        // Treating the first load as a header pull makes the callback replace the list, close the
        // header and reset the flag.
        pullFlag = PULL_HEADER;
        page = 1;
        listDate.clear();
        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
        getDataList();
      
        updateMsg();
    }

    @Override
    public void initEvents() {
    }

    //获取系统消息
    private void getDataList() {
        LoadingReceiver.show(mContext);
        MemberRequest.msg(page, pageSize, msgType, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {

                // A null result and an empty list are handled alike, as "no entries".
                ArrayList<MyMsgEntity> currentList = MemberParser.init().msg(result);
                if (currentList != null && currentList.size() > 0) {
                    emptyBox.setVisibility(View.GONE);
                    if (pullFlag == PULL_HEADER) {
                        listDate.clear();
                    }

                    page++;

                    listDate.addAll(currentList);
                    adapter.notifyDataSetChanged();
                }else{
                	// Only an empty header load swaps the whole pull view, list included, for
                	// rel_message with its own text. An empty footer load just leaves the rows
                	// already shown.
                	if (pullFlag == PULL_HEADER) {
                		tv_info.setText("还没有系统通知哦~");
                		mPullToRefreshView.setVisibility(View.GONE);
                		rel_message.setVisibility(View.VISIBLE);
                	}
                }

                if (pullFlag == PULL_HEADER) {
                    pullFlag = PULL_INIT;
                    mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                } else if (pullFlag == PULL_FOOTER) {
                    // The toast reports how many entries this page added; a full page gives
                    // "更新到2条记录".
                    if (currentList != null && currentList.size() > 0) {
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
                // On failure the empty box is shown only when nothing has been loaded; rows
                // already shown stay visible. The footer closes and the user is told.
                if (listDate == null || listDate.size() == 0) {
                    emptyMsg.setText("‘哎呀，你还没有（系统通知）哦~");
                    emptyBox.setVisibility(View.VISIBLE);
                } else {
                    emptyBox.setVisibility(View.GONE);
                }
                mPullToRefreshView.onFooterRefreshComplete();
                pullFlag = PULL_INIT;
                ToastMessageReceiver.showMsg(mContext.getString(R.string.error_tips_net_connected));

            }
        });
    }

    private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Resetting page, list and adapter before the request makes a header pull always
            // reload from page 1. This relies on adapter having been created in initData.
            pullFlag = PULL_HEADER;
            page = 1;
            listDate.clear();
            adapter.notifyDataSetChanged();
            // The header is closed with a timestamp right away, and the success callback closes it
            // again with a new one.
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
     * 更新系统通知
     */
    private void updateMsg() {
        LoadingReceiver.show(mContext);
        // The type is the literal 3, the same value as msgType. Only success is handled, and its
        // result goes to the parser without changing this screen.
        MemberRequest.updateMsg(3, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                MemberParser.init().updateMsg(result);
            }
        });
    }
}
