package com.cs.bd.subscribe;

/**
 * Outcome of a subscribe call: Play billing's response codes (same values) and the SDK's own (100 up).
 * msg is the text the official paywall shows; the game is told the constant's name.
 */
public enum StatusCode {
    OK(0, "OK"),
    USER_CANCELED(1, "User canceled the purchase"),
    SERVICE_UNAVAILABLE(2, "Network connection is down"),
    BILLING_UNAVAILABLE(3, "Billing is not available on this device"),
    ITEM_UNAVAILABLE(4, "The item is not available for purchase"),
    DEVELOPER_ERROR(5, "Invalid arguments provided to the billing API"),
    ERROR(6, "Fatal error during the billing action"),
    ITEM_ALREADY_OWNED(7, "The item is already owned"),
    ITEM_NOT_OWNED(8, "The item is not owned"),
    SERVICE_DISCONNECTED(-1, "Billing service is not connected"),
    FEATURE_NOT_SUPPORTED(-2, "Feature is not supported by Play on this device"),
    SERVICE_TIMEOUT(-3, "Billing request timed out"),

    INVALID_PARAM(100, "Invalid subscribe parameters"),
    SDK_NOT_INIT(101, "Subscribe SDK is not initialised"),
    CUSTOM_SENCE_CONFIG_NOT_FOUND(102, "No config for this scene"),
    SUBSCRIBE_SWITCH_IS_COLOSE(103, "Subscribe is switched off for this scene"),
    SUBSCRIBE_DATA_IS_NULL(104, "No subscribe data for this scene"),
    OFFICIAL_STYLE_UNAVAILABLE(105, "The official style is not available"),
    USER_CLOSED_SUBSCRIBE(106, "User closed the subscribe page");

    public final int codeValue;
    public final String msg;

    StatusCode(int codeValue, String msg) {
        this.codeValue = codeValue;
        this.msg = msg;
    }

    /**
     * The status of a Play billing response code; an unknown code is ERROR.
     */
    public static StatusCode getFromBillingResponse(int responseCode) {
        for (StatusCode code : values()) {
            if (code.codeValue == responseCode && code.codeValue < INVALID_PARAM.codeValue) {
                return code;
            }
        }
        return ERROR;
    }
}
