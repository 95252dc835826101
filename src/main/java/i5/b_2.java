package i5;

/** The constants of an enum, in declaration order, as a list. */
public final class b_2<E extends Enum<E>> extends c5.c_2<E> {
    private final E[] entries;

    public b_2(E[] entries) {
        this.entries = entries;
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }
}
