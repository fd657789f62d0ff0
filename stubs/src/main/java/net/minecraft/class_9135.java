package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PacketCodecs (class_9135): basic packet codecs. */
public interface class_9135 {
    /** VAR_INT. */
    class_9139<class_9129, Integer> field_48550 = class_9139.of(class_9129::writeVarInt, class_9129::readVarInt);

    /** STRING. */
    class_9139<class_9129, String> field_48554 = class_9139.of(class_9129::writeString, class_9129::readString);

    /** toList(): a list, written as its size then each element. */
    static <B extends class_9129, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.of((buf, list) -> {
            buf.writeVarInt(list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = buf.readVarInt();
            List<V> list = new ArrayList<>(Math.min(n, 65536));
            for (int i = 0; i < n; i++) list.add(codec.decode(buf));
            return list;
        });
    }
}
