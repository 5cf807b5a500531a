/*
 * Runs an Alipay payment for an order string on a worker thread and reports the outcome on the
 * thread that built the object. Execute starts the thread, which calls PayTask.pay with info and
 * posts the raw result string to mHandler as an RQF_PAY message. handleMessage then looks for
 * status codes in that string and shows a toast for each one. On success it opens AlipayResultAc
 * with the order data kept from the constructor. The object must be built on a thread with a
 * Looper, usually the UI thread, because mHandler is created when the object is built.
 */
package com.fenvaza.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fenvaza.mill.ui.AlipayResultAc;

public class AliPayTask {
	public static final String TAG = "alipay-sdk";
	private Activity mContext;
	private String info;
	private String payTxId;
	private String orderType;
	private PayExtraData payExtraData;

	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;

	public AliPayTask(Activity mContext, String info, String payTxId, String orderType, PayExtraData payExtraData) {
		this.mContext = mContext;
		this.info = info;
		this.payTxId = payTxId;
		this.orderType = orderType;
		this.payExtraData = payExtraData;
	}

	/**
	 * Each call starts a new thread, so calling it twice runs pay() twice. The catch covers only
	 * creating and starting the thread; an exception inside run() stays on the worker thread and
	 * never reaches this toast.
	 */
	public void Execute() {
		try {
			Thread payThread = new Thread() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(mContext);
					String result = alipay.pay(info);
					Log.i(TAG, "result = " + result);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			payThread.start();

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("exception", "alipay");
			Toast.makeText(mContext, "Failure calling remote service", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * toasts and startActivity below run on that thread, not the worker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Result result = new Result((String) msg.obj);

			switch (msg.what) {
			case RQF_PAY:
				Log.e("pay---result", "ok");
				String resultStr = (String) msg.obj;
				// A null result shows nothing. Codes are matched with contains on the whole string
				// in the order listed, so the first match wins: a result holding both 9000 and
				// 6001 is treated as success.
				if (resultStr != null) {
					if (resultStr.contains("9000")) {
						Toast.makeText(mContext, "支付成功!", Toast.LENGTH_SHORT).show();

						// 跳转到支付结果页面
						Intent intent = new Intent(mContext, AlipayResultAc.class);
						intent.putExtra("payTxId", payTxId);
						intent.putExtra("orderType", orderType);
						intent.putExtra("info", info);
						// Extra data goes out as a JSON string with idCard and idCardName, or as
						// an empty string when absent, so the receiving screen always finds the
						// payExtraData extra set.
						if (payExtraData != null) {
							JSONObject dataJson = new JSONObject();
							dataJson.put("idCard", payExtraData.getIdCard());
							dataJson.put("idCardName", payExtraData.getIdCardName());
							intent.putExtra("payExtraData", dataJson.toJSONString());
						} else {
							intent.putExtra("payExtraData", "");
						}
						mContext.startActivity(intent);
					} else if (resultStr.contains("4000")) {
						Toast.makeText(mContext, "系统异常", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4001")) {
						Toast.makeText(mContext, "数据格式不正确", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4003")) {
						Toast.makeText(mContext, "该用户绑定的支付宝账户被冻结或不允许支付", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4004")) {
						Toast.makeText(mContext, "该用户已解除绑定", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4005")) {
						Toast.makeText(mContext, "绑定失败或没有绑定", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4006")) {
						Toast.makeText(mContext, "订单支付失败", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4010")) {
						Toast.makeText(mContext, "重新绑定账户", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("6000")) {
						Toast.makeText(mContext, "支付服务正在进行升级操作", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("6001")) {
						Toast.makeText(mContext, "用户中途取消支付操作", Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("7001")) {
						Toast.makeText(mContext, "网页支付失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "未知错误:" + resultStr, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case RQF_LOGIN:
				Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

}
