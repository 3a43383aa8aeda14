// Stands in for the Sigmob ad SDK's com.sigmob.windad.WindAdError (not served).
package com.sigmob.windad;

public class WindAdError {
    private final int errorCode;
    private final String errorMsg;

    public WindAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public String getMessage() { return errorMsg; }

    @Override
    public String toString() {
        return "WindAdError{" + errorCode + ", " + errorMsg + "}";
    }
}
