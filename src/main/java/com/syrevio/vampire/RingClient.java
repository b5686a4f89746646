/*
 * Client side of the ring. A map from player UUID to the ring stack last received in a RingState
 * drives the ring drawn on player models and first-person arms, and the slot button on the
 * inventory screens. accept() stores a copy, or removes the entry for an empty stack. visible()
 * reads the same map, which is cleared on logout. The button's drawing and the click handler
 * compute the same rectangle, and a left click there calls request() to ask the server for the
 * ring menu. The mod-bus Registration binds the ring and servant menus to their screens and adds
 * the render layer to every player renderer.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class RingClient {
    /**
     * Holds copies only, so later changes to a packet's stack cannot alter what is drawn; a
     * missing key means the player shows no ring.
     */
    private static final Map<UUID, ItemStack> STATES = new HashMap<>();
    private static RingModel model;

    /**
     * The model is built lazily on first use and then reused for every draw.
     */
    private static RingModel model() {
        if (model == null) {
            model = new RingModel();
        }
        return model;
    }

    public static void accept(VampireNetwork.RingState state) {
        // An empty stack removes the entry; this is how a StopTracking update from the server
        // hides another player's ring.
        if (state.ring().m_41619_()) {
            STATES.remove(state.player());
        } else {
            STATES.put(state.player(), state.ring().m_41777_());
        }
    }

    private static boolean visible(AbstractClientPlayer player) {
        // The ring is drawn only if the three entity checks pass, a ring has been reported for
        // this UUID, and BatForm is not active.
        return player.m_6084_() && !player.m_20145_() && !player.m_5833_()
                && STATES.containsKey(player.m_20148_()) && !BatForm.active(player);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Forgets every reported ring so nothing from the previous server is drawn after
        // reconnecting.
        STATES.clear();
    }

    private static boolean inventoryScreen(Screen screen) {
        return screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen;
    }

    @SubscribeEvent
    public static void init(ScreenEvent.Init.Post event) {
        // Only the survival and creative inventory screens get the button; both are
        // AbstractContainerScreen subclasses, which makes the cast below hold.
        if (!inventoryScreen(event.getScreen())) {
            return;
        }
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) event.getScreen();
        // The 20 by 20 button starts 23 pixels left of the container and so ends 3 pixels before
        // its left edge. click() repeats these numbers and must change with them.
        event.addListener(new Button(screen.getGuiLeft() - 23, screen.getGuiTop() + 8, 20, 20, Component.m_237115_("screen.elvynvampire.ring"), button -> request(), supplier -> supplier.get()) {
            {
                m_257544_(Tooltip.m_257550_(Component.m_237115_("tooltip.elvynvampire.ring_slot")));
            }

            @Override
            public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // The position is recomputed each frame from the current gui origin, because the
                // screen's left and top can differ from the values used at construction.
                m_252865_(screen.getGuiLeft() - 23);
                m_253211_(screen.getGuiTop() + 8);
                int x = m_252754_(), y = m_252907_();
                // Three layered fills: a frame 2 pixels wider on each side, a 20 pixel square
                // whose color depends on hover, and an inner square inset by 1.
                graphics.m_280509_(x - 2, y - 2, x + 22, y + 22, 0xFF21131D);
                graphics.m_280509_(x, y, x + 20, y + 20, m_274382_() ? 0xFFBC4C6B : 0xFF793048);
                graphics.m_280509_(x + 1, y + 1, x + 19, y + 19, 0xFF151218);
                var player = Minecraft.m_91087_().f_91074_;
                // Shows the local player's ring from the same map the server updates, not the
                // contents of any open menu.
                ItemStack item = player == null ? ItemStack.f_41583_ : STATES.getOrDefault(player.m_20148_(), ItemStack.f_41583_);
                if (item.m_41619_()) {
                    // Placeholder glyph for the empty slot.
                    graphics.m_280509_(x + 6, y + 5, x + 14, y + 14, 0xFF9B7A46);
                    graphics.m_280509_(x + 8, y + 7, x + 12, y + 12, 0xFF151218);
                    graphics.m_280509_(x + 8, y + 3, x + 12, y + 7, 0xFFC74766);
                } else {
                    // Offsetting by 2 centers the 16 pixel item icon and its decorations in the 20
                    // pixel square.
                    graphics.m_280480_(item, x + 2, y + 2);
                    graphics.m_280370_(Minecraft.m_91087_().f_91062_, item, x + 2, y + 2);
                }
            }
        });
    }

    private static void request() {
        var player = Minecraft.m_91087_().f_91074_;
        // Sends nothing unless the stack carried on the cursor is empty. The server's open()
        // repeats the same check.
        if (player == null || !player.f_36096_.m_142621_().m_41619_()) {
            return;
        }
        VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.OpenRing());
    }

    @SubscribeEvent
    public static void click(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!inventoryScreen(event.getScreen())) {
            return;
        }
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) event.getScreen();
        int x = screen.getGuiLeft() - 23;
        int y = screen.getGuiTop() + 8;
        // The same rectangle as the button: x from guiLeft-23 inclusive to guiLeft-3 exclusive, y
        // from guiTop+8 to guiTop+28 exclusive.
        if (event.getMouseX() >= x && event.getMouseX() < x + 20 && event.getMouseY() >= y && event.getMouseY() < y + 20) {
            if (event.getButton() == 0) {
                request();
            }
            // Cancelling any mouse button in this area stops the screen, including the button's
            // own press handler, from also receiving the click, so request() runs once per left
            // click.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void arm(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        // Draws on the rendered arm only when it is the player's main arm.
        if (!visible(player) || event.getArm() != player.m_5737_()) {
            return;
        }
        // The shift is mirrored by side: a right arm moves by -0.3125 on x, a left arm by +0.3125.
        boolean right = event.getArm() == HumanoidArm.RIGHT;
        PoseStack pose = event.getPoseStack();
        // Push and pop keep the ring's translation from leaking into the rest of the arm
        // rendering.
        pose.m_85836_();
        // Shift the ring toward the wrist of the rendered arm.
        pose.m_252880_(right ? -0.3125F : 0.3125F, 0.125F, 0.0F);
        model().render(pose, event.getMultiBufferSource(), event.getPackedLight(), right);
        pose.m_85849_();
    }

    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // Registration runs inside enqueueWork so the screen factories are bound on the main
            // thread rather than during parallel setup.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(RingEquipment.MENU.get(), (menu, inventory, title) -> new RingScreen(menu, inventory, title));
                MenuScreens.m_96206_(ServantEquipment.MENU.get(), (menu, inventory, title) -> new ServantScreen(menu, inventory, title));
            });
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Each player skin type has its own renderer, so the layer is added to every one; a
            // null renderer is skipped.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) {
                    renderer.m_115326_(new Layer(renderer));
                }
            }
        }
    }

    private static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        Layer(PlayerRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!visible(player)) {
                return;
            }
            boolean right = player.m_5737_() == HumanoidArm.RIGHT;
            pose.m_85836_();
            // Moves the pose to the model's main arm so the ring follows that arm's motion;
            // render() is told which side it is.
            m_117386_().m_6002_(player.m_5737_(), pose);
            model().render(pose, buffers, light, right);
            pose.m_85849_();
        }
    }
}
