/*
 * Carries one billing outcome as a response code and message, treats code 0 as success and prints
 * both with a readable meaning for the log.
 */
package com.zenbelio.mua.myphotokeyboard.billing;

/**
 * Outcome of a billing operation: the store's response code (0 is success; the helper's own
 * errors are negative) and a message for the user or the log.
 */
public class BillingResult {
    private static final String[] RESPONSES = {"OK", "User canceled", "Service unavailable", "Billing unavailable",
            "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};
    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Codes 0 to 8 index RESPONSES and anything else prints "Helper error"; e.g. 3 gives
        // "(response 3: Billing unavailable)" and -1001 gives "(response -1001: Helper error)".
        String meaning = response >= 0 && response < RESPONSES.length ? RESPONSES[response] : "Helper error";
        return message + " (response " + response + ": " + meaning + ")";
    }
}
