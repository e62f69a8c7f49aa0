package backend;

/**
 * The phone's inbox for the tests: the sign-in code the backend stand-in last sent to a number.
 */
public final class SmsInbox {

    private SmsInbox() {
    }

    /** phone is the zone and number as the app sends them, e.g. "+966" + "500000001". */
    public static String lastCode(String phone) {
        return BackendServer.get().store.lastSmsCode(phone);
    }
}
