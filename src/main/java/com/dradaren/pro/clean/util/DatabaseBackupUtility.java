package com.dradaren.pro.clean.util;

import com.dradaren.pro.MyApplication;

public class DatabaseBackupUtility {

    private static final String TAG = "DatabaseBackupUtilitie";

    /**
     * Resolved when the class loads, so the application context must already exist by then.
     */
    private static final String GLASSY_PACKAGE_NAME = MyApplication.getContext().getPackageName();
    private static final String DATABASE_DIRECTORY = "//data//" + GLASSY_PACKAGE_NAME + "//databases//";
    private static final String DATABASE_FILE_NAME = "glassy_awesome_database";
}
