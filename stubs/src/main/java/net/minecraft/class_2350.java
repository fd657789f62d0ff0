package net.minecraft;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft's Direction (class_2350): the six block faces with their unit offsets. */
public enum class_2350 {
    /** DOWN */
    field_11033(0, -1, 0),
    /** UP */
    field_11036(0, 1, 0),
    /** NORTH (-z) */
    field_11043(0, 0, -1),
    /** SOUTH (+z) */
    field_11035(0, 0, 1),
    /** WEST (-x) */
    field_11039(-1, 0, 0),
    /** EAST (+x) */
    field_11034(1, 0, 0);

    /** Unit offset of this face, read by BlockPos.offset. */
    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getOpposite */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    /** rotateYClockwise (seen from above): north → east → south → west → north. */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** asRotation: yaw in degrees, south 0, west 90, north 180, east 270 (0 for up/down). */
    public float method_10144() {
        return switch (this) {
            case field_11035 -> 0f;
            case field_11039 -> 90f;
            case field_11043 -> 180f;
            case field_11034 -> 270f;
            default -> 0f;
        };
    }

    /** asString: the lower-case name used in block state properties. */
    public String method_10151() {
        return switch (this) {
            case field_11033 -> "down";
            case field_11036 -> "up";
            case field_11043 -> "north";
            case field_11035 -> "south";
            case field_11039 -> "west";
            case field_11034 -> "east";
        };
    }

    /** Stand-in for Direction.Type (class_2353): the horizontal faces, iterable. */
    public enum class_2353 implements Iterable<class_2350> {
        /** HORIZONTAL: north, east, south, west. */
        field_11062(List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039));

        private final List<class_2350> faces;

        class_2353(List<class_2350> faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<class_2350> iterator() {
            return faces.iterator();
        }
    }
}
