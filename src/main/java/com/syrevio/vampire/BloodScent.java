/*
 * Lets a vampire player with a running scent session see dust along the recent paths of wounded
 * prey. record samples each qualifying prey's position into a per-entity Trail in TRAILS, cleanup
 * prunes expired marks and empty trails per dimension, and tick turns a session created by start
 * into particle bursts at nearby visible marks. Both maps are static, shared by every level, and
 * read and changed from these handlers. logout, clone and stop remove entries so nothing outlives
 * its player or the server.
 */
package com.syrevio.vampire;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class BloodScent {
	/**
	 * Marks whose game-time difference reaches 600 are treated as expired everywhere.
	 */
	private static final int WINDOW = 600;
	/**
	 * One session per player UUID; calling start again replaces the earlier session.
	 */
	private static final Map<UUID, Session> ACTIVE = new HashMap<>();
	/**
	 * Insertion-ordered, so the first key is the earliest added trail and is the one evicted past
	 * 512. Putting a new Trail under an existing key keeps that key's old position.
	 */
	private static final LinkedHashMap<UUID, Trail> TRAILS = new LinkedHashMap<>();
	private static final DustParticleOptions DUST = new DustParticleOptions(new Vector3f(0.68F, 0.025F, 0.1F), 0.8F);

	/**
	 * until is an absolute game time, and tick ends the session once now reaches it. radius is in
	 * blocks and is compared squared.
	 */
	record Session(long until, String dimension, int radius) {
	}

	record Mark(Vec3 pos, long time) {
	}

	/**
	 * A trail belongs to one dimension; record starts a fresh trail when its entity is sampled in
	 * another one.
	 */
	record Trail(String dimension, ArrayDeque<Mark> marks) {
	}

	/**
	 * The session lasts 100 ticks past the current game time and is tied to the current dimension.
	 * The radius is clamped to 1..48, so 0 becomes 1 and 100 becomes 48.
	 */
	public static void start(ServerPlayer p, int radius) {
		ACTIVE.put(p.m_20148_(), new Session(p.m_9236_().m_46467_() + HuntRules.SCENT_TICKS,
			p.m_9236_().m_46472_().m_135782_().toString(), Math.min(48, Math.max(1, radius))));
	}

	/**
	 * Players count as prey only when they are not full vampires and both other checks on them are
	 * false.
	 */
	static boolean prey(LivingEntity t) {
		return t instanceof Animal || t instanceof Villager
			|| t instanceof Player p && !VampireMod.isFullVampire(p) && !p.m_7500_() && !p.m_5833_();
	}

	/**
	 * Marks are appended in time order, so expired ones can only sit at the head. A new mark is
	 * added only when it lies more than 0.6 blocks from the last one (0.36 squared): a 0.5-block
	 * step, 0.25 squared, is skipped, so a still entity's trail ages out. At most 24 marks remain.
	 */
	static void append(ArrayDeque<Mark> marks, Vec3 pos, long now) {
		while (!marks.isEmpty() && now - marks.peekFirst().time >= WINDOW) marks.removeFirst();
		if (marks.isEmpty() || marks.peekLast().pos.m_82557_(pos) > 0.36) marks.addLast(new Mark(pos, now));
		while (marks.size() > 24) marks.removeFirst();
	}

	@SubscribeEvent
	public static void record(LivingEvent.LivingTickEvent e) {
		LivingEntity t = e.getEntity();
		// Sampled on every tenth tick of the entity, on server levels only, for prey that
		// HuntRules.wounded accepts.
		if (!(t.m_9236_() instanceof ServerLevel) || t.f_19797_ % 10 != 0 || !t.m_6084_()
			|| !t.m_20096_() || t.m_20145_() || !prey(t) || !HuntRules.wounded(t.m_21223_(), t.m_21233_())) return;
		String dim = t.m_9236_().m_46472_().m_135782_().toString();
		Trail trail = TRAILS.get(t.m_20148_());
		// A dimension change discards the old marks, since their positions belong to the other
		// dimension.
		if (trail == null || !trail.dimension.equals(dim)) {
			trail = new Trail(dim, new ArrayDeque<>());
			TRAILS.put(t.m_20148_(), trail);
		}
		// The mark is raised 0.06 above the entity's position.
		append(trail.marks, t.m_20182_().m_82520_(0, 0.06, 0), t.m_9236_().m_46467_());
		while (TRAILS.size() > 512) TRAILS.remove(TRAILS.keySet().iterator().next());
	}

	@SubscribeEvent
	public static void cleanup(TickEvent.LevelTickEvent e) {
		// Each level prunes only trails of its own dimension, every 100 game ticks, at the end of
		// its tick.
		if (e.phase != TickEvent.Phase.END || e.level.f_46443_ || e.level.m_46467_() % 100 != 0) return;
		String dim = e.level.m_46472_().m_135782_().toString();
		long now = e.level.m_46467_();
		// A trail is dropped once pruning leaves it with no marks; trails of other dimensions are
		// kept untouched.
		TRAILS.entrySet().removeIf(entry -> {
			Trail trail = entry.getValue();
			if (!trail.dimension.equals(dim)) return false;
			while (!trail.marks.isEmpty() && now - trail.marks.peekFirst().time >= WINDOW) trail.marks.removeFirst();
			return trail.marks.isEmpty();
		});
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
		Session s = ACTIVE.get(p.m_20148_());
		if (s == null) return;
		long now = p.m_9236_().m_46467_();
		// Any failed condition ends the session outright; returning to the dimension needs a new
		// start.
		if (!p.m_6084_() || p.m_5833_() || !VampireMod.isFullVampire(p) || now >= s.until
			|| !s.dimension.equals(p.m_9236_().m_46472_().m_135782_().toString())) {
			ACTIVE.remove(p.m_20148_());
			return;
		}
		// Particle passes run on every tenth tick of the player.
		if (p.f_19797_ % 10 != 0) return;
		// Caps emissions per pass over all trails at 64; reaching zero ends the whole pass.
		int budget = 64;
		for (Map.Entry<UUID, Trail> entry : TRAILS.entrySet()) {
			Trail trail = entry.getValue();
			// The player's own trail is never shown to them.
			if (!trail.dimension.equals(s.dimension) || entry.getKey().equals(p.m_20148_())) continue;
			// Trails whose entity is not loaded in this level, is not living, or fails the two
			// checks are skipped.
			Entity entity = p.m_284548_().m_8791_(entry.getKey());
			if (!(entity instanceof LivingEntity target) || target.m_20177_(p)
				|| !VampireMod.canFeedFrom(p, target)) continue;
			for (Mark mark : trail.marks) {
				// Marks can be up to 100 ticks past the window before cleanup removes them, so age
				// is checked again here. With radius 10, a mark qualifies within 100 squared, i.e.
				// 10 blocks.
				if (now - mark.time >= WINDOW || mark.pos.m_82557_(p.m_20182_()) > s.radius * s.radius) continue;
				BlockHitResult ray = p.m_9236_().m_45547_(new ClipContext(p.m_146892_(), mark.pos,
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
				// Only marks with no block collider between the player and the mark are shown;
				// fluids are ignored.
				if (ray.m_6662_() != HitResult.Type.MISS) continue;
				p.m_284548_().m_8624_(p, DUST, false, mark.pos.f_82479_, mark.pos.f_82480_, mark.pos.f_82481_, 2, 0.07, 0.005, 0.07, 0.0);
				if (--budget == 0) return;
			}
		}
	}

	@SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		ACTIVE.remove(e.getEntity().m_20148_());
		TRAILS.remove(e.getEntity().m_20148_());
	}

	/**
	 * The cloned player starts with no session or trail.
	 */
	@SubscribeEvent public static void clone(PlayerEvent.Clone e) {
		ACTIVE.remove(e.getEntity().m_20148_());
		TRAILS.remove(e.getEntity().m_20148_());
	}

	/**
	 * The maps are static, so without this they would carry entries into the next server.
	 */
	@SubscribeEvent public static void stop(ServerStoppedEvent e) {
		ACTIVE.clear();
		TRAILS.clear();
	}
}
