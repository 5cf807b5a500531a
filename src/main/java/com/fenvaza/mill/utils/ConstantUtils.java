/*
 * Holds process-wide static state shared between screens: broadcast action strings, payment and
 * red-packet choices, the last stored location, refresh and unread-badge flags, and values carried
 * from one page to the next. The fields are plain public statics with no synchronization, so any
 * screen can read or overwrite them. They keep their values until the process ends or code resets
 * them. A separate private list of string maps is reached only through set, get and removeAll.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;

import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.bean.RedPacketBean;
import com.fenvaza.mill.http.response.model.AddressBookRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantUtils {
    /*
    广播接收器的action常量
     */
    public static final String DIALOG_CLOSE = "com.fenvaza.close";
    /**
     * A receiver matches a broadcast only when the action string is exactly the same, so senders
     * and receivers must use these same constants.
     */
    public static final String BILL_SUCCESS = "com.fenvaza.bill_success";
    public static final String BILL_FAIL = "com.fenvaza.bill_fail";
    public static final String SYSMESSAGE = "com.fenvaza.system_message";
    public static final String YAOQING = "com.fenvaza.yaoqing";
    public static final String ABCHANGE = "com.fenvaza.change";
    public static final String SHOWMESSAGE = "com.fenvaza.show_message";
    public static final String TIANJIA = "com.fenvaza.tianjia";
    public static final String FRAME_FRIEND = "com.fenvaza.friend";
    /**
     * 选择支付方式
     */
    public static List<PayDetailBean> payWay;
    public static PayDetailBean payDetailBean;

    //是否是添加为公开数据
    public static boolean addPublic = false;

    /**
     * Both stay 0.0 until location code assigns them, so an unset location cannot be told apart
     * from a stored 0.0 pair.
     */
    public static double LATITUDE;
    public static double LONTITUDE;
    public static boolean callbackRefreshCredit = false;
    public static boolean toLoginAfterLogout = false;  //退出登录之后跳转登录界面，用于Fragment退出登录时监听
    public static boolean executecFrameLoc = false;

    public static String province;
    public static String city;
    public static String cityCode;
    public static String district;//获取区域信息。
    public static String adCode;
    public static String street;
    public static String streetNum;
    public static String address;
    public static String country;
    public static String aoiName;

    /**
     * Starts at -1, outside any valid list index, until a value is stored.
     */
    public static Integer stagesIndex = -1;
    public static String stagesDesc;
    public static String stagesMd;
    public static String stagesMdTitle;
    public static int curGpsStatus;

    private static List<Map<String, String>> list;

    /**
     * Stores the caller's list itself rather than a copy, so later changes made by the caller show
     * through get.
     */
    public static void set(List<Map<String, String>> blackList) {
        list = blackList;
    }

    /**
     * Needs set to have been called with a non-null list and 0 <= position < size, or it throws.
     * Returns null when the map at that position has no such key.
     */
    public static String get(int position, String key) {
        return list.get(position).get(key);
    }

    /**
     * Clears the list before dropping the reference, so the list passed to set is emptied too.
     * Example: after set(l) with two maps, removeAll() leaves l at size 0, and any get throws
     * until set is called again.
     */
    public static void removeAll() {
        if (list != null)
            list.clear();
        list = null;
    }

    /**
     * 是否显示小红点
     */
    public static boolean isChat = false;
    public static boolean isSysMessage = false;
    public static boolean isNotice = false;
    public static boolean isMessage = false;
    public static boolean isAddressBook = false;
    public static InviterFriendBean friend;
    public static List<InviterFriendBean> listBook = new ArrayList<InviterFriendBean>();// 要邀请的通讯录好友的list
    public static boolean hasUnReadSystemMessage = false;

    public static boolean hasUnreadRongMessage = false;

    /**
     * 跳转
     */
    public static HashMap<String, Object> map;
    public static List<AddressBookRequest> shareList = new ArrayList<AddressBookRequest>();

    /**
     * 是否是标的金额
     */
    public static boolean isGet = false;
    public static HashMap<Integer, String> mapBill = new HashMap<Integer, String>();

    /**
     * 是否为修改邮箱操作
     */
    public static boolean isChangeEmail = false;

    /**
     * 点击待偿还、代收款可刷新
     */
    public static boolean isRefresh = false;
    public static int clickPosition = -1;

    /**
     * 刷新各个借条状态列表页面
     */
    public static boolean isInWasteRefresh = false;
    public static boolean isOutWasteRefresh = false;
    public static boolean isRequestWasteRefresh = false;

    /**
     * 领取红包
     */
    public static RedPacketBean redPacketBean;

    /**
     * 借款理由草稿（Reason_1_0_0_Activity 填写，CreateIou_103_Activity 显示）
     */
    public static String stagesReason;

    /**
     * 好友列表选中的好友，带到填写借条页面
     */
    public static String FRIEND_SELECTED_ID;
    public static String FRIEND_SELECTED_NAME;
    /** 选中好友去填写借条时好友列表返回的结果码 */
    public static final int INPUT_IOU_INFORMATION = 102;

    /**
     * 当前的通讯录页面
     */
    public static Activity activity;

    /**
     * 付款时放弃使用红包
     */
    public static boolean isGiveUpUseRedPacket = false;

}
