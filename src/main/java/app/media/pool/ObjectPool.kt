package app.media.pool

import java.util.ArrayDeque

abstract class ObjectPool<T> {
    val items = ArrayDeque<T>()
}
