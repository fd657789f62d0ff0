package net.minecraft;

/**
 * Stand-in for Minecraft's HeldItemRenderer (class_759): draws an item held in first person. Only the shape a mixin
 * targets: the per-hand drawing ({@code method_3228}) calls the item drawing ({@code method_3233}) inside its own
 * push and pop. The stand-in applies no mixins, and nothing in the launcher draws the first-person view.
 */
public class class_759 {
    /** renderFirstPersonItem: draws one hand's item, in that hand's first-person mode */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 item, float equipProgress, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        boolean mainHand = hand == class_1268.field_5808;
        matrices.method_22903();
        method_3233(player, item, mainHand ? class_811.field_4322 : class_811.field_4321, !mainHand, matrices,
                vertexConsumers, light);
        matrices.method_22909();
    }

    /** renderItem: draws the stack through the item renderer */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
                            class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_310.method_1551().method_1480().method_23178(stack, mode, light, class_4608.field_21444, matrices,
                vertexConsumers, entity.method_37908(), 0);
    }
}
