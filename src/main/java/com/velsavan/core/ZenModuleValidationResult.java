/*
 * Holds validation issues as a map from issue name to detail text; a result is valid only while
 * the map is empty. Adding an existing issue replaces its detail, and merging copies another
 * result's entries over this one's. It is parceled as a count followed by alternating key and
 * detail strings, which the parcel constructor reads back in the same order.
 */
package com.velsavan.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenModuleValidationResult implements Parcelable {

    Map<String,String> mIssuesMap;

    protected ZenModuleValidationResult(Parcel in) {
        mIssuesMap = new HashMap<>();
        // The count and key/detail order must match writeToParcel exactly, or every later read is
        // shifted.
        int size = in.readInt();
        for(int i = 0 ; i < size; i++){
            String key = in.readString();
            String detail = in.readString();
            mIssuesMap.put(key,detail);
        }
    }

    public static final Creator<ZenModuleValidationResult> CREATOR = new Creator<ZenModuleValidationResult>() {
        @Override
        public ZenModuleValidationResult createFromParcel(Parcel in) {
            return new ZenModuleValidationResult(in);
        }

        @Override
        public ZenModuleValidationResult[] newArray(int size) {
            return new ZenModuleValidationResult[size];
        }
    };

    public ZenModuleValidationResult() {
        mIssuesMap = new HashMap<>();
    }

    public void mergeResult(ZenModuleValidationResult otherResult){
        // Issues present in both results keep the other result's detail.
        mIssuesMap.putAll(otherResult.mIssuesMap);
    }

    public List<String> getIssues(){
        // A new list, so callers can change it without touching the map. Its order follows the
        // HashMap, not the order in which issues were added.
        return new ArrayList<>(mIssuesMap.keySet());
    }

    public int getIssuesCount(){
        return mIssuesMap.size();
    }

    public String getDetail(String issue){
        // Returns null for an issue that was never added.
        return mIssuesMap.get(issue);
    }

    public boolean isValid() {
        return mIssuesMap.isEmpty();
    }

    public void addIssue(String issue,String detail){
        mIssuesMap.put(issue,detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The size is written first so the reader knows how many pairs follow.
        dest.writeInt(mIssuesMap.size());
        for(Map.Entry<String,String> entry :mIssuesMap.entrySet()){
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
