package app.lyrics;

import android.content.Context;

/**
 * Keeps the last delivered result in data, so a restarted loader can hand it back without loading
 * again.
 */
public abstract class BaseLoader<T> extends b.p.b.a_2<T> {
    public T data;

    public BaseLoader(Context context) {
        super(context);
    }


    @Override
    public void b(T t) {
        this.data = t;
        if (c_4) {
            super.b(t);
        }
    }

    @Override
    public void c() {
        super.c();

        e();

        if (data != null) {
            data = null;
        }
    }

    @Override
    public void d() {
        if (data != null) {
            b(data);
        }

        // The flag is read once, cleared, and folded into g, so a second start without a new
        // change does not reload.
        boolean changed = f;
        f = false;
        g |= changed;

        // A fresh load runs only when nothing is cached or the flag read above was set.
        if (changed || data == null) {
            b();
        }
    }

    @Override
    public void e() {
        a();
    }

}
