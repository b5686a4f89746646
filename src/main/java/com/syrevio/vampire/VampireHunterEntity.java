package com.syrevio.vampire;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Hunter mob whose rank, style and elite role live in synced data. Rank and style can come from
 * preparePatrol, setHunterStyle or saved data; whatever is left unset is rolled once on the server
 * in aiStep.
 */
public class VampireHunterEntity extends Monster implements CrossbowAttackMob {
   public VampireHunterEntity(EntityType<? extends VampireHunterEntity> type, Level level){super(type, level);f_21364_=10;}
   public static AttributeSupplier.Builder attributes(){return Monster.m_33035_().m_22268_(Attributes.f_22276_,48).m_22268_(Attributes.f_22279_,.3)
      .m_22268_(Attributes.f_22281_,6).m_22268_(Attributes.f_22284_,6).m_22268_(Attributes.f_22277_,28);}
   private static final EntityDataAccessor<Integer> RANK=SynchedEntityData.m_135353_(VampireHunterEntity.class,EntityDataSerializers.f_135028_);
   private static final EntityDataAccessor<Integer> STYLE=SynchedEntityData.m_135353_(VampireHunterEntity.class,EntityDataSerializers.f_135028_);
   private static final EntityDataAccessor<Integer> ROLE=SynchedEntityData.m_135353_(VampireHunterEntity.class,EntityDataSerializers.f_135028_);
   /**
    * The ready flags record that rank or style was set or loaded, which gates both saving and the
    * roll in aiStep. shotAt and strikeAt are 0 when nothing is pending, and the UUIDs tie a
    * pending shot or strike to the entity it was scheduled against.
    */
   private boolean rankReady,styleReady;private long nextShot,shotAt,strikeAt;private UUID shotTarget,strikeTarget;
   /**
    * Style is clamped to 0..2, so 5 becomes 2 and -1 becomes 0. This is the same range used on
    * load.
    */
   public void setHunterStyle(int style){f_19804_.m_135381_(STYLE,Math.max(0,Math.min(2,style)));styleReady=true;}
   public int hunterStyle(){return f_19804_.m_135370_(STYLE);}
   public int eliteRole(){return f_19804_.m_135370_(ROLE);}
   /**
    * Role is clamped to 1..2 because 0 means "not an elite", which aiStep checks before assigning
    * one. It is also copied into persistent data under VrakhirEliteRole so aiStep can restore it.
    */
   public void prepareElite(int role){f_19804_.m_135381_(ROLE,Math.max(1,Math.min(2,role)));getPersistentData().m_128405_("VrakhirEliteRole",eliteRole());
      m_8061_(EquipmentSlot.MAINHAND,new ItemStack(role==1?VampireMod.WOODEN_STAKE.get():VampireMod.HUNTER_CROSSBOW.get()));
      m_8061_(EquipmentSlot.OFFHAND,role==1?new ItemStack(Items.f_42740_):ItemStack.f_41583_);m_21409_(EquipmentSlot.OFFHAND,.025f);}
   private void tell(){m_5496_(SoundEvents.f_11843_,1,.8f);if(m_9236_() instanceof ServerLevel world)
      world.m_8767_(ParticleTypes.f_123797_,m_20185_(),m_20188_()+.3,m_20189_(),5,.15,.1,.15,0);}
   /**
    * Retargeting and CombatSupport.call happen only on the server, only after super reports
    * damage, and only while this mob is alive. The super result is returned unchanged.
    */
   @Override public boolean m_6469_(DamageSource source,float amount){boolean damaged=super.m_6469_(source,amount);if(damaged&&!m_9236_().f_46443_&&m_6084_()&&source.m_7639_()instanceof LivingEntity attacker&&CombatSupport.valid(this,attacker)){m_6710_(attacker);CombatSupport.call(this,attacker);}return damaged;}
   public int hunterRank(){return f_19804_.m_135370_(RANK);}
   /**
    * All three start at 0, meaning unranked, default style and non-elite.
    */
   @Override protected void m_8097_(){super.m_8097_();f_19804_.m_135372_(RANK,0);f_19804_.m_135372_(STYLE,0);f_19804_.m_135372_(ROLE,0);}
   /**
    * The name key is built from the rank, with a role suffix only when role is above 0. For
    * example, rank 2 role 1 gives hunter_rank_2 followed by hunter_role_1.
    */
   @Override protected Component m_5677_(){return Component.m_237115_("entity.elvynvampire.hunter_rank_"+hunterRank()).m_7220_(eliteRole()>0?Component.m_237115_("entity.elvynvampire.hunter_role_"+eliteRole()):Component.m_237119_());}
   /**
    * Values never set are not written, so after loading they are rolled again.
    */
   @Override public void m_7380_(CompoundTag tag){super.m_7380_(tag);if(rankReady)tag.m_128405_("VrakhirHunterRank",hunterRank());if(styleReady)tag.m_128405_("VrakhirHunterStyle",hunterStyle());}
   @Override public void m_7378_(CompoundTag tag){super.m_7378_(tag);if(tag.m_128441_("VrakhirHunterStyle")){f_19804_.m_135381_(STYLE,Math.max(0,Math.min(2,tag.m_128451_("VrakhirHunterStyle"))));styleReady=true;}
      // raise a 32 base health to 48, keeping the current health fraction
      AttributeInstance hp=m_21051_(Attributes.f_22276_);if(hp!=null&&hp.m_22115_()==32){float fraction=m_21223_()/m_21233_();hp.m_22100_(48);m_21153_(m_21233_()*fraction);}
      // Rank is applied after the base health correction, so applyRank keeps the fraction against
      // the final maximum.
      if(tag.m_128441_("VrakhirHunterRank")){f_19804_.m_135381_(RANK,HunterRankRules.clamp(tag.m_128451_("VrakhirHunterRank")));rankReady=true;applyRank();}}
   /**
    * Patrol hunters start at full health including their rank bonus. Follow range gets a base of
    * 48 instead of the 28 from attributes().
    */
   public void preparePatrol(int rank){f_19804_.m_135381_(RANK,HunterRankRules.clamp(rank));rankReady=true;applyRank();m_21153_(m_21233_());m_21051_(Attributes.f_22277_).m_22100_(48);}
   /**
    * Removing by the fixed UUID first makes a repeated call replace the bonus instead of stacking
    * it. An amount of 0 leaves no modifier.
    */
   private void rankBonus(Attribute attr,String id,double amount){AttributeInstance instance=m_21051_(attr);if(instance==null)return;UUID uuid=UUID.fromString(id);instance.m_22120_(uuid);
      if(amount!=0)instance.m_22125_(new AttributeModifier(uuid,"Vrakhir hunter rank",amount,AttributeModifier.Operation.ADDITION));}
   /**
    * The fraction is taken before the maximum changes, so 24 of 48 stays at half afterwards. At
    * rank 2 the later modifiers add 4 and .03, and the experience reward becomes 20.
    */
   private void applyRank(){float fraction=m_21223_()/m_21233_();int rank=hunterRank();rankBonus(Attributes.f_22276_,"e2c1cba7-f62f-43ef-8719-e0983d5e1e51",HunterRankRules.extraHealth(rank));
      rankBonus(Attributes.f_22281_,"e2c1cba7-f62f-43ef-8719-e0983d5e1e52",rank*2);rankBonus(Attributes.f_22279_,"e2c1cba7-f62f-43ef-8719-e0983d5e1e53",rank*.015);m_21153_(m_21233_()*fraction);
      f_21364_=10+rank*5;}
   private void equipArmor(EquipmentSlot slot,Item item){if(m_6844_(slot).m_41619_()){m_8061_(slot,new ItemStack(item));m_21409_(slot,.025f);}}
   @Override protected void m_8099_(){
      f_21345_.m_25352_(0,new FloatGoal(this));
      // ranked crossbow hunters back away from targets that come too close
      f_21345_.m_25352_(1,new Goal(){{m_7021_(EnumSet.of(Goal.Flag.MOVE));}
         // Only ranked hunters holding the hunter crossbow retreat. Continuing reuses the same
         // test, so the retreat stops as soon as any part fails.
         @Override public boolean m_8036_(){return hunterRank()>0&&m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())&&m_5448_()!=null&&m_5448_().m_6084_()&&m_20280_(m_5448_())<16;}
         @Override public boolean m_8045_(){return m_8036_();}
         // The y component is zeroed before normalising, so the retreat point is 4 units away on
         // the horizontal plane.
         @Override public void m_8037_(){LivingEntity target=m_5448_();if(target==null)return;Vec3 away=m_20182_().m_82546_(target.m_20182_()).m_82542_(1,0,1).m_82541_();Vec3 pos=m_20182_().m_82549_(away.m_82490_(4));m_21573_().m_26519_(pos.f_82479_,pos.f_82480_,pos.f_82481_,1.15);m_21563_().m_24960_(target,30,30);}
         @Override public void m_8041_(){m_21573_().m_26573_();}});
      // Ranged and melee goals share priority 2 and are split by the held item: the hunter
      // crossbow gets ranged, anything else gets melee.
      f_21345_.m_25352_(2,new RangedAttackGoal(this,1.05,10,16f){@Override public boolean m_8036_(){return m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())&&super.m_8036_();}
         @Override public boolean m_8045_(){return m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())&&super.m_8045_();}});
      // role 1 elites telegraph their melee strike and land it after a short delay
      f_21345_.m_25352_(2,new MeleeAttackGoal(this,1.2,false){@Override protected void m_6739_(LivingEntity target,double distance){
         // Leaving reach or losing sight cancels a pending role 1 strike.
         if(eliteRole()!=1){super.m_6739_(target,distance);return;}if(distance>m_6639_(target)||!m_142582_(target)){strikeAt=0;strikeTarget=null;return;}
         if(strikeAt==0&&m_25564_()){m_5810_();strikeTarget=target.m_20148_();strikeAt=m_9236_().m_46467_()+16;tell();m_25563_();}
         else if(strikeAt>0&&m_9236_().m_46467_()>=strikeAt){if(target.m_20148_().equals(strikeTarget)){m_6674_(InteractionHand.MAIN_HAND);m_7327_(target);}strikeAt=0;strikeTarget=null;m_25563_();}}
         // Clearing on stop keeps a stale strike from firing when the goal resumes.
         @Override public void m_8041_(){super.m_8041_();strikeAt=0;strikeTarget=null;m_5810_();}
         @Override public boolean m_8036_(){return !m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())&&super.m_8036_();}
         @Override public boolean m_8045_(){return !m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())&&super.m_8045_();}});
      f_21345_.m_25352_(3,new MoveTowardsRestrictionGoal(this,1));
      f_21345_.m_25352_(4,new WaterAvoidingRandomStrollGoal(this,.8));
      f_21345_.m_25352_(3,new LookAtPlayerGoal(this,Player.class,8));
      f_21345_.m_25352_(4,new RandomLookAroundGoal(this));
      f_21346_.m_25352_(1,new HurtByTargetGoal(this));
      f_21346_.m_25352_(2,new NearestAttackableTargetGoal<>(this,VampireEntity.class,true));
      f_21346_.m_25352_(3,new NearestAttackableTargetGoal<>(this,Player.class,10,true,false,entity->entity instanceof Player&&VampireMod.isFullVampire((Player)entity)&&HunterStealth.detected(this,(Player)entity)));}
   @Override public void m_6136_(boolean value){}
   @Override public void m_5847_(){f_20891_=0;}
   @Override public void m_5811_(LivingEntity target,ItemStack weapon,Projectile projectile,float angle){m_32322_(this,target,projectile,angle,1.6f);}
   // schedules a telegraphed shot; it is fired from aiStep once the wind-up has passed
   @Override public void m_6504_(LivingEntity target,float distance){if(!m_9236_().f_46443_&&m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())&&m_142582_(target)&&!(m_20280_(target)>256)&&shotAt<=0&&m_9236_().m_46467_()>=nextShot){
      shotTarget=target.m_20148_();shotAt=m_9236_().m_46467_()+20;nextShot=shotAt+HunterRankRules.interval(hunterRank());tell();}}
   /**
    * One silver arrow is written into ChargedProjectiles and the charged flag is set true only
    * around the firing call, so the held crossbow needs no ammunition.
    */
   private void fireShot(){ItemStack weapon=m_21205_();ListTag projectiles=new ListTag();
      projectiles.add(new ItemStack(VampireMod.SILVER_ARROW.get()).m_41739_(new CompoundTag()));weapon.m_41784_().m_128365_("ChargedProjectiles",projectiles);
      CrossbowItem.m_40884_(weapon,true);CrossbowItem.m_40887_(m_9236_(),this,InteractionHand.MAIN_HAND,weapon,1.6f,8);CrossbowItem.m_40884_(weapon,false);m_5847_();}
   private void equipClothing(EquipmentSlot slot,Item item){if(m_6844_(slot).m_41619_()){m_8061_(slot,HunterClothing.styled(item,hunterStyle()));m_21409_(slot,.085f);}}
   @Override public void m_8107_(){super.m_8107_();
      // The camp home is read from persistent data and reapplied every server tick with radius 14.
      if(!m_9236_().f_46443_&&getPersistentData().m_128441_("VrakhirCampHome"))m_21446_(BlockPos.m_122022_(getPersistentData().m_128454_("VrakhirCampHome")),14);
      if(!m_9236_().f_46443_&&!rankReady){f_19804_.m_135381_(RANK,HunterRankRules.fromRoll(f_19796_.m_188503_(100)));rankReady=true;applyRank();}
      if(!m_9236_().f_46443_&&!styleReady){f_19804_.m_135381_(STYLE,f_19796_.m_188503_(3));styleReady=true;}
      // The persisted flag hands clothing out once. Legs come from rank 1 and the head from rank
      // 2, and only empty slots are filled.
      if(!m_9236_().f_46443_&&!getPersistentData().m_128471_("VrakhirOutfit19")){getPersistentData().m_128379_("VrakhirOutfit19",true);
         equipClothing(EquipmentSlot.CHEST,VampireMod.HUNTER_COAT.get());equipClothing(EquipmentSlot.FEET,VampireMod.HUNTER_BOOTS.get());
         if(hunterRank()>=1)equipClothing(EquipmentSlot.LEGS,VampireMod.HUNTER_LEGGINGS.get());if(hunterRank()>=2)equipClothing(EquipmentSlot.HEAD,VampireMod.HUNTER_HELMET.get());}
      if(!m_9236_().f_46443_&&!getPersistentData().m_128471_("VrakhirHunterEquipped")){getPersistentData().m_128379_("VrakhirHunterEquipped",true);
         // Rank 0 gets a stake and higher ranks a crossbow, but only into an empty main hand.
         if(m_21205_().m_41619_()){m_8061_(EquipmentSlot.MAINHAND,new ItemStack(hunterRank()==0?VampireMod.WOODEN_STAKE.get():VampireMod.HUNTER_CROSSBOW.get()));m_21409_(EquipmentSlot.MAINHAND,.085f);}}
      // The role is restored only while the synced role is 0. Ranked hunters still without one get
      // a random role, and rank 0 never becomes elite.
      if(!m_9236_().f_46443_){if(eliteRole()==0&&getPersistentData().m_128441_("VrakhirEliteRole"))f_19804_.m_135381_(ROLE,Math.max(1,Math.min(2,getPersistentData().m_128451_("VrakhirEliteRole"))));
         if(hunterRank()>0&&eliteRole()==0)prepareElite(f_19796_.m_188499_()?1:2);
         // A pending shot is cancelled if the target changed, died, went out of sight or beyond
         // 256. Otherwise it fires at shotAt if a crossbow is still held, and the hunter keeps
         // looking at the target until then.
         LivingEntity target=m_5448_();if(shotAt>0){if(target==null||!target.m_6084_()||!target.m_20148_().equals(shotTarget)||!m_142582_(target)||m_20280_(target)>256){shotAt=0;shotTarget=null;}
         else if(m_9236_().m_46467_()>=shotAt){if(m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get()))fireShot();shotAt=0;shotTarget=null;}else m_21563_().m_24960_(target,30,30);}
         // A role 1 hunter with the shield raises its off hand for 45 of every 80 ticks
         // while near a visible target with no strike pending, and lowers it otherwise.
         if(eliteRole()==1&&target!=null&&target.m_6084_()&&m_142582_(target)&&m_20280_(target)<64&&strikeAt==0&&m_21206_().m_150930_(Items.f_42740_)&&f_19797_%80<45){if(!m_6117_())m_6672_(InteractionHand.OFF_HAND);}
         else if(m_6117_())m_5810_();}
      if(!m_9236_().f_46443_)HunterStealth.tick(this);
      // A non-vampire player target is dropped unless the last mob to hurt the hunter is that
      // player or CombatSupport marks them alerted.
      if(!m_9236_().f_46443_&&m_5448_()instanceof Player p&&!VampireMod.isFullVampire(p)&&m_21188_()!=p&&!CombatSupport.alerted(this,p))m_6710_(null);}
}
