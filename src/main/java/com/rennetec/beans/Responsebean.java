package com.rennetec.beans;

/**
 * What HttpRequest hands back: the answer body on success, a readable reason on failure.
 */
public class Responsebean {

    private String successResponse;
    private String errorMessage;

    public String getSuccessResponse() {
        return successResponse;
    }

    public void setSuccessResponse(String successResponse) {
        this.successResponse = successResponse;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
