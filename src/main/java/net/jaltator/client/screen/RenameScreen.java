/*
 * Client screen for renaming an item at an Enclume position: it opens with the given name
 * pre-filled, and on confirm it sends a SubmitRenamePayload with the trimmed text and closes. The
 * position and initial name are fixed at construction. The text field is created in method_25426,
 * so confirm only works after that call has run.
 */
package net.jaltator.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.jaltator.network.SubmitRenamePayload;

/** Écran du bloc Enclume — renommage d'un objet (payload C2S). */
@Environment(EnvType.CLIENT)
public class RenameScreen extends class_437 {

    /**
     * Block position echoed back to the server with the new name.
     */
    private final class_2338 enclumePos;
    private final String initialName;
    private class_342 nameField;

    public RenameScreen(class_2338 enclumePos, String initialName) {
        super(class_2561.method_43471("gui.tactile.rename.title"));
        this.enclumePos = enclumePos;
        this.initialName = initialName;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // The field is 200 pixels wide, from cx - 100 to cx + 100. Below it, the two 96-pixel
        // buttons span cx - 100 to cx - 4 and cx + 4 to cx + 100, leaving an 8-pixel gap between
        // them.
        this.nameField = new class_342(this.field_22793, cx - 100, cy - 10, 200, 20,
                class_2561.method_43471("gui.tactile.rename.field"));
        this.nameField.method_1880(50);
        this.nameField.method_1852(this.initialName);
        this.method_37063(this.nameField);
        this.method_48265(this.nameField);

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.tactile.rename.confirm"), b -> confirm())
                .method_46434(cx - 100, cy + 20, 96, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24335, b -> this.method_25419())
                .method_46434(cx + 4, cy + 20, 96, 20).method_46431());
    }

    private void confirm() {
        // Trimming strips leading and trailing spaces, so "  Épée  " is sent as "Épée". The screen
        // closes right after sending and does not wait for any reply.
        ClientPlayNetworking.send(new SubmitRenamePayload(this.enclumePos, this.nameField.method_1882().trim()));
        this.method_25419();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 257 = Entrée, 335 = Entrée du pavé numérique
        if (keyCode == 257 || keyCode == 335) {
            // Returning true after confirm keeps the key from reaching the superclass handler.
            confirm();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        // The title is drawn 40 pixels above the centre, well above the field that starts at cy -
        // 10.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFFFFFF);
    }
}
