/*
 * Tracks per-clan quests for full vampires and stores each clan's progress in a compound inside
 * the player's mod data, under "ClanQuest" plus the clan number. Feeding (through feed) and
 * killing a hunter (through death) both pass through credit, which records up to three distinct
 * victim UUIDs once the cooldown has run out. When three are recorded, claim grants reputation,
 * bottles and blood XP, clears the targets and starts a 24000-tick cooldown held in "Next". sync
 * sends the same state to the client once per second from tick, and again after every request.
 */
package com.syrevio.vampire;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class ClanQuests {
    /**
     * When the key is absent or isn't a compound, an empty compound is stored first, so callers
     * always get a live tag whose edits persist in the player's data.
     */
    static CompoundTag state(Player player,int clan){var data=VampireMod.data(player);String key="ClanQuest"+clan;if(!data.m_128425_(key,10))data.m_128365_(key,new CompoundTag());return data.m_128469_(key);}
    static int progress(Player player,int clan)   {return Math.min(3,state(player,clan).m_128437_("Targets",8).size());}
    /**
     * A fresh quest has no "Next", which reads as 0, so it starts out ready. After a claim it
     * stays false until the game time reaches the stored tick.
     */
    static boolean ready(Player player,int clan)  {return state(player,clan).m_128454_("Next")<=player.m_9236_().m_46467_();}
    static boolean credit(Player player,int clan,UUID target){
        // Credit counts only on the server, for a living, non-spectator full vampire whose current
        // clan matches and whose cooldown is over.
        if(player.m_9236_().f_46443_||!player.m_6084_()||player.m_5833_()||!VampireMod.isFullVampire(player)||VampireSociety.clan(player)!=clan||!ready(player,clan))return false;
        var data=state(player,clan);var targets=data.m_128437_("Targets",8);var id=StringTag.m_129297_(target.toString());
        // Adding stops at three targets and skips a UUID already listed, so feeding on the same
        // victim twice counts once.
        if(targets.size()>=3||targets.contains(id))return false;
        targets.add(id);data.m_128365_("Targets",targets);return true;
    }
    /**
     * True when no living, non-spectator villager, hunter or other player within 16 blocks of the
     * player's box can see both the player and the victim.
     */
    static boolean unseen(Player player,LivingEntity victim){return player.m_9236_().m_6443_(LivingEntity.class,player.m_20191_().m_82400_(16),entity->entity!=player&&entity!=victim&&entity.m_6084_()&&(entity instanceof Villager||entity instanceof VampireHunterEntity||entity instanceof Player)&&!entity.m_5833_()&&entity.m_142582_(player)&&entity.m_142582_(victim)).isEmpty();}
    /**
     * Clan 2 earns credit on any feed and clan 1 only when unseen; other clans get nothing here.
     */
    public static void feed(Player player,LivingEntity victim){int clan=VampireSociety.clan(player);if(clan==2||(clan==1&&unseen(player,victim)))credit(player,clan,victim.m_20148_());}
    /**
     * Only clan-3 players gain from this, because credit rejects a player whose clan differs.
     * Lowest priority makes it run after handlers of higher priority.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST)public static void death(LivingDeathEvent event){if(event.getEntity()instanceof VampireHunterEntity&&event.getSource().m_7639_()instanceof Player player)credit(player,3,event.getEntity().m_20148_());}

    static boolean claim(Player player){
        int clan=VampireSociety.clan(player);
        if(player.m_9236_().f_46443_||clan<1||!player.m_6084_()||player.m_5833_()||!VampireMod.isFullVampire(player)||progress(player,clan)<3||!ready(player,clan))return false;
        // Stored reputation is floored at 0, raised by 10 and capped at 1000, so 20 becomes 30.
        // The next claim opens 24000 ticks later.
        var data=state(player,clan);int reputation=Math.min(1000,Math.max(0,data.m_128451_("Rep"))+10);data.m_128405_("Rep",reputation);data.m_128356_("Next",player.m_9236_().m_46467_()+24000);data.m_128473_("Targets");
        // Feed XP is added twice, as if from two feeds.
        give(player,new ItemStack(VampireMod.BOTTLE.get(),2));var vampireData=VampireMod.data(player);vampireData.m_128405_("BloodXp",VampireProgression.addFeedXp(VampireProgression.addFeedXp(vampireData.m_128451_("BloodXp"))));
        // The relic comes once, on the first claim that reaches 30 reputation (the third claim
        // from zero). Clans 1 and 2 get their own relics and every other clan gets the crimson
        // one.
        if(reputation>=30&&!data.m_128471_("RelicClaimed")){data.m_128379_("RelicClaimed",true);Item relic=switch(clan){case 1->VampireMod.NIGHT_RELIC.get();case 2->VampireMod.STONE_RELIC.get();default->VampireMod.CRIMSON_RELIC.get();};ItemStack stack=new ItemStack(relic);stack.m_41714_(Component.m_237115_("quest.elvynvampire.relic"+clan));give(player,stack);}return true;
    }
    private static void give(Player player,ItemStack stack){if(!player.m_150109_().m_36054_(stack))player.m_36176_(stack,false);}
    /**
     * The action bar shows "claimed" or "not_ready", then powers and HUD are refreshed. Quest
     * state is synced whether or not a claim was asked for.
     */
    public static void request(ServerPlayer player,boolean claim){if(claim){boolean ok=claim(player);player.m_5661_(Component.m_237115_("quest.elvynvampire."+(ok?"claimed":"not_ready")),true);VampireMod.updatePowers(player);VampireMod.syncHud(player);}sync(player);}
    /**
     * Remaining cooldown is clamped to 0..24000; for example, Next 124000 at time 110000 sends
     * 14000. Calling state here creates the clan's compound if it is missing.
     */
    static void sync(ServerPlayer player){int clan=VampireSociety.clan(player);var data=state(player,clan);VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->player),new VampireNetwork.QuestState(clan,progress(player,clan),data.m_128451_("Rep"),(int)Math.max(0,Math.min(24000,data.m_128454_("Next")-player.m_9236_().m_46467_())),data.m_128471_("RelicClaimed")));}
    /**
     * Runs every 20 ticks, at the end of the tick, on the server and only for full vampires.
     */
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event){if(event.phase==TickEvent.Phase.END&&event.player instanceof ServerPlayer player&&player.f_19797_%20==0&&VampireMod.isFullVampire(player))sync(player);}
}
