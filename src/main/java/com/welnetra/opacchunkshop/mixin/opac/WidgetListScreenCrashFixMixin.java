/*
 * Before WidgetListScreen computes its start index, pulls the shadowed page field back into 0 to
 * pageCount - 1, but only when the synced config enables this.
 */
package com.welnetra.opacchunkshop.mixin.opac;

import com.welnetra.opacchunkshop.config.SyncedModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.pac.client.gui.WidgetListScreen;

@Mixin(value = WidgetListScreen.class, remap = false)
public abstract class WidgetListScreenCrashFixMixin {
    @Shadow
    private int page;

    @Shadow
    private int pageCount;

    /**
     * Clamp page value to valid range before getStartIndex is called to prevent overflow crashes
     */
    @Inject(method = "getStartIndex", at = @At("HEAD"))
    private void opacChunkShop$clampPageBounds(CallbackInfoReturnable<Integer> cir) {
        if (!SyncedModConfig.fixWidgetListScreenCrash()) return;
        if (this.page < 0) {
            this.page = 0;
        } else if (this.pageCount > 0 && this.page >= this.pageCount) {
            this.page = this.pageCount - 1;
        }
    }
}
