/*
 * Web payment screen whose header shows a back arrow and a my-orders icon. The icon closes the
 * open web windows through WebReceiver and opens MyOrderActivity, while the arrow closes the
 * screen, first opening HomeActivity unless the intent's isFromOrder extra is true. The hardware
 * back key follows the web-back rule in onBackPressed instead.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.content.Intent;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.receiver.WebReceiver;
import cn.peldalio.yuxianbao.ui.BaseWebActivity;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myorder.MyOrderActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;

public class InsureWebPayActivity extends BaseWebActivity {

    /**
     * Read from the "isFromOrder" extra in addExpand; it is false when the extra is absent, which
     * sends the back arrow to HomeActivity.
     */
    private boolean isFromOrder = false;
    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onRightClickListener() {
            // 关闭所有webview
            WebReceiver.closeAllWindow();
            // 进入我的订单页面
            startActivity(new Intent(mContext, MyOrderActivity.class));
        }

        @Override
        public void onLeftClickListener() {

            DebugUtil.i(getClass(), "insureWebview.onLeftClickListener");
            if (isFromOrder) {
                finish();
            } else {
                Intent intent = new Intent(InsureWebPayActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public void addExpand() {

        DebugUtil.i(getClass(), "insureWebview.addExpand");
        // 添加右侧我的订单图标
        mHeaderView.init(webTitle, R.drawable.base_icon_back, R.drawable.webpay_icon_myorder);
        // 添加头部监听器
        mHeaderView.setHeaderListener(mHeaderListener);
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
    }

    @Override
    public void onBackPressed() {

        // Unlike the header arrow, the back key never opens HomeActivity.
        if (jsControl != null && webBack) {
            jsControl.backWebView();
        } else {
            finish();
        }
    }
}
