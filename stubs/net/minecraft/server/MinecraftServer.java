// Stand-in for Minecraft's server: a world folder with the overworld and the nether, its players,
// commands, tick count and the tasks queued for the server thread. The thread that creates it is
// the server thread. Messages for the console go to messageListener.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class MinecraftServer extends BlockableEventLoop {
    public BiConsumer<String, Component> messageListener = (name, message) -> { };

    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();
    private final Thread serverThread = Thread.currentThread();
    private int tickCount;

    /**
     * Only the overworld and the nether are made here, while Minecraft's server also has the End.
     */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /**
     * Goes to messageListener as Server, while Minecraft's writes it to the log.
     */
    public void sendSystemMessage(Component message) {
        messageListener.accept("Server", message);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /**
     * Only runs the queued tasks and counts the tick here, while Minecraft's also ticks every
     * level and player.
     */
    public void tickServer() {
        runPendingTasks();
        tickCount++;
    }
}
