// Stand-in for com.google.android.gms.fitness.data.DataSource (play-services-fitness, not served): the data type its
// points are made of and the stream they are stored under (type, app package and stream name); the name only describes it.
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {

    public static final int TYPE_RAW = 0;

    private final DataType dataType;
    private final String streamIdentifier;

    private DataSource(DataType dataType, String streamIdentifier) {
        this.dataType = dataType;
        this.streamIdentifier = streamIdentifier;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getStreamIdentifier() {
        return streamIdentifier;
    }

    public static class Builder {

        private DataType dataType;
        private String packageName = "", streamName = "";

        public Builder setAppPackageName(Context context) {
            return setAppPackageName(context.getPackageName());
        }

        public Builder setAppPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) { return this; }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setName(String name) { return this; }

        public DataSource build() { return new DataSource(dataType, "raw:" + dataType.getName() + ":" + packageName + ":" + streamName); }
    }
}
