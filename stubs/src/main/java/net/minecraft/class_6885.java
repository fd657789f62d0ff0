package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/** Stand-in for Minecraft's RegistryEntryList (class_6885): a list of registry entries. */
public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** stream. */
    Stream<class_6880<T>> method_40239();

    /** Stand-in for RegistryEntryList.Named (class_6885.class_6888): the entries of one tag, as they are now. */
    final class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;
        private final List<class_6880<T>> entries;

        class_6888(class_6862<T> tag, List<class_6880<T>> entries) {
            this.tag = tag;
            this.entries = List.copyOf(entries);
        }

        @Override public Stream<class_6880<T>> method_40239() { return entries.stream(); }
        @Override public Iterator<class_6880<T>> iterator() { return entries.iterator(); }
    }
}
