/*
 * Holds one withdrawal as five strings fixed by the constructor and read through getters; nothing
 * parses or checks them, so the amount and time keep whatever text the caller gave.
 */
package com.garnorio.shooter.model;

/**
 * One withdrawal, as PaytmAdapter shows it. Status is "true" (paid) or "false" (pending).
 */
public class PaytmModel {

    private String withdrawamount;
    /**
     * AdapterTest expects "true" to show as Success on green and "false" as Pending on orange.
     */
    private String status;
    private String mobileno;
    private String time;
    private String paymentMethod;

    public PaytmModel(String withdrawamount, String status, String mobileno, String time, String paymentMethod) {
        this.withdrawamount = withdrawamount;
        this.status = status;
        this.mobileno = mobileno;
        this.time = time;
        this.paymentMethod = paymentMethod;
    }

    public String getWithdrawamount() {
        return withdrawamount;
    }

    public String getStatus() {
        return status;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getTime() {
        return time;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
