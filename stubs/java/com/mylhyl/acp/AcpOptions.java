// Stand-in/replacement for Acp's AcpOptions written from the app's calls.
package com.mylhyl.acp;

public class AcpOptions {

    private String[] mPermissions;

    public String[] getPermissions() {
        return mPermissions;
    }

    /**
     * Takes only permissions, none of Acp's dialog texts.
     */
    public static class Builder {

        private AcpOptions options = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            options.mPermissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
