package com.mobile.base.data.net;

import java.util.NoSuchElementException;

/** A result that may hold no value (the server's `data` can be null). */
public class NullableResult<T> {
    private final T value;

    private NullableResult(T value) {
        this.value = value;
    }

    public static <T> NullableResult<T> of(T value) {
        return new NullableResult<>(value);
    }

    public static <T> NullableResult<T> empty() {
        return new NullableResult<>(null);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }
}
