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
    public b.f.i_2<Section<T>> sections = new b.f.i_2<>(10);

}
