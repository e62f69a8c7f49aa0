// Stand-in for the phone sign-in SDK (AccountKit, no longer served): why a request failed.
package com.facebook.accountkit;

public class AccountKitError {
    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    public int getDetailErrorCode() {
        // Always -1 in this stub, whatever the error type, while the SDK's error reports its own
        // detail code.
        return -1;
    }

    public String getUserFacingMessage() {
        return errorType.getMessage();
    }

    public enum Type {
        LOGIN_INVALIDATED(501, "No account is signed in");

        private final int code;
        private final String message;

        Type(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
