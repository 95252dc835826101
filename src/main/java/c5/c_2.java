package c5;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A read-only list whose iterator, {@link b_2}, walks it by index. */
public abstract class c_2<E> extends AbstractList<E> {

    /** Iterates the enclosing list from its first element. */
    public class b_2 implements Iterator<E> {
        private int index;

        @Override
        public boolean hasNext() {
            return index < size();
        }

        @Override
        public E next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return get(index++);
        }
    }
}
