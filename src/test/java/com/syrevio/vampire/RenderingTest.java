/*
 * Renders frames through the host client and checks the mod's entity, block and item visuals by
 * counting vertices, measuring heights and looking for UV values in each texture's buffer. frame
 * groups every vertex of a frame by the file name of its render type's texture, then puts the
 * camera back to first person. spawn places entities in the server's overworld at z 10.5 and a
 * chosen x. property evaluates a registered item property for a stack. Tests set night time and
 * tick before rendering, so new entities and block states are in place.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Job 41: the mod's renderers, models, layers and item properties, seen in the vertices of a frame. */
class RenderingTest {
    private static final Minecraft MC = Host.client();

    /** The frame's vertices by texture file name. */
    private static Map<String, List<Vertex>> frame(CameraType camera) {
        MC.f_91066_.cameraType = camera;
        Map<String, List<Vertex>> drawn = new HashMap<>();
        // replaceAll drops everything up to the last slash, so textures are keyed by bare file
        // name. Two textures with the same file name in different folders would share one list.
        MC.renderFrame(0, 0, 0).world().buffers.forEach((type, buffer) -> drawn.computeIfAbsent(
                type.texture().path().replaceAll(".*/", ""), name -> new ArrayList<>()).addAll(buffer.vertices));
        // Resetting the camera keeps a third-person frame from changing the next frame taken.
        MC.f_91066_.cameraType = CameraType.FIRST_PERSON;
        return drawn;
    }

    private static <T extends Entity> T spawn(EntityType<T> type, double x) {
        T entity = type.m_20615_(Host.server().m_129783_());
        // All spawned entities share z 10.5 and differ only in x, so they stand side by side in
        // one row.
        entity.setPos(x, 64, 10.5);
        Host.server().m_129783_().m_7967_(entity);
        return entity;
    }

    private static double height(List<Vertex> vertices) {
        // The height is the highest y minus the lowest y. An empty list makes orElseThrow throw.
        return vertices.stream().mapToDouble(Vertex::y).max().orElseThrow() - vertices.stream().mapToDouble(Vertex::y).min().orElseThrow();
    }

    /**
     * The match uses exact float equality, so an expected u must equal the stored value exactly.
     */
    private static boolean hasU(List<Vertex> vertices, float u) { return vertices.stream().anyMatch(v -> v.u() == u); }

    private static float property(Item item, String name, ItemStack stack, ServerPlayer user) {
        return ItemProperties.getProperty(item, new ResourceLocation(name)).unclampedCall(stack, MC.f_91073_, user, 0);
    }

    @Test
    void mobsArrowsAndCoffinLidsDrawWithTheirRenderers() {
        Host.world("Viewer");
        Host.server().m_129783_().data().dayTime = 14000;
        spawn(VampireEntities.VAMPIRE.get(), -6).m_8061_(EquipmentSlot.MAINHAND, new ItemStack(VampireMod.WOODEN_STAKE.get()));
        spawn(VampireEntities.ELDER.get(), -3);
        spawn(VampireEntities.BLOOD_MOON.get(), 0);
        spawn(VampireEntities.LORD.get(), 3);
        spawn(VampireEntities.SILVER_ARROW.get(), 6);
        BlockPos coffin = new BlockPos(2, 64, 2);
        Host.server().m_129783_().m_7731_(coffin, VampireMod.COFFIN.get().m_49966_().m_61124_(CoffinBlock.CLAN, 2), 3);
        Host.ticks(1);
        Map<String, List<Vertex>> drawn = frame(CameraType.FIRST_PERSON);
        // Six boxes of six faces; each model style takes its own UV rectangles (head front u .252, .167, .126).
        assertEquals(144, drawn.get("vampire.png").size());
        assertTrue(hasU(drawn.get("vampire.png"), .252f));
        // Four vertices, a single quad, for the held stake.
        assertEquals(4, drawn.get("wooden_stake.png").size());
        assertEquals(288, drawn.get("elder_vampire.png").size());
        assertTrue(hasU(drawn.get("elder_vampire.png"), .167f));
        assertTrue(hasU(drawn.get("vampire_lord.png"), .126f));
        // The lord's model is 1.15 times as tall as the plain vampire's.
        assertEquals(1.15, height(drawn.get("vampire_lord.png")) / height(drawn.get("vampire.png")), 1e-4);
        assertEquals(8, drawn.get("arrow.png").size());
        // The lid of a clan 2 coffin is red wool; opening swings it up on its hinge.
        assertEquals(0.0625, height(drawn.get("red_wool.png")), 1e-4);
        Host.server().m_129783_().m_7731_(coffin, Host.server().m_129783_().m_8055_(coffin).m_61124_(CoffinBlock.OPEN, true), 3);
        // Ten ticks let the opening swing move far enough for the lid to span more than 0.7.
        Host.ticks(10);
        assertTrue(height(frame(CameraType.FIRST_PERSON).get("red_wool.png")) > 0.7);
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.TYPES.get(VampireMod.BLOOD_TANK.get()));
    }

    @Test
    void hunterClothingAndCrossbowFollowTheirItemProperties() {
        ServerPlayer player = Host.world("Tailor");
        Host.server().m_129783_().data().dayTime = 14000;
        VampireHunterEntity hunter = VampireEntities.HUNTER.get().m_20615_(player.m_9236_());
        hunter.setHunterStyle(1);
        hunter.m_8061_(EquipmentSlot.CHEST, HunterClothing.styled(VampireMod.HUNTER_COAT.get(), 2));
        hunter.m_8061_(EquipmentSlot.LEGS, HunterClothing.styled(VampireMod.HUNTER_LEGGINGS.get(), 1));
        hunter.m_8061_(EquipmentSlot.FEET, HunterClothing.styled(VampireMod.HUNTER_BOOTS.get(), 1));
        hunter.m_8061_(EquipmentSlot.HEAD, HunterClothing.styled(VampireMod.HUNTER_HELMET.get(), 1));
        hunter.setPos(0.5, 64, 10.5);
        player.m_9236_().m_7967_(hunter);
        Host.ticks(1);
        Map<String, List<Vertex>> drawn = frame(CameraType.FIRST_PERSON);
        // The coat (body and sleeves) in its own style; leggings and boots (two legs each) and the skin in style 1.
        assertEquals(72, drawn.get("hunter_veteran.png").size());
        // Style 1 texture: 144 for the skin, then 48 each for the leggings and boots, two boxes of
        // 24 apiece.
        assertEquals(144 + 48 + 48, drawn.get("hunter_scout.png").size());
        assertEquals(48, drawn.get("iron_layer_1.png").size());
        // The style stored on the coat stack reads back as property 2 even with no entity passed.
        assertEquals(2, property(VampireMod.HUNTER_COAT.get(), "elvynvampire:hunter_style", hunter.m_6844_(EquipmentSlot.CHEST), null));

        Item crossbow = VampireMod.HUNTER_CROSSBOW.get();
        ItemStack stack = Host.hold(player, crossbow, 1);
        player.m_6672_(InteractionHand.MAIN_HAND);
        Host.ticks(10);
        assertEquals(1, property(crossbow, "pulling", stack, player));
        assertEquals(0.4F, property(crossbow, "pull", stack, player), 1e-6);
        // Setting the charged flag and storing one projectile stack under ChargedProjectiles turns
        // pulling and pull to 0 and charged and firework to 1.
        CrossbowItem.m_40884_(stack, true);
        ListTag projectiles = new ListTag();
        projectiles.add(new ItemStack(Items.f_42688_).m_41739_(new CompoundTag()));
        stack.m_41784_().m_128365_("ChargedProjectiles", projectiles);
        assertEquals(List.of(0F, 0F, 1F, 1F), List.of(property(crossbow, "pulling", stack, player),
                property(crossbow, "pull", stack, player), property(crossbow, "charged", stack, player), property(crossbow, "firework", stack, player)));
    }

    @Test
    void batFormDrawsABatInThePlayersPlaceAndHidesTheRingedArm() {
        ServerPlayer player = Host.vampire("Ringed");
        Host.server().m_129783_().data().dayTime = 14000;
        // BloodXp at the level 8 threshold puts the player at level 8 before the ring is used.
        VampireMod.data(player).m_128405_("BloodXp", VampireProgression.threshold(8));
        Host.hold(player, VampireMod.DAYLIGHT_RING.get(), 1);
        Host.use(player);
        Host.ticks(20);
        // The ring sits on the arm in first person and on the model's arm in third person.
        for (CameraType camera : CameraType.values()) {
            Map<String, List<Vertex>> drawn = frame(camera);
            assertTrue(drawn.containsKey("gold_block.png") && drawn.containsKey("redstone_block.png") && drawn.containsKey("steve.png"), camera.name());
        }
        MC.pressKey("key.elvynvampire.bat");
        Host.ticks(1);
        Map<String, List<Vertex>> bat = frame(CameraType.THIRD_PERSON_BACK);
        assertTrue(bat.containsKey("bat.png"));
        // In bat form neither the skin nor the ring's gold texture is drawn, and first person
        // draws no skin either.
        assertFalse(bat.containsKey("steve.png") || bat.containsKey("gold_block.png"));
        assertFalse(frame(CameraType.FIRST_PERSON).containsKey("steve.png"));
    }
}
