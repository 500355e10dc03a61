/*
 * Lets the user attach two policy photos to an order, one for commercial insurance and one for
 * compulsory insurance, then upload them or view the ones the server already holds. initDate reads
 * the order state from the intent and colours the progress markers; for states 2 and 5 it hides
 * editing and fetches the stored image links. Tapping an empty slot records the slot in check and
 * opens a bottom popup offering camera or album. onActivityResult saves the image, stores its path
 * in path1 or path2 and shows a preview. The save button posts the non-empty paths as multipart
 * files and finishes when the reply has status 0.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.Bimp;
import cn.peldalio.yuxianbao.util.FileUtils;
import cn.peldalio.yuxianbao.util.XUtilsImageLoader;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the slot, edit-icon, example and save views, and onClick
 * dispatches on the view id.
 */
public class UploadPolicyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * photoPop is built once in Init and reused, while samplePop is rebuilt on every example tap.
	 */
	private PopupWindow photoPop, samplePop;
	private HeaderView mHeaderView;
	private LinearLayout ll_popup;
	/**
	 * The inflated root, kept as the anchor for showing photoPop at the bottom of the window.
	 */
	private View parentView;
	/**
	 * Resolved once when the class loads; album picks are copied into this folder by saveFile.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/YXB/";
	private TextView tv_state, tv_waiting_for_audit, tv_audit_success;
	private Button btn_save;
	private ImageView img_upload_policy, img_waiting_for_audit,
			img_audit_success;
	private ImageView img_commercial_insurance, img_compulsory_insurance,
			img_commercial_insurance_edit, img_compulsory_insurance_edit;
	/**
	 * Used only by getOrderImage to load the server's image links into the two slots.
	 */
	private XUtilsImageLoader xUtilsImageLoader;

	/**
	 * Local file paths for the commercial photo (path1, sent as bizFile) and the compulsory photo
	 * (path2, sent as forceFile). An empty string means the slot has no photo yet, which also
	 * decides whether tapping the slot opens the picker.
	 */
	String path1 = "";
	String path2 = "";
	int resultCode = 0;

	/**
	 * Request code for the camera. Album picks use 0 and the edit screens use 100 and 101, and
	 * onActivityResult routes all of them.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Static, so it keeps the last file written by saveFile across instances.
	 */
	static File myCaptureFile;

	/**
	 * Which slot the next camera or album result fills: 1 fills the commercial slot, and any other
	 * value, including 2, fills the compulsory slot.
	 */
	int check = 0;
	// 判断当前订单状态
	int orderState = 0;
	/**
	 * Sent as orderId both in the JSON argument and in the multipart body.
	 */
	String orderid;
	Bitmap photo;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			// The back arrow raises MyOrderActivity.needRefresh even when nothing was uploaded.
			MyOrderActivity.needRefresh = true;
			finish();
		}
	};

	@Override
	public void initView() {
		// Inflated by hand rather than by layout id so the same root view can later anchor
		// photoPop.
		parentView = getLayoutInflater().inflate(R.layout.activity_upload_policy, null);

		xUtilsImageLoader = new XUtilsImageLoader(mContext);
		setContentView(parentView);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.policy_upload, R.drawable.base_icon_back, 0);

		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_waiting_for_audit = (TextView) findViewById(R.id.tv_waiting_for_audit);
		tv_audit_success = (TextView) findViewById(R.id.tv_audit_success);

		btn_save = (Button) findViewById(R.id.btn_save);

		img_upload_policy = (ImageView) findViewById(R.id.img_upload_policy);
		img_waiting_for_audit = (ImageView) findViewById(R.id.img_waiting_for_audit);
		img_audit_success = (ImageView) findViewById(R.id.img_audit_success);

		img_commercial_insurance = (ImageView) findViewById(R.id.img_commercial_insurance);
		img_compulsory_insurance = (ImageView) findViewById(R.id.img_compulsory_insurance);
		img_commercial_insurance_edit = (ImageView) findViewById(R.id.img_commercial_insurance_edit);
		img_compulsory_insurance_edit = (ImageView) findViewById(R.id.img_compulsory_insurance_edit);

		findViewById(R.id.tv_commercial_example).setOnClickListener(this);
		findViewById(R.id.tv_compulsory_example).setOnClickListener(this);
		findViewById(R.id.img_commercial_insurance).setOnClickListener(this);
		findViewById(R.id.img_compulsory_insurance).setOnClickListener(this);
		findViewById(R.id.img_commercial_insurance_edit)
				.setOnClickListener(this);
		findViewById(R.id.img_compulsory_insurance_edit)
				.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		// Init must run here, before any click can reach onClick, because the slot clicks use
		// photoPop and ll_popup.
		Init();
	}

	@Override
	public void initDate() {
		Intent intent = getIntent();
		// When the extra is absent this defaults to 0, which matches none of the branches below,
		// so the views stay as the layout defines them.
		orderState = intent.getIntExtra("orderState", 0);
		orderid = intent.getStringExtra("orderid");

		// Built once and shared by the two branches that fetch the stored images.
		JSONObject parameterParam = new JSONObject();
		try {
			parameterParam.put("orderId", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 待审核（继续上传）
		if (orderState == 2) {
			// State 2 lights the first step and hides both edit icons and the save button, so the
			// screen only shows what the server holds. onClick also refuses to open the picker in
			// this state.
			img_waiting_for_audit.setBackground(getResources().getDrawable(
					R.drawable.icon_point_red));
			tv_waiting_for_audit.setTextColor(Color.parseColor("#444444"));
			tv_state.setVisibility(View.VISIBLE);
			img_commercial_insurance_edit.setVisibility(View.GONE);
			img_compulsory_insurance_edit.setVisibility(View.GONE);
			btn_save.setVisibility(View.GONE);
			getOrderImage(parameterParam);
			// 审核通过
		} else if (orderState == 5) {
			// State 5 lights both steps. Unlike state 2, tv_state keeps the visibility the layout
			// gives it.
			img_waiting_for_audit.setBackground(getResources().getDrawable(
					R.drawable.icon_point_red));
			img_audit_success.setBackground(getResources().getDrawable(
					R.drawable.icon_point_red));
			tv_waiting_for_audit.setTextColor(Color.parseColor("#444444"));
			tv_audit_success.setTextColor(Color.parseColor("#444444"));
			img_commercial_insurance_edit.setVisibility(View.GONE);
			img_compulsory_insurance_edit.setVisibility(View.GONE);
			btn_save.setVisibility(View.GONE);
			getOrderImage(parameterParam);
			// 审核未通过
		} else if (orderState == 4) {
			// State 4 leaves the upload controls in place and only shows the rejection text in
			// red, so the user can choose new photos.
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setTextColor(Color.parseColor("#F25858"));
			tv_state.setText("审核未通过，您上传了非保单照片，请重新上传确认");
		}
	}

	/**
	 * Shows the loading indicator, asks the server for this order's stored image links and loads
	 * each non-empty link into the matching slot. Only the ImageViews are filled; path1 and path2
	 * stay empty, so a later save sends nothing from these images.
	 */
	private void getOrderImage(JSONObject parameterParam) {
		LoadingReceiver.show(mContext);
		OrderRequest.getOrderImage(orderid, parameterParam,
				new HttpHelperCallback() {

					@Override
					public void onSuccess(String json) {
						// A malformed reply or a missing key goes to the catch, which only prints.
						// The dismiss after it still runs, so the indicator closes on both paths.
						try {
							JSONObject jsonObject = new JSONObject(json);
							JSONObject dataJsonObject = jsonObject
									.getJSONObject("datas");
							int status = jsonObject.getInt("status");
							if (status == 0) {
								JSONObject orderObject = dataJsonObject
										.getJSONObject("orderImage");
								String bizPicLink = orderObject
										.getString("bizPicLink");
								String forcePicLink = orderObject
										.getString("forcePicLink");
								// An empty link leaves that slot's default image in place.
								if (bizPicLink != null && !bizPicLink.equals("")) 
								xUtilsImageLoader.display(
										img_commercial_insurance, bizPicLink);
								if (forcePicLink != null && !forcePicLink.equals("")) 
								xUtilsImageLoader.display(
										img_compulsory_insurance, forcePicLink);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						LoadingReceiver.dismiss();
					}
				});
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		// Slot taps set check before anything else, so the later onActivityResult knows which slot
		// to fill. The picker opens only when the order is not in state 2 and the slot is empty; a
		// filled slot must first be cleared through its edit icon.
		switch (arg0.getId()) {
		case R.id.tv_commercial_example:
			initPopupWindowView(1);
			break;
		case R.id.img_commercial_insurance:
			check = 1;
			if (orderState != 2 && path1.equals("")) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.activity_translate_in));
				photoPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.img_commercial_insurance_edit:
			// Passes the current path with type 2 for commercial or 3 for compulsory.
			// onActivityResult treats a result code of 2 or 3 as a request to clear the matching
			// slot.
			Intent intent = new Intent(this, ModifyPolicyActivity.class);
			intent.putExtra("path", path1);
			intent.putExtra("type", 2);
			intent.putExtra("orderState", orderState);
			this.startActivityForResult(intent, 100);
			break;
		case R.id.tv_compulsory_example:
			initPopupWindowView(2);
			break;
		case R.id.img_compulsory_insurance:
			check = 2;
			if (orderState != 2 && path2.equals("")) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.activity_translate_in));
				photoPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.img_compulsory_insurance_edit:
			Intent it = new Intent(this, ModifyPolicyActivity.class);
			it.putExtra("path", path2);
			it.putExtra("type", 3);
			it.putExtra("orderState", orderState);
			this.startActivityForResult(it, 101);
			break;
		// 保存上传后的保单信息
		case R.id.btn_save:
			// 判断是否有照片 如果有则提交
			if (!path1.equals("") || !path2.equals("")) {
				// One photo in either slot is enough; with no photo chosen the tap does nothing.
				upLoadFiel(path1, path2);
			}
			break;
		}
	}

	/**
	 * Builds a new focusable sample popup on each call and drops it below the header. The layout's
	 * default image is the commercial sample, and check 2 swaps in the compulsory one. The
	 * parameter shadows the field, so showing a sample does not change which slot a photo fills.
	 * Tapping the image or touching outside closes the popup.
	 */
	private void initPopupWindowView(int check) {
		HeaderView headerview = (HeaderView) findViewById(R.id.headerview);
		View view = getLayoutInflater().inflate(R.layout.pop_policy_sample,
				null, false);
		samplePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		samplePop.setOutsideTouchable(true);
		samplePop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.special_background_bottom));

		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		if (check == 2 ) {
			img_pic.setBackgroundResource(R.drawable.strong_risk_sample);
		}
		img_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				samplePop.dismiss();
			}
		});

		int[] location = new int[2];
		headerview.getLocationInWindow(location);
		samplePop.showAsDropDown(headerview, 0, 0);
	}

	/**
	 * 拍照底部提示框
	 */
	public void Init() {
		// Each of the four handlers dismisses the popup and clears the slide-in animation that
		// onClick starts on ll_popup, so the next show starts fresh. The camera and album handlers
		// first launch their activity.
		photoPop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.pop_choose_photo_mode,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		photoPop.setWidth(LayoutParams.MATCH_PARENT);
		photoPop.setHeight(LayoutParams.WRAP_CONTENT);
		photoPop.setBackgroundDrawable(new BitmapDrawable());
		photoPop.setFocusable(true);
		photoPop.setOutsideTouchable(true);
		photoPop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button albumBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				photo();
				photoPop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		albumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Album picks come back with request code 0 and are handled in the first branch of
				// onActivityResult.
				Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
				getImage.addCategory(Intent.CATEGORY_OPENABLE);
				getImage.setType("image/jpeg");
				startActivityForResult(getImage, 0);
				photoPop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * 拍照获取图片
	 */
	public void photo() {
		// No output file is given, so the camera returns only a small bitmap in the data extra,
		// which the TAKE_PICTURE branch saves.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}

	/**
	 * 相册选图、相机拍照及修改界面的回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是直接从相册获取
		if (requestCode == 0) {
			// Looks up the file path through the MediaStore DATA column, downsamples the image
			// with getSmallBitmap and saves a JPEG copy. A cancelled pick (null data), a URI
			// without a path row, or a failed decode or write ends in the catch, which leaves the
			// slot's path and preview as they were.
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				Bitmap bit = getSmallBitmap(picturePath);
				// This writes the downscaled bitmap as JPEG at quality 70 into a copy under
				// ALBUM_PATH, so the later upload sends the smaller image and the picked file stays.
				picturePath = ALBUM_PATH + new File(picturePath).getName();
				saveFile(bit, picturePath);
				Drawable drawable = new BitmapDrawable(bit);

				// 如果是商业险图片
				if (check == 1) {
					path1 = picturePath;
					img_commercial_insurance.setBackground(drawable);
					img_commercial_insurance_edit.setVisibility(View.VISIBLE);

					// 如果是交强险图片
				} else {
					path2 = picturePath;
					img_compulsory_insurance.setBackground(drawable);
					img_compulsory_insurance_edit.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 相机拍照
		} else if (requestCode == TAKE_PICTURE) {
			// The photo is kept only on RESULT_OK and while Bimp.tempSelectBitmap holds fewer than
			// 9 entries; otherwise the result is dropped.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				// The file is named after the current time in milliseconds, and the path FileUtils
				// returns becomes the slot's path.
				String path = FileUtils.saveBitmap(bm, fileName);

				if (fileName != null) {
					if (check == 1) {
						path1 = path;
					} else {
						path2 = path;
					}
				}

				Drawable drawable = new BitmapDrawable(bm);

				// 如果是商业险图片
				if (check == 1) {
					img_commercial_insurance.setBackground(drawable);
					img_commercial_insurance_edit.setVisibility(View.VISIBLE);
				} else {
					img_compulsory_insurance.setBackground(drawable);
					img_compulsory_insurance_edit.setVisibility(View.VISIBLE);
				}
			}
			// 详细界面
		} else if (resultCode == 2) {

			// This branch is reached for any other request code, such as 100 and 101 from the edit
			// screens. Result code 2 empties the commercial slot and restores the add icon so it
			// can be picked again, 3 does the same for the compulsory slot, and any other code
			// changes nothing.
			path1 = "";
			img_commercial_insurance.setBackgroundResource(R.drawable.icon_add);
			img_commercial_insurance_edit.setVisibility(View.GONE);
		} else if (resultCode == 3) {
			path2 = "";
			img_compulsory_insurance.setBackgroundResource(R.drawable.icon_add);
			img_compulsory_insurance_edit.setVisibility(View.GONE);

		}
	}

	/**
	 * Formats the current local time as 14 digits from year to seconds, using a new formatter on
	 * each call.
	 */
	public static String getCharacterAndNumber() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
		}
	}

	/**
	 * Writes bm to fileName and records that file in myCaptureFile. The stream is closed in
	 * finally even when compress throws, and an IOException from opening or closing it goes to the
	 * caller.
	 */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory level, and its result is ignored. The write
			// below goes to fileName, which the caller puts in this folder.
			dirFile.mkdir();
		}
		myCaptureFile = new File(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/** 上传保单照片 */
	private void upLoadFiel(String filePath1, String filePath2) {
		// Builds a multipart body with orderId plus a file part for each non-empty path. For
		// example, with only path2 set the body carries orderId and forceFile.
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderid);

		if (!filePath1.equals("")) {
			params.addBodyParameter("bizFile", new File(filePath1));
		}
		if (!filePath2.equals("")) {
			params.addBodyParameter("forceFile", new File(filePath2));
		}
		JSONObject parameterParam = new JSONObject();
		try {
			parameterParam.put("orderId", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uploadMethod(parameterParam, params);
	}

	/**
	 * Shows the loading indicator, posts the files and reads status from the reply. The dismiss
	 * comes after the try, so the indicator closes on success, on a server error and on a parse
	 * failure alike.
	 */
	private void uploadMethod(JSONObject jsonObject, RequestParams params) {
		LoadingReceiver.show(mContext);
		OrderRequest.sendOrderImage(orderid, jsonObject, params,
				new HttpHelperCallback() {

					@Override
					public void onSuccess(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							int status = jsonObject.getInt("status");
							// Only status 0 counts as success, and it closes the screen. Any other
							// status shows the server's message and leaves it open with the photos
							// still chosen.
							if (status == 0) {
								Toast.makeText(mContext, "上传成功",
										Toast.LENGTH_SHORT).show();
								img_waiting_for_audit
										.setBackground(getResources()
												.getDrawable(
														R.drawable.icon_point_red));
								tv_waiting_for_audit.setTextColor(Color
										.parseColor("#444444"));
								tv_state.setVisibility(View.VISIBLE);
								btn_save.setVisibility(View.GONE);
								MyOrderActivity.needRefresh = true;
								finish();
							} else {
								Toast.makeText(mContext, jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						LoadingReceiver.dismiss();
					}
				});
	}

	/**
	 * Returns 1 when the image already fits both bounds, and otherwise the smaller of the two
	 * rounded ratios. With reqWidth 960 and reqHeight 1280, a 3000 by 4000 image (width by height)
	 * gives round(3.125) = 3 for both ratios, so 3. A 2000 by 1500 image gives heightRatio
	 * round(1.17) = 1 and widthRatio round(2.08) = 2, so 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// If the bounds decode failed, outHeight and outWidth are -1, neither test passes, and the
		// result stays 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * 按缩放比例读取压缩后的图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 960, 1280);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// decodeFile returns null when the file cannot be decoded, and that null goes back to the
		// caller as it is.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		return bitmap;
	}
}
