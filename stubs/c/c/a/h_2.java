// Stand-in for the HTTP request library's response type (what a request's body is read as).
package c.c.a;

public enum h_2 {
    STRING, JSON_OBJECT, JSON_ARRAY
}
