/*
 * Forwards each call unchanged to the static ReportLogger, so every instance shares that logger's
 * reporter and has no state of its own.
 */
package doc.manage;

import reporting.Reporter;

public class ReportBridgeImpl implements ReportBridge {

    @Override
    public void logInfo(String funcName, String activityName, String tag) {
        logging.ReportLogger.logInfo(funcName, activityName, tag);
    }

    @Override
    public void logError(String funcName, String activityName, String tag) {
        logging.ReportLogger.logError(funcName, activityName, tag);
    }

    @Override
    public void setReporter(Reporter reporter) {
        logging.ReportLogger.setReporter(reporter);
    }

}
