/*
 * Client-only entry point that plugs the standard NeoForge configuration screen into the mod's
 * config entry. It also subscribes itself to the game event bus, so that logging out of a server
 * wipes the config values the server had synced to this client.
 */
package com.welnetra.opacchunkshop;

import com.welnetra.opacchunkshop.config.SyncedModConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = OpacChunkShopMod.MOD_ID, dist = Dist.CLIENT)
public class OpacChunkShopClient {
    public OpacChunkShopClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drop the config values synced from the server
        SyncedModConfig.clear();
    }
}
