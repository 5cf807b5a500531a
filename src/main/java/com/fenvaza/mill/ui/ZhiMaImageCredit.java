/*
 * Shows a user's credit score details and proof photos, and lets the owner type a score and upload
 * the photos with it. initView requests the detail for userId, and onDataChanged handles each
 * server reply by matching its request path: it fills the views, finishes a submission, starts
 * authorization, saves the authorization callback result, or stores an upload token. Photo paths,
 * decoded bitmaps and the next index to decode live in the static lists and counter of GvPhotos.
 * loading() decodes those paths on a worker thread, and handler appends each bitmap on the main
 * thread, so the grid always reflects GvPhotos.bmp. Leaving through the up button or back key
 * clears those shared lists and resets the counter.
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
import android.util.Log;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetCreditDetailResponse;
import com.fenvaza.mill.http.response.model.GetZhiMaScoreDetailRe;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.AliYunUtil;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;
import com.fenvaza.mill.view.SelectPicPopupWindow;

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

import yy.utils.TimeUitlYY;

@ContentView(R.layout.activity_zhima_credit_image)
public class ZhiMaImageCredit extends NewBaseActivity {

	private String type = "";
	private LinearLayout mLZhiMa;
	private EditText mSore;
	private TextView mContent;
	private SelectPicPopupWindow popupWindow;
	private TextView mDescTitle;
	private TextView mDescContent;
	private static final int IMAGE_REQUEST_CODE = 0; // 选择图片的请求码
	private static final int CAMERA_REQUEST_CODE = 1; // 拍摄图片的请求码
	private String path = "";
	private Button mBtnSend;
	private List<String> mPics = new ArrayList<String>();
	private GetZhiMaScoreDetailRe mCreditDetail;
	/**
	 * Filled only from the pictures in the detail reply; the grid itself reads GvPhotos instead.
	 */
	private ArrayList<GetCreditDetailResponse.Options> mOptions = new ArrayList<GetCreditDetailResponse.Options>();
	public ZhiMaAccredit mZhiMaAccredit;
	/**
	 * Digits-only score taken from mSore on each send click; after a successful submission it is
	 * saved as the account's score.
	 */
	private String mScore = "";
	private String userId;
	private String state;
	public MenuItem menuItem;
	/**
	 * Set from the "c_edit" extra, default true, when the detail reply arrives. It decides whether
	 * the grid has a trailing add cell and whether the input and send button are shown.
	 */
	public boolean IsEdit;
	public Menu menu;
	public SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
	public boolean IsDestroy;
	public List<Bitmap> mErroBmp = new ArrayList<Bitmap>();
	//用户姓名
	public String UserName = "";
	//用户芝麻分
	public String sore;
	//重新上传照片返回的url
	public List<String> url = new ArrayList<String>();

	public CreditApp creditApp;
	
	
	/**
	 * Popup actions. A camera shot comes back through onActivityResult with CAMERA_REQUEST_CODE.
	 * The album screen is opened with startActivity, so no result returns here, and paths it
	 * leaves in GvPhotos.drr are decoded when onRestart calls adapter.update.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed before either action starts, so it is not left showing behind
			// the camera or album screen.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
				break;
			case R.id.btn_pick_photo:
				Intent intent1 = new Intent(ZhiMaImageCredit.this,PhotoAlbumActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
			}
		}

	};
	private AliYunUtil aliyunUtil;
	private TextView mOhtherScore;
	private TextView mTvUpdateTime;
	private LinearLayout mUpdateTime;
	private TextView mTvTheme;
	private String theme;
	private GridView mGvImage;
	private GridAdapter adapter;

	@Override
	public void initTop() {
		// Both extras are read before the menu is built; onCreateOptionsMenu compares state with
		// "1" and userId with the logged-in account.
		userId = getIntent().getStringExtra("userId");
		state = getIntent().getStringExtra("state");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("芝麻信用分");
		ac.showProgess(-1, this);
	}
 
	@Override
	public void initView() {
		mLZhiMa = (LinearLayout) findViewById(R.id.ll_zhima_score);
		mSore = (EditText) findViewById(R.id.tv_content);
		mUpdateTime = (LinearLayout) findViewById(R.id.ll_update_time);
		mTvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
		mBtnSend = (Button) findViewById(R.id.btn_send_image);
		mDescTitle = (TextView) findViewById(R.id.tv_descTitle);
		mDescContent = (TextView) findViewById(R.id.tv_descBody);
		mGvImage = (GridView) findViewById(R.id.gv_noScrollgridview);
		mOhtherScore = (TextView) findViewById(R.id.tv_other_score);
		mGvImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		mGvImage.setAdapter(adapter);
		setListener();
		// The reply arrives in onDataChanged under credit/get_zhima_score.json, which sets IsEdit
		// and fills the views.
		ac.getCreditZhiMaDetailRequest(this,
					getNetworkHelper(), userId);
	}
	
	public void setListener() {
		mGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (IsEdit) {
					// In edit mode the cell at index bmp.size() is the extra add cell, so tapping
					// it opens the photo source popup. For example, with 3 bitmaps, position 3
					// opens the popup and positions 0 to 2 open the browser.
					if (position == GvPhotos.bmp.size()) {
						
						popupWindow = new SelectPicPopupWindow(ZhiMaImageCredit.this,itemsOnClick);
						popupWindow.showAtLocation(mGvImage,Gravity.BOTTOM, 0, 0);
					} else {
						Intent intent = new Intent(ZhiMaImageCredit.this,ImageBrowseActivity.class);
						intent.putExtra("ID", position);
						intent.putExtra("IsEdit", IsEdit);
						startActivity(intent);
					}
				}else {
					Intent intent = new Intent(ZhiMaImageCredit.this,ImageBrowseActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("IsEdit", IsEdit);
					startActivity(intent);
				}
			}
		});
		mBtnSend.setOnClickListener(new View.OnClickListener() {
  
            @Override 
            public void onClick(View v) {
				mScore = getYzmFromSms(mSore.getText().toString());
				if (!mScore.equals("")) {
					show();
					// The button is made unclickable to block repeated uploads; toast() makes it
					// clickable again after the submission reply.
					if (GvPhotos.bmp.size() > 0) {
						mBtnSend.setClickable(false);
						// The stored timestamp is the token expiry parsed in the get_oss_token
						// branch. While now is at or before it, the upload starts at once.
						// Otherwise a new token is requested, and its reply calls sendPic.
						if (new Date().getTime() <= ApplicationController.getTimestamp()) {
							sendPic();
						}else {
							//获取token
							ac.OssToken(ac, getNetworkHelper());
						}
					}else {
						// With no bitmaps, the url list is sent as the pictures together with the
						// score.
						ac.sendzhiMaCreditImageRequest(
								ZhiMaImageCredit.this, getNetworkHelper(),
								url,mScore);
					}
				}else {
					Toast.makeText(ZhiMaImageCredit.this, " 信息未填写完整", 0).show();
				}
            } 
        });
	}

	/**
	 * Removes every non-digit character. For example, "712 pts" becomes "712". Input with no
	 * digits gives "", which makes the send click show the incomplete-information toast.
	 */
	private String getYzmFromSms(String matchStr) {
		//用正则把数字筛选出来
		String regEx = "[^0-9]";
		String result = matchStr.replaceAll(regEx, "");
		return result;
	}

	public void show() {
		ac.showProgess(100, this);
	}

	// 当系统相机拍照调用完成后返回的代码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. Any other request code is passed to
		// CreditApp.onActivityResult so the authorization flow can finish.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_REQUEST_CODE) {
				// The camera returns only a small bitmap in the "data" extra. It is inserted into
				// MediaStore so its DATA column yields a file path, and that path is appended to
				// drr for adapter.update to decode.
				Bitmap photo = (Bitmap) data.getExtras().get("data"); // 调用系统相机返回的图片
				Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo,null, null));
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				// 添加到数组中
				GvPhotos.drr.add(path);
				adapter.update();
			}else {
				CreditApp.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onResume() {
		// The instance is fetched again on every resume, before the base class runs.
		creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
		super.onResume();
	}

	@Override
	public void initData() {
	}

	/**
	 * Encodes as PNG; PNG is lossless, so the quality argument of 100 has no effect on the bytes.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Runs after the submission reply: it empties url and makes the send button clickable again.
	 */
	protected void toast() {
		url.clear();
		mBtnSend.setClickable(true);
		Toast.makeText(this, "上传成功", 0).show();
	}

	@Override
	public void onDataChanged(ResponseBean response, String url) {
		if (url.equals("credit/get_zhima_score.json?ver=2.5.3")) {
			try {
				ac.showProgess(-1, this);
				// The payload is a JSON object whose "detail" field is itself a JSON string, so it
				// is parsed twice.
				JSONObject jsonObject = new JSONObject(response.getData());
				String data = jsonObject.getString("detail");
				mCreditDetail = JSON.parseObject(data,
						GetZhiMaScoreDetailRe.class);
				//是否要编辑信息
				IsEdit = getIntent().getBooleanExtra("c_edit", true);
				// Read-only viewers see scoreShow as plain text, and the input and send button are
				// hidden.
				if (!IsEdit) {
					mOhtherScore.setVisibility(View.VISIBLE);
					mBtnSend.setVisibility(View.GONE);
					mSore.setVisibility(View.GONE);
					mOhtherScore.setText(mCreditDetail.getScoreShow());
				}else{
					mOhtherScore.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.VISIBLE);
					mSore.setVisibility(View.VISIBLE);
					if (mCreditDetail.getScoreShow()!=null) {
						mSore.setText(mCreditDetail.getScoreShow());
					}
				}
				//状态为3时隐藏更新时间
				if (mCreditDetail.getZhimaStatus().equals("3")) {
					mUpdateTime.setVisibility(View.GONE);
				}else {
					mUpdateTime.setVisibility(View.VISIBLE);
					// updateTime is read as a long and passed to TimeUitlYY.millisecondsToString
					// with format 6.
					mTvUpdateTime
							.setText(TimeUitlYY.millisecondsToString(6, Long.valueOf(Long.parseLong(mCreditDetail.getUpdateTime()))));
				}
				mDescContent.setVisibility(View.VISIBLE);
				// The server's picture paths go into drr after any already there. adapter.update
				// then decodes from index max onward, so the new paths become bitmaps.
				if (mCreditDetail.getPics()!=null) {
					mPics.addAll(mCreditDetail.getPics());
					GvPhotos.drr.addAll(mCreditDetail.getPics());
					GvPhotos.style=mCreditDetail.style;
				}
				//传递芝麻分名称，芝麻分
				UserName = mCreditDetail.getId_card_name();
				sore = mCreditDetail.getScore();
				mDescTitle.setText(mCreditDetail.getTitle());
				mDescContent.setText(mCreditDetail.getContent());
				adapter.update();
				// menuItem stays null when no menu was inflated or the menu is not built yet;
				// otherwise its visibility follows IsEdit.
				if (menuItem != null) {
					if (IsEdit) {
						menuItem.setVisible(true);
					}else {
						menuItem.setVisible(false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  else if (url.equals("credit/modify_upload_zhima.json?ver=2.5.3")) {
			DataPointUtils.setUmengBuriedPoint(this, "gc_shoudong", "手动提交芝麻信用分信息成功埋点");
			ac.dismissProgess();//關閉影藏的progress
			Account account = Utility.getAccount(ac);
			//相较于之前的芝麻分状态，重新设置芝麻分状态
			account.setZhima_status("2");
			account.setScore(mScore);
			//保存到本地账号
			Utility.saveAccount(this, account);
			toast();
		} else if (url.equals("credit/get_zhima_auth_params.json?ver=2.5.3")) {
			try {
				JSONObject jsonObject = new JSONObject(response.getData());
				String data = jsonObject.getString("detail");
				ZhiMaAuthorizeRe zhima = JSON.parseObject(data,
						ZhiMaAuthorizeRe.class);
				// Result "1" starts authorization with the app id, scene, params and signature
				// from the reply. Result "2" only shows a toast, and any other result does
				// nothing.
				if (zhima.getResult().equals("1")) {
					String appId = zhima.getAppId();
					String scene = zhima.getScene();
					String params = zhima.getParam();
					String sign = zhima.getSignature();
					IsDestroy = true;
					mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene,
							params, sign, getNetworkHelper());
					mZhiMaAccredit.doCreditRequest();
				} else if (zhima.getResult().equals("2")) {
					Toast.makeText(ac, "今日芝麻信用分认证的试用名额已用完不足", 0).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (url.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
			if ("2".equals(mCreditDetail.getZhimaStatus())) {
				DataPointUtils.setUmengBuriedPoint(this, "wd_renzheng",
						"已手动添加芝麻分 完成授权认证埋点");
			}
			if ("3".equals(mCreditDetail.getZhimaStatus())) {
				DataPointUtils.setUmengBuriedPoint(this, "gc_shouquan","完全未认证 直接授权认证埋点");
			}
			finish();
			try {
				JSONObject jsonObject = new JSONObject(response.getData());
				String data = jsonObject.getString("detail");
				String status = new JSONObject(data).getString("zhimaStatus");
				String score = new JSONObject(data).getString("score");
				Account account = Utility.getAccount(ac);
				account.setZhima_status(status);
				account.setScore(score);
				Utility.saveAccount(this, account);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.equals("util/get_oss_token.json?ver=2.5.3")) {
			try {
				JSONObject jsonObject = new JSONObject(response.getData());
				String data = jsonObject.getString("detail");
				String access_key_id = new JSONObject(data).getString("access_key_id");
				String access_key_secret = new JSONObject(data).getString("access_key_secret");
				String token = new JSONObject(data).getString("token");
				String timestamp = new JSONObject(data).getString("timestamp");
				ApplicationController.setAccess_key_id(access_key_id);
				ApplicationController.setAccess_key_secret(access_key_secret);
				ApplicationController.setToken(token);
				// The 'Z' in the pattern is a literal, not a zone, so the parser would use the
				// device zone unless GMT is set explicitly.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				//设置时区  
				sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
				try {
					Date date1 = sdf1.parse(timestamp);
					ApplicationController.setTimestamp(date1.getTime());
					sendPic();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		// Decodes any paths added to drr while another screen was in front, such as from the album
		// screen.
		adapter.update();
		super.onRestart();
	}

	/**
	 * Each cell shows one bitmap from GvPhotos.bmp. In edit mode one extra add cell follows them.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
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

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// For example, 4 bitmaps give 5 cells in edit mode and 4 cells in read-only mode.
			if (IsEdit) {
				return GvPhotos.bmp.size() + 1;
			}else {
				return GvPhotos.bmp.size() ;
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is reset because a recycled view may have been the hidden add cell.
			holder.image.setVisibility(View.VISIBLE);
			// The add cell uses icon_first_add when there are no photos and icon_addpic_unfocused
			// otherwise. At position 9, meaning 9 bitmaps, it is hidden, so no more photos can be
			// added.
			if (position == GvPhotos.bmp.size()) {
				if (IsEdit) {
					if (position == 0) {
						holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_first_add));
					} else {
						holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
					}
					if (position == 9) {
						holder.image.setVisibility(View.GONE);
					}
				}
			}else {
				holder.image.setImageBitmap(GvPhotos.bmp.get(position));
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView image;

	}

	/**
	 * For example, with 3 paths in drr and max at 1, the worker decodes indexes 1 and 2, posts two
	 * messages with what 1, and then posts one with what 3.
	 */
	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				// Holding the class lock keeps two calls to update from decoding the same index at
				// once. The bitmap list itself is changed only on the main thread, by handler.
				synchronized (GvPhotos.class) {
				while (true) {
					// The worker thread loads every path in GvPhotos.drr from index GvPhotos.max
					// onward, advancing max one bitmap at a time, and posts 1 per bitmap and 3
					// once max equals drr.size(). If revitionImageSize throws IOException, that
					// path is dropped from drr so the loop moves on to the next one.
					if (GvPhotos.max == GvPhotos.drr.size()) {
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
						break;
					} else {
						try {
							String path = GvPhotos.drr.get(GvPhotos.max);
							Bitmap bm = GvPhotos.revitionImageSize(path);
							GvPhotos.max += 1;
							Message message = new Message();
							message.what = 1;
							message.obj = bm;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							// Removing the failed entry shifts the next path into index max, so
							// the next pass retries that same index with the new path.
							GvPhotos.drr.remove(GvPhotos.max);
						}
					}
				}
				}
			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can touch the adapter
	 * and GvPhotos.bmp.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GvPhotos.bmp.add((Bitmap) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				adapter.notifyDataSetChanged();
				ac.dismissProgess();//關閉影藏的progress
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// If state is "1", the check menu is inflated. Otherwise the authorization menu appears
		// only when userId is the logged-in account. For example, another user with state "0" gets
		// no menu.
		if (!state.equals("1")&&Utility.getAccount(ac).getUserId().equals(userId)) {
		//state不为1且为自己
		getMenuInflater().inflate(R.menu.zhima_renzhen, menu);
		this.menu=menu;
		menuItem = menu.findItem(R.id.menu_renzhen);
		}else{
			if (state.equals("1")) {
				//查看认证通过的芝麻信用分
				getMenuInflater().inflate(R.menu.check_zhima, menu);
				this.menu=menu;
				menuItem = menu.findItem(R.id.menu_check);
			}else{
				Log.d("芝麻信用分认证显示", "此时为查看别人未认证的芝麻信用分的情况 隐藏立即认证按钮");
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// The shared lists and max outlive this activity. Without this reset, the next opening
			// of the screen would show these photos and start decoding at a stale index.
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			finish();
			break;
		case R.id.menu_renzhen:
			ac.getZhiMaAuthorize(getNetworkHelper(),ac, "", "","");
			break;
		case R.id.menu_check:
			//查看芝麻分认证
            Intent intent =new Intent(ZhiMaImageCredit.this,WebActivity.class);
            // Uses UserName and sore, which are set from the detail reply; before that reply
            // arrives, sore is still null.
            intent.putExtra("url", URLs.getIpHost()+ "h5/iou/zhimaCertified.html?"+"zhimaName="+UserName+"&"+"scores="+sore);
            startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键
			finish();
			// Same reset as the up button.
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
	 * A new AliYunUtil is built on each call and given the current bitmaps. When it reports the
	 * uploaded urls, they are submitted with mScore, and the reply is handled in the
	 * credit/modify_upload_zhima.json branch.
	 */
	public void sendPic() {
		aliyunUtil = new AliYunUtil(this);
		aliyunUtil.setData(GvPhotos.bmp);
		aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {
			@Override
			public void sendSuccess(List<String> urls) {
				ac.sendzhiMaCreditImageRequest(
						ZhiMaImageCredit.this, getNetworkHelper(), urls,mScore);
			}
		});
	}

}
