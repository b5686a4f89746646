/*
 * Turns a raw experience total into a level from 1 to 20 and derives talent points and ability
 * strengths from that level and the packed ranks. Every method is static and keeps no state; the
 * progress queries all start from level(xp), and canBuy gates purchase.
 */
package com.syrevio.vampire;

// Progression math: levels from experience and talent ranks. Ranks are packed
// two bits per node into one integer, and each node can be bought up to rank three.
public final class VampireProgression {
    public static final int MAX_LEVEL = 20;
    public static final int NODE_COUNT = 11;

    public static int requirement(int level) {
        // Experience needed to finish a level, with the level clamped to 1 to 20: level 1 needs
        // 100 and level 3 needs 150.
        return 100 + 25 * (Math.max(1, Math.min(MAX_LEVEL, level)) - 1);
    }

    public static int threshold(int level) {
        int n = Math.max(1, Math.min(MAX_LEVEL, level)) - 1;
        // Total experience to reach a level, the sum of requirement for every lower level:
        // threshold(3) is 2*100 + 25*2*1/2 = 225 = 100 + 125, and threshold(20) is 6175.
        return n * 100 + 25 * n * (n - 1) / 2;
    }

    public static int level(int xp) {
        int level = 1;
        // A linear scan of at most 19 steps: xp 300 stops at level 3 because threshold(4) is 375.
        while (level < MAX_LEVEL && xp >= threshold(level + 1)) {
            level++;
        }
        return level;
    }

    public static int addFeedXp(int xp) {
        long next = Math.max(0L, xp) + 20L;
        // The sum is widened to long so that a huge xp cannot overflow; negative xp counts as zero
        // and the result never passes 6175, the level 20 threshold.
        return (int) Math.min(threshold(MAX_LEVEL), next);
    }

    public static int intoLevel(int xp) {
        // At the top level nothing counts as progress into the level; xp 300 gives 300 - 225 = 75.
        return level(xp) == MAX_LEVEL ? 0 : Math.max(0, xp - threshold(level(xp)));
    }

    public static int remaining(int xp) {
        return level(xp) == MAX_LEVEL ? 0 : requirement(level(xp)) - intoLevel(xp);
    }

    public static int progress(int xp) {
        // With xp 300 this is 75 * 100 / 150 = 50 percent, and remaining gives 150 - 75 = 75.
        return level(xp) == MAX_LEVEL ? 100 : intoLevel(xp) * 100 / requirement(level(xp));
    }

    public static int migrateLegacy(int xp) {
        int old = Math.max(0, Math.min(900, xp));
        int level = 1 + old / 100;
        // Maps a flat scale of 100 per level, capped at 900, onto this curve while keeping the
        // fraction: 250 becomes level 3 plus half of 150 on top of 225, which is 300.
        return threshold(level) + old % 100 * requirement(level) / 100;
    }

    public static int rank(int ranks, int node) {
        // Shift binds tighter than &, so this reads the two bits starting at bit 2*node; nodes
        // outside 0 to 10 count as rank 0.
        return node < 0 || node >= NODE_COUNT ? 0 : ranks >>> 2 * node & 3;
    }

    public static int spent(int ranks) {
        int total = 0;
        for (int i = 0; i < NODE_COUNT; i++) {
            total += rank(ranks, i);
        }
        return total;
    }

    public static int points(int xp, int ranks) {
        // One point per level above the first, minus the ranks already bought, and never below
        // zero.
        return Math.max(0, level(xp) - 1 - spent(ranks));
    }

    public static int requiredLevel(int ranks, int node) {
        // Tree tiers open at levels two, six and twelve (nodes nine and ten at
        // eight and twelve); each owned rank raises the requirement by two.
        int base = node >= 9 ? (node == 9 ? 8 : 12) : new int[]{2, 6, 12}[node % 3];
        return base + 2 * rank(ranks, node);
    }

    public static boolean canBuy(int xp, int ranks, int node) {
        // Nodes 0, 3, 6 and 9 start their branches; any other node needs the node before it at
        // rank two or more, so node 10 depends on node 9.
        return node >= 0 && node < NODE_COUNT && rank(ranks, node) < 3
                && points(xp, ranks) > 0 && level(xp) >= requiredLevel(ranks, node)
                && (node % 3 == 0 || rank(ranks, node - 1) >= 2);
    }

    public static int purchase(int xp, int ranks, int node) {
        // Adding one at the node's lowest bit raises only that field, since canBuy has checked
        // that its rank is below three and no carry can reach the next node. A refused purchase
        // returns ranks unchanged.
        return canBuy(xp, ranks, node) ? ranks + (1 << 2 * node) : ranks;
    }

    public static int batDrainInterval(int ranks) {
        return 60 + 20 * rank(ranks, 10);
    }

    public static float batSpeed(int ranks) {
        return 0.05F + 0.008F * rank(ranks, 9);
    }

    private static int stage(int level) {
        // Groups levels into stages 0 to 3 of five levels each, which the ability formulas below
        // scale with.
        return (Math.max(1, Math.min(MAX_LEVEL, level)) - 1) / 5;
    }

    public static double attackBonus(int level) {
        return 4.0 + 0.5 * (Math.max(1, Math.min(MAX_LEVEL, level)) - 1);
    }

    public static double sprint(int level, int ranks) {
        return 0.4 + stage(level) * 0.02 + rank(ranks, 0) * 0.05;
    }

    public static double dash(int level, int ranks) {
        return 1.5 + stage(level) * 0.05 + rank(ranks, 1) * 0.1;
    }

    public static float healing(int level, int ranks) {
        return 6.0F + stage(level) * 0.5F + rank(ranks, 3);
    }

    public static int cost(int base, int ranks) {
        return Math.max(1, base - rank(ranks, 4));
    }

    public static int feedBlood(int ranks) {
        return 20 + rank(ranks, 5) * 2;
    }

    public static float shield(int level, int ranks) {
        return 0.4F + stage(level) * 0.02F + rank(ranks, 6) * 0.03F;
    }

    public static int shieldDuration(int level, int ranks) {
        return 100 + stage(level) * 10 + rank(ranks, 7) * 20;
    }

    public static int sense(int level, int ranks) {
        return 16 + stage(level) + rank(ranks, 8) * 2;
    }
}
