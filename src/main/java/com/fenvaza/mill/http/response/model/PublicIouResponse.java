/*
 * Describes a public loan listing: the poster's identity and location, loan status with its
 * description, scan and collect counters, amount, purpose, cycle length, timestamps, credit
 * details and a free-form credit info map.
 */
package com.fenvaza.mill.http.response.model;

import java.util.Map;

public class PublicIouResponse {

    public String orderType;
    public String userId;
    public String userDesc;
    public String userLogoUrl;
    public String city;
    public String province;
    public String district;

    /**
     * Integer and nullable, so check for null before unboxing it to compare against the codes 0 to
     * 3.
     */
    public Integer loanStatus;   // 0-取消中“; 1-进行中; 2-已取消; 3-已完成
    public String loanStatusDesc;

    public Integer howManyPeopleHasScan;
    public Boolean curHasScan;
    public Boolean curHasCollected;

    public String loan_amount;
    public String loanPurpose;
    public Integer cycleTime;
    public String createTime;
    public String updateTime;

    public String jobIdentityUrl;
    public String assetsInfo;
    public String incomeInfo;
    public Long id;
    public String locationInfo;
    public Boolean verifiedZhiMa;
    public Integer zhiMaScore;
    public String zhiMaUrl;
    public Map<String, String> userCreditInfo;

    public String canCollect;
}
