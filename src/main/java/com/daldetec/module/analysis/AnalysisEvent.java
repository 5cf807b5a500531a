package com.daldetec.module.analysis;

import java.util.Arrays;

/**
 * One tracked event: id, parameters, description and result ("0" success, "1" failure).
 */
public class AnalysisEvent {

    final String id;
    final Params params;
    final String desc;
    final String result;

    private AnalysisEvent(Builder builder) {
        id = builder.id;
        params = builder.params;
        desc = builder.desc;
        result = builder.result;
    }

    public static Builder create(String id, Params params, String desc) {
        return new Builder(id, params, desc);
    }

    @Override
    public String toString() {
        return id + " " + params + " " + desc + " result=" + result;
    }

    public static class Params {
        final String[] values;

        private Params(String[] values) {
            this.values = values == null ? new String[0] : values.clone();
        }

        public static Params create(String[] values) {
            return new Params(values);
        }

        @Override
        public String toString() {
            return Arrays.toString(values);
        }
    }

    public static class Builder {
        final String id;
        final Params params;
        final String desc;
        String result;

        Builder(String id, Params params, String desc) {
            this.id = id;
            this.params = params;
            this.desc = desc;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }

        public AnalysisEvent build() {
            return new AnalysisEvent(this);
        }
    }
}
