/*
 * Both checks default to no-ops, so implementors override only the checks they need.
 */
package com.taldevik.xcomponent.xtask.domain.model;

public interface Verifiable {

    default void verify() {
    }

    default void verify(int currentCount) {
    }
}
