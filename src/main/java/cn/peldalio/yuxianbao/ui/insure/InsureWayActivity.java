/*
 * Lets the user add details for a car by camera photo, gallery image or a web form, using the car
 * id, car JSON, form URL and title taken from the launching intent in initView. Camera and gallery
 * results arrive in onActivityResult, are written to local files and passed to upLoadFiel, which
 * builds the request that uploadMethod sends. When the server answers with status 0, the returned
 * car is merged with fields from the original car JSON and opened in InsureWebActivity through an
 * H5 URL that carries that JSON and the member's session. The form option skips the upload and
 * opens the forwarded URL directly.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.util.Bimp;
import cn.peldalio.yuxianbao.util.FileUtils;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InsureWayActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView mHeaderView;
    /**
     * Request code for the camera capture; the gallery pick uses 0, and onActivityResult tells the
     * two results apart by these values.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Copied from the launching intent and forwarded unchanged to InsureWebActivity when the form
     * option is chosen.
     */
    String webURL, webTittle;
    /**
     * Folder YXB at the root of external storage, where saveFile writes the downsampled gallery
     * copies; the value is fixed when the class loads.
     */
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/YXB/";
    /**
     * Set by saveFile to the last file it wrote; being static, it is shared by every instance.
     */
    static File myCaptureFile;
    String carId;
    /**
     * Car JSON parsed from the "getAddCar" extra; it stays null if that text is not valid JSON,
     * and uploadMethod reads its "car" object when merging the server's reply.
     */
    JSONObject carInfo;
    Bitmap photo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_insure_way);
        mHeaderView = (HeaderView) findViewById(R.id.headerview);
        mHeaderView.init(R.string.car_insure_compare, R.drawable.base_icon_back, 0);
        Intent intent = getIntent();
        carId = intent.getStringExtra("carId");
        String getAddCar = intent.getStringExtra("getAddCar");
        try {
            carInfo = new JSONObject(getAddCar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webTittle = intent.getStringExtra("webTitle");
        webURL = intent.getStringExtra("webUrl");
        Log.i("webURL", webURL);
    }

    @Override
    public void initEvents() {
        mHeaderView.setHeaderListener(mHeaderListener);
        // 扫描驾驶证
        findViewById(R.id.lin_scan_driving_license).setOnClickListener(this);
        // 上传图片
        findViewById(R.id.lin_upload_pic).setOnClickListener(this);
        // 填写资料
        findViewById(R.id.lin_fill_in).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 交管拍照
            case R.id.lin_scan_driving_license:
                photo();
                break;
            // 图库选取
            case R.id.lin_upload_pic:
                Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                getImage.addCategory(Intent.CATEGORY_OPENABLE);
                getImage.setType("image/jpeg");
                // Request code 0 routes the result to the gallery branch of onActivityResult.
                startActivityForResult(getImage, 0);
                break;
            case R.id.lin_fill_in:
                Intent intent = new Intent(mContext, InsureWebActivity.class);
                intent.putExtra("webUrl", webURL);
                intent.putExtra("webTitle", webTittle);
                startActivity(intent);
                InsureCarActivity.needRefresh = true;
                HomeActivity.needRefresh = true;
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output location is put on the intent, so the camera returns its image inside the
        // result intent rather than in a file.
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    // 处理图库选取和拍照的返回结果，并上传图片
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // This branch runs for any result code; when the pick is cancelled the intent is null,
        // data.getData() throws, and the catch below ends the branch with nothing saved or
        // uploaded.
        if (requestCode == 0) {
            try {
                Uri selectedImage = data.getData();
                // Resolves the content Uri to a file path through the MediaStore DATA column of
                // the first row.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // The picked file is downsampled and re-encoded into a copy under ALBUM_PATH, which
                // is uploaded; the gallery original stays as it is.
                Bitmap bit = getSmallBitmap(picturePath);
                // The copy keeps the picked file's name, so picking the same image twice
                // overwrites the earlier copy.
                picturePath = ALBUM_PATH + new File(picturePath).getName();
                saveFile(bit, picturePath);


                upLoadFiel(carId, picturePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 这里是相机的
        else if (requestCode == TAKE_PICTURE && Bimp.tempSelectBitmap.size() < 9) {

            // The "data" extra holds only the camera's small thumbnail bitmap.
            if (resultCode == RESULT_OK) {
                // The millisecond timestamp is the name handed to FileUtils.saveBitmap, and the
                // path it returns is what gets uploaded.
                String fileName = String.valueOf(System.currentTimeMillis());
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                String path = FileUtils.saveBitmap(bm, fileName);

                upLoadFiel(carId, path);


            }

        }
    }

    /**
     * Puts carId and the image file into the request as body parameters, builds a one-key JSON
     * holding the same carId, and hands both to uploadMethod.
     */
    private void upLoadFiel(String carId, String filePath) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("carId", carId);
        params.addBodyParameter("bizFile", new File(filePath));

        JSONObject parameterParam = new JSONObject();

        try {
            parameterParam.put("carId", carId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadMethod(carId, parameterParam, params);
    }

    /**
     * Shows the loading indicator and sends the image through OrderRequest.sendImage; on the
     * success callback a status of 0 leads to the merged car page, and any other status shows the
     * server's message as a toast.
     */
    private void uploadMethod(final String carId, JSONObject json, RequestParams params) {
        LoadingReceiver.show(mContext);
        OrderRequest.sendImage(carId, json, params, new HttpHelperCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == 0) {
                        // The server sends datas.car as a string of JSON, so it is read with
                        // getString and parsed a second time.
                        JSONObject car = new JSONObject(json.getJSONObject("datas")
                                .getString("car"));
                        // Area, area code, owner name and plate come from the car JSON this screen
                        // was opened with and override what the server returned, while the mobile
                        // comes from the logged-in member; a missing key or a null carInfo throws
                        // here and is caught below, so no page opens.
                        JSONObject carold = carInfo.getJSONObject("car");
                        car.put("commonArea", carold.get("commonArea"));
                        car.put("commonAreaCode", carold.get("commonAreaCode"));
                        car.put("ownerName", carold.get("ownerName"));
                        car.put("ownerMobile", MemberOrm.getLoginMember().getPhone());
                        car.put("platesNumber", carold.get("platesNumber"));
                        JSONObject parameter = new JSONObject();
                        parameter.put("carId", carId);
                        parameter.put("car", car);
                        Intent intent = new Intent(mContext, InsureWebActivity.class);
                        intent.putExtra("carId", carId);
                        // The JSON object's text is appended directly after the ADD_CAR prefix,
                        // followed by the session as a query parameter.
                        intent.putExtra("webUrl", Constant.Url.H5.Insure.ADD_CAR + parameter + "&session=" + MemberOrm.getLoginMember().getSession());
                        intent.putExtra("webTitle", "车辆详细 ");
                        startActivity(intent);
                    } else {
                        ToastMessageReceiver.showMsg(json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the loader is dismissed whether the reply opened
                // the page, showed a message or failed to parse.
                LoadingReceiver.dismiss();
            }
        });
    }

    /**
     * Writes bm as a JPEG at quality 70 and records the file in myCaptureFile; mkdir creates only
     * the last folder of ALBUM_PATH, so its parent must already exist.
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        myCaptureFile = new File(ALBUM_PATH + fileName);
        // The file written is fileName taken as a full path, which is why callers pass ALBUM_PATH
        // plus the name.
        myCaptureFile = new File(fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        // close runs in finally, so the stream is released even when compress throws, for example
        // on a null bitmap, and the exception still reaches the caller.
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * Returns 1 when the image already fits within reqWidth by reqHeight, otherwise the smaller of
     * the two rounded size ratios; a 3000 wide, 4000 high image against 960 by 1280 gives
     * round(4000/1280) = round(3.125) = 3 and round(3000/960) = 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first only fills the image size into options, and the second
     * decodes pixels subsampled by the factor computed for 960 wide by 1280 high; decodeFile
     * returns null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 960, 1280);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    public void initDate() {
    }

    /**
     * The back arrow closes the screen, and the right button does nothing.
     */
    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onRightClickListener() {

        }

        @Override
        public void onLeftClickListener() {
            finish();
        }
    };

}
