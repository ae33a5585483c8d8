/*
 * Empty generic abstract base class that declares no members.
 */
package com.ralvadex.magazine.base;

public abstract class BaseController<T> {


}
