package com.selterel.vivalite.retrofit.entity.base;

/**
 * The answer envelope the service interfaces declare for their calls.
 */
public class MiddleBaseDataWrapper<T> extends DataWrapper<T> {
}
