package com.wa.sdk.common.model;

/**
 * Code and message of an SDK result; code 200 is success.
 */
public class WAResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WAResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
