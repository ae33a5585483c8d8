/*
 * Controller result callback: onSuccess and onFailure are required, and onDbRefView does nothing
 * by default.
 */
package com.ralvadex.magazine.module.controller;

public abstract class ControllerCallback<T> {

    public abstract void onSuccess(T result);
    public void onDbRefView(T t){}
    public abstract void onFailure(int statusCode, String errMessage, Throwable throwable);
}
