package com.velsavan.core.ui;

/**
 * An action that a debug list row runs, given two values (for example the clicked view and the
 * activity, or the checkbox and its new state).
 */
public interface ZenCallable<A, B> {
    Object call(A a, B b) throws Exception;
}
