/*
 * Handles a bound servant's gear: it registers the servant menu type, decides who may open it,
 * checks items for each gear slot, heals with bottles, and returns gear or adds it to the drops on
 * death. authorized is the shared gate for open, heal and ServantMenu's validity checks. SLOTS
 * fixes the order that links gear indices 0-5 to equipment slots, and accepts, returnGear, drops
 * and ServantMenu all rely on it.
 */
package com.syrevio.vampire;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class ServantEquipment {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "elvynvampire");
    /**
     * The client-side factory passes a null servant and reads nothing from the buffer.
     */
    public static final RegistryObject<MenuType<ServantMenu>> MENU = MENUS.register("servant", () ->
        IForgeMenuType.create((id, inv, buf) -> new ServantMenu(id, inv, null)));
    static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
        EquipmentSlot.FEET, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};

    static boolean authorized(Player player, VampireEntity servant) {
        // Every condition must hold: both entities alive, the player not spectating, a full
        // vampire and not in bat form, the same level, within 8 blocks (64 is a squared distance),
        // a bound servant whose stored master is this player, and a roster that lists the pair.
        return servant != null && servant.m_6084_() && player.m_6084_() && !player.m_5833_()
            && VampireMod.isFullVampire(player) && !BatForm.active(player)
            && player.m_9236_() == servant.m_9236_() && player.m_20280_(servant) <= 64.0D
            && VampireServants.bound(servant)
            && servant.getPersistentData().m_128342_("VrakhirMaster").equals(player.m_20148_())
            && ServantRoster.get(servant.m_20194_()).contains(player.m_20148_(), servant.m_20148_());
    }

    public static void open(ServerPlayer player, VampireEntity servant) {
        // Also refuses while the player carries a stack on the cursor.
        if (!authorized(player, servant) || !player.f_36096_.m_142621_().m_41619_()) return;
        // The servant is captured in the provider, so the server-side menu edits that exact
        // entity.
        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, p) ->
            new ServantMenu(id, inv, servant), Component.m_237115_("servant.elvynvampire.equipment")));
    }

    // Slots 0-3 take matching armor, 4 a sword or axe, 5 a shield
    static boolean accepts(int slot, ItemStack stack) {
        if (slot < 0 || slot >= 6) return false;
        // Armor must match the slot's equipment type; e.g. a helmet passes only at slot 0.
        if (slot < 4) return stack.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == SLOTS[slot];
        if (slot == 4) return stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem;
        return stack.m_150930_(Items.f_42740_);
    }

    static boolean heal(Player player, VampireEntity servant, ItemStack bottle) {
        // The bottle is refused if the player is not authorized, if the stack is not the mod's
        // bottle, or if the servant is already at full health.
        if (!authorized(player, servant) || !bottle.m_150930_(VampireMod.BOTTLE.get())
            || servant.m_21223_() >= servant.m_21233_()) return false;
        float before = servant.m_21223_();
        servant.m_5634_(8.0F);
        // Health is compared before and after healing 8 points, and if nothing was gained, the
        // bottle is kept.
        if (servant.m_21223_() <= before) return false;
        // Skipped in creative mode. Otherwise one bottle is used, and the empty bottle
        // goes to the inventory or is dropped if it does not fit.
        if (!player.m_7500_()) {
            bottle.m_41774_(1);
            ItemStack empty = new ItemStack(Items.f_42590_);
            if (!player.m_150109_().m_36054_(empty)) player.m_36176_(empty, false);
        }
        return true;
    }

    static void returnGear(VampireEntity servant) {
        // Each non-empty slot is cleared before its item is spawned at the servant, so the item
        // never stays equipped as well.
        for (EquipmentSlot slot : SLOTS) {
            ItemStack item = servant.m_6844_(slot);
            if (item.m_41619_()) continue;
            servant.m_8061_(slot, ItemStack.f_41583_);
            servant.m_19983_(item);
        }
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        // Only bound servants have their gear handled here.
        if (!(event.getEntity() instanceof VampireEntity servant) || !VampireServants.bound(servant)) return;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = servant.m_6844_(slot);
            servant.m_8061_(slot, ItemStack.f_41583_);
            // Every slot is cleared. A stack with Curse of Vanishing is not added to the
            // drops, so it is lost with the servant.
            if (!stack.m_41619_() && !EnchantmentHelper.m_44924_(stack))
                event.getDrops().add(new ItemEntity(servant.m_9236_(), servant.m_20185_(), servant.m_20186_(), servant.m_20189_(), stack));
        }
    }
}
