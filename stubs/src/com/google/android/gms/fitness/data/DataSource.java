// Stand-in for com.google.android.gms.fitness.data.DataSource (play-services-fitness, not served): keeps the data type its
// points are made of; the other settings only describe the source to the absent Fit service.
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {

    public static final int TYPE_RAW = 0;

    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static class Builder {

        private DataType dataType;

        public Builder setAppPackageName(Context context) { return this; }

        public Builder setAppPackageName(String packageName) { return this; }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) { return this; }

        public Builder setStreamName(String streamName) { return this; }

        public Builder setName(String name) { return this; }

        public DataSource build() { return new DataSource(dataType); }
    }
}
