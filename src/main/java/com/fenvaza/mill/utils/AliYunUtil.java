/*
 * Uploads images to an OSS bucket and hands the resulting public URLs back through AliYunCallBack.
 * The constructor reads the user id and STS credentials from the application and builds the
 * client. setData then either compresses a list of bitmaps to PNG and uploads each one, or uploads
 * a single byte array. Each upload runs asynchronously: a success posts its URL to handler, which
 * appends it to url and reports once the batch is complete, while a failure shows a toast and
 * calls sendFailure. With no callback set through setAliYun, results are not reported.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenvaza.R;
import com.fenvaza.mill.logic.ApplicationController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AliYunUtil {
    static final String bucketName = "demoapp";
    public Context mContext;
    OSS oss;
    String endpoint = "http://oss-cn-shanghai.aliyuncs.com";
    OSSCredentialProvider credentialProvider;
    // 配置类如果不初始化，则为默认值。
    ClientConfiguration conf = new ClientConfiguration();
    public Activity activity;
    public ApplicationController ac;
    public String userId;
    public SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Collects the public URL of each successful upload in completion order, which need not match
     * the order of mImageData. Nothing in this class clears it, so it spans every upload made by
     * this instance.
     */
    public List<String> url = new ArrayList<>();
    public List<Bitmap> mImageData = new ArrayList<>();
    private byte[] byteData;
    /**
     * onSuccess reads this flag when an upload completes, not when it starts, so it reflects the
     * most recent setData call.
     */
    private boolean IsFile;

    private AliYunCallBack aliYuncallback;

    /**
     * Built without a Looper argument, so it runs on the thread that constructs this object, and
     * every url.add happens on that one thread. A what of 2 marks a bitmap-batch success and 3 a
     * single byte-array success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            url.add((String) msg.obj);
            switch (msg.what) {
                case 2://数据接口
                    sendDataRequest();
                    break;
                case 3://文件接口
                    sendFileRequest();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The application context must be an ApplicationController, and Utility.getAccount must return
     * an account, since both are dereferenced here. The STS key, secret and token are read once,
     * so the client keeps these values for its lifetime.
     */
    public AliYunUtil(Activity context) {
        this.activity = context;
        ac = (ApplicationController) activity.getApplicationContext();
        userId = Utility.getAccount(ac).getUserId();
        credentialProvider = new OSSStsTokenCredentialProvider(ApplicationController.access_key_id, ApplicationController.access_key_secret, ApplicationController.token);
        initAliyun();
    }

    public void initAliyun(){
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(mContext , endpoint, credentialProvider, conf);
    }

    public void setData(List<Bitmap> mImageData){
        this.mImageData = mImageData;
        IsFile = false;
        InitData();
    }

    /**
     * Treated as a one-file upload, so the callback receives the whole url list as soon as this
     * upload succeeds.
     */
    public void setData(byte[] Byte) throws IOException {
        IsFile = true;
        byteData = Byte;
        sendToAliyun(Byte);
    }

    /**
     * With an empty list nothing is uploaded and no callback ever fires. An IOException from one
     * image is printed and the loop moves on to the next image.
     */
    public void InitData(){
        if(mImageData.size()>0){
            for(int i=0;i<mImageData.size();i++){
                try {
                    sendToAliyun(Bitmap2Bytes(mImageData.get(i)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 推送服务器
     * @param byData 文件比特数据
     */
    public void sendToAliyun(byte[] byData) throws IOException {
        // The key combines the user id, the current time in milliseconds and a random UUID, so two
        // uploads from one user in the same millisecond still get distinct keys. The public URL is
        // a fixed host prefix followed by this key.
        String objectKey = "test/android/credit_infomation//" + userId + "/" + new Date().getTime() + "/" + UUID.randomUUID().toString() + ".png";
        final String Url = "http://img.demoapp.example/" + objectKey;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, byData);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The url is added only on success. If one upload in a batch fails, url.size()
                // never reaches the batch size, so sendDataRequest never reports; onFailure does.
                Message message = new Message();
                message.obj = Url;
                if (IsFile) {
                    message.what = 3;
                } else {
                    message.what = 2;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // the user and the caller are told on the main thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(activity, activity.getString(R.string.error), false, 0);
                        if (aliYuncallback != null)
                            aliYuncallback.sendFailure();
                    }
                });
            }
        });
    }

    /**
     * bitmap -> bytes
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        // PNG is lossless, so the quality value of 100 does not change the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 处理图片文件上传 , 每张后台返回一个url，当集合等于的时候向外抛
     */
    protected void sendDataRequest() {
        // Reports only when the URL count equals the batch size. Example: with 3 bitmaps, the
        // first two successes leave url at sizes 1 and 2 and nothing is sent; the third makes it
        // 3, and sendSuccess receives all three URLs.
        if (url.size() == mImageData.size()) {
            if(aliYuncallback != null)
                aliYuncallback.sendSuccess(url);
        }
    }

    protected void sendFileRequest() {
        if(aliYuncallback != null)
            aliYuncallback.sendSuccess(url);
    }

    public void setAliYun(AliYunCallBack l){
        aliYuncallback = l;
    }

    /**
     * sendSuccess is called on the handler's thread. sendFailure has an empty default body, so an
     * implementer only has to handle success.
     */
    public interface AliYunCallBack
    {
        void sendSuccess(List<String> url);

        /** 上传失败（主线程） */
        default void sendFailure() {
        }
    }
}
