/*
 * Common entry point that wires the config spec and network payloads onto the mod bus and its own
 * handlers onto the game bus. On server start it loads the stored purchase and price data, then
 * prunes stale shop listings. Pruning then repeats on a fixed tick interval for the life of the
 * server. Each joining player is sent the synced config first and then every chunk price. The same
 * handlers also register the four shop commands whenever the server rebuilds its command tree.
 */
package com.welnetra.opacchunkshop;

import com.welnetra.opacchunkshop.command.BuyBonusChunkCommand;
import com.welnetra.opacchunkshop.command.InternalBuyChunkCommand;
import com.welnetra.opacchunkshop.command.MarkBuyableCommand;
import com.welnetra.opacchunkshop.command.OpenPacChunkShopCommand;
import com.welnetra.opacchunkshop.network.ChunkPriceSync;
import com.welnetra.opacchunkshop.network.ModConfigSync;
import com.welnetra.opacchunkshop.network.ModNetworking;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;
import com.welnetra.opacchunkshop.opac.ChunkPurchaseManager;
import com.welnetra.opacchunkshop.opac.ChunkShopMaintenance;
import com.welnetra.opacchunkshop.util.PaymentHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod(OpacChunkShopMod.MOD_ID)
public class OpacChunkShopMod {
    public static final String MOD_ID = "open_parties_claims_chunkshop";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Ticks between prune passes; at the normal 20 ticks per second this is one pass every two
     * seconds.
     */
    private static final int STALE_LISTING_PRUNE_INTERVAL_TICKS = 40;

    public OpacChunkShopMod(IEventBus modEventBus, ModContainer modContainer) {
        // Register our config
        modContainer.registerConfig(ModConfig.Type.COMMON, com.welnetra.opacchunkshop.config.ModConfig.SPEC);
        // Network payloads register on the mod bus, while the game-event handlers below go on the
        // NeoForge bus.
        ModNetworking.register(modEventBus);

        // Register our game event handlers
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Both stores are loaded before the first prune pass, so that pass works on this server's
        // saved data.
        ChunkPurchaseManager.load(event.getServer());
        ChunkPriceManager.load(event.getServer());
        int removed = ChunkShopMaintenance.pruneStaleListings(event.getServer());
        // Only the startup pass logs its count, and only when something was removed; tick-time
        // passes discard the count.
        if (removed > 0) {
            LOGGER.info("Removed {} stale shop listing(s) on startup.", removed);
        }
        LOGGER.info("OPAC Chunk Shop loaded. Default chunk price: {} {}", com.welnetra.opacchunkshop.config.ModConfig.CHUNK_PRICE.get(), PaymentHandler.getCurrencyUnitName());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Runs only on ticks whose count is a multiple of 40, such as 0, 40 and 80; every other
        // tick returns at once.
        if (event.getServer().getTickCount() % STALE_LISTING_PRUNE_INTERVAL_TICKS != 0) {
            return;
        }
        ChunkShopMaintenance.pruneStaleListings(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side player entities are synced; config goes first so the client has the
        // default price before per-chunk prices arrive.
        if (event.getEntity() instanceof ServerPlayer player) {
            ModConfigSync.syncTo(player);
            ChunkPriceSync.syncAllTo(player);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // This event can fire more than once, so each command's register call must tolerate being
        // run against a fresh dispatcher.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        InternalBuyChunkCommand.register(dispatcher);
        MarkBuyableCommand.register(dispatcher);
        BuyBonusChunkCommand.register(dispatcher);
        OpenPacChunkShopCommand.register(dispatcher);
    }
}
