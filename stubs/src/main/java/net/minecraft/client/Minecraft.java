// Stand-in for the host (Minecraft 1.20.1): the client of single player, holding the integrated
// server in the same JVM. It loads the mod (client side), opens a world, lets the local player
// join, runs ticks (server, then client), queues key presses and mouse clicks, and renders a frame:
// the world into recording buffers and the HUD and open screen onto an image.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    /**
     * The GUI stays at this fixed size, whereas Minecraft scales it with the window size and the
     * GUI scale option.
     */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public MultiPlayerGameMode f_91072_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    /** Whether shift is held, for clicks in container screens. */
    public boolean shiftDown;
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final SoundManager sounds = new SoundManager();
    private final List<NamedGuiOverlay> overlays = new ArrayList<>(List.of(VanillaGuiOverlay.CROSSHAIR.type(), VanillaGuiOverlay.FOOD_LEVEL.type()));
    private final ForgeGui gui = new ForgeGui(this, overlays);
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher(context);
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private MinecraftServer server;
    private ServerPlayer player;
    private UUID localId;
    private AbstractContainerMenu serverMenu;

    public static Minecraft m_91087_() { return instance; }
    /** Starts the client once per JVM: the mod loads on the client side with its configs under gameDir. */
    public static synchronized Minecraft start(Path gameDir) {
        if (instance == null) {
            instance = new Minecraft();
            ModLoader.load(Dist.CLIENT, gameDir);
        }
        return instance;
    }

    /** The client-only loading events, after FMLClientSetupEvent. */
    public static void loadClient(IEventBus modBus) {
        Minecraft mc = instance;
        modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_.keyMappings));
        modBus.post(new RegisterGuiOverlaysEvent(mc.overlays, ModLoader.mods().keySet().iterator().next()));
        Map<EntityType<?>, EntityRendererProvider<?>> entities = new HashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entities, blockEntities));
        entities.forEach((type, provider) -> mc.dispatcher.renderers.put(type, provider.create(mc.context)));
        blockEntities.forEach((type, provider) -> mc.blockEntityRenderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
        mc.dispatcher.skins.put("default", new PlayerRenderer(mc.context, false));
        mc.dispatcher.skins.put("slim", new PlayerRenderer(mc.context, true));
        modBus.post(new EntityRenderersEvent.AddLayers(mc.dispatcher.skins));
    }

    /**
     * Pauses whenever the open screen is a pause screen; Minecraft also requires a single player
     * world that is not opened to LAN.
     */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
    public SoundManager m_91106_() { return sounds; }
    public Window m_91268_() { return window; }
    public EntityRenderDispatcher m_91290_() { return dispatcher; }
    public ForgeGui gui() { return gui; }
    public MinecraftServer server() { return server; }
    public ServerPlayer serverPlayer() { return player; }

    /**
     * The old screen's removed() is not called and no Forge screen opening or closing event is
     * posted here, unlike Minecraft; a null screen stays null rather than giving way to a title or
     * death screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** A new integrated server; the previous world, if any, is left first. */
    public MinecraftServer openWorld() {
        if (server != null) closeWorld();
        server = new MinecraftServer();
        return server;
    }
    public void closeWorld() {
        if (server == null) return;
        server.stop();
        server = null;
    }
    /** The local player joins the open world. */
    public ServerPlayer join(String name) {
        localId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return server.m_6846_().join(name, localId);
    }

    public void playerConnected(ServerPlayer joined) {
        if (!joined.m_20148_().equals(localId)) return;
        player = joined;
        f_91073_ = new ClientLevel(joined.m_284548_());
        f_91074_ = (LocalPlayer) f_91073_.addCopy(joined, true);
        f_91072_ = new MultiPlayerGameMode(joined);
    }
    public void playerDisconnected(ServerPlayer left) {
        if (left != player) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        f_91073_ = null;
        f_91074_ = null;
        f_91080_ = null;
        serverMenu = null;
    }
    public void blockChanged(ServerLevel level, net.minecraft.core.BlockPos pos) {
        if (f_91073_ != null && f_91073_.viewed() == level) f_91073_.blockChanged(pos);
    }
    public void startSeeing(ServerPlayer watcher, Entity entity) {
        if (watcher != player || f_91073_ == null || entity.m_9236_() != f_91073_.viewed()) return;
        if (entity.m_5654_() instanceof ClientboundAddEntityPacket add) f_91073_.addCopy(add.entity(), false);
    }
    public void stopSeeing(ServerPlayer watcher, Entity entity) {
        if (watcher == player && f_91073_ != null) f_91073_.removeCopy(entity);
    }
    /** A packet from the server to this client. */
    public void handle(Packet<?> packet) {
        // Only entity motion packets are applied; every other packet sent to this client is
        // dropped.
        if (packet instanceof ClientboundSetEntityMotionPacket motion && f_91073_ != null && f_91073_.entity(motion.id()) != null)
            f_91073_.entity(motion.id()).m_20256_(motion.motion());
    }

    /** The server opened a menu for the local player: the client makes its own copy and shows its screen. */
    public void openMenu(ServerPlayer owner, AbstractContainerMenu menu, Component title, FriendlyByteBuf data) {
        if (owner != player || f_91074_ == null) return;
        serverMenu = menu;
        AbstractContainerMenu copy = menu.type().create(menu.f_38840_, f_91074_.m_150109_(), data);
        f_91074_.f_36096_ = copy;
        syncMenu();
        Screen screen = MenuScreens.create(copy, f_91074_.m_150109_(), title);
        if (screen != null) m_91152_(screen);
    }
    public void closeContainer() {
        if (player != null) player.f_36096_ = player.f_36095_;
        if (f_91074_ != null) f_91074_.f_36096_ = f_91074_.f_36095_;
        serverMenu = null;
    }
    /**
     * Copies every slot, every data slot and the carried stack straight from the server menu on
     * each tick, where Minecraft syncs menus only through packets for what changed.
     */
    private void syncMenu() {
        if (serverMenu == null || f_91074_ == null || player.f_36096_ != serverMenu) return;
        AbstractContainerMenu copy = f_91074_.f_36096_;
        for (int i = 0; i < Math.min(serverMenu.f_38839_.size(), copy.f_38839_.size()); i++) {
            var slot = copy.f_38839_.get(i);
            slot.container.m_6836_(slot.slot, serverMenu.f_38839_.get(i).m_7993_().m_41777_());
        }
        for (int d = 0; d < Math.min(serverMenu.data.size(), copy.data.size()); d++)
            for (int i = 0; i < serverMenu.data.get(d).m_6499_(); i++) copy.data.get(d).m_8050_(i, serverMenu.data.get(d).m_6413_(i));
        copy.setCarried(serverMenu.m_142621_().m_41777_());
    }

    /** One game tick: the server, then the client (its level, menu, screen and the client tick event). */
    public void tick() {
        // The server ticks in step inside the client tick and is skipped while paused; in
        // Minecraft the integrated server runs on its own thread at its own rate.
        if (server != null && !m_91104_()) server.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null && !m_91104_()) f_91073_.tick();
        syncMenu();
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
    public void runTicks(int count) { for (int i = 0; i < count; i++) tick(); }
    /** Queues a press of the key mapping with this name, as the keyboard would. */
    public void pressKey(String name) {
        for (KeyMapping key : f_91066_.keyMappings) if (key.name().equals(name)) { key.press(); return; }
        throw new IllegalArgumentException("no key " + name);
    }
    /** A left click on the open screen at GUI coordinates. */
    public void click(double x, double y) {
        if (f_91080_ == null) return;
        // A cancelled Pre event skips the click, but no Post event is posted afterwards, unlike
        // Forge.
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(f_91080_, x, y, 0))) return;
        f_91080_.mouseClicked(x, y, 0);
    }

    /** A key typed while a screen is open (GLFW key code, e.g. 266 Page Up, 256 Escape). */
    public void typeKey(int key) { if (f_91080_ != null) f_91080_.m_7933_(key, 0, 0); }
    /** A mouse wheel turn over the open screen at GUI coordinates; negative scrolls down. */
    public void scroll(double x, double y, double delta) { if (f_91080_ != null) f_91080_.m_6050_(x, y, delta); }

    /** What a frame drew: the GUI image and the strings painted on it, the world's buffers, the camera pitch and the fog colour. */
    public record Frame(BufferedImage gui, List<String> texts, MultiBufferSource.BufferSource world, float pitch, float[] fog) {}

    public Frame renderFrame(int mouseX, int mouseY, float partial) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        float pitch = 0;
        // The fog starts at this fixed colour instead of one taken from the biome and the time of
        // day.
        float[] fog = {0.75F, 0.85F, 1.0F};
        if (f_91073_ != null && f_91074_ != null) {
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partial, f_91074_.m_146909_());
            MinecraftForge.EVENT_BUS.post(angles);
            pitch = angles.getPitch();
            ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(partial, fog[0], fog[1], fog[2]);
            MinecraftForge.EVENT_BUS.post(color);
            fog = new float[]{color.getRed(), color.getGreen(), color.getBlue()};
            PoseStack pose = new PoseStack();
            // Only the AFTER_SKY stage is posted; Minecraft posts an event at each of its render
            // stages.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose));
            renderWorld(pose, buffers, partial);
        }
        BufferedImage image = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        // The image starts as a solid fill in the fog colour, since the world is recorded in
        // buffers and is never painted onto the GUI image.
        graphics.m_280509_(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF000000 | (int) (fog[0] * 255) << 16 | (int) (fog[1] * 255) << 8 | (int) (fog[2] * 255));
        if (f_91074_ != null) gui.render(graphics, partial);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partial);
            f_91080_.drawTooltip(graphics, mouseX, mouseY);
        }
        return new Frame(image, graphics.texts, buffers, pitch, fog);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderWorld(PoseStack pose, MultiBufferSource.BufferSource buffers, float partial) {
        double cx = f_91074_.m_20185_(), cy = f_91074_.m_20188_(), cz = f_91074_.m_20189_();
        // Every block entity and entity gets full brightness instead of the light at its position.
        int light = 0xF000F0;
        for (BlockEntity be : f_91073_.blockEntities()) {
            BlockEntityRenderer renderer = blockEntityRenderers.get(be.type());
            if (renderer == null) continue;
            pose.m_85836_();
            // Positions are taken relative to the player's eyes, and the pose carries no camera
            // rotation, unlike Minecraft.
            pose.m_85837_(be.m_58899_().m_123341_() - cx, be.m_58899_().m_123342_() - cy, be.m_58899_().m_123343_() - cz);
            renderer.m_6922_(be, partial, pose, buffers, light, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
        for (Entity entity : f_91073_.allEntities()) {
            if (entity == f_91074_ && f_91066_.cameraType.m_90612_()) continue;
            pose.m_85836_();
            // Uses the current position and yaw without interpolating by the partial tick, which
            // Minecraft applies.
            pose.m_85837_(entity.m_20185_() - cx, entity.m_20186_() - cy, entity.m_20189_() - cz);
            EntityRenderer renderer = dispatcher.m_114382_(entity);
            if (entity instanceof AbstractClientPlayer p) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p, partial, pose, buffers, light))) {
                    renderer.m_7392_(p, p.m_146908_(), partial, pose, buffers, light);
                    MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(p, partial, pose, buffers, light));
                }
            } else renderer.m_7392_(entity, entity.m_146908_(), partial, pose, buffers, light);
            pose.m_85849_();
        }
        if (f_91066_.cameraType.m_90612_() && !MinecraftForge.EVENT_BUS.post(new RenderHandEvent())) {
            HumanoidArm arm = f_91074_.m_5737_();
            pose.m_85836_();
            if (!MinecraftForge.EVENT_BUS.post(new RenderArmEvent(pose, buffers, light, f_91074_, arm))) {
                // The arm always comes from the default skin model, whereas Minecraft uses the
                // slim model for slim skins.
                PlayerRenderer renderer = dispatcher.skins.get("default");
                ModelPart part = arm == HumanoidArm.RIGHT ? renderer.getModel().f_102811_ : renderer.getModel().f_102812_;
                part.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(renderer.m_5478_(f_91074_))), light, OverlayTexture.f_118083_);
            }
            pose.m_85849_();
        }
    }
}
