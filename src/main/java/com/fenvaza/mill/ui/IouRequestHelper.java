package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.NetworkRequest;
import com.fenvaza.mill.http.response.model.BankResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版（ver=1.2.0）页面的请求：余额、账单、银行卡、验证码、交易密码、点对点与公开借条、转账。
 * 每个请求加上公共信息后 POST 到 URLs.HOST + 路径；回复交给传入的监听者（NetworkHelper 或 DataRequest），
 * 由它改写成页面比较用的地址。
 */
public class IouRequestHelper {

	/** 点对点借条的协议信息 */
	public static String protocolInfo;
	/** 公开借条的协议信息 */
	public static String protocolContent;

	public static void sendGetBalanceRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		send(activity, URLs.GET_BALANCE, helper, false, params());
	}

	public static void sendGetCashOutEntranceRequest(Context context, NetworkHelper<ResponseBean> helper) {
		send(context, URLs.GET_CASH_OUT_ENTRANCE, helper, false, params());
	}

	/** 提现到默认银行卡，payPwd 为交易密码的 MD5 */
	public static void sendCreateCashOutRequest(Context context, NetworkHelper<ResponseBean> helper, String money, String payPwd) {
		send(context, URLs.CREATE_CASH_OUT, helper, true, params("money", money, "pay_pwd", payPwd));
	}

	public static void sendBillGetDetailRequest(NetworkHelper<ResponseBean> helper, Activity activity, String billId, String iouId,
			String iouCreateUserId) {
		send(activity, URLs.BILL_GET_DETAIL, helper, true, params("id", billId, "iou_id", iouId, "iou_create_user_id", iouCreateUserId));
	}

	// ======================= 银行卡与验证码 =======================

	public static void sendSupportBankListRequest(NetworkHelper<ResponseBean> helper, Activity activity) {
		send(activity, URLs.FIND_SUPPORT_BANK, helper, true, params());
	}

	/**
	 * 绑定银行卡：bank 的字段即表单字段；换过手机号时带上原手机号验证得到的 token 和 change_mobile "1"
	 */
	public static void sendCreateBank(NetworkHelper<ResponseBean> helper, Activity activity, String token, String code,
			String changeMobile, BankResponse bank) {
		Map<String, String> map = params("verify_token", token, "code", code);
		JSONObject json = (JSONObject) JSON.toJSON(bank);
		for (Map.Entry<String, Object> entry : json.entrySet()) {
			if (entry.getValue() != null) {
				map.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		map.put("change_mobile", changeMobile == null ? "" : changeMobile);
		send(activity, URLs.CREATE_BANK, helper, true, map);
	}

	/**
	 * 获取验证码：type 1 注册、2 重置密码、3 绑定手机、8 登录走 get_verification_code，
	 * 其余（4 绑定银行卡、5 找回交易密码、6 验证原手机）走 get_verification_code2
	 */
	public static <L extends Response.Listener<JSONObject> & Response.ErrorListener> void sendGetVerificationRequest(L listener,
			Activity activity, String mobile, String type) {
		boolean plain = "1".equals(type) || "2".equals(type) || "3".equals(type) || "8".equals(type);
		send(activity, plain ? URLs.GET_VERIFICATION_CODE : URLs.GET_VERIFICATION_CODE2, listener, false,
				params("mobile", mobile, "type", type));
	}

	public static void sendVerificationCodeRequest(Activity activity, NetworkHelper<ResponseBean> helper, String mobile, String code,
			String type) {
		send(activity, URLs.VERIFICATION_CODE, helper, true, params("mobile", mobile, "code", code, "type", type));
	}

	// ======================= 密码 =======================

	/** 找回交易密码：用验证码和身份证号验证身份 */
	public static <L extends Response.Listener<JSONObject> & Response.ErrorListener> void sendChangeVerifityPayPasswordRequest(
			L listener, Activity activity, String code, String idCard, String type) {
		send(activity, URLs.VERIFITY_PAY_PASSWORD, listener, true, params("code", code, "id_card", idCard, "type", type));
	}

	public static <L extends Response.Listener<JSONObject> & Response.ErrorListener> void sendForgetPasswordRequest(
			Activity activity, L listener, String code, String password, String password2, String mobile) {
		send(activity, URLs.FORGET_PASSWORD, listener, true, params("code", code, "password", password, "password2", password2,
				"mobile", mobile));
	}

	// ======================= 点对点借条 =======================

	public static void sendGetIousDetailRequest(NetworkHelper<ResponseBean> helper, String iouId, String type, Activity activity) {
		send(activity, URLs.GET_IOUS_DETAIL, helper, false, params("id", iouId, "type", type));
	}

	/** 修改借条进度（如同意借款 progressStatus "2"） */
	public static void sendModfiyIouProcess2Request(Activity activity, NetworkHelper<ResponseBean> helper, String iouId, String type,
			String progressStatus, String content) {
		send(activity, URLs.MODFIY_IOU_PROCESS, helper, true, params("id", iouId, "type", type, "progress_status", progressStatus,
				"content", content));
	}

	public static void sendFindSuppPaymentsRequest(Activity activity, NetworkHelper<ResponseBean> helper, String pIouId, String billId,
			String cIouId, String operateType) {
		((ApplicationController) activity.getApplication()).sendFindSuppPaymentsRequest(activity, helper, pIouId, billId, cIouId,
				operateType);
	}

	/** 出借人确认出借：成为借款请求的出借人 */
	public static void sendCreateAddLenderRequest(Activity activity, NetworkHelper<ResponseBean> helper, String name, String mobile,
			String userId, String iouId, String payPwd) {
		send(activity, URLs.CREATE_ADD_LENDER, helper, true, params("name", name, "mobile", mobile, "user_id", userId, "iou_id", iouId,
				"pay_pwd", payPwd));
	}

	// ======================= 公开借条 =======================

	public static void sendGetPublicIousDetailRequest(NetworkHelper<ResponseBean> helper, String id, Context context) {
		send(context, URLs.GET_PUBLIC_IOUS_DETAIL, helper, false, params("id", id));
	}

	public static void sendGetPublicIouReportOptions(NetworkHelper<ResponseBean> helper, Context context) {
		send(context, URLs.GET_PUBLIC_IOUS_REPORT_OPTIONS, helper, false, params());
	}

	public static void sendPublicIouReport(NetworkHelper<ResponseBean> helper, String uid, String id, String type, String reason,
			Context context) {
		send(context, URLs.PUBLIC_IOUS_REPORT, helper, true, params("uid", uid, "id", id, "type", type, "reason", reason));
	}

	// ======================= 线下转账 =======================

	public static void sendTransferCertificateRequest(NetworkHelper<ResponseBean> helper, String billId, String pIouId,
			String paymentCode, Context context) {
		send(context, URLs.TRANSFER_CERTIFICATE, helper, false, params("bill_id", billId, "p_iou_id", pIouId,
				"payment_code", paymentCode));
	}

	/** 上传线下转账凭证（base64 图片） */
	public static void sendCreateIouTransferRequest(NetworkHelper<ResponseBean> helper, String pIouId, String cIouId,
			String paymentCode, String base64, String billId, Context context) {
		send(context, URLs.IOU_TRANSFER, helper, true, params("p_iou_id", pIouId, "c_iou_id", cIouId, "payment_code", paymentCode,
				"base64", base64, "bill_id", billId));
	}

	// ======================= 发送 =======================

	static Map<String, String> params(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		return map;
	}

	static <L extends Response.Listener<JSONObject> & Response.ErrorListener> void send(Context context, String path, L listener,
			boolean showProgress, Map<String, String> params) {
		ApplicationController ac = (ApplicationController) context.getApplicationContext();
		if (showProgress && context instanceof Activity) {
			ac.showProgess(-1, (Activity) context);
		}
		ac.addCommonInfo(params, context);
		ac.getRequestQueue().add(new NetworkRequest(path, listener, listener, params));
	}
}
