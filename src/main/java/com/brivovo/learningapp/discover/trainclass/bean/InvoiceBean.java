/*
 * Maps the invoice header list reply. It does not extend TrainResponse, so it declares its own
 * success flag, error text and list of Invoice rows.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of the invoice header list.
 */
public class InvoiceBean {
    /**
     * Defaults to false, so a reply without this field reads as failed.
     */
    private boolean success;
    private String error;
    private List<Invoice> invoiceList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<Invoice> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<Invoice> invoiceList) {
        this.invoiceList = invoiceList;
    }
}
