/*
 * Hosts a pull-to-refresh WebView that loads the page given by the "url" intent extra, configures
 * it for scripted pages, and sends .apk, tmast and tel: links to other apps. A WebChromeClient
 * answers page file inputs in two ways: the older openFileChooser callbacks show a
 * take-photo/pick-photo popup whose result comes back through onActivityResult as a single Uri,
 * while onShowFileChooser launches a system image chooser and returns a Uri array. The urls field
 * holds the page most recently started and is reused by refresh and by the no-data retry. While
 * ApplicationController.plat_id is non-empty, leaving by back or close, or finishing a platform
 * detail page, opens a confirmation dialog. Its "applied" choice sends a create-apply request, and
 * onDataChanged then counts the application, posts IouCreateEvent, clears plat_id and finishes.
 */
package com.fenvaza.mill.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.event.IouCreateEvent;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ShareWechatUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.SelectPicPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The layout comes from ContentView, and the ContentWidget fields must already be filled when
 * initView runs, because initView uses mLayoutWebNoData directly.
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends NewBaseActivity implements PullToRefreshBase.OnRefreshListener<WebView> {

    private final static int REQ_CHOOSE = 0x3;

    /**
     * 处理文件选择
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * 处理登录
     */
    public static final int REQ_LOGIN = 1;

    /**
     * 选择相机
     */
    private final static int REQ_CAMERA = 0x2;
    /** 最近打开的网页页面，旧版流程结束时关闭它 */
    public static WebActivity instance;
    /**
     * Pending single-Uri callback from the older openFileChooser path. It is set when the popup
     * opens and answered then cleared by the camera (10) or album (9) result, by Cancel, or with
     * null in onResume, so each upload gets one reply.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser. onActivityResult answers it once under
     * FILECHOOSER_RESULTCODE, with null when the pick was cancelled or returned no data.
     */
    private ValueCallback<Uri[]> mFilePathCallbackArray;
    /**
     * Content Uri of the last camera photo after it has been inserted into the media store.
     */
    private Uri uri;
    /**
     * Photo source popup, created on the first openFileChooser call and reused afterwards.
     */
    private SelectPicPopupWindow popupWindow;

    /**
     * URL of the page most recently started, set in onPageStarted and including redirects. It is
     * empty until the first load, and both pull-to-refresh and the no-data retry reload it.
     */
    private String urls = "";
    private boolean IsLoad = false;
    private boolean IsDialog;


    /**
     * Enables the action bar's up arrow. A non-empty "from" extra is copied into from; otherwise
     * from keeps its empty default.
     */
    @Override
    public void initTop() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            from = getIntent().getStringExtra("from");
        }
    }

    @Override
    public void initView() {
        // Publishes this activity as the static instance, which onDestroy clears again.
        instance = this;
        mLayoutWebNoData.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Init();
    }


    @ContentWidget(R.id.web_frame)
    private LinearLayout mWebFrame;
    @ContentWidget(R.id.wv_agreement)
    private PullToRefreshWebView pullRefreshWebView;
    /**
     * Placeholder view; tapping it retries the last started page through onClick.
     */
    @ContentWidget(R.id.web_no_data)
    private LinearLayout mLayoutWebNoData;
    /**
     * Inner WebView of pullRefreshWebView, obtained in Init. Every later use depends on Init
     * having run first.
     */
    private WebView webView;
    /**
     * Progress dialog shown at the start of Init and dismissed on the first overridden link or
     * finished page, whichever comes first.
     */
    private Dialog mLoadingDialog;
    /**
     * Confirmation dialog built by showDialog. onDataChanged dismisses it, so it must exist by the
     * time the create-apply response arrives.
     */
    private SweetAlertDialog dialog;
    /**
     * When non-empty, each link handed back to the WebView is logged together with this platform
     * id.
     */
    public String sensorsPlatformId;

    private ShareWechatUtils shareWechatUtils;

    /**
     * Shows the loading dialog, takes the WebView from the pull-to-refresh wrapper, sets its
     * options, and installs the chrome and view clients before loading anything, so the first page
     * already uses them.
     */
    public void Init() {

        mLoadingDialog = UIUtils.createProgressDialog(-1, WebActivity.this, true);
        mLoadingDialog.show();
        pullRefreshWebView.setOnRefreshListener(this);
        webView = pullRefreshWebView.getRefreshableView();
        // Passes the WebView to the analytics SDK only when its shared instance exists.
        if (SensorsDataAPI.sharedInstance() != null) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, false, null);
        }

        // The same object is registered below as a JavaScript interface, so page scripts can call
        // its exposed methods under the name shareWechatUtils.
        shareWechatUtils = new ShareWechatUtils(WebActivity.this, this, webView);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pages are always fetched from the network rather than the cache, so a refresh shows
        // current content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript must be enabled for the injected interface and for the initGet() call made
        // from onActivityResult.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(shareWechatUtils, "shareWechatUtils");
        webView.getSettings().setLoadWithOverviewMode(true);

        // Mixed-content mode exists only from Lollipop; compatibility mode lets HTTPS pages load
        // some HTTP subresources, as far as the system allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 选图弹窗的点击处理（拍照、相册、取消）
             */
            private View.OnClickListener itemsOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            forceRefreshFlag = false;
                            GvPhotos.isExchange = true;
                            // The plain capture intent returns only a thumbnail Bitmap in the
                            // "data" extra, which onActivityResult reads for request 10.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 10);
                            popupWindow.dismiss();
                            break;
                        case R.id.btn_pick_photo:
                            forceRefreshFlag = false;
                            GvPhotos.isExchange = true;
                            // onActivityResult treats result code 29 with a "picPath" extra as the
                            // album reply for request 9.
                            Intent intentFromGallery = new Intent(WebActivity.this, PhotoAlbumActivity.class);
                            startActivityForResult(intentFromGallery, 9);
                            popupWindow.dismiss();
                            break;
                        case R.id.btn_cancel:
                            // Answering null releases the page's file input so it can be used
                            // again.
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }

                }
            };

            // Asks the user before sharing location with the page's origin. Either answer goes to
            // callback with retain set to false, so the choice is not remembered for later
            // requests.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new SweetAlertDialog(WebActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("是否允许该网页获取您的位置?")
                        .setContentText(origin)
                        .setCancelText("拒绝")
                        .showCancelButton(true)
                        .setConfirmText("允许")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                callback.invoke(origin, false, false);
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                callback.invoke(origin, true, false);
                                sDialog.dismiss();
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Mirrors the page title into the action bar as soon as it is known; onPageFinished
            // sets it again from the WebView.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (getActionBar() != null) {
                    getActionBar().setTitle(title);
                }
            }

            // Progress of 0–100 is scaled to the window progress range of 0–10000, so 45 becomes
            // 4500.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                super.onProgressChanged(view, newProgress);
            }

            // Older WebView file-input callback. It stores the callback and shows the photo source
            // popup at the bottom of the WebView; the answer arrives later through
            // onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                if (popupWindow == null) {
                    popupWindow = new SelectPicPopupWindow(WebActivity.this, itemsOnClick);
                }
                popupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);

            }

            // Variant with no accept type; it behaves the same as the other two.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                if (popupWindow == null) {
                    popupWindow = new SelectPicPopupWindow(WebActivity.this, itemsOnClick);
                }
                popupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            }

            // Variant with a capture hint. acceptType and capture are ignored, so the popup always
            // offers both camera and album.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (popupWindow == null) {
                    popupWindow = new SelectPicPopupWindow(WebActivity.this, itemsOnClick);
                }
                popupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            }

            // Returning true commits this activity to answering filePathCallback, which
            // onActivityResult does for FILECHOOSER_RESULTCODE.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                boolean bebool = true;

                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                // apk 下载及 tmast 链接交给外部应用处理
                if (url.contains(".apk") || url.startsWith("tmast")) {
                    Intent intenturl = new Intent();
                    intenturl.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intenturl.setData(content_url);
                    try {
                        startActivity(intenturl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no sensorsPlatformId the link is followed without being logged.
                    if (!TextUtils.isEmpty(sensorsPlatformId)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("platform_id", sensorsPlatformId);
                        map.put("url", url);
                        DataPointUtils.addSensorsData("iou_platform_h5_link", map);
                    }
                    bebool = super.shouldOverrideUrlLoading(view, url);
                }

                return bebool;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load instead of proceeding, so the page stops
                // loading.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each started URL, including redirects, is stored in urls. A URL containing
                // "upacp/create_front_result.json" finishes the activity at once.
                super.onPageStarted(view, url, favicon);
                urls = url;
                if (url.contains("upacp/create_front_result.json")) {
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the loading dialog, fixes a zero-height layout, shows the apply dialog
                // on a platform detail page, and copies the final title into the action bar.
                super.onPageFinished(view, url);
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }

                // A zero height leaves the page no visible area. Setting both the wrapper and the
                // WebView to 200 by 200 and requesting a new layout gives it a nonzero size.
                if (pullRefreshWebView.getHeight() == 0) {
                    pullRefreshWebView.getLayoutParams().height = 200;
                    pullRefreshWebView.getLayoutParams().width = 200;
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    webView.getLayoutParams().width = 200;
                    lp.height = 200;
                    pullRefreshWebView.requestLayout();
                }

                // PLATFORM is already a String, so toString returns it unchanged. A URL containing
                // that path together with "?lp_id" opens the dialog only while plat_id is
                // non-empty.
                if (url.contains(PLATFORM.toString())) {//渠道页
                    if (!ApplicationController.plat_id.equals("")) {
                        showDialog();
                    }
                }

                if (getActionBar() != null) {
                    getActionBar().setTitle(webView.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // urls starts empty, so the first Init loads the "url" extra; if urls is already set, that
        // page is reloaded instead.
        if (!urls.equals("")) {
            webView.loadUrl(urls,null);
        } else {
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
        }

    }

    /**
     * Shows the "application completed?" dialog for ApplicationController.plat_id. "Just looking"
     * logs the choice, clears plat_id, and either goes back one page or, when there is no history
     * or IsClose is set, finishes. "Applied" logs the choice and sends the create-apply request
     * but leaves the dialog open; onDataChanged dismisses it once the response arrives.
     */
    private void showDialog() {
        dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("是否完成了申请?")
                .setCancelText("只是看看")
                .showCancelButton(true)
                .setConfirmText(" 已申请 ")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        DataPointUtils.setUmengBuriedPoint(ac, "sq_kk", "点击了只是看看按钮");
                        Map<String, Object> map = new HashMap<>();
                        map.put("click", "只是看看");
                        map.put("lp_id", ApplicationController.plat_id);
                        DataPointUtils.addSensorsData("iou_platform_h5", map);

                        dialog.dismiss();
                        ApplicationController.plat_id = "";
                        if (webView.canGoBack() && !IsClose) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        Map<String, Object> map = new HashMap<>();
                        map.put("click", "已申请");
                        map.put("lp_id", ApplicationController.plat_id);
                        DataPointUtils.addSensorsData("iou_platform_h5", map);

                        ac.sendCreateApplyRequest(ac, getNetworkHelper(), ApplicationController.plat_id);
                        DataPointUtils.setUmengBuriedPoint(ac, "sq_sq", "已申请");
                    }
                });

        dialog.show();
        DataPointUtils.setUmengBuriedPoint(ac, "sq_sf", "是否完成确认框");
    }


    /**
     * Keeps the Lollipop callback and starts a chooser over ACTION_GET_CONTENT, limited to
     * openable images. The answer returns to onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mFilePathCallbackArray = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }


    /**
     * Set when back or the close item is used while plat_id is set; once true, "just looking"
     * finishes instead of going back. Nothing in this activity sets it back to false.
     */
    private boolean IsClose = false;
    /**
     * Public; holds the "from" extra, or an empty string when the extra is missing or empty.
     */
    public String from = "";


    /**
     * Path fragment of the platform detail page, matched by isPlatform against urls and by
     * onPageFinished against the finished URL.
     */
    private String PLATFORM = "h5/iou/cooperatePlatform/platformDetail.html?lp_id";
    /**
     * 处理回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Lollipop chooser reply is handled first and returns early. A successful pick with
        // data yields a one-element array, and anything else sends null, so the page always gets
        // an answer. Request code 1 with no pending array callback falls through to the initGet()
        // branch below.
        if (requestCode == FILECHOOSER_RESULTCODE && mFilePathCallbackArray != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
            mFilePathCallbackArray.onReceiveValue(results);
            mFilePathCallbackArray = null;
            return;
        }

        // Camera (10) and plain FILECHOOSER_RESULTCODE replies need RESULT_OK. The album reply (9)
        // is recognised by result code 29 instead.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                // The thumbnail Bitmap is written to the media store with no title or description,
                // and the content Uri that comes back answers the page's upload.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, null, null));
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                // Loading a javascript: URL runs initGet() inside the current page instead of
                // navigating away.
                String javascriptCommand = "javascript:initGet()";
                webView.loadUrl(javascriptCommand);
            }
        } else if (resultCode == 29) {
            if (requestCode == 9) {
                String path = data.getStringExtra("picPath");
                try {
                    // The picked file is rescaled by GvPhotos.revitionImageSize, stored in the
                    // media store, and its Uri is sent to the page. An IOException is only logged;
                    // mUploadMessage stays set, and onResume later answers it with null.
                    Bitmap bm = GvPhotos.revitionImageSize(path);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), bm, null, null));
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Resolves a picked content Uri to a file path through the media store DATA column. It returns
     * a file Uri only for paths ending in .png, .PNG, .jpg or .JPG. A null cursor, a missing
     * column, an empty result or any other ending shows the format toast and returns null, so a
     * path ending in "a.Jpg" is rejected.
     */
    private Uri afterChosePic(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
        Uri takeImageUri = null;
        if (cursor == null) {
            Toast.makeText(WebActivity.this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
        } else {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            boolean hasRow = cursor.moveToFirst();
            String path = (column_index >= 0 && hasRow) ? cursor.getString(column_index) : null;
            if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
                File file = new File(path);
                takeImageUri = Uri.fromFile(file);
            } else {
                Toast.makeText(WebActivity.this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
        return takeImageUri;
    }


    @Override
    public void onClick(View v) {
        // Retry from the placeholder: shows the WebView again, hides the placeholder and reloads
        // urls.
        if (v == mLayoutWebNoData) {
            webView.setVisibility(View.VISIBLE);
            mLayoutWebNoData.setVisibility(View.GONE);
            webView.loadUrl(urls,null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ApplicationController.plat_id.equals("")) {
                Map<String, Object> map = new HashMap<>();
                map.put("click", "返回");
                map.put("lp_id", ApplicationController.plat_id);
                DataPointUtils.addSensorsData("iou_platform_h5", map);

                IsClose = true;
                showDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The customer-service menu appears only when the launch URL contains the loan guide page
        // under the current host; every other page gets the close menu. The "url" extra must be
        // present here, because contains is called on it directly.
        if (getIntent().getStringExtra("url").contains(URLs.getIpHost() + "h5/iou/home/loanGuide.html")) {
            getMenuInflater().inflate(R.menu.connection_kefu, menu);
        } else {
            getMenuInflater().inflate(R.menu.close, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back in WebView history when it can; otherwise it clears plat_id and finishes
        // without the dialog, returning true. Close behaves like the back key. The
        // customer-service item sends signed-out users to login and otherwise opens a chat
        // prefilled from the account. Every case except up returns the superclass result.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ApplicationController.plat_id = "";
                finish();
            }
            return true;
        } else if (id == R.id.close) {
            if (!ApplicationController.plat_id.equals("")) {
                Map<String, Object> map = new HashMap<>();
                map.put("click", "关闭");
                map.put("lp_id", ApplicationController.plat_id);
                DataPointUtils.addSensorsData("iou_platform_h5", map);

                IsClose = true;
                showDialog();
            } else {
                finish();
            }
        } else if (id == R.id.connection_kefu) {

            if (Utility.getAccount(ac) == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                DataPointUtils.setUmengBuriedPoint(this, "kf_zhidao", "联系客服菜单埋点");
                Information info = new Information();
                // 客服系统编号
                info.setSysNum(SystemParams.KEFU_NUM);
                // 客服系统key
                info.setAppkey(SystemParams.KEFU_KEY);
                // 当前用户的名字
                info.setUname(Utility.getAccount(this).getNickname());
                // 当前用户的真实姓名
                if (!TextUtils.isEmpty(Utility.getAccount(this).getRealname())) {
                    info.setRealname(Utility.getAccount(this).getRealname());
                }
                // 用户的唯一标识ID
                info.setUid(Utility.getAccount(this).getUserId());
                // 用户的电话号码
                info.setPhone(Utility.getAccount(this).getMobile());
                // 用户的头像
                if (!TextUtils.isEmpty(Utility.getAccount(this).getHeadPic())) {
                    info.setFace(Utility.getAccount(this).getHeadPic());
                }
                // 自定义备注
                info.setRemark(getResources().getString(R.string.app_name));
                // 设置咨询窗口的方式类型
                info.setInitModeType(2);
                // 关闭满意度评价
                info.setShowSatisfaction(false);
                SobotApi.startSobotChat(this, info);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Answers any still-pending legacy upload with null, so a cancelled or failed camera or
        // album round trip does not leave the page's file input waiting. onActivityResult runs
        // before onResume and has already cleared the callback after a success.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

    }

    @Override
    public void onDestroy() {
        // Clears the static instance only if it still points here, so a newer WebActivity keeps
        // its own reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Starts true and is cleared before the camera or album is opened.
     */
    private boolean forceRefreshFlag = true;

    @Override
    public void onDataChanged(final ResponseBean responseBean, final String url) {

        // Handles only the create-apply response. It raises the stored counter, opens the rating
        // dialog when the counter reaches 5, marks a new application for the signed-in user, posts
        // IouCreateEvent, dismisses the apply dialog, clears plat_id and finishes. Any exception
        // along the way shows the generic error toast instead.
        try {
            // The URL must match this path and version string exactly; any other response is
            // ignored.
            if (url.equals("loanPlatform/create_loan_apply_record.json?ver=2.5.3")) {

                SharedPreferencesUtils.addNeedEvaluteConditionAmount(WebActivity.this);
                // 到达需要弹窗的次数
                if (5 == SharedPreferencesUtils.getNeedEvaluteConditionAmount(WebActivity.this)) {
                    Intent intent = new Intent(WebActivity.this, NeedEvaluateDialogActivity.class);
                    startActivity(intent);
                }

                if (getAccount() != null) {
                    SharedPreferencesUtils.saveHasNewMyApply(WebActivity.this, Utility.getAccount(WebActivity.this).getUserId(), true);
                }

                EventBus.getDefault().post(new IouCreateEvent());
                dialog.dismiss();
                ApplicationController.plat_id = "";

                finish();
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }


    }

    @Override
    public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
        // Reloads the last started page after a 500 ms delay and ends the refresh animation in the
        // same step, without waiting for the page to finish loading.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl(urls,null);
                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * True when the last started URL contains the platform detail path; false before any page has
     * started, because urls is still empty.
     */
    public boolean isPlatform() {
        return urls.contains(PLATFORM);
    }

}
