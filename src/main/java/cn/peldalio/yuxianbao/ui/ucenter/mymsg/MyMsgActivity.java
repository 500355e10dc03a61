/*
 * Hosts the message screen: a header whose back button closes it, and a tab pager with two tabs,
 * account messages from MyMsgAccountFragment and system messages from MyMsgSystemFragment, opening
 * on the first. The tabs, their adapter and the starting tab all come from a listener given to
 * VptView. That listener is registered before loadData is called, so it is in place when the pager
 * loads.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mymsg;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.vpt.VptAdapter;
import cn.peldalio.yuxianbao.view.vpt.VptTabInfo;
import cn.peldalio.yuxianbao.view.vpt.VptView;

import java.util.ArrayList;

public class MyMsgActivity extends BaseActivity {
    /**
     * Set to this in initView and read by initAdapter to get the support fragment manager.
     */
    private MyMsgActivity msgActivity;

    private HeaderView mHeaderView;

    /**
     * 容器_增强ViewPagerTab
     */
    private VptView mViewPagerTabView;

    @Override
    public void initView() {
        msgActivity = this;
        this.setContentView(R.layout.activity_mymsg);
        mHeaderView = (HeaderView) this.findViewById(R.id.headerview);
        mHeaderView.init(R.string.myMsgActivity_title, R.drawable.base_icon_back, 0);
        mViewPagerTabView = (VptView) this.findViewById(R.id.activity_mymsg_vpt);
    }

    @Override
    public void initDate() {
        mViewPagerTabView.setViewPagerTabViewListener(new VptView.ViewPagerTabViewListener() {
            @Override
            public ArrayList<VptTabInfo> supplyTabs(ArrayList<VptTabInfo> tabs) {
                // The tab ids 0 and 1 follow the order the tabs are added.
                tabs.add(new VptTabInfo(0, getString(R.string.myMsgActivity_notice), MyMsgAccountFragment.class));
                tabs.add(new VptTabInfo(1, getString(R.string.myMsgActivity_system), MyMsgSystemFragment.class));
                return tabs;
            }

            @Override
            public VptAdapter initAdapter(ArrayList<VptTabInfo> mTabs) {
                return new VptAdapter(mContext, msgActivity.getSupportFragmentManager(), mTabs);
            }

            @Override
            public int supplyTabsCurrent() {
                // Returns index 0, so the screen opens on the account messages tab.
                return 0;// 默认启动第一个
            }
        });
        // Called only after the listener above is set, so the pager can take its tabs from it.
        mViewPagerTabView.loadData();
    }

    @Override
    public void initEvents() {
        mHeaderView.setHeaderListener(mHeaderListener);
    }

    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onLeftClickListener() {
            // The header's left button, the back icon, closes the screen.
            MyMsgActivity.this.finish();
        }

        @Override
        public void onRightClickListener() {

        }
    };


}
