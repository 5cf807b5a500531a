package com.fenvaza.mill.http.response.model.loanManager;

public class MemberServiceHistoryResponse {
	public String tx_id;//订单id
	
	public String goods_name;//产品名称
	public String record_id;//服务id
	/**
	 * The amount is in fen, so "1000" means 10 yuan.
	 */
	public String pay_maney;//支付金额，单位分，如果是1000 就是钱是10块
	public String buy_time;//开始购买时间
}
