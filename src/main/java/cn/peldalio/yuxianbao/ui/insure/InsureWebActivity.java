/*
 * Web page screen built on BaseWebActivity, whose back arrow and hardware back key follow one
 * rule: step back through jsControl when it exists and webBack is set, otherwise close the screen.
 */
package cn.peldalio.yuxianbao.ui.insure;

import cn.peldalio.yuxianbao.ui.BaseWebActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;

public class InsureWebActivity extends BaseWebActivity {

    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onRightClickListener() {
        }

        @Override
        public void onLeftClickListener() {

            DebugUtil.i(getClass(), "insureWebview.onLeftClickListener");
            // This is the same test as onBackPressed, so the header arrow and the system back key
            // behave alike.
            if (jsControl != null && webBack) {
                jsControl.backWebView();
            } else {
                finish();
            }
        }
    };

    @Override
    public void addExpand() {

        DebugUtil.i(getClass(), "insureWebview.addExpand");
        // 添加头部监听器
        mHeaderView.setHeaderListener(mHeaderListener);
    }

    @Override
    public void onBackPressed() {

        if (jsControl != null && webBack) {
            jsControl.backWebView();
        } else {
            finish();
        }
    }
}
