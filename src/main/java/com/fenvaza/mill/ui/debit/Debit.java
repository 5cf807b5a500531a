/*
 * Realm model for one repayment period of a plan. Rows of the same plan share debitId. id is the
 * primary key that AddBillActivity assigns in ascending order, one per month, so sorting by id
 * gives the periods in date order. perFee is the amount due that period, and date is its due day
 * as "yyyy/MM/dd" text.
 */
package com.fenvaza.mill.ui.debit;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Debit extends RealmObject {
    @PrimaryKey
    private long id;

    private String debitId;

    private String platformName;

    private double perFee;

    private String date;

    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDebitId() {
        return debitId;
    }

    public void setDebitId(String debitId) {
        this.debitId = debitId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public double getPerFee() {
        return perFee;
    }

    public void setPerFee(double perFee) {
        this.perFee = perFee;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
