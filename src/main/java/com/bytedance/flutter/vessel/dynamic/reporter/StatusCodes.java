/*
 * Integer status codes for plugin events, grouped by stage, which PluginReportManager maps to
 * names and uses to decide which optional report fields to add. Download and install each use a
 * ten-thousand block: start at 10000/20000, success at 11000/21000, and failures from 12000/22000
 * up. Load has only success 30000 and error 31000.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

/**
 * 上报错误码记录
 */
public interface StatusCodes {

    /**
     * Zero, kept apart from the config codes 1 to 3 so getEventName can switch on all of them.
     */
    public static final int STATUS_CODE_SUCCESS = 0;

    /**
     * DOWNLOAD status
     */
    public interface DownloadStatusCode {
        /** 下载开始 */
        public static final int EVENT_CODE_DOWNLOAD_START = 10000;
        /** 下载文件成功 */
        public static final int EVENT_CODE_DOWNLOAD_SUCCESS = 11000;
        /** 下载文件失败 */
        public static final int EVENT_CODE_DOWNLOAD_ERROR = 12000;
        /** 下载文件md5 校验失败 */
        public static final int EVENT_CODE_DOWNLOAD_MD5_ERROR = 12001;
    }

    /**
     * Unlike the other groups these are small values, 1 to 3. reportEvent treats the inclusive
     * range 1..3 as the config events that carry net_type.
     */
    public interface ConfigStatusCode {
        /** 请求配置开始 */
        public static final int EVENT_CODE_REQUEST_START = 0x1;
        /** 请求配置成功 */
        public static final int EVENT_CODE_REQUEST_SUCCESS = 0x2;
        /** 请求配置错误或异常 */
        public static final int EVENT_CODE_REQUEST_FAILED = 0x3;
    }

    public interface InstallStatusCode {
        /** 安装开始 */
        public static final int EVENT_CODE_INSTALL_START  = 20000;
        /** 安装成功 */
        public static final int EVENT_CODE_INSTALL_SUCCESS = 21000;
        /** 安装失败 */
        public static final int EVENT_CODE_INSTALL_ERROR = 22000;
        /** 客户端版本不匹配 */
        public static final int EVENT_CODE_INSTALL_CLIENT_VERSION_NOT_MATCH = 22001;
        /** 端内 App 版本最低不匹配 */
        public static final int EVENT_CODE_INSTALL_APP_VERSION_NOT_MATCH = 22002;
        /** 依赖项不匹配 */
        public static final int EVENT_CODE_INSTALL_CHECK_DEPENDS_NOT_MATCH = 22003;
        /** copy 文件失败 **/
        public static final int EVENT_CODE_INSTALL_COPY_FILE_FAILED = 22004;
        /**
         * 22005 to 22011 carry no description here. The only text attached to them is the names
         * getEventName reports, such as "installBundleMergeElfFail" for 22010.
         */
        public static final int EVENT_CODE_INSTALL_OLDER_PLUGIN = 22005;
        public static final int EVENT_CODE_INSTALL_VERIFY_ZIP_FAIL = 22006;
        /** 宿主管理的基准版本不匹配 */
        public static final int EVENT_CODE_INSTALL_VERIFY_BASELINE_VERSION_FAIL = 22007;
        public static final int EVENT_CODE_INSTALL_EXTRACT_FAIL = 22008;
        public static final int EVENT_CODE_INSTALL_MKDIR_FAIL = 22009;
        public static final int EVENT_CODE_INSTALL_MERGE_ELF_FAIL = 22010;
        public static final int EVENT_CODE_INSTALL_MERGE_RESOURCE_FAIL = 22011;
        /** 期望的合并目标文件夹不存在 */
        public static final int EVENT_CODE_INSTALL_TARGET_DIR_NOT_EXIST_FAIL = 22012;
        /** 宿主可以找得到的子包不存在 */
        public static final int EVENT_CODE_INSTALL_SUB_SO_NOT_FOUND_FAIL = 22013;
        /** 子包合并失败 */
        public static final int EVENT_CODE_INSTALL_SUB_SO_MERGE_FAIL = 22014;
        /** 下载后的文件不存在 */
        public static final int EVENT_CODE_INSTALL_DOWNLOAD_FILE_ERROR = 22015;
        /** 解压失败 */
        public static final int EVENT_CODE_INSTALL_EXTRACT_ERROR = 22016;
        /** 资源更新失败*/
        public static final int EVENT_CODE_INSTALL_UPDATE_RESOURCE_ERROR = 22017;
    }


    public interface LoadStatusCode {
        /** 加载成功 */
        public static final int EVENT_CODE_LOAD_SUCCESS = 30000;
        /**
         * No load code falls in the ranges where reportEvent adds net_type or duration, so load
         * reports carry neither.
         */
        public static final int EVENT_CODE_LOAD_ERROR = 31000;
    }
}
