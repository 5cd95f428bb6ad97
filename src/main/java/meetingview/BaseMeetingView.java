package meetingview;

/**
 * A view that a BaseMeetingViewControl creates and renders.
 */
public interface BaseMeetingView {
}
