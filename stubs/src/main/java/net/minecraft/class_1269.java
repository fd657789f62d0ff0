package net.minecraft;

/** Stand-in for Minecraft's ActionResult (class_1269): the outcome of a use or interaction. */
public enum class_1269 {
    /** SUCCESS: the action happened (the hand swings). */
    field_5812,
    /** CONSUME: the action happened, no swing. */
    field_21466,
    /** PASS: nothing happened, the next handler may act. */
    field_5811,
    /** FAIL: refused, nothing else may act. */
    field_5814
}
