/*
 * Stand-in for the JPush client SDK's answer to an alias, tag or mobile number operation (the push
 * service is not part of this build): the caller's sequence, an error code (0: done) and what the
 * operation concerned.
 */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final String alias;
    private final Set<String> tags;
    private final String mobileNumber;

    JPushMessage(int sequence, int errorCode, String alias, Set<String> tags, String mobileNumber) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.mobileNumber = mobileNumber;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /** The answer to a tag bind check, which this stand-in is never asked for. */
    public boolean getTagCheckStateResult() {
        return false;
    }

    public String getCheckTag() {
        return null;
    }
}
