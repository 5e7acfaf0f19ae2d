// Stand-in for Minecraft's BuiltInRegistries: the items that exist in this stand-in game,
// the Create Numismatics coins among them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String id : new String[] {"minecraft:emerald", "minecraft:diamond", "minecraft:gold_ingot", "minecraft:dirt",
                "numismatics:spur", "numismatics:bevel", "numismatics:sprocket", "numismatics:cog",
                "numismatics:crown", "numismatics:sun"}) {
            ResourceLocation location = ResourceLocation.tryParse(id);
            ITEM.register(location, new Item(location));
        }
    }

    private BuiltInRegistries() {
    }
}
