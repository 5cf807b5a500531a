/*
 * Shows a picture grid and an option picker for one material type, then uploads the photos and
 * submits them with the chosen option value. The detail response arrives in onDataChanged, keyed
 * by request URL. It fills mCreditDetail and mOptions, appends the stored picture paths to the
 * static GvPhotos lists, and calls setData, which starts loading() to decode those paths into
 * GvPhotos.bmp on a background thread that reports to handler. On send, the photos go through
 * AliYunUtil once ac holds an unexpired OSS token. Its success callback submits the returned URLs
 * to one of two endpoints, chosen by creditImageSource. The GvPhotos state is cleared after a
 * submit succeeds and when the user navigates back or up.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetCreditDetailResponse;
import com.fenvaza.mill.ui.enums.CreditImageConfigSourceEnum;
import com.fenvaza.mill.utils.AliYunUtil;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.SelectPicPopupWindow;
import com.fenvaza.mill.view.WheelWriteCreditDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_credit_image)
public class CreditImageAc extends NewBaseActivity {

	public class ViewHolder {
		public ImageView image;
	}

	/**
	 * Adapter over the shared GvPhotos.bmp list; it renders an extra "add" tile after the photos
	 * while IsEdit is true.
	 */
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;// 选中的位置
		private LayoutInflater inflater;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * Re-runs the background decode, which picks up only the paths added to GvPhotos.drr since
		 * GvPhotos.max was last advanced.
		 */
		public void update() {
			loading();
		}

		/**
		 * Example: with 3 decoded bitmaps the count is 4 when editing (the last cell is the add
		 * tile) and 3 when read-only.
		 */
		public int getCount() {
			if (IsEdit == true) {
				return GvPhotos.bmp.size() + 1;
			}
			return GvPhotos.bmp.size();
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the trailing add tile has position equal to the bitmap count. In read-only mode
			// that position never occurs, because getCount does not add the extra cell.
			if (position == GvPhotos.bmp.size()) {
				if (IsEdit == true) {

					// With no photos yet, the tile at position 0 shows the first-add icon;
					// otherwise it shows the plain add icon.
					if (position == 0) {
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.icon_first_add));
					} else {
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.icon_addpic_unfocused));
					}

					// The add tile sits at position 9 only when nine photos exist, so hiding it
					// stops the user adding more through the grid.
					if (position == 9) {
						convertView.setVisibility(View.GONE);
					} else {
						convertView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Recycled views may have been hidden as an add tile, so photo cells are
				// explicitly made visible again.
				holder.image.setImageBitmap(GvPhotos.bmp.get(position));
				convertView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Request code checked in onActivityResult for the camera capture started from the picture
	 * popup.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;

	private static final int IMAGE_REQUEST_CODE = 0;
	private String type = "";
	private String theme;

	private String userId;

	/**
	 * Holds the last camera image path resolved from MediaStore.
	 */
	private String path = "";
	private List<String> mPics = new ArrayList<String>();

	private GetCreditDetailResponse mCreditDetail;
	private ArrayList<GetCreditDetailResponse.Options> mOptions = new ArrayList<GetCreditDetailResponse.Options>();

	/**
	 * Value of the chosen option; an empty string means nothing chosen, which blocks sending
	 * outside the loan-manager source.
	 */
	private String mSltValue = "";
	private GridAdapter adapter;
	private TextView mContent;
	private TextView mDescbody;
	private TextView mDescTitle;
	private TextView mDescContent;
	private TextView mTvTheme;
	private LinearLayout mItem;

	private GridView mGvImage;
	private Button mBtnSend;
	public SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
	private AliYunUtil aliyunUtil;
	private SelectPicPopupWindow popupWindow;

	private WheelWriteCreditDialog mWheelCredit;

	/**
	 * Set in onDataChanged from the "c_edit" extra (default true); it controls the add tile, the
	 * popup and the send button.
	 */
	public boolean IsEdit;
	public List<Bitmap> mErroBmp = new ArrayList<Bitmap>();
	/**
	 * Uploaded picture URLs gathered for sendDataRequest; toast() clears it.
	 */
	public List<String> url = new ArrayList<String>();
	/**
	 * Equal to the LOAN_MANAGER signal when the screen serves the manager flow; that selects the
	 * detail request, the submit endpoint and the validation rules.
	 */
	private String creditImageSource = "";

	@Override
	public void initTop() {

		type = getIntent().getStringExtra("type");
		theme = getIntent().getStringExtra("theme");
		userId = getIntent().getStringExtra("userId");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(theme);
		//如果是从影像资料管理页面过来的，走getManagerDetailRequest（）提交的时候sendCreditManagersRequest（）
		creditImageSource = getIntent().getStringExtra(CreditImageConfigSourceEnum.KEY);

	}

	@Override
	public void initView() {
		mItem = (LinearLayout) findViewById(R.id.ll_item);
		mTvTheme = (TextView) findViewById(R.id.tv_theme);
		mContent = (TextView) findViewById(R.id.tv_content);
		mBtnSend = (Button) findViewById(R.id.btn_send_image);
		mTvTheme.setText(theme);
		mDescbody = (TextView) findViewById(R.id.tv_descBodyy);
		mDescTitle = (TextView) findViewById(R.id.tv_descTitle);
		mDescContent = (TextView) findViewById(R.id.tv_descBody);
		mGvImage = (GridView) findViewById(R.id.gv_noScrollgridview);
		mGvImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		mWheelCredit = new WheelWriteCreditDialog(this);
		mGvImage.setAdapter(adapter);
		setListener();
		// Progress stays up until handler message 3 arrives after loading() finishes decoding.
		ac.showProgess(-1, this);
		/*
		 * 如果来自运营请求数据的影像资料填写界面；
		 * 如果来自产品逻辑的影像资料填写界面；
		 */

		if (!TextUtils.isEmpty(creditImageSource) && CreditImageConfigSourceEnum.LOAN_MANAGER.signal.equals(creditImageSource)){
			// The manager flow shows only the single description body and hides the option row, so
			// no option value is required later.
			mDescbody.setVisibility(View.VISIBLE);
			mItem.setVisibility(View.GONE);
			mDescTitle.setVisibility(View.GONE);
			mDescContent.setVisibility(View.GONE);
			ac.getManagerDetailRequest(CreditImageAc.this, getNetworkHelper(), type);
		}else{
			// The product flow shows the option row and description, and requests detail for
			// userId and type.
			mItem.setVisibility(View.VISIBLE);
			mDescTitle.setVisibility(View.VISIBLE);
			mDescContent.setVisibility(View.VISIBLE);
			ac.getCreditDetailRequest(CreditImageAc.this, getNetworkHelper(), userId, type);
		}

	}

	public void setListener() {
		mGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Every tap except one on the add tile in edit mode opens ImageBrowseActivity with the
			// tapped index and the edit flag.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (IsEdit == true) {
					if (position == GvPhotos.bmp.size()) {
						popupWindow = new SelectPicPopupWindow(
								CreditImageAc.this, itemsOnClick);
						popupWindow.showAtLocation(mGvImage, Gravity.BOTTOM, 0,
								0);
					} else {
						Intent it = new Intent(CreditImageAc.this,
								ImageBrowseActivity.class);
						it.putExtra("ID", position);
						it.putExtra("IsEdit", IsEdit);
						startActivity(it);
					}
				} else {
					Intent it = new Intent(CreditImageAc.this,
							ImageBrowseActivity.class);
					it.putExtra("ID", position);
					it.putExtra("IsEdit", IsEdit);
					startActivity(it);
				}

			}
		});

		// The picker is refilled with mOptions each time, so it reflects whatever the detail
		// response added.
		mContent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				mWheelCredit.WheelData(mOptions);
				mWheelCredit.show();

			}
		});

		// The picker hands back a display text and a value; only the value is submitted.
		mWheelCredit
				.setOnCarClickListener(new WheelWriteCreditDialog.OnCityCarClickListener() {
					@Override
					public void onCityCarBtnClick(String cycleOption,
							String value) {
						mContent.setText(cycleOption);
						mSltValue = value;
					}
				});

		mBtnSend.setOnClickListener(new View.OnClickListener() {
			// Validation: type must be non-empty, and outside the manager flow an option value
			// must be chosen.
			public void onClick(View v) {
				// 如果认证类型为空,或者没有选中一项，提示
				if (type.equals("")
						|| (mSltValue.equals("") && !CreditImageConfigSourceEnum.LOAN_MANAGER.signal.equals(creditImageSource))) {
					Toast.makeText(CreditImageAc.this, " 信息未填写完整",
							Toast.LENGTH_SHORT).show();
				}else if(GvPhotos.bmp.size()>0){
					// The button stays disabled until toast() re-enables it after a successful
					// submit, or an upload fails.
					mBtnSend.setClickable(false);
					// ac's timestamp holds the token expiry parsed from the OSS token response. A
					// non-positive difference means the current token is still valid and the
					// upload can start at once; otherwise a new token is fetched, and its response
					// then calls sendPic.
					Date now = new Date();
					long cha = now.getTime()
							- ac.getTimestamp();
					if (cha <= 0) {
						sendPic();

					} else {
						ac.OssToken(
								ac, getNetworkHelper());
					}
				}else{
					// 判断是否来自运营数据的影像记录填写界面
					if(!TextUtils.isEmpty(creditImageSource) && CreditImageConfigSourceEnum.LOAN_MANAGER.signal.equals(creditImageSource)){
						ToastUtils.showToast(CreditImageAc.this,
								"请选择上传的证明材料", false, 0);
					}else{
						// With no photos in the product flow, the option value is submitted with
						// the current url list.
						ac.sendCreditImageRequest(
								CreditImageAc.this, getNetworkHelper(),
								type, mSltValue, url);
					}
				}
			}

		});

	}

	public void show() {

	}

	public void initData() {

	}

	/**
	 * Encodes the bitmap as PNG; PNG is lossless, so the quality argument of 100 has no effect on
	 * the result.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Called after a successful submit response: it resets the URL list and the button, reports
	 * success and closes the screen.
	 */
	protected void toast() {
		url.clear();
		mBtnSend.setClickable(true);
		Toast.makeText(CreditImageAc.this, "上传成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Submits only when url holds exactly one entry per bitmap in GvPhotos.bmp, so a partial set
	 * is never sent; handler message 2 triggers it.
	 */
	protected void sendDataRequest() {
		if (url.size() == GvPhotos.bmp.size()) {
			/*
			 * 当运营数据的影像资料请求的时候
			 */
			if(!TextUtils.isEmpty(creditImageSource) && CreditImageConfigSourceEnum.LOAN_MANAGER.signal.equals(creditImageSource)){
				ac.sendCreditManagersRequest(CreditImageAc.this,getNetworkHelper(),type,"",url);
			}else {
				ac.sendCreditImageRequest(CreditImageAc.this, getNetworkHelper(), type, mSltValue, url);
			}

		}
	}

	/**
	 * Dispatches on the request path string, so each branch must match the exact URL used by the
	 * matching request in ac.
	 */
	@Override
	public void onDataChanged(ResponseBean response, String url) {
		if (url.equals("credit/get_credit_detail_msg.json?ver=2.5.3")) {
			try {
				// Progress is shown again here because loading(), started through setData,
				// dismisses it when decoding ends.
				ac.showProgess(-1, CreditImageAc.this);
				JSONObject jsonOj = new JSONObject(response.getData());
				String jsonStr = jsonOj.getString("detail");
				mCreditDetail = JSON.parseObject(jsonStr,
						GetCreditDetailResponse.class);

				// Edit mode is on unless the caller explicitly passed "c_edit" as false.
				if (getIntent().getBooleanExtra("c_edit", true) == false) {
					IsEdit = false;
					mContent.setClickable(false);
					mDescContent.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.GONE);
				} else {
					IsEdit = true;
					mContent.setClickable(true);
					mDescContent.setVisibility(View.VISIBLE);
					mBtnSend.setVisibility(View.VISIBLE);
				}

				if (mCreditDetail.getOptions() != null) {
					mOptions.addAll(mCreditDetail.getOptions());
				}
				// Stored picture paths are appended to GvPhotos.drr, so the next loading() decodes
				// them into the grid.
				if (mCreditDetail.getPics() != null) {
					mPics.addAll(mCreditDetail.getPics());
					GvPhotos.drr.addAll(mCreditDetail.getPics());
					GvPhotos.style = mCreditDetail.style;
				}
				mDescTitle.setText(mCreditDetail.getDescTitle());
				mDescContent.setText(mCreditDetail.getDescBody());
				mDescbody.setText(mCreditDetail.getDescBody());
				setData();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (url.equals("util/get_oss_token.json?ver=2.5.3")) {
			// Token branch: it stores the key id, secret and token in ac, then parses the expiry
			// timestamp used by the send button check.
			try {
				JSONObject jsonOj = new JSONObject(response.getData());
				String jsonStr = jsonOj.getString("detail");
				String access_key_id = new JSONObject(jsonStr)
						.getString("access_key_id");
				String access_key_secret = new JSONObject(jsonStr)
						.getString("access_key_secret");
				String token = new JSONObject(jsonStr).getString("token");
				String timestamp = new JSONObject(jsonStr)
						.getString("timestamp");
				ac.setAccess_key_id(access_key_id);
				ac
						.setAccess_key_secret(access_key_secret);
				ac.setToken(token);
				// The timestamp is read as UTC in ISO form with a literal Z. A parse failure skips
				// sendPic and leaves the button unclickable.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss'Z'");
				df.setTimeZone(TimeZone.getTimeZone("GMT"));
				try {
					Date parse = df.parse(timestamp);
					ac.setTimestamp(parse.getTime());
					sendPic();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (url.equals("credit/submit_user_credit_data.json?ver=2.5.3")) {
			// Submit success: all shared GvPhotos lists and the load counter are reset so the next
			// screen starts empty.
			DataPointUtils.setUmengBuriedPoint(this,
					"gc_wanshan", "信用信息信息提交成功时埋点");
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			GvPhotos.hints.clear();
			ac.dismissProgess();
			toast();
		}else if("loanManager/modify_apply_detail.json?ver=2.5.3".equals(url)){
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			GvPhotos.hints.clear();
			ac.dismissProgess();
			toast();
		}else if (url.equals("loanManager/get_apply_detail.json?ver=2.5.3")) {

			ac.showProgess(-1,
					CreditImageAc.this);

			try {
				JSONObject jsonOj = new JSONObject(response.getData());
				String jsonStr = jsonOj.getString("detail");
				mCreditDetail = JSON.parseObject(jsonStr,
						GetCreditDetailResponse.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Same edit-mode rule as the product flow, except the description content stays hidden
			// in both modes.
			if (getIntent().getBooleanExtra("c_edit", true) == false) {
				IsEdit = false;
				mContent.setClickable(false);
				mDescContent.setVisibility(View.GONE);
				mBtnSend.setVisibility(View.GONE);
			} else {
				IsEdit = true;
				mContent.setClickable(true);
				mDescContent.setVisibility(View.GONE);
				mBtnSend.setVisibility(View.VISIBLE);
			}

			if (mCreditDetail.getOptions() != null) {
				mOptions.addAll(mCreditDetail.getOptions());
			}
			if (mCreditDetail.getPics() != null) {
				mPics.addAll(mCreditDetail.getPics());
				GvPhotos.drr.addAll(mCreditDetail.getPics());
				GvPhotos.style = mCreditDetail.style;
			}
			mDescTitle.setText(mCreditDetail.getDescTitle());
			mDescContent.setText(mCreditDetail.getDescBody());
			mDescbody.setText(mCreditDetail.getDescBody());
			setData();
		}

	}

	/**
	 * A detail value of "0" means nothing chosen yet, so the tips text is shown as a hint.
	 * Otherwise the matching option's description is displayed and the value is kept as mSltValue.
	 * If no option matches, the text is unchanged but the value is still set.
	 */
	public void setData() {
		if (mCreditDetail.getValue().equals("0")) {
			mContent.setHint(mCreditDetail.getTips());
		} else {
			if (mOptions.size() != 0) {
				for (int i = 0; i < mOptions.size(); i++) {
					if (mCreditDetail.getValue().equals(
							mOptions.get(i).getValue())) {
						mContent.setText(mOptions.get(i).getDesc());
					}
				}
			}
			mSltValue = mCreditDetail.getValue();
		}
		// Starts the image decode after the stored paths have been appended.
		adapter.update();
	}

	/**
	 * The album screen is started without a result callback, so returning to this screen reloads
	 * any paths appended to GvPhotos.drr in the meantime.
	 */
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void loading() {
		// Runs off the main thread; UI updates go only through handler messages.
		new Thread(new Runnable() {
			public void run() {
				// Locking on GvPhotos.class stops two overlapping loads from decoding the same
				// index or advancing max twice.
				synchronized (GvPhotos.class) {
				while (true) {
					// GvPhotos.max counts the paths already decoded. Example: drr has 3 paths and
					// max is 1, so indices 1 and 2 are decoded and the loop stops at max 3.
					if (GvPhotos.max == GvPhotos.drr.size()) {
						break;
					} else {
						try {
							String path = GvPhotos.drr.get(GvPhotos.max);
							Bitmap bm = GvPhotos.revitionImageSize(path);
							GvPhotos.bmp.add(bm);
							GvPhotos.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							// A path that fails to decode is removed without advancing max, so the
							// next path moves into that index and the loop still ends.
							GvPhotos.drr.remove(GvPhotos.max);
						}
					}
				}
				}
				// Sent once after the loop, so the grid is refreshed and progress dismissed even
				// when there was nothing to decode.
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Runs on the thread that created the activity: 1 refreshes the grid after each decoded image,
	 * 2 submits collected URLs, and 3 refreshes the grid and dismisses progress.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				sendDataRequest();
				break;
			case 3:
				adapter.notifyDataSetChanged();
				ac.dismissProgess();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled captures are ignored.
		if (resultCode == -1) {
			if (requestCode == CAMERA_REQUEST_CODE) {
				// The camera returns only a thumbnail bitmap in the "data" extra. It is saved to
				// MediaStore and queried back for a file path, because the loader works from
				// paths.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
						getContentResolver(), bitmap, null, null));
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				// Appending the path and calling update decodes just this new entry, since max
				// already covers the earlier ones.
				GvPhotos.drr.add(path);
				adapter.update();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Up navigation clears bmp, drr and max so a later screen does not show these photos;
		// hints are left as they are.
		case android.R.id.home:
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back is consumed here, and the shared picture state is cleared as the screen closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Click handler for the picture popup's buttons: camera capture or the album screen.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_take_photo:
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);

				popupWindow.dismiss();
				break;
			case R.id.btn_pick_photo:
				Intent intentFromGallery = new Intent(CreditImageAc.this,
						PhotoAlbumActivity.class);
				startActivity(intentFromGallery);
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Uploads every bitmap in GvPhotos.bmp through AliYunUtil. On success the returned URLs are
	 * submitted to the manager endpoint with an empty option value or to the credit endpoint with
	 * mSltValue. On failure the send button is re-enabled so the user can retry.
	 */
	public void sendPic() {
		aliyunUtil = new AliYunUtil(CreditImageAc.this);
		aliyunUtil.setData(GvPhotos.bmp);
		aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {
			@Override
			public void sendSuccess(List<String> urls) {
				/*
				 * 当运营数据的影像资料请求的时候
				 */
				if(!TextUtils.isEmpty(creditImageSource) && CreditImageConfigSourceEnum.LOAN_MANAGER.signal.equals(creditImageSource)){
					ac
							.sendCreditManagersRequest(CreditImageAc.this, getNetworkHelper(), type, "", urls);
				}else {
					ac
							.sendCreditImageRequest(CreditImageAc.this, getNetworkHelper(),
									type, mSltValue, urls);
				}
			}

			@Override
			public void sendFailure() {
				mBtnSend.setClickable(true);
			}

		});
	}
}
