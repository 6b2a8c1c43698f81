/*
 * Immutable settings made through a mutable Builder: callers set flags on the builder and call
 * build, and the result keeps only the close and report flags in final fields that its getters
 * return.
 */
package app.ads.core;

/**
 * sdk配置, 通过{@link ReportConfig.Builder}来构建
 */
public final class ReportConfig {
    public static final class Builder {
        /**
         * Closing stays off unless setCloseEnabled(true) is called, while every other builder flag
         * starts out true.
         */
        public boolean closeEnabled = false;
        public boolean backEnabled = true;
        public boolean payEnabled = true;
        public boolean agentEnabled = true;
        public boolean logEnabled = true;
        public boolean reportEnabled = true;
        public Builder setCloseEnabled(boolean enabled) {
            closeEnabled = enabled;
            return this;
        }
        /**
         * 禁用返回键
         */
        public Builder disableBack() {
            backEnabled = false;
            return this;
        }
        /**
         * 禁用log
         */
        public Builder disableLog() {
            logEnabled = false;
            return this;
        }
        /**
         * Each call makes a new config from the builder's current values, so changing the builder
         * afterwards does not alter configs already built.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
    public final boolean closeEnabled;
    public final boolean reportEnabled;
    public ReportConfig(Builder builder) {
        closeEnabled = builder.closeEnabled;
        // 未使用
        boolean backEnabled = builder.backEnabled;
        boolean payEnabled = builder.payEnabled;
        boolean agentEnabled = builder.agentEnabled;
        boolean logEnabled = builder.logEnabled;
        reportEnabled = builder.reportEnabled;
    }
    public boolean isCloseEnabled() {
        return closeEnabled;
    }
    public boolean isReportEnabled() {
        return reportEnabled;
    }
}
