package com.cs.bd.commerce.util.topApp;

/**
 * A running process: its name and the packages it hosts.
 */
public class ProcessHelperBean {

    private final String mProcessName;

    private final String[] mPkgLists;

    ProcessHelperBean(String processName, String[] pkgLists) {
        mProcessName = processName;
        mPkgLists = pkgLists;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public String[] getPkgLists() {
        return mPkgLists;
    }
}
