/*
 * Holds one invoice title as plain fields with getters and setters. Nothing is validated, so the
 * code, bank details or email may be null or empty when set that way. The class implements
 * Serializable and every field is a String or an int, so standard Java serialization writes the
 * whole object out and reads it back without extra code.
 */
package bc.juhao2020.com.bean;

import java.io.Serializable;

/**
 * An invoice title filled in on the invoice screen and posted by ApiClient.addInvoices; id is the one the
 * server gave it. Returned to the caller as an Intent extra.
 */
public class InvoiceBean implements Serializable {
    /**
     * Fixed at 1, and it must stay equal between builds that exchange serialized instances, or
     * reading them back fails with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a String, while type and invoiceType are ints that read 0 when unset; the two ints are
     * kept apart and given no meaning here.
     */
    private String id;
    private int type;
    private int invoiceType;
    private String invoiceHead;
    private String invoiceCode;
    private String email;
    private String invoiceAddr;
    private String invoicePhoneNumber;
    private String invoiceBankName;
    private String invoiceBankNo;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceHead(String invoiceHead) {
        this.invoiceHead = invoiceHead;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setInvoiceAddr(String invoiceAddr) {
        this.invoiceAddr = invoiceAddr;
    }

    public String getInvoiceAddr() {
        return invoiceAddr;
    }

    public void setInvoicePhoneNumber(String invoicePhoneNumber) {
        this.invoicePhoneNumber = invoicePhoneNumber;
    }

    public String getInvoicePhoneNumber() {
        return invoicePhoneNumber;
    }

    public void setInvoiceBankName(String invoiceBankName) {
        this.invoiceBankName = invoiceBankName;
    }

    public String getInvoiceBankName() {
        return invoiceBankName;
    }

    public void setInvoiceBankNo(String invoiceBankNo) {
        this.invoiceBankNo = invoiceBankNo;
    }

    public String getInvoiceBankNo() {
        return invoiceBankNo;
    }
}
