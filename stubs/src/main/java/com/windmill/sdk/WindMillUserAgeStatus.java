package com.windmill.sdk;

/** Stand-in for ToBid's age setting (the SDK is not part of this build): the one value the code gives. */
public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusNO
}
