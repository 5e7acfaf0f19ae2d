// Stand-in for the part of NeoForge (FML) and Minecraft that loads the mods and runs the game:
// it constructs the @Mod classes as FML does, fires the registration events, starts a server on
// <game folder>/world with the overworld and the nether, joins players, ticks the server and the
// client, and logs the client out. Each Launcher is a new start of the game: it makes new event
// buses, a new client and a new server.
package launcher;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Launcher {
    public final IEventBus modBus = BusBuilder.builder().build();
    public final Minecraft client = Minecraft.reset();
    public final MinecraftServer server;
    private final Path gameFolder;
    private final boolean withClient;
    private final Map<String, ModContainer> containers = new HashMap<>();

    /**
     * Client-only mod classes are constructed only with a client. The ids given, and those of the
     * mod classes, are the mods present.
     */
    public Launcher(Path gameFolder, boolean withClient, Set<String> presentModIds, Class<?>... modClasses)
            throws IOException, ReflectiveOperationException {
        this.gameFolder = gameFolder;
        this.withClient = withClient;
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        ModConfigs.clear();
        PayloadRegistrar.clear();
        Set<String> modIds = new HashSet<>(presentModIds);
        for (Class<?> modClass : modClasses) {
            modIds.add(modClass.getAnnotation(Mod.class).value());
        }
        ModList.set(modIds);
        for (Class<?> modClass : modClasses) {
            construct(modClass);
        }
        modBus.post(new RegisterPayloadHandlersEvent());

        Path worldFolder = gameFolder.resolve("world");
        Files.createDirectories(worldFolder);
        server = new MinecraftServer(worldFolder);
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    private void construct(Class<?> modClass) throws ReflectiveOperationException {
        Mod mod = modClass.getAnnotation(Mod.class);
        Dist dist = withClient ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        if (!Arrays.asList(mod.dist()).contains(dist)) {
            return;
        }
        ModContainer container = containers.computeIfAbsent(mod.value(), id -> new ModContainer(id, gameFolder));
        Language.loadNamespace(mod.value());
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] arguments = new Object[constructor.getParameterCount()];
        for (int i = 0; i < arguments.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            arguments[i] = type == IEventBus.class ? modBus : type == ModContainer.class ? container : dist;
        }
        try {
            constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    public ModContainer container(String modId) {
        return containers.get(modId);
    }

    /**
     * Joins a player with an offline-mode id. Operators get permission level 2. The player at this
     * client is set up before the login event, so what the login sends reaches it.
     */
    public ServerPlayer join(String name, boolean operator, boolean atThisClient) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, operator ? 2 : 0);
        player.setPos(0.5, 72, 0.5);
        server.getProfileCache().add(profile);
        server.getPlayerList().getPlayers().add(player);
        if (atThisClient) {
            client.level = new ClientLevel(player.level().dimension());
            client.player = new LocalPlayer(client.level, new ClientPacketListener(player));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Runs what the server and the client have queued, until neither has anything left; no time
     * passes.
     */
    public void flush() {
        while (server.runPendingTasks() | client.runPendingTasks()) {
            // Each side's work may queue more for the other.
        }
    }

    /**
     * Server ticks, each followed by a client tick.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            client.tick();
        }
        flush();
    }

    public void logOut() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().getPlayers().remove(client.player.connection.getServerPlayer());
        client.setScreen(null);
        client.player = null;
        client.level = null;
    }

    /**
     * Calls a mixin's handler as its woven target would: on the target object (null for a static
     * handler) with the target's arguments and the callback info.
     */
    public static Object callHandler(Object target, Class<?> mixin, String handler, Object... arguments) {
        Method method = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        method.setAccessible(true);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        if (e.getCause() instanceof RuntimeException runtime) {
            return runtime;
        }
        if (e.getCause() instanceof Error error) {
            throw error;
        }
        return new IllegalStateException(e.getCause());
    }
}
