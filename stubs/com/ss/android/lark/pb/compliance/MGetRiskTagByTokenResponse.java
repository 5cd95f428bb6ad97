package com.ss.android.lark.pb.compliance;

import java.util.List;

// Stand-in for the native client core's protobuf message compliance.MGetRiskTagByTokenResponse: the
// risk found in each file.
public final class MGetRiskTagByTokenResponse {
    public final List<FileRiskTag> mresult;

    public MGetRiskTagByTokenResponse(List<FileRiskTag> result) {
        this.mresult = result;
    }

    public static final class FileRiskTag {
        public final String mfile_token;
        public final boolean mis_risk_file;
        public final boolean mrestrict_operation;

        public FileRiskTag(String fileToken, boolean riskFile, boolean restrictOperation) {
            this.mfile_token = fileToken;
            this.mis_risk_file = riskFile;
            this.mrestrict_operation = restrictOperation;
        }
    }
}
