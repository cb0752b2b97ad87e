package com.huawei.hms.objreconstructsdk.data;

/**
 * Plain begin/end pair; the constructor does not check that begin is at most end.
 */
public class BlockRange {
    private int end;
    private int begin;

    public BlockRange() {
    }

    public BlockRange(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    public int getBegin() {
        return this.begin;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }
}
