package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderer (class_827): draws one block entity. */
public interface class_827<T extends class_2586> {
    /** draws {@code entity} with the matrix at its block's origin */
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light,
                     int overlay);
}
