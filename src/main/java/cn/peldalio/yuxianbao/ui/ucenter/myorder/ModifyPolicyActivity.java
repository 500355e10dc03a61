/*
 * Shows an image decoded from the file path passed in the intent, under a header whose right-hand
 * button depends on the order state. The back button just closes the screen. The right button
 * closes it with the intent's "type" value as the result code.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;

public class ModifyPolicyActivity extends BaseActivity {

    private HeaderView mHeaderView;
    private ImageView img_pic;
    private String path;
    private int type;

    @Override
    public void initView() {
        setContentView(R.layout.activity_modify_policy);

        mHeaderView = (HeaderView) findViewById(R.id.headerview);
        img_pic = (ImageView) findViewById(R.id.img_pic);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        String path = intent.getStringExtra("path");
        int orderState = intent.getIntExtra("orderState", 0);

        // Orders in state 2 or 5 get a header with no right icon (0), so they are not offered the
        // bin action; every other state, including a missing extra (0), shows it.
        if (orderState == 2 || orderState == 5) {
            mHeaderView.init(R.string.modify_policy, R.drawable.base_icon_back, 0);
        } else {
            mHeaderView.init(R.string.modify_policy, R.drawable.base_icon_back,
                    R.drawable.icon_lajitong);
        }

        // The image is decoded only for a non-null, non-empty path; BitmapFactory.decodeFile
        // returns null for a file it cannot read, which leaves the view blank.
        if (path != null && !path.equals("")) {
            img_pic.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(path)));
        }
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initEvents() {
        mHeaderView.setHeaderListener(mHeaderListener);
    }

    // 返回按钮与删除按钮
    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onLeftClickListener() {
            finish();
        }

        @Override
        public void onRightClickListener() {
            // The caller gets back, as the result code, the same "type" it sent in (0 if it sent
            // none).
            setResult(type);
            finish();
        }

    };

}
