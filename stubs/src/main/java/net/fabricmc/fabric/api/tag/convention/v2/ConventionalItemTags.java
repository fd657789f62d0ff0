package net.fabricmc.fabric.api.tag.convention.v2;

/** Stand-in for Fabric API ConventionalItemTags: a plain version, only what the Tactile mod calls. */
public final class ConventionalItemTags {
}
