/*
 * Single-method contract for work that can be stopped through cancel.
 */
package com.ralvadex.magazine.base;

public interface Cancelable {

    void cancel();
}
