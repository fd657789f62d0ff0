/*
 * Registers a single NeoForge data attachment, a boolean flag in the "tactile" namespace that
 * defaults to false and is saved through a codec field.
 */
package net.jaltator.registry;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attachments du mod. AttachmentType&lt;Boolean&gt; { swapped }.
 */
public final class ModAttachments {

    /**
     * Entries queued here resolve only after this register is added to the mod event bus, so
     * SWAPPED must not be read before then.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "tactile");

    /** { swapped } — faux par défaut, sérialisé sous la clé « v ». */
    public static final Supplier<AttachmentType<Boolean>> SWAPPED =
            ATTACHMENT_TYPES.register("swapped",
                    () -> AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL.fieldOf("v"))
                            .build());

    /**
     * Private constructor keeps this static-only holder from being instantiated.
     */
    private ModAttachments() {}
}
