package com.fenvaza.mill.core;

import android.app.Activity;

import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版（ver=1.2.0）页面的请求监听者：请求照常发往 URLs.HOST，回复的相对路径 "x.json?ver=2.5.3"
 * 改写成该页面比较用的完整地址 "<旧主机>iou-site/api/x.json?ver=1.2.0" 后再通知页面；
 * 旧版页面自己不关加载框，回复到达时在这里关闭
 */
public class LegacyNetworkHelper extends ReverseRegisterNetworkHelper {

    /** 旧版页面（按类名）与其比较回复时用的主机 */
    private static final String[][] HOSTS = {
            {"http://api1.lendapp.example/", "BalanceActivity", "BankListActivity", "BillDetailActivity",
                    "TransferCertificateActivity", "WithdrawActivity"},
            {"http://api1.lending.example/", "Certification_2_Activity", "CheckMobileActivity", "ForgetPasswordActivity",
                    "FriendListActivity", "InviteFriendActivity"},
            {"http://api.lending.example/", "IouDetailHaveLender_103_Activity"},
            {"http://api1.iou-service.example/", "IouAddFriendActivity", "IouDetailNoLender_103_Activity", "IouFriendListActivity"},
            {"http://api1.loanapp.example/", "CreateIou_103_Activity", "CreateRedPacketActivity", "DiscoverActivity",
                    "RedPacketActivity", "SearchActivity", "SuggestActivity"},
            {"http://api1.loanservice.example/", "PayBankFastActivity", "PayOtherActivity", "PayWayActivity",
                    "PublicIouDetail_Activity", "PublicIouReport_Activity"},
            {"http://api1.app.example/", "ModifyPayPasswordActivity", "ModifyUserActivity", "NewAddressBookActivity",
                    "NewWasteActivity"},
            {"http://api1.example/", "IouInFragment", "IouOutFragment", "IouRequestFragment"},
    };

    private static final Map<String, String> HOST_BY_CLASS = new HashMap<String, String>();

    static {
        for (String[] row : HOSTS) {
            for (int i = 1; i < row.length; i++) {
                HOST_BY_CLASS.put(row[i], row[0]);
            }
        }
    }

    private final String host;

    public LegacyNetworkHelper(Activity context, String host) {
        super(context);
        this.host = host;
    }

    /**
     * 页面（回复的监听者）比较用的主机，不是旧版页面时为 null
     */
    public static String hostOf(Object listener) {
        // 子类（如 Lend_1_0_0_Activity）沿用其旧版父类的主机
        for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getSuperclass()) {
            String host = HOST_BY_CLASS.get(c.getSimpleName());
            if (host != null) {
                return host;
            }
        }
        return null;
    }

    /**
     * 旧版页面比较用的地址；host 为 null 时为服务器上的完整地址
     */
    public static String replyUrl(String host, String url) {
        if (host == null) {
            return URLs.HOST + url;
        }
        return host + "iou-site/api/" + url.replace("ver=2.5.3", "ver=1.2.0");
    }

    @Override
    protected void notifyDataChanged(ResponseBean data, String url) {
        if (ApplicationController.instance != null) {
            ApplicationController.instance.dismissProgess();
        }
        super.notifyDataChanged(data, replyUrl(host, url));
    }
}
