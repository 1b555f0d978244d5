/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.model;

/**
 * An envelope around a Response, as open API endpoints answer.
 */
public class ApiResponse<T> {
    private T data;

    public ApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
