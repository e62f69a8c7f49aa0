// Stand-in for the install-attribution SDK (io.branch.referral.BranchError), not served here.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
