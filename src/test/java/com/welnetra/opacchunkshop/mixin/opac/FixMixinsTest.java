/*
 * Calls the mixin handlers directly through Launcher.callHandler, checking each fix with its
 * config option on and again after a reload turns it off. The set helper rewrites one key in the
 * config file and reloads through the server console. The cases cover the widget list page clamp,
 * the silenced chunk protection messages, the rerouting of explosive entity ticks made off the
 * server thread, and the harvest right-click check inside claims.
 */
package com.welnetra.opacchunkshop.mixin.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import actuallyharvest.event.ClickResult;
import com.welnetra.opacchunkshop.GameFixture;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.pac.common.server.api.OpenPACServerAPI;

class FixMixinsTest {
    @TempDir
    Path folder;

    /**
     * The key must already be a line in the generated file; the replace only rewrites an existing
     * "key = " line.
     */
    private void set(GameFixture fixture, String key, Object value) throws Exception {
        Path file = folder.resolve("config/open_parties_claims_chunkshop-common.toml");
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^" + key + " = .*", key + " = " + value));
        fixture.console("openpac-chunk-shop reload");
    }

    /**
     * Uses an anonymous subclass because the mixin class cannot be created directly. Reflection
     * sets its private page and pageCount, the handler runs as at getStartIndex, and the possibly
     * clamped page is read back.
     */
    private static int clamp(int page, int pageCount) throws Exception {
        WidgetListScreenCrashFixMixin screen = new WidgetListScreenCrashFixMixin() {
        };
        Field pageField = WidgetListScreenCrashFixMixin.class.getDeclaredField("page");
        Field countField = WidgetListScreenCrashFixMixin.class.getDeclaredField("pageCount");
        pageField.setAccessible(true);
        countField.setAccessible(true);
        pageField.setInt(screen, page);
        countField.setInt(screen, pageCount);
        Launcher.callHandler(screen, WidgetListScreenCrashFixMixin.class, "opacChunkShop$clampPageBounds",
                new CallbackInfoReturnable<Integer>("getStartIndex", true));
        return pageField.getInt(screen);
    }

    @Test
    void widgetListPageIsClampedUnlessTheFixIsOff() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            // With 3 pages the highest valid page is 2, so 7 clamps to 2 and -2 clamps to 0.
            assertEquals(2, clamp(7, 3));
            assertEquals(0, clamp(-2, 3));
            set(fixture, "fixWidgetListScreenCrash", false);
            // With the fix off, the handler leaves the page untouched.
            assertEquals(7, clamp(7, 3));
        }
    }

    @Test
    void chunkProtectionWarningsAreSilencedUnlessTheOptionIsOff() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            List<String> handlers = List.of("opacChunkShop$silenceServerPlayerWarnings", "opacChunkShop$silenceEntityWarnings",
                    "opacChunkShop$silenceLivingEntityWarnings");
            // Chat size before and after shows that, with the option on by default, none of the
            // three handlers delivers its message.
            int before = fixture.steve.chat.size();
            for (String handler : handlers) {
                Launcher.callHandler(new MixinChunkProtectionWarnings(), MixinChunkProtectionWarnings.class, handler,
                        fixture.steve, Component.literal("protected"));
            }
            assertEquals(before, fixture.steve.chat.size());

            set(fixture, "silenceChunkProtectionWarnings", false);
            // Each handler's own name is the message, so the last three chat lines prove that
            // every handler forwarded and in what order.
            for (String handler : handlers) {
                Launcher.callHandler(new MixinChunkProtectionWarnings(), MixinChunkProtectionWarnings.class, handler,
                        fixture.steve, Component.literal(handler));
            }
            assertEquals(handlers, fixture.steve.chat.subList(before, before + 3).stream().map(Component::getString).toList());
        }
    }

    /**
     * Runs the tick routing handler on a new thread or on the calling thread. The join makes sure
     * the handler has finished before its CallbackInfo is returned for checking.
     */
    private static CallbackInfo route(GameFixture fixture, Entity entity, boolean otherThread) throws Exception {
        CallbackInfo ci = new CallbackInfo("performAsyncEntityTick", true);
        Runnable call = () -> Launcher.callHandler(null, OpacExplosionFix.class, "opacChunkShop$routeExplosiveEntityTicks",
                fixture.game.server.overworld(), entity, ci);
        if (otherThread) {
            Thread thread = new Thread(call);
            thread.start();
            thread.join();
        } else {
            call.run();
        }
        return ci;
    }

    @Test
    void ignitedCreeperTickOffTheServerThreadIsQueuedForIt() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            Creeper creeper = new Creeper(fixture.game.server.overworld());
            // An unignited creeper is not rerouted even off the server thread.
            assertFalse(route(fixture, creeper, true).isCancelled());
            creeper.ignite();
            // On the server thread the tick is not cancelled and nothing is queued, so a flush
            // leaves tickCount at 0.
            assertFalse(route(fixture, creeper, false).isCancelled());
            fixture.game.flush();
            assertEquals(0, creeper.tickCount);

            // Once ignited and ticked off the server thread, the tick is cancelled and queued. It
            // runs only on flush, which raises tickCount from 0 to 1.
            assertTrue(route(fixture, creeper, true).isCancelled());
            assertEquals(0, creeper.tickCount);
            fixture.game.flush();
            assertEquals(1, creeper.tickCount);
        }
    }

    @Test
    void summonedWitherTickOffTheServerThreadIsQueuedUntilItsInvulnerabilityEnds() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            WitherBoss wither = new WitherBoss(fixture.game.server.overworld());
            // A freshly created wither is rerouted without any ignition step.
            assertTrue(route(fixture, wither, true).isCancelled());
            assertEquals(0, wither.tickCount);
            fixture.game.flush();
            assertEquals(1, wither.tickCount);

            // After the flushed tick, 219 more direct ticks bring tickCount to 220. At that point
            // an off-thread tick is no longer cancelled.
            for (int tick = 1; tick < 220; tick++) {
                wither.tick();
            }
            assertFalse(route(fixture, wither, true).isCancelled());
        }
    }

    /**
     * Returns the value the handler set when it cancelled the click, or null when it let the event
     * run on.
     */
    private static Object harvest(ServerPlayer player, BlockPos pos) {
        CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("rightClickBlock", true);
        Launcher.callHandler(null, HarvestEventHandlerMixin.class, "opacChunkShop$onRightClickBlock",
                player, InteractionHand.MAIN_HAND, pos, new BlockHitResult(pos), cir);
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    @Test
    void harvestPassesOnlyInChunksClaimedBySomeoneElse() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            // Claims chunk (1,1) for Steve. Block x 20, z 20 lies in that chunk (20 >> 4 = 1),
            // while x 40 lies in chunk 2, which is unclaimed.
            OpenPACServerAPI.get(fixture.game.server).getServerClaimsManager()
                    .claim(Level.OVERWORLD.location(), fixture.steve.getUUID(), 0, 1, 1, false);
            BlockPos claimed = new BlockPos(20, 70, 20);

            // Only the admin inside Steve's claim is answered with pass. Steve in his own chunk
            // and anyone in unclaimed land get no result.
            assertEquals(ClickResult.pass, harvest(fixture.admin, claimed));
            assertNull(harvest(fixture.steve, claimed));
            assertNull(harvest(fixture.admin, new BlockPos(40, 70, 20)));
        }
    }
}
