package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Minecraft's VoxelShape (class_265): a list of boxes in block units (relative to the block's
 * corner; a box may reach beyond 0..1). Shapes are immutable and built by {@link class_259}.
 */
public class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    /** forEachBox: hands each box's min and max corner to the consumer, in order. */
    public void method_1089(class_259.BoxConsumer consumer) {
        for (class_238 b : boxes) {
            consumer.consume(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324);
        }
    }

    /** isEmpty */
    public boolean method_1110() {
        return boxes.isEmpty();
    }

    /** The boxes of this shape (for the launcher's printing and hit tests). */
    public List<class_238> boxes() {
        return boxes;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
