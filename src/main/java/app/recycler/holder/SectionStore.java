package app.recycler.holder;

/**
 * holderView 存储器
 *
 * @param <T> 数据源
 */
public class SectionStore<T> {

    /**
     * Public and writable, so anyone holding the store can replace or edit its sections.
     */
    public androidx.collection.SparseArrayCompat<Section<T>> sections = new androidx.collection.SparseArrayCompat<>(10);

}
