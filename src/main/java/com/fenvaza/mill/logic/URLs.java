/*
 * Builds the base address for the app's server requests and holds the relative request paths that
 * go with it. getIpHost returns a server address saved in shared preferences, or a built-in
 * default when none is saved, and HOST appends the api segment to that result. Most constants are
 * relative .json paths that end in the same ver query parameter. The .html entries name web pages,
 * and a few entries are complete absolute addresses for image storage and a public login service.
 * Every member except HOST is final, so HOST is the only value here that can change at run time.
 */
package com.fenvaza.mill.logic;

import android.text.TextUtils;

import com.fenvaza.mill.utils.SharedPreferencesUtils;

/**
 * Has only static members, so callers read every path directly as URLs.NAME and never need an
 * instance.
 */
public class URLs {

    // 优先使用本地配置的服务器地址，未配置时使用默认地址
    public static String getIpHost() {
        // TextUtils.isEmpty treats both null and a zero-length string as missing, and either case
        // falls back to the default address. The preference is read twice, once for the test and
        // once for the returned value. HOST appends iou-site/api/ without adding a separator, so a
        // saved address should end in a slash. For example, a saved value ending in '/' gives that
        // value followed by iou-site/api/, but a value without the trailing slash runs the two
        // parts together.
        return !TextUtils.isEmpty(SharedPreferencesUtils.getIpConfig(ApplicationController.instance))?SharedPreferencesUtils.getIpConfig(ApplicationController.instance)
                :  "http://api.loanapp.example/";
    }

    /**
     * The static initialiser computes this once, so ApplicationController.instance is read at that
     * moment. The other fields are compile-time String constants, and reading them alone does not
     * start that initialisation; touching HOST or getIpHost does. A server address saved after
     * initialisation is not reflected here unless HOST is reassigned, which is possible because it
     * is public and not final.
     */
    public static String HOST = getIpHost()
            + "iou-site/api/";

    /**
     * Has no scheme or host, so it becomes a request address only after joining a base such as
     * HOST. HOST + CREATE_PAY_PASSWORD gives the saved or default address, then
     * iou-site/api/user/create_pay_pwd.json with the ver parameter.
     */
    public static final String CREATE_PAY_PASSWORD = "user/create_pay_pwd.json?ver=2.5.3";//设置交易密码
    /**
     * Differs from CREATE_PAY_PASSWORD only in the modify_pay_pwd file name; both sit under the
     * user/ folder.
     */
    public static final String MODIFY_PAY_PASSWORD = "user/modify_pay_pwd.json?ver=2.5.3";//设置交易密码

    /**
     * Has no folder segment, so once joined to HOST it sits directly under iou-site/api/. LOGIN,
     * REGISTER and the other root-level entries have the same shape.
     */
    public static final String VERIFICATION_CODE = "verifiy_code.json?ver=2.5.3";//验证验证码
    /**
     * Holds the same string as LOGIN_IN further down, so editing one of the two leaves the other
     * pointing at the old path.
     */
    public static final String LOGIN = "login_in.json?ver=2.5.3";//登入
    public static final String REGISTER = "register.json?ver=2.5.3";//注册
    public static final String FORGET_PASSWORD = "user/modify_pwd_reset.json?ver=2.5.3";//重置密码
    /**
     * Matches FORGET_PASSWORD except for the pay_ part of the file name.
     */
    public static final String FORGET_PAY_PASSWORD = "user/modify_pay_pwd_reset.json?ver=2.5.3";//重置密码
    public static final String REVIC_ENICK_HEAD = "user/modify_user_new.json?ver=2.5.3";//修改昵称或者头像
    public static final String AUTHEN_ID = "user/modify_idcard.json?ver=2.5.3";//修改账号认证
    public static final String MODIFY_MESSAGE = "msg/modify_msg.json?ver=2.5.3";//修改消息
    /**
     * GET_VERIFICATION_CODE2 and Get_Verification_CodeV are separate root-level files with similar
     * names, so each must be picked by its exact path.
     */
    public static final String GET_VERIFICATION_CODE = "get_verification_code.json?ver=2.5.3";//获取验证码
    public static final String GET_VERIFICATION_CODE2 = "get_verification_code2.json?ver=2.5.3";//获取验证码,检查用户是否存在
    public static final String FRIEND_OPT = "friend/modify_opt.json?ver=2.5.3";//好友申请操作
    public static final String Get_Time_Stamp = "current_timestamp.json?ver=2.5.3";//获取服务器时间戳
    public static final String USERINFOR = "user/get_user_info.json?ver=2.5.3";//获取用户信息


    public static final String MODIFY_USER = "user/modify_user.json?ver=2.5.3";//修改用户信息
    public static final String MODIFY_MSG_FLAG = "sysMsg/modify_msg_flag.json?ver=2.5.3";//修改消息标志
    public static final String MODIFY_ALL_MSG = "sysMsg/modify_all_msg_finished.json?ver=2.5.3";//全部已读
    public static final String LOOP_SYSMSG = "sysMsg/find_sys_msgs.json?ver=2.5.3";//查看系统消息
    /**
     * Sits under sysMsg/, while BIND_DEVICE_TOKEN_BEFORE_LOGIN uses the same file-name stem under
     * sys/. The folder alone separates the two requests.
     */
    public static final String LOOP_BIND_DEVICE_TOKEN = "sysMsg/bind_device_token.json?ver=2.5.3";//绑定设备
    public static final String BIND_DEVICE_TOKEN_BEFORE_LOGIN = "sys/bind_device_token_before_login.json?ver=2.5.3";
    public static final String Get_Verification_CodeV = "get_verification_code_v2.json?ver=2.5.3";//获取验证码，不需要手机号
    public static final String MODIFY_IOU_CHILD = "car/modify_iou_child.json?ver=2.5.3";//修改借条负债
    public static final String REMOVE_IOU = "iou/news/remove_iou_news.json?ver=2.5.3";
    /**
     * The path spells modfiy as written, and the same spelling appears under ioup2p/ and
     * instalment/. Any edit to the letters changes the address requested.
     */
    public static final String MODIFY_PROCESS = "iou/modfiy_process.json?ver=2.5.3"; //修改借条状态
    public static final String MODFIY_IOU_PROCESS = "ioup2p/modfiy_iou_process.json?ver=2.5.3"; //点对点借条修改借条状态
    public static final String IOU_MSG_NOTICE = "iou/create_patch_msg_notice.json?ver=2.5.3";//创建代还款消息提醒
    public static final String IOU_TRANSFER = "transfer/create_iou_transfer.json?ver=2.5.3";//转账，提前还款
    public static final String RETRY_PAY = "transfer/create_iou_his_pay.json?ver=2.5.3";//查看借条是否已付
    public static final String VERIFITY_PAY_PASSWORD = "user/verifiy_pay_pwd.json?ver=2.5.3";//查看认证的交易密码
    public static final String CREATE_BANK = "bank/create_bank_card.json?ver=2.5.3";//创建银行卡
    public static final String MODIFY_DEFAULT_BANK_CARD = "bank/modify_default_bank_card.json?ver=2.5.3";//修改默认银行卡
    /**
     * Holds exactly the same string as FIND_BANK further down.
     */
    public static final String FIND_BANK_CARDS = "bank/find_bank_cards.json?ver=2.5.3";//查找银行卡列表
    public static final String REMOVE_BANK = "bank/remove_bank_card.json?ver=2.5.3";//移除银行卡
    public static final String BANK_SECOND = "bank/validate_bank_card.json?ver=2.5.3";//二要素检查银行预留手机号等信息
    public static final String FIND_SUPPORT_BANK = "bank/find_supp_banks.json?ver=2.5.3";//查看支持银行列表
    public static final String FIND_SUPP_PAYMENTS = "transfer/find_supp_payments.json?ver=2.5.3";//查看支持的支付列表
    public static final String FIND_MYSELFS = "envelope/find_myselfs.json?ver=2.5.3";//查看红包
    public static final String FIND_BANNERS = "banner/find_banners.json?ver=2.5.3";//查看轮播
    public static final String CREATE_REDPACK_DEDUCT = "transfer/create_redpack_deduct.json?ver=2.5.3";//发送红包扣款
    public static final String CREATE_CASHENVELOPE_CONFIG = "envelope/create_cashEnvelope_config.json?ver=2.5.3";//点击开红包发送红包扣款
    public static final String FIND_TRANSFERS = "envelope/find_transfers.json?ver=2.5.3";//查看过期红包
    public static final String FIND_ORDERS = "order/find_orders.json?ver=2.5.3";//查看订单列表
    /**
     * Identical to FIND_IOUS. FIND_IOU_LIST_PAGE shares the comment but points at a different
     * file, find_iou_news.
     */
    public static final String FIND_HOME_IOU_LIST = "iou/news/find_home_ious.json?ver=2.5.3";//查找首页借条
    public static final String LIST_NEW_FRIEND = "friend/find_new_friends.json?ver=2.5.3";//查询新朋友
    public static final String LIST_FRIEND = "friend/find_friends.json?ver=2.5.3";//查询好友列表
    /**
     * Shares its comment with LIST_FRIEND but requests find_addr_friends instead of find_friends.
     */
    public static final String LIST_ADDR_BOOK_FRIEND = "friend/find_addr_friends.json?ver=2.5.3";//查询好友列表
    public static final String CREATE_PLAT = "loanPlatform/create_loan_apply_record.json?ver=2.5.3";//创建借款申请记录
    public static final String MODIFY_STATUS = "loanPlatform/modify_loan_apply_record_status.json?ver=2.5.3";//修改借款申请记录的状态
    public static final String PLAT_DETAIL = "loanPlatform/get_loan_apply_record_detail.json?ver=2.5.3";//查看借条平台申请详情
    public static final String MODIFY_PUSH_SETTINGS = "loanManager/modify_push_settings.json?ver=2.5.3";//推送管理
    /**
     * None of the .html page paths carry the ver query parameter that the .json entries end with.
     */
    public static final String DISCOVER = "h5/iou/discover/index.html";//发现
    public static final String SENDPROFILE = "user/get_simple_info.json?ver=2.5.3";//查询好友个人信息

    /**
     * Ends in an empty uid value, so the id is appended as it stands. PROFILE + "1001" gives
     * h5/iou/other_user_info.html?uid=1001.
     */
    public static final String PROFILE = "h5/iou/other_user_info.html?uid=";//跳转个人资料是要带上UID
    public static final String SENDDETAILSHOW = "msg/get_chat_detail.json?ver=2.5.3";//发送明细
    public static final String ZHIMAAU = "credit/get_zhima_auth_params.json?ver=2.5.3";//获取自然人
    /**
     * Sits next to ZHIMAAU in the credit/ folder but requests a separate file whose name ends in
     * by_idcard.
     */
    public static final String NEW_GET_ZHIMA_AUTH_PARAMS = "credit/get_zhima_auth_params_by_idcard.json?ver=2.5.3";//根据身份证获取芝麻参数
    /**
     * Another credit/ entry; its file is verify_udcredit.
     */
    public static final String SHIMINGAU = "credit/verify_udcredit.json?ver=2.5.3";
    public static final String GET_DAILY_ACTIVITY = "module_data/get_daily_activity.json?ver=2.5.3"; //获取每日一冻活动
    public static final String GET_NOTICE_BOARD = "module_data/notice_board.json?ver=2.5.3"; // 获取公告栏
    public static final String GET_LOAN_INTRO = "module_data/loan_intro.json?ver=2.5.3"; // 获取借款介绍
    public static final String GET_CREDIT_CARD_INTRO = "module_data/credit_card_intro.json?ver=2.5.3"; // 获取信用卡套现介绍
    public static final String GET_RECOMMENDS = "module_data/find_recommends.json?ver=2.5.3"; // 获取推荐
    /**
     * This entry and its detail counterpart use camelCase file names, unlike the underscore names
     * of the other module_data/ entries.
     */
    public static final String GET_ACTIVITY_NEWS = "module_data/getActivityNews.json?ver=2.5.3"; // "特价资讯-活动"列表
    public static final String GET_ACTIVITY_NEWS_DETAIL = "module_data/getActivityNewsDetail.json?ver=2.5.3";    // "特价资讯-活动"详情
    public static final String GET_BANNER_NORMAL = "module_data/banner_normal.json?ver=2.5.3"; // 首页大banner
    public static final String GET_BANNER_SMALL = "module_data/banner_small.json?ver=2.5.3"; // 首页小banner

    public static final String REMOVE_BORROW = "car/remove_borrow.json?ver=2.5.3";//删除债条
    /**
     * The car/ folder holds the create, remove, detail and child entries for this group, so they
     * are changed together when that folder moves.
     */
    public static final String CREATE_BORROWER = "car/create_borrower.json?ver=2.5.3";//创建债条
    public static final String GET_DETAIL = "car/get_detail.json?ver=2.5.3";//查询借条详情
    public static final String CREATE_IOU_CHILD = "car/create_iou_child.json?ver=2.5.3";//创建借条状态
    public static final String CREATE_DEDUCT = "transfer/create_deduct.json?ver=2.5.3";//创建还款平台加钱
    public static final String FIND_NEARBY = "loanOrder/find_nearby.json?ver=2.5.3";//查询附近借款订单
    public static final String IF_CAN_PUBLISH = "loanOrder/if_can_publish.json?ver=2.5.3";   // 判断是否能够发布公开单
    public static final String CANCEL_LOAN_ORDER = "loanOrder/cancel_loan_order.json?ver=2.5.3";//取消借款订单

    public static final String CREATE_PUBLIC_NOLENDER = "loanOrder/create_public_loan_order.json?ver=2.5.3";//创建点对面借款者（公开单）
    /**
     * Points at a separate file with a new2 suffix; CREATE_PUBLIC_NOLENDER still names the older
     * file.
     */
    public static final String NEW_CREATE_PUBLIC_NOLENDER = "loanOrder/create_public_loan_order_new2.json?ver=2.5.3";//创建点对面借款者（公开单）
    public static final String PUBLIC_CONFIG = "loanOrder/create_public_loan_order_entry.json?ver=2.5.3";//获取点对面配置（公开单）
    public static final String CREATE_NOLENDER = "ioup2p/create_nolender.json?ver=2.5.3";//创建点对点借款者
    public static final String CREATE_ADD_LENDER = "ioup2p/create_add_lender.json?ver=2.5.3";//创建点对点投资人
    public static final String FIND_LOAN_ORDER_COLLECTION = "loanOrder/find_loan_order_collection.json?ver=2.5.3";//查询我的收藏
    /**
     * Together with the next three constants this gives four separate paths: plain and _new
     * variants under both loanOrder/ and loanManager/.
     */
    public static final String GET_LOAN_ORDER_DETAIL = "loanOrder/get_loan_order_detail.json?ver=2.5.3";//查询借款订单详疑
    public static final String GET_LOAN_ORDER_DETAIL_NEW = "loanOrder/get_loan_order_detail_new.json?ver=2.5.3";//查询借款订单详详新接口
    public static final String GET_MANAGER_LOAN_ORDER_DETAIL = "loanManager/get_loan_order_detail.json?ver=2.5.3"; //查询借款订单详情
    public static final String GET_MANAGER_LOAN_ORDER_DETAIL_NEW = "loanManager/get_loan_order_detail_new.json?ver=2.5.3"; //查询借款订单详情新接口
    public static final String GET_MANAGE_COLLECT = "loanOrder/manager_collect.json?ver=2.5.3";   // 获取收藏
    public static final String IS_CHAT = "msg/if_can_chat.json?ver=2.5.3";//是否可以聊天
    public static final String CREATE_MANUAL_IOU = "order/create_manual.json?ver=2.5.3";//创建手动借条
    public static final String SENDZHIMACREDITIMAGE = "credit/modify_upload_zhima.json?ver=2.5.3";//上传芝麻信用资料
    /**
     * Identical to GET_CAR_ORDER_DETAIL on the next line, even though the two carry different
     * comments.
     */
    public static final String THRID_GET_DETAIL = "order/get_detail.json?ver=2.5.3";//进入手动借条详情
    public static final String GET_CAR_ORDER_DETAIL = "order/get_detail.json?ver=2.5.3";//获取车贷借条
    public static final String FIND_OTHERS_PROFITS = "user/get_other_user_info.json?ver=2.5.3";//查看其他用户资料
    public static final String FIND_PERSONAL_PROFITS = "user/get_personal_profits.json?ver=2.5.3";//获取个人资料
    public static final String FIND_PERSONAL_STATICTIS = "user/get_personal_statictis.json?ver=2.5.3";//个人资料统计
    public static final String OSSTOKEN = "util/get_oss_token.json?ver=2.5.3";//获取上传图片token
    public static final String INIT = "sys/get_sys_data.json?ver=2.5.3";  //获取登陆成功后的相关信息
    public static final String FIND_SEARCH_FREINDS = "friend/find_search_freinds.json?ver=2.5.3";//查询账号/手机号
    public static final String ALWAYSQUESTION = "/h5/iou/comProb.html";//常见问题
    public static final String ZHIMACALLBACK = "credit/auth_callback_zhima.json?ver=2.5.3";//芝麻回调
    public static final String HELPRECOMMEND = "loanPlatform/get_loan_recommend_list.json?ver=2.5.3";//推荐给好友
    public static  final  String IOURECOMMANDLIST="loanPlatform/find_identities.json?ver=2.5.3";//线下公司列表
    /**
     * LOANRECOMPANYPLATFROMS on the next line holds exactly this string.
     */
    public static  final  String LOANCOMPANYPLATFROMS = "loanPlatform/find_platforms_new.json?ver=2.5.3";  //线下借款公司
    public static  final  String LOANRECOMPANYPLATFROMS = "loanPlatform/find_platforms_new.json?ver=2.5.3";  //线下借款公司
    public static  final  String PLATFROM_DATA="loanPlatform/find_loan_apply_records.json?ver=2.5.3";//线下Or线上线下申改借款的列表
    public static  final  String GETLISTFILTER="loanPlatform/find_filters.json?ver=2.5.3";//获取筛选条件
    public static  final  String GETZHIMASCORE="credit/get_zhima_score.json?ver=2.5.3";//线上申请芝麻授权结果
    public static  final  String GETUSERCREDIT="credit/get_credit_info.json?ver=2.5.3";//线上申请获取用户信息的现状，前往第几步
    public static  final  String NEWGETUSERCREDIT="credit/get_credit_info_new.json?ver=2.5.3";//线上申请,新版获取用户信息的现状，前往第几步
    public static  final  String GETUSERCREDITDETAIL="credit/get_credit_detail_msg.json?ver=2.5.3";//获取线上申请联系人等信息
    public static  final  String OTHERINFDETAIL="credit/get_credit_info_loan.json?ver=2.5.3";//获取用户信息
    public static  final  String SENDCREDITIMAGE="credit/submit_user_credit_data.json?ver=2.5.3";//上传认证照片
    public static  final  String CREATE_BURIED_POINT="data/create_buried_point.json?ver=2.5.3";//上传点曝光图
    public static  final  String GET_STATIC_CONTENTS="sys/get_static_contents.json?ver=2.5.3";//获取静态内容ID
    /**
     * Requests notice_board under util/, while GET_NOTICE_BOARD uses the same file name under
     * module_data/.
     */
    public static  final  String PUBLICNOTICLOAN="util/notice_board.json?ver=2.5.3";//获取线下贷款公司的公告
    /**
     * The lender and borrower entries both sit under instalment/, alongside TURN_STAGES_DETAIL.
     */
    public static  final  String LENDER_FILL_IN = "instalment/create_lender.json?ver=2.5.3";//信车贷借款者填写
    public static  final  String CREATE_TURN_STAGES = "instalment/create_borrower.json?ver=2.5.3";//信车贷出借者填写
    public static  final  String TURN_STAGES_DETAIL = "instalment/get_detail.json?ver=2.5.3";//信车贷获取详情，
    public static  final  String CREATE_PATCH_IOU="iou/create_patch.json?ver=2.5.3";// 创建代还借条
    public static  final  String GET_TRANSFER_CODE="get_transfer_code.json?ver=2.5.3";// 获取银联流水号
    public static  final  String GET_PAY_ORDER="pay/get_pay_order.json?ver=2.5.3";// 获取支付订单
    /**
     * Unlike every other .json path here it has no query string, so the first parameter added
     * after it has to begin with '?' rather than '&'.
     */
    public static final  String NOTIFY_FROM_FRONTEND="upacp/create_front_result.json";  // 前端后台回调
    public static final  String GET_UNFINISH_MSG_COUNT="sysMsg/get_unfinish_msg_count.json?ver=2.5.3";  // 获取未读的消息个数
    public static final  String FIND_PAID_ORDER_LIST="loanManager/find_paid_order_list.json?ver=2.5.3";  // 获取我的已付成功的点对面列表
    public static final  String FIND_WASTE="iou/news/find_waste_ious.json?ver=2.5.3"; // 查询废纸篓借条
    public static final  String MODIFY_WASTE_PAPER_BASKET="iou/news/modify_waste_paper_basket.json?ver=2.5.3";//从废纸篓恢复借条
    public static final  String GET_PUBLIC_IOUS_REPORT_OPTIONS="overtIou/find_iou_report_types.json?ver=2.5.3";//获取公开投诉举报类型
    public static final  String PUBLIC_IOUS_REPORT="overtIou/create_iou_report.json?ver=2.5.3";//公开借条，投诉
    public static final  String PUBLIC_ORDERS="loanOrder/find_square_loan_order_list.json?ver=2.5.3";//查询公共借款订单
    /**
     * This line and the next two share a comment but name three separate files, two under pay/ and
     * one under transfer/.
     */
    public static final  String FIND_PAID_GOODS_LIST="pay/find_goods.json?ver=2.5.3";//线上付
    public static final  String CREATE_TRANSFER_THIRD = "transfer/create_transfer_third.json?ver=2.5.3";//线上付
    public static final  String FIND_PAID_GOODS_HISTORY="pay/find_goods_history.json?ver=2.5.3";//线上付
    public static final  String GET_USER_CREDIT_INFO="loanOrder/get_user_credit_info_loan.json?ver=2.5.3";  //获取借贷状态
    public static final  String JUDGE_AUTH_WAY="credit/judge_auth_way.json?ver=2.5.3";  //判断显示的认证方式
    public static final  String GETMANAGERDETAIL="loanManager/get_apply_detail.json?ver=2.5.3";  //获取管家信息，展示辅助信息
    public static final  String GETMANAGERSUBMIT="loanManager/submit_apply.json?ver=2.5.3";  //提交作为辅助信息
    public static final  String GETFOLLOWDETAILS="loanManager/find_order_track_list.json?ver=2.5.3";  //获取跟单详情列表

    /**
     * The four repay schedule constants here, Repayment_Plan_In and MODIFY_REPAY_SCHEDULE all live
     * under loanPlatform/.
     */
    public static final  String Repayment_Plan="loanPlatform/create_repay_schedule.json?ver=2.5.3";  //创建还款计划表
    public static final  String Repayment_Details="loanPlatform/find_repay_schedule_list.json?ver=2.5.3";  //获取还款计划表详情列表
    public static final  String Repayment_Details_Clear="loanPlatform/clear_repay_schedule.json?ver=2.5.3";  //清除记录
    public static final  String Repayment_Push="loanPlatform/modify_repay_schedule_push_setting.json?ver=2.5.3";  //修改推送设置


    /**
     * Same string as LOGIN; LOGIN_OUT on the next line is its root-level counterpart.
     */
    public static final String LOGIN_IN = "login_in.json?ver=2.5.3";  //登入
    public static final String LOGIN_OUT = "login_out.json?ver=2.5.3";  //登出
    public static final String FIND_MENUS = "fun/find_menus.json?ver=2.5.3";  //获取某个功能模块的子菜单
    public static final String FIND_RECOMMENDS = "sys/find_recommends.json?ver=2.5.3";  //获取推荐
    public static final String ADD_TRACK = "loanManager/create_order_track.json?ver=2.5.3";  //添加跟单
    public static final String GET_MEMBER_SERVICE_STATUS = "loanManager/get_service_status.json?ver=2.5.3";  //获取会员服务状状
    public static final String ADDRESS = "friend/create_addr_book.json?ver=2.5.3";
    /**
     * Credir_Manager and Credit_Manager differ by one letter but request different files,
     * get_apply_data and find_my_managers, so the two names are easy to swap by mistake.
     */
    public static final String Credir_Manager = "loanManager/get_apply_data.json?ver=2.5.3";  //跟单回显
    public static final String Credit_Commit = "loanManager/modify_apply_detail.json?ver=2.5.3";  //跟单提交
    public static final String Credit_Manager= "loanManager/find_my_managers.json?ver=2.5.3";  //获取管家列表
    public static final String Black_List = "friend/find_blacklist.json?ver=2.5.3";  //查看黑名单(blackCount:0或1, 0状态的是拉黑的好友，1是不是好友被拉黑)
    public static final String Remove_Black_List = "friend/remove_blacklist.json?ver=2.5.3";  //移除黑名单
    public static final String Add_Black_List = "friend/add_blacklist.json?ver=2.5.3";  //添加黑名单
    public static final String Add_Remark = "friend/modify_note_name.json?ver=2.5.3";  //好友加备注
    public static final String APPLY_REFUND = "car/apply_refund.json?ver=2.5.3";  //管家认证申请退款
    public static final String GET_APPLY_RECOMMEND = "loanPlatform/get_apply_recommend_list.json?ver=2.5.3";  //申请记录推荐
    public static final String Repayment_Plan_In = "loanPlatform/create_repay_schedule_entry.json?ver=2.5.3";  //获取还款计划表入口
    public static final String GET_PRESENT_CONFIG = "overtIou/get_present_config.json?ver=2.5.3"; //获取转增配置信息
    /**
     * A complete address rather than a relative path, so prefixing it with HOST would produce an
     * invalid one. It ends in an empty code value; appending a code such as "abc" gives the
     * address followed by ?code=abc.
     */
    public static final String BURIED_POINT_HOST = "http://www.loancorp.example?code=";
    public static final String CREATE_CASH_OUT= "balance/create_cash_out.json?ver=2.5.3"; //提现
    public static final String GET_CASH_OUT_ENTRANCE= "balance/get_cash_out_entrance.json?ver=2.5.3"; //获取提现入口信息
    public static final String GET_BALANCE= "balance/get_balance.json?ver=2.5.3"; //获取余额
    /**
     * The layout_config/ folder also holds GET_MODULE_LIST and GET_MY_MODULE_LIST further down.
     */
    public static final String GET_TABBAR_LAYOUT= "layout_config/tabbar.json?ver=2.5.3"; //获取首页tab
    public static final String IOU_LAWER_HELP= "lawyer/create_consultant.json?ver=2.5.3"; //律师服务
    public static final String TRANSFER_CERTIFICATE= "transfer/get_offline_entrance.json?ver=2.5.3"; //获取线上转账引导

    public static final String MODIFY_REPAY_SCHEDULE = "loanPlatform/modify_repay_schedule.json?ver=2.5.3"; //修改还款计划表金额

    public static final String GET_MODULE_LIST = "layout_config/module_list.json?ver=2.5.3"; //获取所有模块列表
    public static final String GET_MY_MODULE_LIST = "layout_config/my_module_list.json?ver=2.5.3"; //获取用户设置的模块列表
    /**
     * Has the same get_detail file name as GET_IOUS_DETAIL on the next line; only the overtIou/
     * and ioup2p/ folders tell them apart.
     */
    public static final String GET_PUBLIC_IOUS_DETAIL = "overtIou/get_detail.json?ver=2.5.3"; //获取详情
    public static final String GET_IOUS_DETAIL = "ioup2p/get_detail.json?ver=2.5.3"; //获取面对面详情
    public static final String MESSAGE_IOUS = "msg/find_notify_msgs.json?ver=2.5.3"; // 获取借条消息

    public static final String PUBLIC_IOUS_SHOWDATA = "overtIou/get_overtIou_statistics.json?ver=2.5.3"; //获取展示借条数据
    public static final String PUBLIC_IOUS_MODIFY_UP_DOWN = "overtIou/modify_up_down.json?ver=2.5.3"; //借条上下架处理

    public static final String CONFIGURATION="credit/get_auth_list.json?ver=2.5.3"; // 获取配合容信借料之前应该获取的信息
    /**
     * Uses the same modfiy_iou_process file name as MODFIY_IOU_PROCESS, but under instalment/.
     */
    public static final String CANCEL_STATUS = "instalment/modfiy_iou_process.json?ver=2.5.3"; //修改分期的状态
    public static final String AGREE_INSTALMENT = "instalment/modify_agree.json?ver=2.5.3"; //同意拒绝信车贷
    public static final String FIND_IOUS = "iou/news/find_home_ious.json?ver=2.5.3";//查找首页借条
    public static final String FIND_IOU_LIST_PAGE = "iou/news/find_iou_news.json?ver=2.5.3";//查找首页借条
    public static final String FIND_BANK = "bank/find_bank_cards.json?ver=2.5.3";//查找银行卡列表
    public static final String FIND_BILLS = "bill/find_bills.json?ver=2.5.3";//我的账单列表
    public static final String BILL_GET_DETAIL = "bill/get_detail.json?ver=2.5.3";//我的账单详情
    /**
     * The three calculator pages share the calcTools/ folder, and NEW_DISCOVER_CALCULATOR names
     * the calcTools.html page beside that folder.
     */
    public static final String CAR_DEBIT = "h5/iou/discover/calcTools/tool_chedai.html";//车贷计算器
    public static final String HOUSE_DEBIT_COMPUTE = "h5/iou/discover/calcTools/tool_fangdai_zuhe.html";//房贷组合计算器
    public static final String HOUSE_DEBIT_COMPARE = "h5/iou/discover/calcTools/tool_fangdai_bijiao.html";//房贷比较计算器

    public static final String NEW_DISCOVER_SIGN_IN = "h5/iou/discover/sign.html";//发现签到
    public static final String NEW_DISCOVER_GAME_CENTER = "h5/iou/discover/gameCenter.html";//发现游戏中心
    public static final String NEW_DISCOVER_CALCULATOR = "h5/iou/discover/calcTools.html";//计算器

    /**出借人针对借款条进行标记借款状态*/
    public static final String MARK_ORDER = "loanManager/mark_order.json?ver=2.5.3";

    /**
     * Ends in an empty lp_id value, so the platform id is appended directly, as with PROFILE.
     */
    public static final String PLATFORM = "h5/iou/cooperatePlatform/vest51Detail.html?lp_id=";
    public static final String SERVERAGREEMENT = "/h5/huizhiPact.html";
    public static final String ABOUTAS = "h5/iou/aboutUs.html";
    public static final String STRATEGY = "h5/iou/home/loanGuide.html";
    /**
     * CHECKZHIMA on the next line names the same page without the userID query and without the
     * leading slash.
     */
    public static final String ZHIMASTATUS = "/h5/iou/zhimaCertified.html?userID=";
    public static final String CHECKZHIMA = "h5/iou/zhimaCertified.html";
    /**
     * A .json request placed among the page paths. Unlike them, it carries the ver parameter.
     */
    public static final String SUGGEST = "sys/create_advise.json?ver=2.5.3";
    public static final String MemberServiceIntro = "h5/iou/cooperatePlatform/serviceExplain.html";
    public static final String TestToLoan = "h5/iou/smartLoan/index.html";

    /*======================================= ali ==========================================*/
    public static final String AliBucket = "http://bucket.loanapp.example/";
    /**
     * A folder path, not an endpoint. It has no scheme and ends in a separator, so text appended
     * to it lands inside that folder.
     */
    public static final String AliImagePath = "test/android/credit_infomation//";
    /**
     * An absolute base ending in a slash, so a relative image path can be appended to it directly.
     */
    public static final String NewPicServer = "http://img.loanapp.example/";

    /*==================================== 微信 start ====================================*/
    public static final String WECHAT_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * This entry and WECHAT_TOKEN are complete https addresses of the WeChat API. Prefixing either
     * with HOST or getIpHost would produce an invalid address, and any query parameters have to be
     * appended to the address as given.
     */
    public static final String WECHAT_USERINFO = "https://api.weixin.qq.com/sns/userinfo";

    /*私信*/
    public static final String EMGETGROUPPAVATER = "user/find_users_by_open_id.json?ver=2.5.3";
    /*==================================== 微信 end ====================================*/
}
