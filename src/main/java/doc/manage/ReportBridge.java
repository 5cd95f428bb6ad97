/*
 * Declares info and error logging by function, activity and tag, plus setting the reporter.
 */
package doc.manage;

import reporting.Reporter;

public interface ReportBridge {

    void logInfo(String funcName, String activityName, String tag);

    void logError(String funcName, String activityName, String tag);

    void setReporter(Reporter reporter);
}
