package com.welnetra.opacchunkshop;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import launcher.Launcher;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;

/**
 * One start of the game through the stand-in launcher, with both of the mod's classes and OPAC
 * present: the operator "Admin" claiming with server sub-claim 1, and the player "Steve". One of
 * them plays at this client.
 */
public final class GameFixture implements AutoCloseable {
    public final Launcher game;
    public final ServerPlayer admin;
    public final ServerPlayer steve;
    public final List<String> consoleMessages = new ArrayList<>();

    private GameFixture(Path folder, boolean adminAtClient, String... presentMods) throws Exception {
        game = new Launcher(folder, true, Set.copyOf(Stream.concat(Stream.of("openpartiesandclaims"), Stream.of(presentMods)).toList()),
                OpacChunkShopMod.class, OpacChunkShopClient.class);
        game.server.messageListener = (name, message) -> {
            if (name.equals("Server")) {
                consoleMessages.add(message.getString());
            }
        };
        admin = game.join("Admin", true, adminAtClient);
        steve = game.join("Steve", false, !adminAtClient);
        ((PlayerConfig) OpenPACServerAPI.get(game.server).getPlayerConfigs().getLoadedConfig(admin.getUUID())).setUsedServerSubConfig(1);
        game.flush();
    }

    public static GameFixture start(Path folder, boolean adminAtClient, String... presentMods) throws Exception {
        return new GameFixture(folder, adminAtClient, presentMods);
    }

    /**
     * Runs a command line as the player, as if typed in chat.
     */
    public void command(ServerPlayer player, String line) {
        game.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        game.flush();
    }

    /**
     * Sends a command line from the player at this client, as its connection does.
     */
    public void clientCommand(String line) {
        game.client.player.connection.sendCommand(line);
        game.flush();
    }

    public void console(String line) {
        game.server.getCommands().performPrefixedCommand(game.server.createCommandSourceStack(), line);
        game.flush();
    }

    public static String lastMessage(ServerPlayer player) {
        return player.chat.isEmpty() ? null : player.chat.getLast().getString();
    }

    public static Component lastComponent(ServerPlayer player) {
        return player.chat.getLast();
    }

    public static void give(ServerPlayer player, String item, int count) {
        player.addItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(item)), count));
    }

    public static int count(ServerPlayer player, String item) {
        return player.getInventory().items.stream()
                .filter(stack -> !stack.isEmpty() && stack.getItem() == BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(item)))
                .mapToInt(ItemStack::getCount).sum();
    }

    public IPlayerChunkClaimAPI claim(int x, int z) {
        return OpenPACServerAPI.get(game.server).getServerClaimsManager().get(Level.OVERWORLD.location(), x, z);
    }

    /**
     * The text of the client's open screen as drawn.
     */
    public List<String> screenText() {
        GuiGraphics graphics = new GuiGraphics();
        game.client.screen.render(graphics, -1, -1, 0);
        return graphics.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    public AbstractWidget widget(String text) {
        return game.client.screen.children().stream().filter(w -> w.getMessage().getString().contains(text)).findFirst().orElseThrow();
    }

    /**
     * Clicks the middle of the widget on the open screen; false when nothing took the click.
     */
    public boolean click(AbstractWidget widget) {
        boolean taken = game.client.screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
        game.flush();
        return taken;
    }

    @Override
    public void close() {
        if (game.client.player != null) {
            game.logOut();
        }
    }
}
