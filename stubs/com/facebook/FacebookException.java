// Stand-in for the social SDK's sign-in (facebook-core/facebook-login), which can't sign in here (no app or service answers).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
