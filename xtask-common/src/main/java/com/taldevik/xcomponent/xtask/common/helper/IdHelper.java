/*
 * Declares a contract for getting long identifiers, one per call or several per call.
 */
package com.taldevik.xcomponent.xtask.common.helper;

public interface IdHelper {

    long nextId();

    long[] nextIds(int count);
}
