/*
 * Generic reply envelope filled from JSON through its setters. result carries the status code and
 * message, and body carries the payload of type T.
 */
package com.allenex.lib.base_module.http;

/**
 * The server's reply envelope: {"result":{"code":1,"msg":"..."},"body":...}. Code 1 is success.
 */
public class BaseBean<T> {

    /**
     * Null when the reply has no "result" field; RxUtils treats that case as a failure with the
     * message "".
     */
    private ResultBean result;
    private T body;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public static class ResultBean {
        /**
         * Stays 0 when the field is absent, which is not the success code 1.
         */
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
