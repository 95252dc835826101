// Stand-in for the Tencent COS SDK's client error codes (an AAR not served here): only the codes this
// app uses.
package com.tencent.cos.xml.common;

public enum ClientErrorCode {
    INVALID_CREDENTIALS(10001);

    private final int code;

    ClientErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
