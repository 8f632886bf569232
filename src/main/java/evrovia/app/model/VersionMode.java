/*
 * Maps a list of version entries with version, force flag, package address and prompt text, all
 * strings.
 */
package evrovia.app.model;

import java.util.List;

/** Version entry (GetUpUpgrade). */
public class VersionMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Dotted text such as "1.10", which PackageUtil.compareVersion can order against the
         * installed name.
         */
        private String upVersion;
        /**
         * A string flag, so callers compare its text value.
         */
        private String upIsForce;
        private String upApkAddress;
        private String upPrompt;

        public String getUpVersion() {
            return upVersion;
        }

        public String getUpIsForce() {
            return upIsForce;
        }

        public String getUpApkAddress() {
            return upApkAddress;
        }

        public String getUpPrompt() {
            return upPrompt;
        }
    }
}
