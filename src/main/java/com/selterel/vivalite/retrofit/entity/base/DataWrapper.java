package com.selterel.vivalite.retrofit.entity.base;

/**
 * The answer envelope as request callbacks receive it.
 */
public class DataWrapper<T> extends BaseDataWrapper<T> {
}
