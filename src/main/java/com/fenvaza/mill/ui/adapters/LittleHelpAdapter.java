/*
 * Binds a list of SysMsgResponse notices to list rows, inflating a fresh card per row that shows
 * the title, the formatted creation time and, depending on the link type, plain text, a banner
 * image, or text with a detail area. getView picks the card variant and attaches one of four
 * click-listener setups, which open a web page or a native screen chosen by the message's event
 * code. Every listener ends by calling setUserMessageHasRead, which logs an analytics event keyed
 * by msgType and, for unread items, asks the hosting LittleHelpActivity's controller to send a
 * mark-read request. The adapter holds the caller's list and Context directly, so the list shown
 * is the caller's own and the Context must be a LittleHelpActivity whenever an unread item is
 * clicked.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.http.response.model.SysMsgResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.IouRecommandListAc;
import com.fenvaza.mill.ui.LittleHelpActivity;
import com.fenvaza.mill.ui.ProfileInforAc;
import com.fenvaza.mill.ui.PublicDetailActivity;
import com.fenvaza.mill.ui.RecommandPlatForm;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.fenvaza.mill.ui.activities.loanManager.LoanManagerServiceActivity;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LittleHelpAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getView read the caller's list directly; a
     * caller that changes the list must call notifyDataSetChanged for the rows to follow.
     */
    private List<SysMsgResponse> data;
    private LayoutInflater mInflater;
    /**
     * Used to start activities, load banner images and resolve colors; setUserMessageHasRead also
     * casts it to LittleHelpActivity.
     */
    private Context context;
    /**
     * Picks the analytics event name in setUserMessageHasRead: "1" logs a public-message event,
     * "2" a user-message event, and any other value logs nothing.
     */
    private String msgType;


    public LittleHelpAdapter(Context c, List<SysMsgResponse> d,String msgtype) {
        data = d;
        mInflater = LayoutInflater.from(c);
        context = c;
        msgType = msgtype;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is tied to a slot, not to a message, and
        // changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SysMsgResponse sysMsgResponse = data.get(position);
        // convertView is never reused, so each row starts from the layout's default visibilities
        // with no listeners, and nothing set for an earlier row can carry over into this one.
        View item_view = mInflater.inflate(R.layout.view_little_help_card, null);
        TextView mMessageFrom = (TextView) item_view.findViewById(R.id.tv_message_from);
        TextView mTime = (TextView) item_view.findViewById(R.id.tv_time);
        TextView mContent = (TextView) item_view.findViewById(R.id.tv_content);
        // A null entry yields a card with empty title, time and content and no click listener.
        if (sysMsgResponse != null) {
            mMessageFrom.setText(sysMsgResponse.getTitle());
            SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // getCreateTime must be a decimal string of epoch milliseconds; Long.parseLong throws
            // NumberFormatException on anything else, and the pattern gives minute precision in
            // the device's default time zone.
            Date date = new Date(Long.parseLong(sysMsgResponse.getCreateTime()));
            mTime.setText(f.format(date));

            //msg_link_type 链接类型 0-H5链接 1-native链接 2-不带链接
            //no_link
            Integer msgLinkType = sysMsgResponse.getMsgLinkType();
            // Link type 2 shows only the text block; a click marks the message read and navigates
            // nowhere.
            if(msgLinkType == 2){//no_link
                Log.d("系统通知列表","该通知类型不需做跳转 只可能为不带查看详情的content");
                String contentNone = sysMsgResponse.getContent();
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(contentNone);
                item_view.findViewById(R.id.ll_upper_f).setVisibility(View.VISIBLE);
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setUserMessageHasRead(sysMsgResponse);
                    }
                });
                //banner h5
            }else if(msgLinkType == 1 || msgLinkType == 0){
                // Types 0 (H5) and 1 (native) navigate. A non-empty banner picture takes
                // precedence over text, so a message with both shows only the banner, and one with
                // neither keeps just title and time with no click listener.
                Log.d("系统通知列表","该通知类型跳转至native或h5页面 可为文字带查看详情 也可能为纯banner");
                if(!TextUtils.isEmpty(sysMsgResponse.getBannerPic() )){//banner h5
                    ImageView mBannerLink = (ImageView) item_view.findViewById(R.id.tv_message_banner);
                    mBannerLink.setVisibility(View.VISIBLE);
                    // Glide loads the picture asynchronously into the banner view, tied to the
                    // lifecycle of the given context.
                    Glide.with(context).load(sysMsgResponse.getBannerPic()).into(mBannerLink);
                    if(msgLinkType == 0){//h5banner
                        Log.d("系统通知列表","该通知类型，banner跳转至h5页面 点击事件绑定");
                        // For banners the whole card is the only click target; no detail area is
                        // shown.
                        setListenerForH5LinkBanner(item_view,sysMsgResponse.getLinkUrl(),sysMsgResponse);
                    }else if( 1== msgLinkType){//native
                        Log.d("系统通知列表","该通知类型，banner跳转至native页面 点击事件绑定");
                        setListenerForNativeLinkBanner(item_view,sysMsgResponse);
                    }
                }else if(!TextUtils.isEmpty(sysMsgResponse.getContent()) ){//纯content
                    String contentLink  = sysMsgResponse.getContent();
                    mContent.setVisibility(View.VISIBLE);
                    mContent.setText(contentLink);
                    item_view.findViewById(R.id.ll_upper_f).setVisibility(View.VISIBLE);
                    // ll_f is the detail area shown under linked text; both it and the whole card
                    // receive the same action so either one navigates.
                    View detailView = item_view.findViewById(R.id.ll_f);
                    detailView.setVisibility(View.VISIBLE);
                    //绑定事件
                    if(msgLinkType == 0){
                        Log.d("系统通知列表","该通知类型，content跳转至h5页面 点击事件绑定");
                        setListenerForH5LinkContent(item_view,detailView,sysMsgResponse.getLinkUrl(),sysMsgResponse);
                    }else if(1 == msgLinkType){
                        Log.d("系统通知列表","该通知类型，content跳转至native页面 点击事件绑定");
                        setListenerForNativeLinkContent(item_view,detailView,sysMsgResponse);
                    }
                }
            }

            //flag = 0 表示未读，flag = 1 表示已读
            if (sysMsgResponse.getFlag() == 1) {
                mMessageFrom.setTextColor(context.getResources().getColor(R.color.text_grey));
                mContent.setTextColor(context.getResources().getColor(R.color.text_grey));
            } else {
                mMessageFrom.setTextColor(context.getResources().getColor(R.color.text_dark1c));
                mContent.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
        }
        return item_view;
    }


    /**
     * Binds the whole card to open the H5 link in WebActivity under the "url" extra, then records
     * the read once the start request has been issued.
     */
    protected void setListenerForH5LinkBanner(final View itemView, final String h5Url, final SysMsgResponse sysMsgResponse){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", h5Url);
                context.startActivity(intent);
                setUserMessageHasRead(sysMsgResponse);
            }
        });
    }

    /**
     * Dispatches on msgLinkEvent: 2 opens the recommendation list, 3 a platform page with id and
     * page_title from eventVars, 4 a public detail by id, 5 the signed-in account's profile, 6 the
     * credit-manager service, 7 an apply-platform detail by id, and 9 hands target_url_schema to
     * RouterActivity. Any other value starts nothing but the message is still marked read.
     */
    protected void setListenerForNativeLinkBanner(final View itemView, final SysMsgResponse sysMsgResponse){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //event 事件 2-发布推荐贷款 3-推荐贷款上架 4-公共通知(具体url) 跳转Native 5-个人信息
                Integer msgEvent = sysMsgResponse.getMsgLinkEvent();
                if(2 == msgEvent){
                    // Records an analytics point for the loan-application notice before the list
                    // opens.
                    DataPointUtils.setUmengBuriedPoint(context, "gc_fbtz", "贷款申请成功");
                    Intent intent = new Intent(context, IouRecommandListAc.class);
                    context.startActivity(intent);
                }else if(3 == msgEvent){
                    Intent intent = new Intent(context, RecommandPlatForm.class);
                    // eventVars values are cast to String, so id and page_title must arrive as
                    // strings; a missing key puts a null extra.
                    intent.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
                    intent.putExtra("name", (String)sysMsgResponse.getEventVars().get("page_title"));
                    context.startActivity(intent);
                } else if (4 == msgEvent) {
                    // The analytics point fires only for type-2 messages clicked by a signed-in
                    // account whose manager status differs from NOT_MANAGER, a null status
                    // included; the detail screen opens in every case.
                    if(sysMsgResponse.getType() == 2 && Utility.getAccount(context) != null && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())){
                        DataPointUtils.setUmengBuriedPoint(context, "gcjl_yxq", "信贷经理点击借条详情的用户消息");
                    }
                    Intent intent = new Intent(context, PublicDetailActivity.class);
                    intent.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
                    context.startActivity(intent);
                } else if(5 == msgEvent){
                    Intent intent = new Intent(context, ProfileInforAc.class);
                    // With no signed-in account the profile screen starts without a userId extra.
                    if (Utility.getAccount(context) != null) {
                        intent.putExtra("userId", Utility.getAccount(context).getUserId());
                    }
                    context.startActivity(intent);
                } else if (6 == msgEvent) {//信贷经理专属服务
                    // Only an account whose manager status is non-empty and not NOT_MANAGER
                    // reaches the service screen; otherwise nothing starts, though the message is
                    // still marked read below.
                    if (Utility.getAccount(context) != null && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())
                            && !TextUtils.isEmpty( Utility.getAccount(context).getCredit_manager_status())
                            && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())
                            ) {
                        Intent intent = new Intent(context, LoanManagerServiceActivity.class);
                        context.startActivity(intent);
                    }
                } else if (7 == msgEvent) {//借款人通知
                    // The repayment analytics point fires only for type-2 messages of a signed-in
                    // user; the detail screen opens either way.
                    if(sysMsgResponse.getType() == 2 && Utility.getAccount(context) != null){
                        DataPointUtils.setUmengBuriedPoint(context, "hkjh_yhxx", "点击还款用户消息");
                    }
                    Intent intent = new Intent(context, ApplyPlatformDetailActivity.class);
                    // The id is passed under the shared IntentKeys constant rather than a literal
                    // key, so the receiving screen must read that same constant.
                    intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, (String) sysMsgResponse.getEventVars().get("id"));
                    context.startActivity(intent);
                } else if (9 == msgEvent) {//url路由跳转
                    Intent intent = new Intent(context, RouterActivity.class);
                    // The schema string is passed unchanged for RouterActivity to resolve into a
                    // destination.
                    intent.putExtra(RouterActivity.TARGET, sysMsgResponse.getTarget_url_schema());
                    context.startActivity(intent);
                }
                // Runs after whichever branch ran, so unknown events and a refused event 6 still
                // count as read.
                setUserMessageHasRead(sysMsgResponse);
            }
        });
    }

    /**
     * Same H5 action as the banner case, attached to both the card and its detail area, so a click
     * on either opens the link and records the read.
     */
    protected void setListenerForH5LinkContent(final View itemView,final View detailView,final String h5Url, final SysMsgResponse sysMsgResponse){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", h5Url);
                context.startActivity(intent);
                setUserMessageHasRead(sysMsgResponse);
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", h5Url);
                context.startActivity(intent);
                setUserMessageHasRead(sysMsgResponse);
            }
        });
    }

    /**
     * Attaches two listeners with the same event dispatch as setListenerForNativeLinkBanner, one
     * on the card and one on the detail area; each of the three copies must be edited for a change
     * in event handling to reach every entry point.
     */
    protected void setListenerForNativeLinkContent(final View itemView,final View detailView, final SysMsgResponse sysMsgResponse){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //event 事件 2-发布推荐贷款 3-推荐贷款上架 4-公共通知(具体url) 跳转Native 5-个人信息
                Integer msgEvent = sysMsgResponse.getMsgLinkEvent();
                // Event codes match those of the banner listener: 2 list, 3 platform page, 4
                // public detail, 5 profile, 6 manager service, 7 apply detail, 9 router.
                if(2 == msgEvent){
                    DataPointUtils.setUmengBuriedPoint(context, "gc_fbtz", "贷款申请成功");
                    Intent intent = new Intent(context, IouRecommandListAc.class);
                    context.startActivity(intent);
                }else if(3 == msgEvent){
                    Intent intent = new Intent(context, RecommandPlatForm.class);
                    intent.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
                    intent.putExtra("name", (String)sysMsgResponse.getEventVars().get("page_title"));
                    context.startActivity(intent);
                } else if (4 == msgEvent) {
                    if(sysMsgResponse.getType() == 2 && Utility.getAccount(context) != null && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())){
                        DataPointUtils.setUmengBuriedPoint(context, "gcjl_yxq", "信贷经理点击借条详情的用户消息");
                    }
                    Intent intent = new Intent(context, PublicDetailActivity.class);
                    intent.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
                    context.startActivity(intent);
                } else if(5 == msgEvent){
                    Intent intent = new Intent(context, ProfileInforAc.class);
                    if (Utility.getAccount(context) != null) {
                        intent.putExtra("userId", Utility.getAccount(context).getUserId());
                    }
                    context.startActivity(intent);
                } else if (6 == msgEvent) {//信贷经理专属服务
                    if (Utility.getAccount(context) != null && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())
                            && !TextUtils.isEmpty( Utility.getAccount(context).getCredit_manager_status())
                            && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())
                            ) {
                        Intent intent = new Intent(context, LoanManagerServiceActivity.class);
                        context.startActivity(intent);
                    }
                } else if (7 == msgEvent) {//借款人通知
                    if(sysMsgResponse.getType() == 2 && Utility.getAccount(context) != null){
                        DataPointUtils.setUmengBuriedPoint(context, "hkjh_yhxx", "点击还款用户消息");
                    }
                    Intent intent = new Intent(context, ApplyPlatformDetailActivity.class);
                    intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, (String) sysMsgResponse.getEventVars().get("id"));
                    context.startActivity(intent);
                } else if (9 == msgEvent) {//路由
                    Intent intent = new Intent(context, RouterActivity.class);
                    intent.putExtra(RouterActivity.TARGET, sysMsgResponse.getTarget_url_schema());
                    context.startActivity(intent);
                }
                setUserMessageHasRead(sysMsgResponse);
            }
        });

        // A view with a click listener consumes its own clicks, so taps on the detail area never
        // reach the card's listener; this copy gives that area the same navigation.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //event 事件 2-发布推荐贷款 3-推荐贷款上架 4-公共通知(具体url) 跳转Native 5-个人信息
                Integer msgEvent = sysMsgResponse.getMsgLinkEvent();
                if(2 == msgEvent){
                    DataPointUtils.setUmengBuriedPoint(context, "gc_fbtz", "贷款申请成功");
                    Intent intent = new Intent(context, IouRecommandListAc.class);
                    context.startActivity(intent);
                }else if(3 == msgEvent){
                    Intent intent = new Intent(context, RecommandPlatForm.class);
                    intent.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
                    intent.putExtra("name", (String)sysMsgResponse.getEventVars().get("page_title"));
                    context.startActivity(intent);
                } else if (4 == msgEvent) {
                    if(sysMsgResponse.getType() == 2 && Utility.getAccount(context) != null && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())){
                        DataPointUtils.setUmengBuriedPoint(context, "gcjl_yxq", "信贷经理点击借条详情的用户消息");
                    }
                    Intent intent = new Intent(context, PublicDetailActivity.class);
                    intent.putExtra("id", (String)sysMsgResponse.getEventVars().get("id"));
                    context.startActivity(intent);
                } else if(5 == msgEvent){
                    Intent intent = new Intent(context, ProfileInforAc.class);
                    if (Utility.getAccount(context) != null) {
                        intent.putExtra("userId", Utility.getAccount(context).getUserId());
                    }
                    context.startActivity(intent);
                } else if (6 == msgEvent) {//信贷经理专属服务
                    if (Utility.getAccount(context) != null && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())
                            && !TextUtils.isEmpty( Utility.getAccount(context).getCredit_manager_status())
                            && !LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(context).getCredit_manager_status())
                            ) {
                        Intent intent = new Intent(context, LoanManagerServiceActivity.class);
                        context.startActivity(intent);
                    }
                } else if (7 == msgEvent) {//借款人通知
                    if(sysMsgResponse.getType() == 2 && Utility.getAccount(context) != null){
                        DataPointUtils.setUmengBuriedPoint(context, "hkjh_yhxx", "点击还款用户消息");
                    }
                    Intent intent = new Intent(context, ApplyPlatformDetailActivity.class);
                    intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, (String) sysMsgResponse.getEventVars().get("id"));
                    context.startActivity(intent);
                } else if (9 == msgEvent) {//路由
                    Intent intent = new Intent(context, RouterActivity.class);
                    intent.putExtra(RouterActivity.TARGET, sysMsgResponse.getTarget_url_schema());
                    context.startActivity(intent);
                }
                setUserMessageHasRead(sysMsgResponse);
            }
        });

    }

    /**
     * Logs an analytics event when msgType is "1" or "2", then sends the server read request only
     * while flag is not 1, so an item already read is never re-sent.
     */
    private void setUserMessageHasRead(SysMsgResponse sysMsgResponse){
        Map<String,Object> sensorsMap = new HashMap<>();
        // The id is stored as text in the analytics properties, for example id 42 becomes "42".
        sensorsMap.put("message_id",String.valueOf(sysMsgResponse.getId()));
        if("1".equals(msgType)){
            DataPointUtils.addSensorsData("iou_public_message",sensorsMap);
        }else if("2".equals(msgType)){
            DataPointUtils.addSensorsData("iou_user_message",sensorsMap);
        }

        //flag = 0 表示未读，flag = 1 表示已读
        if (sysMsgResponse.getFlag() != 1) {
            // The Context is cast to LittleHelpActivity to borrow its controller and network
            // helper; hosting this adapter in any other context throws ClassCastException once an
            // unread item is clicked.
            ApplicationController curAc = ((LittleHelpActivity) context).getApplicationController();
            NetworkHelper<ResponseBean> networkHelper = ((LittleHelpActivity)context).getNetworkHelper();
            // Id and type are sent as strings built by concatenation with an empty string, for
            // example type 2 becomes "2".
            curAc.sendModifyMsgReadRequest(networkHelper, context, "" + sysMsgResponse.getId(), "" + sysMsgResponse.getType());
        }
    }
}
