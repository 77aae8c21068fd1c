// Stand-in for the HTTP request library's response: the parsed result or the error.
package c.c.a;

public class c_2<T> {
    public final T a;
    public final Throwable error;

    public c_2(T result, Throwable error) {
        this.a = result;
        this.error = error;
    }

    public boolean a() {
        return error == null;
    }
}
