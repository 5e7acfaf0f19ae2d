// The stand-in game's console: boots the mod through the Launcher in a game folder (run/ unless
// one is given) and reads one action a line from standard input, printing what the game would
// show. Type "help" for the actions.
package launcher;

import com.welnetra.opacchunkshop.OpacChunkShopClient;
import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.mixin.opac.MainMenuMixin;
import com.welnetra.opacchunkshop.mixin.opac.SupportOpenPartiesAndClaimsMixin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapProcessor;
import xaero.map.gui.GuiMap;
import xaero.map.gui.MapTileSelection;
import xaero.map.gui.dropdown.rightclick.RightClickOption;
import xaero.map.mods.pac.SupportOpenPartiesAndClaims;
import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;

public final class Console {
    private static final String USAGE = "actions: join <name> [op] | give <name> <item> <count> | inv <name> | subclaim <name> <index>"
            + " | /<command> | as <name> /<command> | console <command> | tick [n] | map <x1> <z1> <x2> <z2> | menu | config"
            + " | screen | click <text> | slide <0..1> | block <x> <y> <z> [<id>] | owner <x> <z> | quit";

    private final Launcher game;
    private List<RightClickOption> mapOptions = List.of();

    private Console(Launcher game) {
        this.game = game;
    }

    public static void main(String[] args) throws Exception {
        Launcher game = new Launcher(Path.of(args.length > 0 ? args[0] : "run"), true,
                Set.of("openpartiesandclaims", "xaeroworldmap", "numismatics"), OpacChunkShopMod.class, OpacChunkShopClient.class);
        game.server.messageListener = (name, message) -> System.out.println("[" + name + "] " + message.getString());
        System.out.println("Game started in " + Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath() + ". " + USAGE);
        Console console = new Console(game);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                console.run(line.trim().split(" +"), line.trim());
            } catch (RuntimeException e) {
                System.out.println("  " + e + "\n" + USAGE);
            }
            game.flush();
        }
        if (game.client.player != null) {
            game.logOut();
        }
        System.out.println("Game stopped.");
    }

    private void run(String[] words, String line) {
        if (line.startsWith("/")) {
            game.client.player.connection.sendCommand(line.substring(1));
            return;
        }
        switch (words[0]) {
            case "join" -> game.join(words[1], words.length > 2 && words[2].equals("op"), game.client.player == null);
            case "give" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(words[2])), Integer.parseInt(words[3]));
                if (stack.isEmpty() || !player(words[1]).addItem(stack)) {
                    System.out.println("Not given: " + stack);
                }
            }
            case "inv" -> {
                ServerPlayer player = player(words[1]);
                player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).forEach(stack -> System.out.println("  " + stack));
                player.dropped.forEach(stack -> System.out.println("  dropped: " + stack));
            }
            case "subclaim" -> ((PlayerConfig) OpenPACServerAPI.get(game.server).getPlayerConfigs()
                    .getLoadedConfig(player(words[1]).getUUID())).setUsedServerSubConfig(Integer.parseInt(words[2]));
            case "as" -> game.server.getCommands().performPrefixedCommand(player(words[1]).createCommandSourceStack(),
                    line.substring(line.indexOf('/')));
            case "console" -> game.server.getCommands().performPrefixedCommand(game.server.createCommandSourceStack(),
                    line.substring("console ".length()));
            case "tick" -> game.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "map" -> openMap(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            // Mixin would weave this handler into the init of OPAC's own main menu screen and
            // never load the mixin class directly; here the mixin class itself is made the screen,
            // and its init calls the handler by reflection.
            case "menu" -> game.client.setScreen(new MainMenuMixin(Component.literal("Open Parties and Claims")) {
                @Override
                protected void init() {
                    Launcher.callHandler(this, MainMenuMixin.class, "opacChunkShop$onInit", new CallbackInfo("init", false));
                }
            });
            case "config" -> game.client.setScreen(game.container(OpacChunkShopMod.MOD_ID).getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow().createScreen(game.container(OpacChunkShopMod.MOD_ID), null));
            case "screen" -> printScreen();
            case "click" -> click(line.substring("click ".length()));
            case "slide" -> {
                AbstractWidget slider = game.client.screen.children().stream().filter(AbstractSliderButton.class::isInstance).findFirst().orElseThrow();
                game.client.screen.mouseClicked(slider.getX() + 4 + Double.parseDouble(words[1]) * (slider.getWidth() - 8), slider.getY() + 1, 0);
            }
            case "block" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                if (words.length > 4) {
                    game.server.overworld().setBlock(pos, words[4]);
                }
                System.out.println("  " + game.server.overworld().getBlock(pos));
            }
            case "owner" -> {
                IPlayerChunkClaimAPI claim = OpenPACServerAPI.get(game.server).getServerClaimsManager()
                        .get(Level.OVERWORLD.location(), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                System.out.println(claim == null ? "  unclaimed" : "  " + game.server.getProfileCache().get(claim.getPlayerId())
                        .map(profile -> profile.getName()).orElse(claim.getPlayerId().toString()) + ", sub-config " + claim.getSubConfigIndex());
            }
            default -> System.out.println(USAGE);
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = game.server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name);
        }
        return player;
    }

    /**
     * Opens the world map and right-clicks the selection: the map's own options, then the mod's.
     */
    private void openMap(int x1, int z1, int x2, int z2) {
        GuiMap map = new GuiMap();
        game.client.setScreen(map);
        ArrayList<RightClickOption> options = new ArrayList<>();
        MapTileSelection selection = new MapTileSelection(x1, z1, x2, z2);
        MapProcessor processor = new MapProcessor();
        new SupportOpenPartiesAndClaims().addRightClickOptions(map, options, selection, processor);
        // Xaero's World Map would run this handler at its injection point in addRightClickOptions;
        // here it is called by hand just after the map's own options are added, on the same
        // options list, with a new CallbackInfo.
        new SupportOpenPartiesAndClaimsMixin() {
        }.opacChunkShop$addBuyOption(map, options, selection, processor, new CallbackInfo("addRightClickOptions", false));
        mapOptions = options;
        if (options.isEmpty()) {
            System.out.println("  (no right-click options)");
        }
        options.forEach(option -> System.out.println("  option: " + option.getName()));
    }

    private void printScreen() {
        Screen screen = game.client.screen;
        if (screen == null) {
            System.out.println("  (no screen open)");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        System.out.println("  == " + screen.getTitle().getString() + " ==");
        graphics.texts.stream().sorted(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x))
                .forEach(text -> System.out.printf("  %-60s #%06X%n", text.text(), text.color() & 0xFFFFFF));
        for (AbstractWidget widget : screen.children()) {
            if (!(widget instanceof ObjectSelectionList<?>)) {
                System.out.println("  [" + widget.getMessage().getString() + "]" + (widget.active ? "" : " (inactive)")
                        + (widget.getTooltip() != null ? " tooltip: " + widget.getTooltip().message().getString().replace("\n", " / ") : ""));
            }
        }
        if (screen instanceof GuiMap) {
            mapOptions.forEach(option -> System.out.println("  option: " + option.getName()));
        }
    }

    /**
     * Clicks the map option, widget or drawn text (a list row) that holds the text.
     */
    private void click(String text) {
        Screen screen = game.client.screen;
        if (screen instanceof GuiMap) {
            for (RightClickOption option : mapOptions) {
                if (option.getName().contains(text)) {
                    option.onAction(screen);
                    return;
                }
            }
        }
        for (AbstractWidget widget : screen.children()) {
            if (!(widget instanceof ObjectSelectionList<?>) && widget.getMessage().getString().contains(text)) {
                if (!screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0)) {
                    System.out.println("  (not clickable: " + widget.getMessage().getString() + ")");
                }
                return;
            }
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        GuiGraphics.Text target = graphics.texts.stream().filter(t -> t.text().contains(text)).findFirst().orElseThrow();
        screen.mouseClicked(target.x() + 1, target.y() + 1, 0);
    }
}
