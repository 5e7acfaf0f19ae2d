// Stand-in for Create Numismatics' item registry: each coin's registered item.
package dev.ithundxr.createnumismatics.registry;

import dev.ithundxr.createnumismatics.content.backend.Coin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class NumismaticsItems {
    private NumismaticsItems() {
    }

    public static CoinEntry getCoin(Coin coin) {
        return new CoinEntry(BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("numismatics", coin.name().toLowerCase())));
    }

    public record CoinEntry(Item item) {
        public ItemStack asStack() {
            return new ItemStack(item);
        }
    }
}
