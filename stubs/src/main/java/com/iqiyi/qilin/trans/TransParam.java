/*
 * Stand-in for the iQiyi QiLin trans SDK's TransParam (the attribution service is not part of this
 * build): the log level the code sets.
 */
package com.iqiyi.qilin.trans;

public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
