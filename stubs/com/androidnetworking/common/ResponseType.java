// Stand-in for the HTTP request library's response type (what a request's body is read as).
package com.androidnetworking.common;

public enum ResponseType {
    STRING, JSON_OBJECT, JSON_ARRAY
}
