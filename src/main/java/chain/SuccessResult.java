package chain;

/** A draft that passed its checks was sent as the mail {@link #getMailId()}. */
public class SuccessResult extends ChainResult {
    private final String mailId;

    public SuccessResult(String mailId) {
        super("send", true);
        this.mailId = mailId;
    }

    public String getMailId() {
        return mailId;
    }
}
