package com.fenvaza.mill.bean.common;

/**
 * One loan-amount range of the home filter. A null bound means that side is open.
 */
public class LoanAmountFilterBean {
    private Integer amount_min;
    private Integer amount_max;
    private int amount_id;
    private int identity_id;

    public Integer getAmount_min() {
        return amount_min;
    }

    public void setAmount_min(Integer amount_min) {
        this.amount_min = amount_min;
    }

    public Integer getAmount_max() {
        return amount_max;
    }

    public void setAmount_max(Integer amount_max) {
        this.amount_max = amount_max;
    }

    public int getAmount_id() {
        return amount_id;
    }

    public void setAmount_id(int amount_id) {
        this.amount_id = amount_id;
    }

    public int getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(int identity_id) {
        this.identity_id = identity_id;
    }
}
