/*
 * Groups request result types. ErrorResult is an unchecked exception that carries a numeric code
 * and two messages, with -1 as the code when none is given.
 */
package com.larksuite.framework.callback;

public class Entity {

    /**
     * A failed request: its error code, the message to show and the message for the log.
     */
    public static class ErrorResult extends RuntimeException {
        private final int errorCode;
        private final String displayMsg;
        private final String debugMsg;

        public ErrorResult(int errorCode, String displayMsg, String debugMsg) {
            // The debug message becomes the exception message, so logs and stack traces show it.
            super(debugMsg);
            this.errorCode = errorCode;
            this.displayMsg = displayMsg;
            this.debugMsg = debugMsg;
        }

        public ErrorResult(String debugMsg) {
            // With only a debug message, that message is also the one shown to the user.
            this(-1, debugMsg, debugMsg);
        }

        public ErrorResult(Throwable cause) {
            // A null cause message becomes the text "null", and the debug message is the cause's
            // toString, class name included.
            this(-1, String.valueOf(cause.getMessage()), String.valueOf(cause));
            initCause(cause);
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getCode() {
            return errorCode;
        }

        public String getDisplayMsg() {
            return displayMsg;
        }

        public String getDebugMsg() {
            return debugMsg;
        }

        @Override
        public String toString() {
            return "ErrorResult{code=" + errorCode + ", displayMsg=" + displayMsg + ", debugMsg=" + debugMsg + "}";
        }
    }
}
