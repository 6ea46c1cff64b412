// Stand-in for OkGo 3.0.4's Progress (com.lzy.okgo.model): how far a download has come.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    public String url;
    public String filePath;
    public String fileName;
    /** 0..1 */
    public float fraction;
    /** bytes so far */
    public long currentSize;
    /** bytes in all, -1 when the server does not say */
    public long totalSize = -1;
    public Object tag;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", filePath=" + filePath + '}';
    }
}
