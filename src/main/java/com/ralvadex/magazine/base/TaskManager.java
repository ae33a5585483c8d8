/*
 * Cancelable that tracks other Cancelable tasks through add and remove methods.
 */
package com.ralvadex.magazine.base;

public interface TaskManager extends Cancelable {
    void addTask(Cancelable cancelable);

    void removeTask(Cancelable cancelable);
}
