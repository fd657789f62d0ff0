package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's DefaultedList (class_2371): a fixed-size list whose empty slots hold a default value. */
public class class_2371<E> extends java.util.AbstractList<E> {
    private final List<E> delegate;
    private final E defaultValue;

    protected class_2371(List<E> delegate, E defaultValue) {
        this.delegate = delegate;
        this.defaultValue = defaultValue;
    }

    /** ofSize(size, defaultValue): a fixed-size list filled with the default value. */
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        if (defaultValue == null) throw new NullPointerException("defaultValue");
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E element) {
        if (element == null) throw new NullPointerException("element");
        return delegate.set(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /** Clearing resets every slot to the default value; the size stays. */
    @Override
    public void clear() {
        for (int i = 0; i < delegate.size(); i++) delegate.set(i, defaultValue);
    }
}
