/*
 * Defines the mod's single network channel and its message records, and registers a writer, reader
 * and handler for each. Server-bound requests for feeding, abilities, talents, clans, quests and
 * ring opening are read on the server and run on the main thread against the sending player.
 * Client-bound state for the HUD, bat form, preysense, appearance, society, ring, blood diet,
 * quests and the moon is handed to client classes. register must run before any send, and sendHud
 * is the path the HUD data takes. Each writer and its reader must handle the same fields in the
 * same order.
 */
package com.syrevio.vampire;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class VampireNetwork {
    /**
     * Both sides must present this exact string, because the client and server accept predicates
     * below are VERSION::equals and any mismatch refuses the channel. A peer with a different
     * message layout would otherwise read fields in the wrong order, so a layout change in
     * register goes with a new value here.
     */
    private static final String VERSION = "23";
    /**
     * The channel id is elvynvampire:main. The supplier reports this side's version and the two
     * predicates check the remote side's.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("elvynvampire", "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    /**
     * No payload: the sending player alone identifies who is feeding.
     */
    public record FeedRequest() {}
    public record AbilityRequest(int ability) {}
    public record TalentRequest(int node) {}
    public record BatState(UUID player, boolean active) {}
    public record Preysense(float distance, ResourceLocation dimension) {}
    /**
     * feedTicks, blood and awakening each travel as one unsigned byte, so only 0 to 255 survive
     * the trip.
     */
    public record Appearance(UUID player, boolean vampire, int feedTicks,
                             int blood, int awakening) {
        /**
         * Shorter form for callers that only set vampire state and feed ticks; it fills blood with
         * 100 and awakening with 0.
         */
        public Appearance(UUID player, boolean vampire, int feedTicks) {
            this(player, vampire, feedTicks, 100, 0);
        }
    }
    public record ClanRequest(int clan) {}
    public record SocietyState(int clan, int heat, int cooldown) {}
    public record OpenRing() {}
    public record RingState(UUID player, ItemStack ring) {}
    public record BloodProfile(int kind, int ticks) {}
    public record QuestRequest(boolean claim) {}
    public record QuestState(int clan, int progress, int rep,
                             int cooldown, boolean relic) {}
    public record MoonState(boolean active) {}

    // HUD snapshot in one packet.
    public record HudState(boolean canFeed, boolean vampire, int blood,
                           int targetId, int drops, int xp, int dash,
                           int heal, int sense, int shield, int shieldTicks,
                           boolean autoBlood, int talents) {}

    /**
     * Packs the arguments into one HudState and sends it through PacketDistributor.PLAYER, so only
     * the given player receives it.
     */
    public static void sendHud(ServerPlayer player, boolean canFeed, boolean vampire, int blood,
                               int targetId, int drops, int xp, int dash, int heal, int sense,
                               int shield, int shieldTicks, boolean autoBlood, int talents) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new HudState(canFeed, vampire, blood,
                targetId, drops, xp, dash, heal, sense, shield, shieldTicks, autoBlood, talents));
    }

    /**
     * Each message has an explicit discriminator, so the order of these calls does not matter but
     * the numbers do: both sides must map the same id to the same class. Every handler queues its
     * work on the main thread through enqueueWork and then marks the packet handled at once.
     */
    public static void register() {
        CHANNEL.registerMessage(14, MoonState.class,
                (message, buffer) -> buffer.writeBoolean(message.active()),
                buffer -> new MoonState(buffer.readBoolean()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    // unsafeRunWhenOn runs only on the client distribution, and the nested
                    // supplier keeps BloodMoonClient from being loaded on a dedicated server.
                    // Every client-bound message below uses the same pattern.
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> BloodMoonClient.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(12, QuestRequest.class,
                (message, buffer) -> buffer.writeBoolean(message.claim()),
                buffer -> new QuestRequest(buffer.readBoolean()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    // Runs on the server thread, where the player's persistent data is read and
                    // written.
                    context.enqueueWork(() -> {
                        // A null sender ends the handler without any effect.
                        ServerPlayer player = context.getSender();
                        // Debounce: at most one quest request per player every five ticks.
                        if (player != null && player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_("QuestPacketAfter")) {
                            // Example: a request accepted at game time 1000 stores 1005, so
                            // requests at 1001 to 1004 are ignored and the next one at 1005 or
                            // later passes. The stamp is written before ClanQuests.request is
                            // called, so the window is claimed whatever that call decides.
                            player.getPersistentData().m_128356_("QuestPacketAfter", player.m_9236_().m_46467_() + 5L);
                            ClanQuests.request(player, message.claim());
                        }
                    });
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(13, QuestState.class,
                (message, buffer) -> {
                    // clan and progress go out as one byte each and come back unsigned, so only 0
                    // to 255 round-trip. writeByte keeps the low eight bits, so 256 would arrive
                    // as 0. rep and cooldown use the paired m_130130_ and m_130242_ calls in the
                    // same order.
                    buffer.writeByte(message.clan());
                    buffer.writeByte(message.progress());
                    buffer.m_130130_(message.rep());
                    buffer.m_130130_(message.cooldown());
                    buffer.writeBoolean(message.relic());
                },
                buffer -> new QuestState(buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClanQuestScreen.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // kind is limited to one unsigned byte and ticks uses the same paired calls as the quest
        // counters.
        CHANNEL.registerMessage(11, BloodProfile.class,
                (message, buffer) -> {
                    buffer.writeByte(message.kind());
                    buffer.m_130130_(message.ticks());
                },
                buffer -> new BloodProfile(buffer.readUnsignedByte(), buffer.m_130242_()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> BloodDietClient.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // OpenRing has no payload: the writer writes nothing and the reader builds a fresh
        // instance.
        CHANNEL.registerMessage(9, OpenRing.class,
                (message, buffer) -> {},
                buffer -> new OpenRing(),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> {
                        // getSender is read twice from the same context; a null sender means the
                        // ring screen is not opened.
                        if (context.getSender() != null) RingEquipment.open(context.getSender());
                    });
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(10, RingState.class,
                (message, buffer) -> {
                    // The player UUID goes first and then the item stack, and the reader takes
                    // them in that order.
                    buffer.m_130077_(message.player());
                    buffer.m_130055_(message.ring());
                },
                buffer -> new RingState(buffer.m_130259_(), buffer.m_130267_()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> RingClient.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(7, SocietyState.class,
                (message, buffer) -> {
                    // clan and heat are single bytes in the 0 to 255 range; cooldown follows with
                    // the paired writer.
                    buffer.writeByte(message.clan());
                    buffer.writeByte(message.heat());
                    buffer.m_130130_(message.cooldown());
                },
                buffer -> new SocietyState(buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.m_130242_()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> SocietyScreen.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(8, ClanRequest.class,
                (message, buffer) -> buffer.writeByte(message.clan()),
                buffer -> new ClanRequest(buffer.readUnsignedByte()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> {
                        if (context.getSender() != null) {
                            // clan arrives as 0 to 255 from the unsigned byte;
                            // VampireSociety.choose is the only place it is acted on.
                            VampireSociety.choose(context.getSender(), message.clan());
                        }
                    });
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(6, Appearance.class,
                (message, buffer) -> {
                    buffer.m_130077_(message.player());
                    buffer.writeBoolean(message.vampire());
                    // Only the low eight bits of each of these three values are sent, so for
                    // example a blood of 300 would arrive as 44.
                    buffer.writeByte(message.feedTicks());
                    buffer.writeByte(message.blood());
                    buffer.writeByte(message.awakening());
                },
                buffer -> new Appearance(buffer.m_130259_(), buffer.readBoolean(),
                        buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.readUnsignedByte()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> VampireAppearanceClient.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(5, Preysense.class,
                (message, buffer) -> {
                    // Distance goes out as a four-byte float, then the dimension id, and the
                    // reader takes them in that order.
                    buffer.writeFloat(message.distance());
                    buffer.m_130085_(message.dimension());
                },
                buffer -> new Preysense(buffer.readFloat(), buffer.m_130281_()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> VampireSensesClient.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(4, BatState.class,
                (message, buffer) -> {
                    // The UUID comes before the flag, matching the reader's order.
                    buffer.m_130077_(message.player());
                    buffer.writeBoolean(message.active());
                },
                buffer -> new BatState(buffer.m_130259_(), buffer.readBoolean()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> BatFormClient.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(3, TalentRequest.class,
                (message, buffer) -> buffer.writeByte(message.node()),
                buffer -> new TalentRequest(buffer.readUnsignedByte()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> {
                        if (context.getSender() != null) {
                            // node is 0 to 255 after the unsigned read; anything beyond that is
                            // left to purchaseTalent.
                            VampireMod.purchaseTalent(context.getSender(), message.node());
                        }
                    });
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(2, AbilityRequest.class,
                (message, buffer) -> buffer.writeByte(message.ability()),
                buffer -> new AbilityRequest(buffer.readUnsignedByte()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> {
                        ServerPlayer player = context.getSender();
                        // ability is 0 to 255 after the unsigned read and is passed on as it
                        // arrived.
                        if (player != null) VampireMod.useAbility(player, message.ability());
                    });
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(0, FeedRequest.class,
                (message, buffer) -> {},
                buffer -> new FeedRequest(),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> {
                        ServerPlayer player = context.getSender();
                        // The empty packet only signals the key press; all feeding logic runs in
                        // feedFromKey.
                        if (player != null) VampireMod.feedFromKey(player);
                    });
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, HudState.class,
                (message, buffer) -> {
                    buffer.writeBoolean(message.canFeed());
                    buffer.writeBoolean(message.vampire());
                    // blood and drops are single bytes in the 0 to 255 range, while targetId is a
                    // full four-byte int so that any entity id fits. The counters after it use
                    // m_130130_, which m_130242_ reads back in the same order.
                    buffer.writeByte(message.blood());
                    buffer.writeInt(message.targetId());
                    buffer.writeByte(message.drops());
                    buffer.m_130130_(message.xp());
                    buffer.m_130130_(message.dash());
                    buffer.m_130130_(message.heal());
                    buffer.m_130130_(message.sense());
                    buffer.m_130130_(message.shield());
                    buffer.m_130130_(message.shieldTicks());
                    buffer.writeBoolean(message.autoBlood());
                    buffer.m_130130_(message.talents());
                },
                buffer -> new HudState(buffer.readBoolean(), buffer.readBoolean(),
                        buffer.readUnsignedByte(), buffer.readInt(), buffer.readUnsignedByte(),
                        buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                        buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                        buffer.readBoolean(), buffer.m_130242_()),
                (message, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> VampireHud.accept(message)));
                    context.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
