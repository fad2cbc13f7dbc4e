package com.garlatro.xwt.modelbean;

public class MatterialMallDetailBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * A material mall has the same fields as a supplier.
     */
    public static class ResultBean extends SupplierDetailBean.ResultBean {
    }
}
